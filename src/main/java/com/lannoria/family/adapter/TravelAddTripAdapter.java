/*
 * Backs a list of trip legs where each row shows a Travel item's from and to place, from and to
 * date, and a checkout time, and lets the user edit them through pop-up pickers. The constructor
 * starts a background thread that parses province.json into a province list and a parallel
 * per-province city list; until that finishes, the place pickers only show a toast. A row click
 * stores the Travel, and for end fields also the row position, in the clicked TextView's tags, and
 * the picker callback reads them back to write the chosen value into the model. Choosing a row's
 * end place or end date also copies it into the next row's start, so consecutive legs stay
 * chained; only the first row's start fields can be picked directly.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.model.JsonBean;
import com.lannoria.family.model.Travel;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.GetJsonDataUtil;
import com.lannoria.family.view.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * 此类功能描述：添加行程List
 *
 */
public class TravelAddTripAdapter extends BaseAdapter {

    private List<Travel> list;
    private Context mContext;
    private LayoutInflater inflater;
    private UpdateUI updateUI;
    private Thread thread;

    /**
     * Province entries for the first picker level. It is volatile because the loader thread writes
     * it and the UI thread reads it, and its size doubles as the ready flag checked before a place
     * picker opens.
     */
    private volatile ArrayList<JsonBean> options1Items = new ArrayList<>();
    /**
     * City names per province, index-aligned with options1Items, so options2Items.get(i) holds the
     * cities of province i.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();

    public TravelAddTripAdapter(Context context) {
        this.mContext = context;
        // Parsing runs off the UI thread, so the adapter is usable at once and place clicks fall
        // back to a toast until options1Items is filled.
        new Thread(new Runnable() {
            @Override
            public void run() {

                initJsonData();

            }
        }).start();
        inflater = LayoutInflater.from(mContext);
    }

    public void setUpdateUI(UpdateUI updateUI) {
        this.updateUI = updateUI;
    }

    /**
     * Keeps the caller's list reference, so picker edits land directly in the caller's Travel
     * objects; none of these list methods call notifyDataSetChanged, so the caller must do that
     * after changing data.
     */
    public void setmDatas(List<Travel> list) {
        this.list = list;
    }

    public void clearDatas() {
        this.list.clear();
    }

    public List<Travel> getmDatas() {
        return this.list;
    }

    public void addlist(List<Travel> list) {
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        return (list == null ? 0 : list.size());
    }

