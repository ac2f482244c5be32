/*
 * Lets a user choose a packaging station, a date, a shift, a crew and whether to see only their
 * own records, then posts those choices to a query service and lists the returned feeding records
 * with row and piece totals. onCreateView binds the views, starts the asynchronous station request
 * and fills the three fixed option lists. When the station reply arrives, dealStationType fills
 * aligingNoList and posts a message that makes the container visible. Picker dialogs only change
 * selected indexes; the search button turns those indexes into codes, and each successful query
 * replaces feedingList before calculate rebuilds the adapter and totals. Tapping a row broadcasts
 * that row's lot and station.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.packaging;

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
 * @todo:打包上料
 */
public class PackagingFeedingDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Serves as the log tag and as the name returned by getFragmentName.
     */
    private static final String TAG = PackagingFeedingDetailFragment.class.getSimpleName();

    private View rootView;

    /**
     * Container that the handler makes visible once the station list has been parsed.
     */
    private LinearLayout mContainterLl;
    private TextView mAligingNoTv;
    private TextView mDateTv;
    private TextView mIsselfTv, mShiftTv, mClassTv;
    private TextView mSearchTv;
    private ListView mFeedingMlv;
    private LinearLayout mStatistical_ll;
    private TextView mBundleall_tv, mCountall_tv;

    /**
     * Option lists for the pickers; aligingNoList stays empty until the station request succeeds.
     */
    private List<SelectItem> shiftList = new ArrayList<>();
    private List<SelectItem> classList = new ArrayList<>();
    private List<SelectItem> isselfList = new ArrayList<>();
    private List<SelectItem> aligingNoList = new ArrayList<>();
    private List<FeedingBean> feedingList = new ArrayList<>();
    /**
     * Selected positions in the four option lists, all starting at 0; showDialog updates them and
     * getInputInfo reads the item at each one.
     */
    private int shiftIndex = 0, classIndex = 0, isselfIndex = 0, aligingNoIndex = 0;
    /**
     * Codes captured by getInputInfo at search time and read by query when it builds the request.
     */
    private String aligingstr, datestr, shiftstr, classstr, isSelfstr;
    private String userNo;
    /**
     * Counts handler messages with what 0; it is incremented before the check, so the first
     * message already shows the container.
     */
    private int isShow;
    /**
     * Replaced by a new instance on every successful query.
     */
    private FeedingAdapter adapter;
    private SharedPreferences preferences;

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static PackagingFeedingDetailFragment newInstance() {
        Bundle args = new Bundle();

        PackagingFeedingDetailFragment fragment = new PackagingFeedingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first because initFragment and initDatas use the view fields it
        // assigns.
        rootView = inflater.inflate(R.layout.fragment_feeding_detail, container, false);
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }

    private void initViews() {
        ((TextView) rootView.findViewById(R.id.aliging_no_tv1)).setText("打包工位");
        mContainterLl = (LinearLayout) rootView.findViewById(R.id.containter_ll);
        mAligingNoTv = (TextView) rootView.findViewById(R.id.aliging_no_tv);
        mDateTv = (TextView) rootView.findViewById(R.id.date_tv);
        mIsselfTv = (TextView) rootView.findViewById(R.id.isself_tv);
        mShiftTv = (TextView) rootView.findViewById(R.id.shift_tv);
        mClassTv = (TextView) rootView.findViewById(R.id.class_tv);
        mSearchTv = (TextView) rootView.findViewById(R.id.search_tv);
        // The view is cast to MyListView but kept as a plain ListView.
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
        // Only starts the request; the station list is filled later in the callback, so it can
        // still be empty at search time.
        requestStationType();
        preferences = mContext.getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        // userNo is null when the login preferences have no such key; query sends it only for the
        // "Y" option.
        userNo = preferences.getString("userNo", null);
        //点击listview的一行，广播该行的批号和工位
        mFeedingMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes feedingList directly, which matches the rows because calculate
                // gives the adapter that same list.
                Intent intent = new Intent();
                intent.setAction("update.fragment.position.packagingfeeding");
                intent.putExtra("lotnoid", feedingList.get(position).getLotnoid());
                intent.putExtra("stationno", feedingList.get(position).getStationno());
                mContext.sendBroadcast(intent);
            }
        });
        // Defaults the date field to today in yyyy-MM-dd form; query later strips the dashes.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());

        mDateTv.setText(date);
    }

    private void initDatas() {
        // Each SelectItem holds a display name, a position and a type code; the type code is what
        // gets sent to the server, for example "1" for the first shift.
        shiftList.add(new SelectItem("大", 0, "1"));
        shiftList.add(new SelectItem("中", 1, "2"));
        shiftList.add(new SelectItem("小", 2, "3"));
        // The initial labels match the index 0 defaults, so a search before any picking sends the
        // first item of each list.
        mShiftTv.setText(shiftList.get(0).getName());

        classList.add(new SelectItem("甲", 0, "A"));
        classList.add(new SelectItem("乙", 1, "B"));
        classList.add(new SelectItem("丙", 2, "C"));
        classList.add(new SelectItem("丁", 3, "D"));
        mClassTv.setText(classList.get(classIndex).getName());

        isselfList.add(new SelectItem("否", 0, "N"));
        isselfList.add(new SelectItem("是", 1, "Y"));
        mIsselfTv.setText(isselfList.get(0).getName());
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // The type strings "1" to "4" tell showDialog which selected index to update.
        switch (v.getId()) {
            case R.id.aliging_no_tv:
                showDialog(mAligingNoTv, aligingNoList, "1");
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
            case R.id.date_tv:
                initDatePicker(mDateTv);
                break;
            case R.id.search_tv:
                getInputInfo();
                break;
        }
    }

    /**
     * @todo:查询上料记录
     */
    private void getInputInfo() {

        // Codes are looked up by the current indexes; the date is read from the text view, which
        // holds today or the date picked last.
        aligingstr = aligingNoList.get(aligingNoIndex).getType();
        datestr = mDateTv.getText().toString().trim();
        isSelfstr = isselfList.get(isselfIndex).getType();
        shiftstr = shiftList.get(shiftIndex).getType();
        classstr = classList.get(classIndex).getType();

        // An empty station code stops the search with a toast instead of sending the request.
        if (TextUtils.isEmpty(aligingstr)) {
            CustomToast.showToast(mContext, "获取矫直机号失败！", 1000);
        } else {
            query();
        }
    }

    /**
     * @todo:查询上料列表
     */
    public void query() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");
        Map<String, String> params = new HashMap<>();
        // Dashes are removed, so a date shown as yyyy-MM-dd is sent as yyyyMMdd.
        params.put("date", datestr.replace("-",""));
        // shiftstr is sent under "crewno" and classstr under "shiftno".
        params.put("crewno", shiftstr);
        params.put("shiftno", classstr);
        params.put("stationno", aligingstr);
        // With the "Y" option the logged-in user number filters the records; otherwise an empty
        // value is sent.
        if ("Y".equals(isSelfstr))
            params.put("isoneself", userNo);
        else
            params.put("isoneself", "");
        Log.d("url", "查询---http://mes.example:81/TgmesAppdi/service/restService/queryload||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/queryload", params, new BaseCallback<String>() {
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
                    // A missing or null status becomes an empty string and falls to the server
                    // error branch.
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equalsIgnoreCase(status)) {
                        // The whole list object is replaced, so calculate rebuilds the adapter
                        // from this new list. If the status is not "200", the old rows and totals
                        // stay on screen and a server error is shown.
                        feedingList = new Gson().fromJson(jsonObject.getString("response"), new TypeToken<List<FeedingBean>>() {
                        }.getType());
                        calculate();
                        // An empty result has already cleared the table and set both totals to 0
                        // in calculate; the server's message is then shown as a toast.
                        if (feedingList.size() == 0) {
                            CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                        }

                    } else {
                        CustomToast.showToast(mContext, "服务器异常！", 1000);
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a reply without "response" or "message", ends here and
                    // leaves the earlier list on screen.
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

    private void calculate() {
        // A new adapter is built for each result instead of refreshing the old one.
        adapter = new FeedingAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(feedingList);
        mFeedingMlv.setAdapter(adapter);
        int allCount = 0;
       // The statistics row is shown on the first successful query and stays visible afterwards.
       mStatistical_ll.setVisibility(View.VISIBLE);
        // The bundle total is the number of returned rows.
        mBundleall_tv.setText("" + feedingList.size());

        for (int i = 0; i < feedingList.size(); i++) {

            // Each pcs should be an integer string; a row whose pcs Integer.parseInt rejects is
            // left out of the count total. The sum goes through Arith.add and is cast back to
            // int. For example, pcs "3" and "5" give a total of 8.
            try {
                allCount = (int) Arith.add(allCount, Integer.parseInt(feedingList.get(i).getPcs()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        // Rows skipped for a bad pcs value still count in the bundle total but add nothing here.
        mCountall_tv.setText("" + allCount);
    }


    /**
     * @param tv
     * @param datas
     * @param type  1工位  2是否自上料  3班次  4班组
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {

        // The dialog lists the names of the given items under a fixed title.
        final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The type picks which index field to update; any other type changes no index but
                // still relabels the text view.
                if ("1".equals(type)) {
                    aligingNoIndex = position;
                } else if ("2".equals(type)) {
                    isselfIndex = position;
                } else if ("3".equals(type)) {
                    shiftIndex = position;
                } else if ("4".equals(type)) {
                    classIndex = position;
                }
                // The label shows the chosen name, while the matching code is only looked up at
                // search time.
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();
            }
        });
        customDialog.show();

    }

    public void requestStationType() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<>();
        // Asks only for stations of type "DB".
        params.put("station","DB");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/queryStationNo?", params, new BaseCallback<String>() {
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
                // The reply is parsed before it is logged.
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

    private void dealStationType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            // Any status other than "200" is ignored without a message; only JSON errors show a
            // toast.
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                // An empty array returns early, so no message is posted and the container stays
                // hidden.
                if (jsonArray.length() == 0) {
                    return;
                }
                // Each element adds one option, with stationnoname as its label and stationno as
                // the code sent in queries; items are appended, not replacing earlier ones.
                for (int i = 0; i < jsonArray.length(); i++) {
                    SelectItem item = new SelectItem();
                    JSONObject obj = jsonArray.getJSONObject(i);
                    item.setName(obj.getString("stationnoname"));
                    item.setType(obj.getString("stationno"));
                    aligingNoList.add(item);
                }
                // Posts message 0 so the handler shows the container, then labels the station
                // field with the first item, matching aligingNoIndex 0.
                handler.sendEmptyMessage(0);
                mAligingNoTv.setText(aligingNoList.get(0).getName());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * Built with no Looper argument, so it handles messages on the thread that created the
     * fragment.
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

    private void initDatePicker(final TextView tv) {
        // The callback writes the chosen time straight into the given text view, and getInputInfo
        // reads that text later.
        CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);

        // Only the date part is offered, with wrap-around scrolling.
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动

        // 日期格式为yyyy-MM-dd
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        // The picker always opens at today, not at the date already shown in the field.
        customDatePicker.show(sdf.format(new Date()));
    }

    /**
     * Fills each row of the list with three fields of a FeedingBean: lot, piece count and trade
     * number.
     */
    class FeedingAdapter extends CommonAdapter<FeedingBean> {

        public FeedingAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, FeedingBean feedingBean) {
            // Each row shows the lot id, the piece count string as received, and the trade number.
            holder.setText(R.id.contract_no_tv, feedingBean.getLotnoid());
            holder.setText(R.id.contract_num_tv, feedingBean.getPcs());
            holder.setText(R.id.contract_state_tv, feedingBean.getTradeno());
        }
    }
}
