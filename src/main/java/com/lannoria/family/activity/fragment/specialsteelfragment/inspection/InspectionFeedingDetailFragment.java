/*
 * Shows a filterable list of feeding records for an inspection station, with bundle and piece
 * totals. On creation it wires the filter views, asks the server for the station list and fills
 * fixed shift, class and self-only choices. Each filter opens a picker that stores the chosen
 * position in an index field. The search button turns those indices into codes and posts them as a
 * query; a 200 reply replaces feedingList, rebinds the list and fills the totals. Tapping a row
 * broadcasts that record's lot and station numbers.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.inspection;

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

public class InspectionFeedingDetailFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = InspectionFeedingDetailFragment.class.getSimpleName();
    private View rootView;
    private LinearLayout mContainterLl;
    private TextView mSearchTv, mAligingNoTv, mDateTv, mIsselfTv, mShiftTv, mClassTv, mBundleall_tv, mCountall_tv;
    private ListView mFeedingMlv;
    private LinearLayout mStatistical_ll;
    private List<SelectItem> shiftList = new ArrayList<SelectItem>();
    private List<SelectItem> classList = new ArrayList<SelectItem>();
    private List<SelectItem> isselfList = new ArrayList<SelectItem>();
    private List<SelectItem> aligingNoList = new ArrayList<SelectItem>();
    private List<FeedingBean> feedingList = new ArrayList<>();
    /**
     * Positions into the four choice lists, set by showDialog. They start at 0, so the default
     * selection matches the first-entry labels that initDatas and dealStationType show.
     */
    private int shiftIndex = 0, classIndex = 0, isselfIndex = 0, aligingNoIndex = 0;
    /**
     * Query inputs copied from the pickers and date view by getInputInfo just before query reads
     * them.
     */
    private String aligingstr, datestr, isSelfstr, shiftstr, classstr, userNo;
    private SharedPreferences preferences;
    /**
     * Counts handler messages of type 0; the container is shown once it is above zero.
     */
    private int isShow;

    /**
     * The argument bundle is empty, so nothing is passed to the fragment this way.
     */
    public static InspectionFeedingDetailFragment newInstance() {
        Bundle args = new Bundle();
        InspectionFeedingDetailFragment fragment = new InspectionFeedingDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before initFragment, because initFragment sets a listener on
        // mFeedingMlv and text on mDateTv, which initViews looks up.
        rootView = inflater.inflate(R.layout.fragment_feeding_detail, container, false);
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }

    private void initViews() {
        ((TextView) rootView.findViewById(R.id.aliging_no_tv1)).setText("探伤工位");
        mContainterLl = (LinearLayout) rootView.findViewById(R.id.containter_ll);
        mAligingNoTv = (TextView) rootView.findViewById(R.id.aliging_no_tv);
        mDateTv = (TextView) rootView.findViewById(R.id.date_tv);
        mIsselfTv = (TextView) rootView.findViewById(R.id.isself_tv);
        mShiftTv = (TextView) rootView.findViewById(R.id.shift_tv);
        mClassTv = (TextView) rootView.findViewById(R.id.class_tv);
        mSearchTv = (TextView) rootView.findViewById(R.id.search_tv);
        // The view is cast to MyListView but kept in a ListView field, so only ListView methods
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
        // Starts the async station request first; its reply fills aligingNoList later, after
        // onCreateView has returned.
        requestStationType();
        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        // userNo is null if no login result was saved; query sends it only when the self-only
        // filter is "Y".
        userNo = preferences.getString("userNo", null);
        mFeedingMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction("update.fragment.position.inspectionfeeding");
                // Reads the current feedingList by position. calculate gives the adapter that same
                // list, so row positions match.
                intent.putExtra("lotnoid", feedingList.get(position).getLotnoid());
                intent.putExtra("stationno", feedingList.get(position).getStationno());
                mContext.sendBroadcast(intent);
            }
        });
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");//注意月份是MM
        // Same yyyy-MM-dd form the date picker writes, which query turns into yyyyMMdd by removing
        // the dashes.
        mDateTv.setText(simpleDateFormat.format(new Date()));
    }

    private void initDatas() {
        // Each SelectItem holds a label, its position and the code that is sent to the server,
        // e.g. the second shift entry sends "2".
        shiftList.add(new SelectItem("大", 0, "1"));
        shiftList.add(new SelectItem("中", 1, "2"));
        shiftList.add(new SelectItem("小", 2, "3"));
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
        // Each picker gets a type code from "1" to "4"; showDialog uses it to choose which index
        // field to update.
        switch (v.getId()) {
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
        // Reads the selected entry of each list by its stored index. aligingNoList is filled only
        // by dealStationType, so this read needs the station reply to have arrived.
        aligingstr = aligingNoList.get(aligingNoIndex).getType();
        datestr = mDateTv.getText().toString().trim();
        isSelfstr = isselfList.get(isselfIndex).getType();
        shiftstr = shiftList.get(shiftIndex).getType();
        classstr = classList.get(classIndex).getType();
        // An empty station code stops the search with a toast; no request is sent.
        if (TextUtils.isEmpty(aligingstr)) {
            CustomToast.showToast(mContext, "获取矫直机号失败！", 1000);
        } else {
            query();
        }
    }

    public void query() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");
        Map<String, String> params = new HashMap<String, String>();
        // The date goes out as yyyyMMdd, e.g. "yyyy-MM-dd" text becomes eight digits.
        params.put("date", datestr.replace("-", ""));
        // The shift list's code goes under crewno and the class list's code under shiftno.
        params.put("crewno", shiftstr);
        params.put("shiftno", classstr);
        params.put("stationno", aligingstr);
        // Only "Y" sends the logged-in user number; "N" sends an empty string.
        if ("Y".equals(isSelfstr)) {
            params.put("isoneself", userNo);
        } else {
            params.put("isoneself", "");
        }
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
                // The progress dialog is closed first on every callback path, so it is dismissed
                // whatever the outcome.
                dialogUtil.closeProgressDialog();
                LogUtils.d("111", "查询结果：" + resString);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(resString);
                    String status;
                    // A missing or null status becomes "", which fails the 200 check. Any status
                    // other than "200" leaves the list and totals untouched and shows a server error.
                    if (jsonObject.isNull("status")) {
                        status = "";
                    } else {
                        status = jsonObject.getString("status");
                    }
                    if ("200".equalsIgnoreCase(status)) {
                        // The whole list is replaced, not merged, before calculate rebuilds the
                        // adapter and totals from it.
                        feedingList = new Gson().fromJson(jsonObject.getString("response"), new TypeToken<List<FeedingBean>>() {
                        }.getType());
                        calculate();
                        // An empty result still runs calculate, so the totals show 0 and 0 and the
                        // server's message is shown as a toast.
                        if (feedingList.size() == 0) {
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

    FeedingAdapter adapter;

    private void calculate() {
        // A new adapter is made on each search and given the current feedingList.
        adapter = new FeedingAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(feedingList);
        mFeedingMlv.setAdapter(adapter);
        int allCount = 0;
        mStatistical_ll.setVisibility(View.VISIBLE);
        // Bundle total is the number of records; the piece total sums every record's pcs, e.g. pcs
        // "3" and "5" give 8.
        mBundleall_tv.setText("" + feedingList.size());
        for (int i = 0; i < feedingList.size(); i++) {
            // Each pcs string is parsed and added through Arith.add, and the result is cast back
            // to int.
            allCount = (int) Arith.add(allCount, Integer.parseInt(feedingList.get(i).getPcs()));
        }
        mCountall_tv.setText("" + allCount);
    }

    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {
        final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The type code from onClick picks the index field to update. The label then shows
                // the chosen name, so text and index stay in step.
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

    public void requestStationType() {
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");
        Map<String, String> params = new HashMap<String, String>();
        // Asks only for stations of type "TS1".
        params.put("station", "TS1");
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
                // The progress dialog is closed before parsing, so a parse failure still leaves it
                // dismissed.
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
            String status;
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if ("200".equalsIgnoreCase(status)) {
                // The response field is itself a JSON array in string form and is parsed a second
                // time.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // stationnoname becomes the shown label and stationno the code that query
                        // sends as stationno.
                        item.setName(obj.getString("stationnoname"));
                        item.setType(obj.getString("stationno"));
                        // Items are appended to aligingNoList; it is not cleared first.
                        aligingNoList.add(item);
                    }
                    // Only a non-empty station list posts the message that reveals the container
                    // and sets the first station's label. An empty or non-200 reply leaves both
                    // untouched.
                    handler.sendEmptyMessage(0);
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isShow += 1;
                    if (isShow > 0) {
                        mContainterLl.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    };

    private void initDatePicker(final TextView tv) {
        CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        // The picker opens on today's date in yyyy-MM-dd, the same form mDateTv holds.
        customDatePicker.show(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
    }

    class FeedingAdapter extends CommonAdapter<FeedingBean> {
        public FeedingAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, FeedingBean feedingBean) {

            // Each row shows the lot number, piece count and trade number, in that order.
            holder.setText(R.id.contract_no_tv, feedingBean.getLotnoid());
            holder.setText(R.id.contract_num_tv, feedingBean.getPcs());
            holder.setText(R.id.contract_state_tv, feedingBean.getTradeno());
        }

    }
}
