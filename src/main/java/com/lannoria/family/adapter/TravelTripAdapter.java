/*
 * Backs a list of trip rows, each showing a start and end place, start and end dates and a
 * checkout time from a Travel item. Tapping a place or date opens a city or date picker. The
 * picked value is written into that item, and end values are also copied into the next row's
 * start, so consecutive trips stay chained. Edits and deletes depend on the row's status string,
 * and only the first row may change its start. Update, delete and checkout taps go to the UpdateUI
 * callback, while picker city data loads on a background thread started by the constructor.
 */
package com.lannoria.family.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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

public class TravelTripAdapter extends BaseAdapter {
    private List<Travel> list;
    private LayoutInflater inflater;
    private Context mContext;
    private UpdateUI updateUI;
    /**
     * Filled by the loader thread; the click handlers treat an empty list as city data that is not
     * ready or failed to load.
     */
    private volatile ArrayList<JsonBean> options1Items = new ArrayList<>();
    /**
     * Holds at index i the city names of province i in options1Items; the two-level picker relies
     * on this matching order.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private Thread thread;

    public TravelTripAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        //子线程中解析省市区数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Parsing runs off the main thread, so until it finishes a place tap only shows
                // the failure toast.
                initJsonData();
            }
        }).start();
    }

    /**
     * Rows call this callback on update, delete and checkout taps, so it needs to be set before
     * those taps.
     */
    public void setUpdateUI(UpdateUI updateUI) {
        this.updateUI = updateUI;
    }

    /**
     * Keeps the caller's list object itself, so changes made through either reference are shared;
     * no redraw is triggered here.
     */
    public void setmDatas(List<Travel> mDatas) {
        this.list = mDatas;
    }

    /**
     * Clears the shared list in place and needs setmDatas to have run first.
     */
    public void clearDatas() {
        list.clear();
    }

    public List<Travel> getmDatas() {
        return list;
    }

    /**
     * Appends to the same shared list without calling notifyDataSetChanged.
     */
    public void addlist(List<Travel> mDatas) {
        list.addAll(mDatas);
    }

    @Override
    public int getCount() {
        return (null == list ? 0 : list.size());
    }

