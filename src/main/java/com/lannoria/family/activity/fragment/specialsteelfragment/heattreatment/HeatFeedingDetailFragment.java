/*
 * Shows a heat-treatment feeding query screen where the user picks a station, date, shift, crew
 * and whether to limit results to the logged-in user, then lists the matching lots with row and
 * piece totals. Creating the view starts a server request for the station list, and
 * dealStationType fills aligingNoList and reveals the container through the handler. Each picker
 * dialog stores the chosen position in an index field, and getInputInfo turns those positions into
 * the type codes that query posts. A successful query replaces feedingList, calculate rebuilds the
 * adapter and totals from it, and tapping a row broadcasts that lot and station.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.heattreatment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.FeedingBean;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.utils.Arith;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.CustomDialog;
import com.lannoria.family.view.MyListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeatFeedingDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Returned by getFragmentName and equal to the simple class name.
     */
    private static final String TAG = HeatFeedingDetailFragment.class.getSimpleName();

    private View rootView;
    private LinearLayout mContainterLl;
    private TextView mAligingNoTv, mDateTv,mSearchTv;
    private TextView mIsselfTv;
    private TextView mShiftTv, mClassTv;//班次、班组
    private ListView mFeedingMlv;
    private LinearLayout mStatistical_ll;
    private TextView mBundleall_tv,
            mCountall_tv;

    /**
     * Filled by getInputInfo from the index fields and the date label; query reads them, so it
     * must run after getInputInfo.
     */
    private String datestr, aligingstr, userNo, isSelfstr;
    private String shiftstr, classstr;
    /**
     * Positions chosen in each picker, all starting at 0 to match the first item each label shows
     * at start-up.
     */
    private int shiftIndex = 0, classIndex = 0, isselfIndex = 0, aligingNoIndex = 0;
    private SharedPreferences preferences;
    private FeedingAdapter adapter;

    private List<SelectItem> shiftList = new ArrayList<>();//班次集合
    private List<SelectItem> classList = new ArrayList<>();//班组集合
    private List<SelectItem> isselfList = new ArrayList<>();//是否本人集合
    private List<SelectItem> aligingNoList = new ArrayList<>();//工位集合
    /**
     * Replaced as a whole by each successful query; row clicks index it by position, which matches
     * the list because calculate hands this same list to the adapter.
     */
    private List<FeedingBean> feedingList = new ArrayList<>();//上料信息集合

    /**
     * Counts handler messages of type 0; it only grows, so the first such message makes the
     * container visible.
     */
    private int isShow;

    /**
     * Attaches an empty argument Bundle; no argument is read back in this class.
     */
    public static HeatFeedingDetailFragment newInstance() {
        Bundle args = new Bundle();
        HeatFeedingDetailFragment fragment = new HeatFeedingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_feeding_detail, container, false);

        // Order matters: initFragment and initDatas use views found by initViews, and initFragment
        // also starts the station request whose reply sets the station label.
        initViews();
        initFragment();
        initDatas();

        return rootView;
    }

    private void initViews() {
        ((TextView) rootView.findViewById(R.id.aliging_no_tv1)).setText("热处理工位");
        mContainterLl = (LinearLayout) rootView.findViewById(R.id.containter_ll);
        mAligingNoTv = (TextView) rootView.findViewById(R.id.aliging_no_tv);
        mDateTv = (TextView) rootView.findViewById(R.id.date_tv);
        mIsselfTv = (TextView) rootView.findViewById(R.id.isself_tv);
        mShiftTv = (TextView) rootView.findViewById(R.id.shift_tv);
        mClassTv = (TextView) rootView.findViewById(R.id.class_tv);
        mSearchTv = (TextView) rootView.findViewById(R.id.search_tv);
        mFeedingMlv = (MyListView) rootView.findViewById(R.id.feeding_mlv);

        mStatistical_ll = (LinearLayout) rootView.findViewById(R.id.statistical_ll);
        mBundleall_tv = (TextView) rootView.findViewById(R.id.bundleall_tv);
        mCountall_tv = (TextView) rootView.findViewById(R.id.countall_tv);

        mAligingNoTv.setOnClickListener(this);
        mDateTv.setOnClickListener(this);
        mIsselfTv.setOnClickListener(this);
        mShiftTv.setOnClickListener(this);
        mClassTv.setOnClickListener(this);
        mSearchTv.setOnClickListener(this);
    }

    private void initFragment() {
        // The request is asynchronous, so the station list is still empty when this returns; a
        // search before the reply arrives gets the empty-station toast in getInputInfo.
        requestStationType();
        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        // May be null when no login result was stored; query sends it only when the self option is
        // Y.
        userNo = preferences.getString("userNo", null);

        mFeedingMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Sends the tapped row's lot id and station number under this action to whatever
                // receivers listen for it.
                intent.setAction("update.fragment.position.heatfeeding");
                intent.putExtra("lotnoid", feedingList.get(position).getLotnoid());
                intent.putExtra("stationno", feedingList.get(position).getStationno());
                mContext.sendBroadcast(intent);
            }
        });

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date is the default label in yyyy-MM-dd form; query strips the dashes, so the
        // server receives yyyyMMdd.
        mDateTv.setText(sdf.format(new Date()));

    }

    /**
     * 初始化班组，班次，是否本人数据
     */
    private void initDatas() {
        //班次
        shiftList.add(new SelectItem("大", 0, "1"));
        shiftList.add(new SelectItem("中", 1, "2"));
        shiftList.add(new SelectItem("小", 2, "3"));
        // Entry 0 matches the default shiftIndex, so a search with no shift picked sends type "1".
        mShiftTv.setText(shiftList.get(0).getName());

        //班组
        classList.add(new SelectItem("甲", 0, "A"));
        classList.add(new SelectItem("乙", 1, "B"));
        classList.add(new SelectItem("丙", 2, "C"));
        classList.add(new SelectItem("丁", 3, "D"));
        // classIndex starts at 0, so the default class type sent is "A".
        mClassTv.setText(classList.get(classIndex).getName());

        //是否本人
        isselfList.add(new SelectItem("否", 0, "N"));
        isselfList.add(new SelectItem("是", 1, "Y"));
        // Defaults to "N", so a search without changing it sends an empty isoneself value.
        mIsselfTv.setText(isselfList.get(0).getName());

    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aliging_no_tv:// 工位
                // The type code tells showDialog which index field to update: "1" station, "2"
                // self, "3" shift, "4" class.
                showDialog(mAligingNoTv, aligingNoList,"1");
                break;

            case R.id.isself_tv:// 是否本人
                showDialog(mIsselfTv, isselfList,"2");
                break;

            case R.id.date_tv://日期
                initDatePicker(mDateTv);
                break;
            case R.id.shift_tv://班次
                showDialog(mShiftTv, shiftList,"3");
                break;
            case R.id.class_tv://班组
                showDialog(mClassTv, classList,"4");
                break;

            case R.id.search_tv://搜索信息
                getInputInfo();
                break;
        }
    }

    /**
     * 获取输入信息
     */
    private void getInputInfo() {
        //工位编号，列表未加载时为空
        aligingstr = aligingNoList.isEmpty() ? "" : aligingNoList.get(aligingNoIndex).getType();
        //日期
        datestr = mDateTv.getText().toString().trim();
        //是否本人
        isSelfstr = isselfList.get(isselfIndex).getType();
        //班次
        shiftstr = shiftList.get(shiftIndex).getType();
        //班组
        classstr = classList.get(classIndex).getType();

        //搜索之前判断工位编号是否有值
        if (TextUtils.isEmpty(aligingstr)) {
            // Reached whenever the station list is empty: the load failed, returned a non-200
            // status or an empty array, or has not yet arrived.
            CustomToast.showToast(mContext, "获取矫直机号失败！", 1000);
        } else {
            query();
        }
    }

    /**
     * 查询
     */
    public void query() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");

        OkHttpHelper mHttpHelper;
        Map<String, String> params = new HashMap<String, String>();

        String url = "http://mes.example:81/TgmesAppdi/service/restService/queryinstovelist";
        // For example, a label of yyyy-MM-dd becomes yyyyMMdd, because every dash is removed.
        params.put("date", datestr.replace("-", ""));
        params.put("crewno", shiftstr);
        params.put("shiftno", classstr);
        params.put("stationno", aligingstr);
        // Only the "Y" option sends the user number; any other value sends an empty string.
        if ("Y".equals(isSelfstr)) {
            params.put("isoneself", userNo);
        } else {
            params.put("isoneself", "");
        }
        Log.d("url", "查询---" + url + "||" + params.toString());
        mHttpHelper = OkHttpHelper.getInstance();
        // Every callback path closes the progress dialog first, so it does not stay open after a
        // reply or failure.
        mHttpHelper.post(url, params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "查询结果：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // A missing or null "status" becomes "", which fails the check below. On any
                    // non-200 status the previous list and totals stay as they were, and a server
                    // error is shown.
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equalsIgnoreCase(status)) {
                        Gson gson = new Gson();
                        String data = jsonObject.getString("response");
                        // Gson maps the response array into FeedingBean objects, and calculate
                        // rebuilds the list view and totals from the new list right after.
                        feedingList = gson.fromJson(data, new TypeToken<List<FeedingBean>>() {
                        }.getType());
                        calculate();
                        if (feedingList.size() == 0) {
                            // With an empty list the server's message is shown, while calculate
                            // has already set both totals to 0.
                            CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                        }
                    } else {
                        CustomToast.showToast(mContext, "服务器异常！", 1000);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "服务器异常！", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    /**
     * 计算捆数，支数
     */
    private void calculate() {
        // A new adapter is built for each search rather than updating the old one.
        adapter = new FeedingAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(feedingList);
        mFeedingMlv.setAdapter(adapter);

        int allCount = 0;
        mStatistical_ll.setVisibility(View.VISIBLE);
        // The bundle total shown is the number of rows returned.
        mBundleall_tv.setText("" + feedingList.size());

        for (int i = 0; i < feedingList.size(); i++) {
            // Each pcs must parse as an int. A null or non-numeric value throws
            // NumberFormatException here, which onSuccess catches and reports as a server error.
            allCount = (int) Arith.add(allCount, Integer.parseInt(feedingList.get(i).getPcs()));

        }
        // Example: two rows with pcs "12" and "8" give a bundle total of 2 and a piece total of
        // 20. If parsing fails, the rows and bundle total are already updated but the piece total
        // keeps its previous text.
        mCountall_tv.setText("" + allCount);
    }

    /**
     * 列表数据的适配器
     */
    class FeedingAdapter extends CommonAdapter<FeedingBean> {


        /**
         * 初始化展示布局layoutId
         *
         * @param context
         * @param layoutId
         */
        public FeedingAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, FeedingBean feedingBean) {
            // Fills each row with the lot id, piece count and trade number strings taken straight
            // from the bean.
            holder.setText(R.id.contract_no_tv, feedingBean.getLotnoid());
            holder.setText(R.id.contract_num_tv, feedingBean.getPcs());
            holder.setText(R.id.contract_state_tv, feedingBean.getTradeno());
        }
    }

    /**
     * Created with no Looper argument, so it runs on the Looper of the thread constructing the
     * fragment; dealStationType posts message 0 to it after stations load.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isShow++;
                    if (isShow > 0) {
                        mContainterLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * 显示dialog窗
     * @param tv
     * @param datas
     * @param type
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {
        // A new dialog is built on each click and dismissed once an item is picked.
        final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The type code selects which index field receives the position; any other code
                // leaves all indexes unchanged and only updates the label.
                if ("1".equals(type)) {
                    aligingNoIndex = position;
                } else if ("2".equals(type)) {
                    isselfIndex = position;
                } else if ("3".equals(type)) {
                    shiftIndex = position;
                } else if ("4".equals(type)) {
                    classIndex = position;
                }

                // The label shows the picked name, while the stored index is what getInputInfo
                // later turns into a type code.
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * 请求工位列表
     */
    public void requestStationType() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");

        OkHttpHelper mHttpHelper;
        Map<String, String> params = new HashMap<String, String>();

        String url = "http://mes.example:81/TgmesAppdi/service/restService/queryStationNo?";
        // Asks for the stations filtered by the "RCL" code; each returned entry becomes one picker
        // item.
        params.put("station", "RCL");
        mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, params, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                // Parses the reply before logging it; parse errors are handled inside
                // dealStationType.
                dealStationType(resString);
                LogUtils.d("111", "矫直机类型：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }
        });
    }

    private void dealStationType(String res) {
        try {
            JSONObject jsonObject = new JSONObject(res);
            // A missing or null status becomes "", so only a literal 200 fills the list.
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");

            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                JSONObject obj;
                SelectItem item;

                // An empty array leaves the list empty, the container hidden and the station label
                // unchanged.
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        item = new SelectItem();
                        obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("stationnoname"));
                        item.setType(obj.getString("stationno"));
                        // Items are appended without clearing, so the list keeps entries from
                        // every reply handled.
                        aligingNoList.add(item);
                    }
                    // The message is handled later on the handler's Looper, where it makes the
                    // container visible.
                    handler.sendEmptyMessage(0);
                    // Showing entry 0 matches the default aligingNoIndex, so a search without
                    // picking a station uses the first one.
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException part-way leaves the items added so far in the list, but no message
            // is sent, so the container stays hidden.
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }


    /**
     * 初始化日期
     */
    private void initDatePicker(final TextView tv) {

        // The picked time string is written straight into the label, and getInputInfo reads it
        // back from there.
        CustomDatePicker mDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        mDatePicker.showSpecificTime(false);
        mDatePicker.setIsLoop(true);
        // The picker opens on today's date in the same yyyy-MM-dd form the label uses.
        mDatePicker.show(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
    }

}
