/*
 * A chamfering station's feeding records are queried by date, shift, crew and whether they belong
 * to the logged-in user, then listed with a lot count and a total piece count. On creation the
 * views are wired, an asynchronous station-list request is started, and the fixed shift, crew and
 * self option lists are filled. The station list arrives later, fills its option list and reveals
 * the filter container through a Handler message. Selection dialogs store only an index per list;
 * getInputInfo turns those indices into codes when search is tapped, and query reads those codes.
 * Tapping a result row broadcasts its lot and station numbers.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.chamfering;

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

/**
 * 倒棱上料明细列表
 */
public class ChamferingFeedingDetailFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private static final String TAG = ChamferingFeedingDetailFragment.class.getSimpleName();
    private LinearLayout mContainterLl;
    private TextView mAligingNoTv;
    private TextView mDateTv;
    private TextView mIsselfTv;
    private TextView mShiftTv;
    private TextView mClassTv;
    private TextView mSearchTv;
    private ListView mFeedingMlv;
    private LinearLayout mStatistical_ll;
    private TextView mBundleall_tv;
    private TextView mCountall_tv;



    /**
     * Rebuilt by calculate on every successful query rather than updated in place.
     */
    private FeedingAdapter adapter;
    /**
     * Snapshot of the search filters, written by getInputInfo and read by query; query must not
     * run before getInputInfo has filled them.
     */
    private String aligingstr;
    private String datestr;
    private String isSelfstr;
    private String shiftstr;
    private String classstr;

    /**
     * The shift, crew and self lists are filled once in initDatas. The station list stays empty
     * until the station response is parsed.
     */
    private List<SelectItem> shiftList = new ArrayList<>();
    private List<SelectItem> classList = new ArrayList<>();
    private List<SelectItem> isselfList = new ArrayList<>();
    private List<SelectItem> aligingNoList = new ArrayList<>();
    /**
     * Replaced wholesale on each successful query. The row click handler indexes this same list,
     * so row positions match the adapter's data.
     */
    private List<FeedingBean> feedingList = new ArrayList<>();
    /**
     * Each index starts at 0, matching the item initDatas or dealStationType first shows, and only
     * showDialog changes it.
     */
    private int shiftIndex=0;//班次角标
    private int classIndex=0;//班别角标
    private int isselfIndex=0;//是否本人角标
    private int aligingNoIndex = 0;//倒棱机角标

    /**
     * userNo comes from the "loginResult" preferences and is null if no "userNo" was stored; query
     * sends it only when the self filter is on.
     */
    private SharedPreferences preferences;
    private String userNo;

    /**
     * Passes an empty argument bundle; the fragment reads no arguments.
     */
    public static ChamferingFeedingDetailFragment newInstance() {
        Bundle args = new Bundle();
        ChamferingFeedingDetailFragment fragment = new ChamferingFeedingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first because initFragment and initDatas write to the views it looks
        // up.
        rootView = inflater.inflate(R.layout.fragment_feeding_detail, container, false);
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }
    private void initViews() {
        ((TextView)rootView.findViewById(R.id.aliging_no_tv1)).setText("倒棱工位");
        mContainterLl = (LinearLayout) rootView.findViewById(R.id.containter_ll);
        mAligingNoTv = (TextView) rootView.findViewById(R.id.aliging_no_tv);
        mDateTv = (TextView) rootView.findViewById(R.id.date_tv);
        mIsselfTv = (TextView) rootView.findViewById(R.id.isself_tv);
        mShiftTv = (TextView) rootView.findViewById(R.id.shift_tv);
        mClassTv = (TextView) rootView.findViewById(R.id.class_tv);
        mSearchTv = (TextView) rootView.findViewById(R.id.search_tv);
        // The view is cast to MyListView but held as a plain ListView, since only ListView methods
        // are used on it.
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
        // The request returns at once; the station list is filled later in the callback, so the
        // station field can be empty for a while after creation.
        requestStationType();
        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);//工号
        mFeedingMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The broadcast carries the tapped row's lotnoid and stationno as extras under
                // this action string.
                intent.setAction("update.fragment.position.chamferingfeeding");
                intent.putExtra("lotnoid",feedingList.get(position).getLotnoid());
                intent.putExtra("stationno",feedingList.get(position).getStationno());
                mContext.sendBroadcast(intent);
            }
        });
        //日期初始化为当日日期
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // The date view's text is the date filter itself; query strips the dashes, so yyyy-MM-dd
        // is sent as yyyyMMdd.
        mDateTv.setText(simpleDateFormat.format(new Date()));
    }
    private void initDatas() {

        shiftList.add(new SelectItem("大",0,"1"));
        shiftList.add(new SelectItem("中",1,"2"));
        shiftList.add(new SelectItem("小",2,"3"));
        // Index 0 is shown by default, which matches the initial value of shiftIndex.
        mShiftTv.setText(shiftList.get(0).getName());
        classList.add(new SelectItem("甲",0,"A"));
        classList.add(new SelectItem("乙",1,"B"));
        classList.add(new SelectItem("丙",2,"C"));
        classList.add(new SelectItem("丁",3,"D"));
        mClassTv.setText(classList.get(classIndex).getName());
        isselfList.add(new SelectItem("否",0,"N"));
        isselfList.add(new SelectItem("是",1,"Y"));
        mIsselfTv.setText(isselfList.get(0).getName());

    }
    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Each selectable field passes a code from "1" to "4", which tells showDialog which index
        // field to update.
        switch (v.getId()){
            case R.id.aliging_no_tv:
                showDialog(mAligingNoTv, aligingNoList, "1");
                break;
            case R.id.date_tv:
                initDatePicker(mDateTv);
                break;
            case R.id.isself_tv:
                showDialog(mIsselfTv, isselfList, "2");
                break;
            case R.id.shift_tv:
                showDialog(mShiftTv, shiftList, "3");
                break;
            case R.id.class_tv:
                showDialog(mClassTv, classList, "4");
                break;
            case R.id.search_tv:
                getInputInfo();
                break;
        }
    }
    private void getInputInfo() {
        // If the station list is still empty because the request has not returned or failed, the
        // code becomes "" and the toast below blocks the query.
        aligingstr = aligingNoList.isEmpty() ? "" : aligingNoList.get(aligingNoIndex).getType();
        datestr = mDateTv.getText().toString().trim();
        // These three lists are always filled in initDatas, and their indices only come from
        // dialog positions on the same lists, so each get stays in range.
        isSelfstr = isselfList.get(isselfIndex).getType();
        shiftstr = shiftList.get(shiftIndex).getType();
        classstr = classList.get(classIndex).getType();
        if (TextUtils.isEmpty(aligingstr)) {
            CustomToast.showToast(mContext,"获取矫直机号失败！",1000);
        }else {
            query();
        }
    }
    /**
     * 上料查询请求
     */
    public void query() {
        // The progress dialog is closed in each of the three callbacks, so every request outcome
        // dismisses it.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");
        //所需参数
        Map<String, String> params = new HashMap<>();
        // Removing the dashes turns a picked yyyy-MM-dd text into the 8-digit form sent to the
        // server.
        params.put("date", datestr.replace("-",""));
        // The shift code goes under "crewno" and the crew code under "shiftno".
        params.put("crewno", shiftstr);
        params.put("shiftno", classstr);
        params.put("stationno", aligingstr);
        // When the selected self option's code is "Y", the user number is sent; otherwise an empty
        // string is sent under the same key.
        if ("Y".equals(isSelfstr)) {
            params.put("isoneself", userNo);
        } else {
            params.put("isoneself", "");
        }
        Log.d("url","查询---http://mes-server.example:81/TgmesAppdi/service/restService/queryload||" +params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes-server.example:81/TgmesAppdi/service/restService/queryload", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }
            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,"连接服务器失败", 1000);
            }
            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                LogUtils.d("111","查询结果：" + resString);
                String status;
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // A missing or null status becomes "", which fails the 200 check and shows the
                    // server error toast.
                    status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equalsIgnoreCase(status)) {
                        // The "response" field is read as a string and parsed by Gson into a new
                        // list that replaces feedingList.
                        feedingList = new Gson().fromJson(jsonObject.getString("response"), new TypeToken<List<FeedingBean>>() {
                        }.getType());
                        // calculate runs before the size check, so an empty result still resets
                        // the table and shows zero totals before the server's message is toasted.
                        calculate();
                        if (feedingList.size() == 0){
                            CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                        }
                    } else {
                        CustomToast.showToast(mContext,"服务器异常！",1000);
                    }
                } catch (JSONException | NumberFormatException e) {
                    // Only JSON parsing and piece-count errors end up here. A non-200 status shows
                    // the same toast above, with no list update.
                    e.printStackTrace();
                    CustomToast.showToast(mContext,"服务器异常！",1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,"请求数据错误", 1000);
            }
        });
    }
    /**
     * Shows the fetched rows and totals them. The lot count is the list size, and the piece total
     * adds each row's pcs parsed as an integer. For example, rows with pcs "5" and "12" show 2
     * lots and 17 pieces. A pcs value that is not an integer throws NumberFormatException, which
     * the catch in query's onSuccess reports.
     */
    private void calculate() {
        adapter = new FeedingAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(feedingList);
        mFeedingMlv.setAdapter(adapter);
        //合计
        int allCount = 0;
        // The totals row becomes visible once the first query succeeds.
        mStatistical_ll.setVisibility(View.VISIBLE);
        mBundleall_tv.setText(feedingList.size()+"");
        for (int i = 0;i<feedingList.size();i++){
            // The sum from Arith.add is cast back to int after each step, so allCount stays an int
            // throughout.
            allCount = (int)Arith.add(allCount,Integer.parseInt(feedingList.get(i).getPcs()));
        }
        mCountall_tv.setText(allCount+"");
    }

    /**
     * 选择工位、班次、班别、是否本人
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {
        // Opens a list dialog over datas. Picking an item stores its position in the index field
        // chosen by type, shows the item's name in tv, and closes the dialog. The chosen code is
        // not read until search is tapped.
        CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if ("1".equals(type)) {
                    aligingNoIndex = position;
                } else if ("2".equals(type)) {
                    isselfIndex = position;
                } else if ("3".equals(type)) {
                    shiftIndex = position;
                }else if("4".equals(type)){
                    classIndex = position;
                }
                // datas and the index list are the same list, so the name shown always matches the
                // stored index.
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }
    /**
     * 获取倒棱工位信息
     */
    public void requestStationType() {
        // Fetches the chamfering station list and hands the response to dealStationType.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        //所需参数
        Map<String, String> params = new HashMap<>();
        // "DL" limits the returned stations to chamfering machines.
        params.put("station","DL");//DL为倒棱机
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes-server.example:81/TgmesAppdi/service/restService/queryStationNo?", params, new BaseCallback<String>() {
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
                // The progress dialog is closed before parsing, so a parse error toast appears
                // without it.
                dealStationType(resString);
                LogUtils.d("111","矫直机类型：" + resString);
            }
            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext,"请求数据错误", 1000);
            }
        });
    }
    private void dealStationType(String resString) {
        String status;
        try {
            JSONObject jsonObject = new JSONObject(resString);
            status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            // A non-200 status or an empty array is ignored without a toast, which leaves the
            // station list empty and the container message unsent.
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                // Every entry must have stationnoname and stationno. A missing key throws
                // JSONException, which is reported as a server error.
                if (jsonArray.length()!=0){
                    // Each entry's stationnoname becomes the shown name and its stationno becomes
                    // the code that getInputInfo sends as the station filter.
                    for (int i = 0;i<jsonArray.length();i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        item.setName(obj.getString("stationnoname"));
                        item.setType(obj.getString("stationno"));
                        aligingNoList.add(item);
                    }
                    // Message 0 makes the filter container visible once stations are available.
                    handler.sendEmptyMessage(0);
                    // The first station is shown, which matches aligingNoIndex's default of 0.
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext,"服务器异常！",1000);
        }
    }
    private void initDatePicker(final TextView tv) {
        // The picked text goes straight into the date view, which getInputInfo later reads as the
        // date filter. The picker is limited to the fixed range given here and opens on today's
        // date.
        CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30",1);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        // 日期格式为yyyy-MM-dd
        customDatePicker.show(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
    }
    /**
     * Counts the "stations loaded" messages the handler has received.
     */
    private int isShow =0;
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * fragment, so handleMessage runs on that thread when it changes view visibility.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    isShow++;
                    if (isShow>0){
                        mContainterLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };
    /**
     * Binds each FeedingBean's lotnoid, pcs and tradeno into the three text views of one
     * feeding_detail_list row.
     */
    class FeedingAdapter extends CommonAdapter<FeedingBean>{


        public FeedingAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, FeedingBean feedingBean) {
            holder.setText(R.id.contract_no_tv,feedingBean.getLotnoid());
            holder.setText(R.id.contract_num_tv,feedingBean.getPcs());
            holder.setText(R.id.contract_state_tv,feedingBean.getTradeno());
        }
    }

}