    @Override
    public Object getItem(int position) {
        return (null == list ? null : list.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh view is inflated and its children are looked up once into a ViewHolder kept as
        // the tag; a recycled view gets its holder back from that tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_trip_item, null);
            holder = new ViewHolder();
            holder.startPlaceTv = (TextView) convertView.findViewById(R.id.start_place_tv);
            holder.endPlaceTv = (TextView) convertView.findViewById(R.id.end_place_tv);
            holder.startTimeTv = (TextView) convertView.findViewById(R.id.start_time_tv);
            holder.endTimeTv = (TextView) convertView.findViewById(R.id.end_time_tv);
            holder.checkOutTimeTv = (TextView) convertView.findViewById(R.id.check_out_time_tv);
            holder.updateLl = (LinearLayout) convertView.findViewById(R.id.update_ll);
            holder.deleteLl = (LinearLayout) convertView.findViewById(R.id.delete_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Travel item = list.get(position);//得到自己的实体类
        holder.startPlaceTv.setText(item.getFromPlace());//出发地
        holder.endPlaceTv.setText(item.getToPlace());//目的地
        holder.startTimeTv.setText(DateUtils.changeDateType(item.getFromDate()));//起始时间
        holder.endTimeTv.setText(DateUtils.changeDateType(item.getToDate()));//结束时间
        holder.checkOutTimeTv.setText(item.getToTime());//离开时间
        // Listeners are reattached on every bind so they capture this row's position and item, not
        // those of the row the recycled view showed before.
        holder.updateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status "F" blocks updating; any other status, null included, is passed on with
                // the position.
                if ("F".equals(item.getStusName())) {
                    CustomToast.showToast(mContext, "已报账不能更新！", 1000);
                } else {
                    updateUI.update(position, item.getStusName());//更新
                }
            }
        });
        holder.deleteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a null status, "N" or "T" allows deleting; the same three cases gate every
                // place and date edit below.
                if (item.getStusName() == null || "N".equals(item.getStusName()) || "T".equals(item.getStusName())) {
                    updateUI.delete(position);//删除
                } else {
                    CustomToast.showToast(mContext, "该转态下只能修改退房时间！", 1000);
                }
            }
        });

        holder.startPlaceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options1Items.size() == 0) {
                    CustomToast.showToast(mContext, "获取城市信息失败！", 1000);
                } else {
                    // Only the first row may change its start place; later rows take it from the
                    // previous row's end.
                    if (position == 0) {  //只能是第一个记录
                        if (item.getStusName() == null || "N".equals(item.getStusName()) || "T".equals(item.getStusName())) {
                            // The picker reads the Travel item back from this tag to know which
                            // entry to change.
                            holder.startPlaceTv.setTag(list.get(position));
                            showPickerView(holder.startPlaceTv);
                        } else {
                            CustomToast.showToast(mContext, "该转态下只能修改退房时间！", 1000);
                        }
                    } else {
                        CustomToast.showToast(mContext, "起始地只能是上一个行程的目的地，不能修改！", 1000);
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
                    if (item.getStusName() == null || "N".equals(item.getStusName()) || "T".equals(item.getStusName())) {
                        holder.endPlaceTv.setTag(list.get(position));
                        // The position is stored under a separate key so the picker can also
                        // update the following row. For example, picking a city on row 1 of 3 sets
                        // row 1's end and row 2's start.
                        holder.endPlaceTv.setTag(R.id.end_place_tv, position);
                        showPickerView(holder.endPlaceTv);
                    } else {
                        CustomToast.showToast(mContext, "该转态下只能修改退房时间！", 1000);
                    }
                }
            }
        });
        holder.startTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with the start place, only the first row may change its start date.
                if (position == 0) {
                    if (item.getStusName() == null || "N".equals(item.getStusName()) || "T".equals(item.getStusName())) {
                        holder.startTimeTv.setTag(list.get(position));
                        initDatePicker(holder.startTimeTv, holder.startTimeTv.getText().toString().trim());
                    } else {
                        CustomToast.showToast(mContext, "该转态下只能修改退房时间！", 1000);
                    }
                } else {
                    CustomToast.showToast(mContext, "出发时间只能是上一个行程的离开时间，不能修改！", 1000);
                }
            }
        });
        holder.endTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.getStusName() == null || "N".equals(item.getStusName()) || "T".equals(item.getStusName())) {
                    holder.endTimeTv.setTag(list.get(position));
                    holder.endTimeTv.setTag(R.id.end_time_tv, position);
                    initDatePicker(holder.endTimeTv, holder.endTimeTv.getText().toString().trim());
                } else {
                    CustomToast.showToast(mContext, "该转态下只能修改退房时间！", 1000);
                }
            }
        });
        holder.checkOutTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkout tap only forwards the position to the callback, whatever the row's
                // status.
                updateUI.updateTime(position);
            }
        });
        return convertView;
    }

    /***
     * 时间选择器
     *
     * @param tv   时间位置
     * @param time 初始时间
     */
    private void initDatePicker(final TextView tv, String time) {
        // The handler shows the picked date, then stores it in the item with dashes removed, so
        // "yyyy-MM-dd" becomes "yyyyMMdd". The view's id chooses which field changes.
        CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String date) {
                tv.setText(date);
                Travel item = (Travel) tv.getTag();
                if (tv.getId() == R.id.start_time_tv) { //出发时间
                    item.setFromDate(date.replace("-", ""));
                } else if (tv.getId() == R.id.end_time_tv) { //结束时间
                    int pos = (int) tv.getTag(R.id.end_time_tv);
                    // For an end date, the next row, if there is one, gets the same value as its
                    // start date and the list is redrawn. On the last row only this item changes.
                    if ((pos + 1) < list.size()) {
                        list.get(pos + 1).setFromDate(date.replace("-", ""));
                        notifyDataSetChanged();
                    }
                    item.setToDate(date.replace("-", ""));
                }
            }
        }, "2010-01-01", "2030-12-30", 1);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        // An empty field opens the picker on today's date; otherwise it starts at the date already
        // shown.
        if (TextUtils.isEmpty(time)) {
            customDatePicker.show(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        } else {
            customDatePicker.show(time);
        }
    }

    /***
     * 城市选择
     *
     * @param tv 地点位置
     */
    private void showPickerView(final TextView tv) {// 弹出选择器
        // The listener receives the chosen province and city indexes. Only the city name, looked
        // up through options2Items, becomes the place text and value.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2);
                String cityName = options2Items.get(options1).get(options2);
                tv.setText(cityName);
                Travel item = (Travel) tv.getTag();
                if (tv.getId() == R.id.start_place_tv) { // 起点
                    item.setFromPlace(cityName);
                } else if (tv.getId() == R.id.end_place_tv) { //终点
                    int pos = (int) tv.getTag(R.id.end_place_tv);
                    // Chaining as for end dates: the next row's start place follows this row's end
                    // place, and the last row changes only itself.
                    if ((pos + 1) < list.size()) {
                        list.get(pos + 1).setFromPlace(cityName);
                        notifyDataSetChanged();
                    }
                    item.setToPlace(cityName);
                }
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)      //设置选中项的颜色
                .setContentTextSize(20)
                .build();
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    /**
     * 初始化省市数据
     */
    private void initJsonData() {
        //解析数据
        String JsonData = new GetJsonDataUtil().getJson(mContext, "province.json");//获取json文件数据
        // On failure parseData returns an empty or partial list, so the loop covers only what was
        // read.
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson把返回的数据集合
        /**
         * 添加省份数据
         */
        // Builds one city list per province in the same order, so both picker levels share
        // indexes.
        ArrayList<ArrayList<String>> cityItems = new ArrayList<>();
        for (int i = 0; i < jsonBean.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();
            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);
            }
            cityItems.add(CityList);
        }
        // Cities are assigned before the volatile provinces list, so a thread that sees the new
        // provinces also sees their city lists.
        options2Items = cityItems;
        options1Items = jsonBean;
    }

    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            // The input must be a JSON array; Gson converts each element to a JsonBean through its
            // string form.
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

    /**
     * Caches one row's child views so a recycled row skips the lookups.
     */
    class ViewHolder {
        private TextView startPlaceTv, endPlaceTv, startTimeTv, endTimeTv, checkOutTimeTv;
        private LinearLayout updateLl, deleteLl;
    }

    /**
     * Receives row positions into the adapter's current list, plus the row's status for updates.
     */
    public interface UpdateUI {
        void update(int position, String stusCode);

        void delete(int position);

        void updateTime(int position);
    }
}
