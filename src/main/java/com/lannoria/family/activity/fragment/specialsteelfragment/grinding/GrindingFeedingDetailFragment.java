/*
 * Lets a user filter grinding-station feeding records by station, date, self-judgement flag, shift
 * and class, query the server, and list the returned rows with totals. onCreateView wires the
 * views, starts an asynchronous request that fills the station list and reveals the filter
 * container through the Handler, then seeds the fixed choice lists. Each picker dialog stores the
 * chosen position in that list's index field. The search button turns those indexes into request
 * strings and posts the query, and calculate binds the parsed rows and sums their piece counts.
 * Tapping a row broadcasts its lot id and station number.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.grinding;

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

public class GrindingFeedingDetailFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;
    private static final String TAG = GrindingFeedingDetailFragment.class.getSimpleName();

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

    private FeedingAdapter adapter;


    /**
     * Choice lists behind the pickers: shift, class and self-judgement lists are filled once in
     * initDatas, while aligingNoList is filled only by a successful station response and stays
     * empty if that load fails.
     */
    private List<SelectItem> shiftList = new ArrayList<>();
    private List<SelectItem> classList = new ArrayList<>();
    private List<SelectItem> isselfList = new ArrayList<>();
    private List<SelectItem> aligingNoList = new ArrayList<>();

    /**
     * Replaced by each successful query; the adapter and the row-click handler both read this
     * list, so a tapped position maps to the row shown.
     */
    private List<FeedingBean> feedingList = new ArrayList<>();

    /**
     * Selected positions in the matching choice lists; the default 0 matches the first label each
     * TextView shows initially, and only showDialog changes them.
     */
    private int shiftIndex = 0;
    private int classIndex = 0;
    private int isselfIndex = 0;
    private int aligingNoIndex = 0;

    /**
     * Request values copied from the selections by getInputInfo just before query reads them.
     */
    private String shiftstr;
    private String classstr;
    private String isSelfstr;
    private String aligingstr;
    private String datestr;

    private SharedPreferences preferences;
    private String userNo;
    /**
     * Counts station-load messages handled by the Handler; the container becomes visible once it
     * is above zero.
     */
    private int isShow;


    /**
     * Supplies an empty arguments Bundle; nothing here reads it.
     */
    public static GrindingFeedingDetailFragment newInstance() {
        Bundle args = new Bundle();
        GrindingFeedingDetailFragment fragment = new GrindingFeedingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run first because initFragment and initDatas set listeners and text on
        // the views it looks up.
        rootView = inflater.inflate(R.layout.fragment_feeding_detail, container, false);
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }

    private void initViews() {
        // Replaces the layout's heading label for the station picker with the grinding-station
        // caption.
        TextView statin_tv1 = (TextView) rootView.findViewById(R.id.aliging_no_tv1);

        statin_tv1.setText("修磨工位");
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
        // Runs asynchronously, so the station list may still be empty when the rest of setup and
        // the first clicks happen.
        requestStationType();

        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        // userNo is null when the login preferences hold no such key; it is sent only for
        // self-judged searches.
        userNo = preferences.getString("userNo",null);

        mFeedingMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction("update.fragment.position.grindingfeeding");
                // The position indexes feedingList directly, which the adapter was given in
                // calculate, so the extras come from the tapped row.
                intent.putExtra("lotnoid",feedingList.get(position).getLotnoid());
                intent.putExtra("stationno",feedingList.get(position).getStationno());
                mContext.sendBroadcast(intent);
            }
        });

        // Defaults the date to today in the same yyyy-MM-dd form the picker writes, which query
        // later strips of dashes.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        mDateTv.setText(sf.format(new Date()));
    }

    private void initDatas() {
        // The first argument is the label shown, the third is the type code sent to the server;
        // shift codes are 1 to 3.
        shiftList.add(new SelectItem("大", 0, "1"));
        shiftList.add(new SelectItem("中", 1, "2"));
        shiftList.add(new SelectItem("小", 2, "3"));

        mShiftTv.setText(shiftList.get(0).getName());

        // Class codes A to D become the request's shiftno value.
        classList.add(new SelectItem("甲", 0, "A"));
        classList.add(new SelectItem("乙", 1, "B"));
        classList.add(new SelectItem("丙", 2, "C"));
        classList.add(new SelectItem("丁", 3, "D"));
        mClassTv.setText(classList.get(classIndex).getName());

        // Type Y makes query send the user number as isoneself; N sends an empty string.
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
        // The string passed to showDialog selects which index field the dialog updates: 1 station,
        // 2 self-judgement, 3 shift, 4 class.
        switch (v.getId()) {
            case R.id.aliging_no_tv:
                showDialog(mAligingNoTv, aligingNoList, "1");
                break;
            case R.id.isself_tv://是否自判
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
            case R.id.date_tv:
                initDatePicker(mDateTv);
                break;
        }
    }

    /**
     * Snapshots the current selections into the request fields and blocks the search when no
     * station is available.
     */
    private void getInputInfo() {
        // 工位列表未加载成功时为空
        aligingstr = aligingNoList.isEmpty() ? null : aligingNoList.get(aligingNoIndex).getType();
        // The date comes from the TextView text, so it reflects either today's default or the last
        // picker result.
        datestr = mDateTv.getText().toString().trim();
        isSelfstr = isselfList.get(isselfIndex).getType();
        shiftstr = shiftList.get(shiftIndex).getType();
        classstr = classList.get(classIndex).getType();

        // Catches both an empty station list and a station whose type string is empty.
        if (TextUtils.isEmpty(aligingstr)) {
            CustomToast.showToast(mContext, "获取矫直机号失败！", 1000);
            return;
        }

        query();
    }

    public void query() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");
        String url = "http://mes.example:81/TgmesAppdi/service/restService/queryload";
        Map<String, String> params = new HashMap<>();
        // Turns yyyy-MM-dd into yyyyMMdd by removing the dashes.
        params.put("date", datestr.replace("-", ""));
        // The shift type (1 to 3) is sent as crewno and the class type (A to D) as shiftno.
        params.put("crewno", shiftstr);
        params.put("shiftno", classstr);
        params.put("stationno", aligingstr);

        if ("Y".equals(isSelfstr)) {
            params.put("isoneself", userNo);
        } else {
            params.put("isoneself", "");
        }

        Log.d("url", "查询---" + url + "||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        // Every outcome callback closes the progress dialog opened above before showing any
        // message.
        mHttpHelper.post(url, params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(com.squareup.okhttp.Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();

                LogUtils.d("111", "查询结果：" + resString);
                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");

                    // Status is compared as a string, case-insensitively, and a missing status
                    // counts as "". For any status other than 200 the previous results stay and
                    // a server error is shown.
                    if ("200".equalsIgnoreCase(status)) {
                        String responsePuls = jsonObject.getString("response");
                        // The response field holds JSON text that Gson parses into the row list,
                        // replacing the previous list.
                        feedingList = new Gson().fromJson(responsePuls, new TypeToken<List<FeedingBean>>() {
                        }.getType());
                        // Rebinding and totals run before the empty check, so an empty result
                        // still clears the list and shows zero totals.
                        calculate();
                        if (feedingList.size() == 0) {
                            // Only for an empty result is the server's message shown to the user.
                            CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                        }
                    } else {
                        CustomToast.showToast(mContext, "服务器异常！", 1000);
                    }

                } catch (JSONException | NumberFormatException e) {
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
        // A fresh adapter is built on each query rather than updating the old one.
        adapter = new FeedingAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(feedingList);
        mFeedingMlv.setAdapter(adapter);

        int allCount = 0;
        // The totals bar stays hidden until the first successful query.
        mStatistical_ll.setVisibility(View.VISIBLE);
        mBundleall_tv.setText(feedingList.size() + "");
        for (int i = 0; i < feedingList.size(); i++) {
            // Sums piece counts, each parsed from a string; rows with pcs 4, 6 and 10 give a
            // bundle count of 3 and a total of 20.
            allCount = (int) Arith.add(allCount, Integer.parseInt(feedingList.get(i).getPcs()));
        }
        mCountall_tv.setText(allCount + "");
    }

    /**
     * Opens a list dialog over datas; on a pick it records the position in the index field chosen
     * by type and shows the item's label in tv.
     */
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {
        final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");

        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Any other type string would only change the label, leaving every index field as
                // it was.
                if ("1".equals(type)) {
                    aligingNoIndex = position;
                } else if ("2".equals(type)) {
                    isselfIndex = position;
                } else if ("3".equals(type)) {
                    shiftIndex = position;
                } else if ("4".equals(type)) {
                    classIndex = position;
                }
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    /**
     * Loads the grinding stations into aligingNoList; the station filter sent is XM.
     */
    public void requestStationType() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        String url = "http://mes.example:81/TgmesAppdi/service/restService/queryStationNo?";
        Map<String, String> params = new HashMap<>();
        params.put("station", "XM");

        OkHttpHelper mOkHttpHelper = OkHttpHelper.getInstance();
        mOkHttpHelper.post(url, params, new BaseCallback<String>() {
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
                // Parsing happens before the log line, so a parse failure toast appears while the
                // raw response is still logged.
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

    /**
     * Runs on the thread that created the fragment; message 0 is sent once the station list has
     * entries, making the filter container visible.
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
     * Parses the station response into SelectItems, name from stationnoname and type from
     * stationno, appended in server order.
     */
    private void dealStationType(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                // The response field is JSON text, parsed a second time as an array.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                // An empty array adds nothing and sends no message, so the container stays hidden
                // and a search shows the station error toast.
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem selectItem = new SelectItem();
                        JSONObject jsobject = jsonArray.getJSONObject(i);
                        selectItem.setName(jsobject.getString("stationnoname"));
                        selectItem.setType(jsobject.getString("stationno"));
                        aligingNoList.add(selectItem);
                    }
                    handler.sendEmptyMessage(0);
                    // Shows the first station, matching aligingNoIndex's default of 0.
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * Shows a date-only picker bounded by the two date strings, starting at today; the chosen date
     * text goes straight into tv.
     */
    private void initDatePicker(final TextView tv) {
        CustomDatePicker mTimerPicker;

        mTimerPicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);

        mTimerPicker.showSpecificTime(false); // 不显示时和分
        mTimerPicker.setIsLoop(true); // 允许循环滚动
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        mTimerPicker.show(sdf.format(new Date()));
    }


    /**
     * Binds each FeedingBean to one list row: lot id, piece count and trade number.
     */
    class FeedingAdapter extends CommonAdapter<FeedingBean> {

        public FeedingAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, FeedingBean s) {
            holder.setText(R.id.contract_no_tv, s.getLotnoid());
            holder.setText(R.id.contract_num_tv, s.getPcs());
            holder.setText(R.id.contract_state_tv, s.getTradeno());
        }
    }
}