    @Override
    public Object getItem(int position) {
        return (list == null ? null : list.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only new rows inflate and cache their views in a ViewHolder on the row's tag; recycled
        // rows reuse them, so every listener below is reassigned on each bind to capture the
        // current position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_tripadd_item, null);
            holder = new ViewHolder();
            holder.startPlaceTv = convertView.findViewById(R.id.start_place_tv);
            holder.endPlaceTv = convertView.findViewById(R.id.end_place_tv);
            holder.startTimeTv = convertView.findViewById(R.id.start_time_tv);
            holder.endTimeTv = convertView.findViewById(R.id.end_time_tv);
            holder.checkOutTimeTv = convertView.findViewById(R.id.check_out_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Travel wk = list.get(position);

        holder.startPlaceTv.setText(wk.getFromPlace());
        holder.endPlaceTv.setText(wk.getToPlace());
        // Stored dates are passed through DateUtils.changeDateType for display, while the pickers
        // store them without dashes.
        holder.startTimeTv.setText(DateUtils.changeDateType(wk.getFromDate()));
        holder.endTimeTv.setText(DateUtils.changeDateType(wk.getToDate()));
        holder.checkOutTimeTv.setText(wk.getToTime());

        final ViewHolder finalHolder = holder;
        holder.startPlaceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options1Items.size() == 0) {
                    CustomToast.showToast(mContext, "获取城市信息失败！", 1000);
                } else {
                    // Only the first leg's start place can be picked; later legs get their start
                    // place copied from the previous leg's end place.
                    if (position == 0) {
                        // The picker callback only receives the TextView, so the Travel rides on
                        // its tag to tell the callback which model object to update.
                        finalHolder.startPlaceTv.setTag(list.get(position));
                        showPickerView(finalHolder.startPlaceTv);
                    }
                }
            }
        });
        holder.endPlaceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options1Items.size() == 0) {
                    CustomToast.showToast(mContext, "获取城市信息失败！", 1000);
                } else {
                    finalHolder.endPlaceTv.setTag(list.get(position));
                    // The position goes under a keyed tag so the callback can reach the next row
                    // in list for chaining.
                    finalHolder.endPlaceTv.setTag(R.id.end_place_tv, position);
                    showPickerView(finalHolder.endPlaceTv);
                }
            }
        });
        holder.startTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the start place, only the first leg's start date is picked directly.
                if (position == 0) {
                    finalHolder.startTimeTv.setTag(list.get(position));
                    initDatePicker(
                            finalHolder.startTimeTv, finalHolder.startTimeTv.getText().toString().trim());
                }
            }
        });
        holder.endTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.endTimeTv.setTag(list.get(position));
                finalHolder.endTimeTv.setTag(R.id.end_time_tv, position);

                initDatePicker(finalHolder.endTimeTv, finalHolder.endTimeTv.getText().toString().trim());
            }
        });
        holder.checkOutTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout time has no picker here; the host gets the row index through UpdateUI,
                // so setUpdateUI must be called before this view can be clicked.
                updateUI.updateTime(position);
            }
        });
        return convertView;
    }

    /**
     * 日期选择器
     *
     * @param tv
     */
    private void initDatePicker(final TextView tv, String time) {

        // The handler writes the picked date into the view and into the Travel from the view's
        // tag, choosing the start or end field by the view's id.
        CustomDatePicker mTimerPicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
                Travel wk = (Travel) tv.getTag();

                if (tv.getId() == R.id.start_time_tv) {
                    // Dashes are removed before storing, so a yyyy-MM-dd pick is stored as
                    // yyyyMMdd.
                    wk.setFromDate(time.replace("-", ""));
                } else if (tv.getId() == R.id.end_time_tv) {
                    int pos = (int) tv.getTag(R.id.end_time_tv);
                    //下条数据的开始时间设置为上一条数据的结束时间
                    if (pos + 1 < list.size()) {
                        // Chains legs: the next row's start date becomes this end date and
                        // notifyDataSetChanged redraws it; the last row has no successor, so only
                        // its own end date changes.
                        list.get(pos + 1).setFromDate(time.replace("-", ""));
                        notifyDataSetChanged();
                    }
                    wk.setToDate(time.replace("-", ""));
                }
            }
        }, "2010-01-01", "2030-12-30", 1);

        boolean showSpecificTime = false; // 显示时和分
        mTimerPicker.showSpecificTime(showSpecificTime);
        mTimerPicker.setIsLoop(true); // 允许循环滚动

        // With no date shown yet, the picker opens on today's date in the same yyyy-MM-dd form.
        if (TextUtils.isEmpty(time)) {
            mTimerPicker.show(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        } else {
            mTimerPicker.show(time);
        }
    }


    /**
     * 由城市控件
     *
     * @param tv
     */
    private void showPickerView(final TextView tv) {// 弹出选择器
        // options1 indexes the province and options2 the city within options2Items.get(options1);
        // only the city name is stored, not the province.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2);
                String cityName = options2Items.get(options1).get(options2);
                tv.setText(cityName);
                Travel wk = (Travel) tv.getTag();
                if (tv.getId() == R.id.start_place_tv) {
                    wk.setFromPlace(cityName);
                } else if (tv.getId() == R.id.end_place_tv) {
                    int position = (int) tv.getTag(R.id.end_place_tv);
                    //下条数据的开始地点设置为上一条数据的结束地点
                    if (position + 1 < list.size()) {
                        // Same chaining as for end dates: the next leg starts where this one ends,
                        // unless this is the last row.
                        list.get(position + 1).setFromPlace(cityName);
                        notifyDataSetChanged();
                    }
                    wk.setToPlace(cityName);
                }
            }
        }).setTitleText("城市选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK)
                .setContentTextSize(20).build();
        // Both levels are passed together, which relies on the two lists being index-aligned.
        pvOptions.setPicker(options1Items, options2Items);
        // 弹出选择器
        pvOptions.show();
    }

    /**
     * 解析城市json文件
     */
    private void initJsonData() {
        String JsonData = new GetJsonDataUtil().getJson(mContext, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson把返回的数据集合转成Bean类

        // The city lists are built in the same order as jsonBean, which keeps the two lists
        // parallel. options1Items is assigned last, once the city lists are complete.
        ArrayList<ArrayList<String>> cityLists = new ArrayList<>();

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市
            }

            cityLists.add(CityList);

        }
        // options2Items is set before the volatile write to options1Items, so any thread that sees
        // a non-empty options1Items also sees the finished city lists.
        options2Items = cityLists;
        options1Items = jsonBean;
    }

    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            // Any failure, including a non-object element for which optJSONObject returns null, is
            // caught and the provinces parsed so far are returned; an empty result leaves
            // options1Items empty, which the click handlers report with a toast.
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }


    class ViewHolder {
        private TextView startPlaceTv;
        private TextView endPlaceTv;
        private TextView startTimeTv;
        private TextView endTimeTv;
        private TextView checkOutTimeTv;
    }

    /**
     * Implemented by the host to edit a row's checkout time, which this adapter has no picker for;
     * it receives the row index.
     */
    public interface UpdateUI {
        /**
         * 更新时间信息
         *
         * @param position
         */
        void updateTime(int position);
    }

}
