/*
 * Queries the server for output records of one station on a chosen date and shift and lists them
 * with totals. On creation it requests the station list asynchronously and fills the other pick
 * lists from fixed codes. The user then picks values through dialogs and a date picker, which
 * store list indices in fields. The search view turns those indices into codes, posts them, and
 * shows the returned rows with a row count and a summed piece count. Tapping a row sends a
 * broadcast carrying that row's identifiers.
 */
package com.lannoria.family.activity.fragment.specialsteelfragment.straightening;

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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.lannoria.family.model.OutputBean;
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
 * Serves as the click listener for all six filter and search views, dispatching on the view id in
 * onClick.
 */
public class OutPutDetailFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = OutPutDetailFragment.class.getSimpleName();

    private View rootView;
    /**
     * Opened in initFragment, where userNo is read from it; userNo stays null when the stored
     * value is absent.
     */
    private SharedPreferences preferences;
    private String userNo;

    private TextView mAligingNoTv, mDateTv, mIsselfTv, mShiftTv, mClassTv, mSearchTv;
    private MyListView outputMlv;

    private OutputAdapter adapter;
    private LinearLayout mStatistical_ll, mContainterLl;
    private TextView mBundleall_tv, mCountall_tv;

    /**
     * Each SelectItem holds a display name and a type code, and the type code is what gets sent to
     * the server.
     */
    private List<SelectItem> shiftList = new ArrayList<>();
    private List<SelectItem> classList = new ArrayList<>();
    private List<SelectItem> isselfList = new ArrayList<>();
    private List<SelectItem> aligingNoList = new ArrayList<>();
    private List<OutputBean> outputList = new ArrayList<>();

    /**
     * Positions into the matching lists above; only showDialog changes them, and the starting
     * value 0 matches the first names shown by initDatas and dealStationType.
     */
    private int shiftIndex = 0;
    private int classIndex = 0;
    private int isselfIndex = 0;
    private int aligingNoIndex = 0;

    /**
     * Filled by getInputInfo from the index fields and date text just before query reads them, so
     * query must run only after getInputInfo.
     */
    private String aligingstr, datestr, isSelfstr, shiftstr, classstr;

    /**
     * Counts station lists loaded into aligingNoList; raised through the handler below.
     */
    private int isShow;//查询矫直机型号是否成功

    /**
     * A Handler built with no Looper argument binds to the Looper of the thread that creates it,
     * here the one building the fragment.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Message 0 is posted by dealStationType once at least one station was added, and
                // reveals the filter container.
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
     * Passes an empty arguments Bundle, so the fragment reads nothing from its arguments.
     */
    public static OutPutDetailFragment newInstance() {
        Bundle args = new Bundle();

        OutPutDetailFragment fragment = new OutPutDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initViews must run first because initFragment and initDatas use the views it looks up.
        rootView = inflater.inflate(R.layout.fragment_out_put_detail, container, false);
        initViews();
        initFragment();
        initDatas();
        return rootView;
    }

    private void initViews() {
        ((TextView) rootView.findViewById(R.id.aliging_no_tv1)).setText("矫直机号");

        mContainterLl = (LinearLayout) rootView.findViewById(R.id.containter_ll);
        mAligingNoTv = (TextView) rootView.findViewById(R.id.aliging_no_tv);
        mDateTv = (TextView) rootView.findViewById(R.id.date_tv);
        mIsselfTv = (TextView) rootView.findViewById(R.id.isself_tv);
        mShiftTv = (TextView) rootView.findViewById(R.id.shift_tv);
        mClassTv = (TextView) rootView.findViewById(R.id.class_tv);
        mSearchTv = (TextView) rootView.findViewById(R.id.search_tv);

        outputMlv = (MyListView) rootView.findViewById(R.id.output_mlv);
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
        // Asynchronous; aligingNoList stays empty until the response is parsed, so an early search
        // hits the empty-station toast in getInputInfo.
        requestStationType();

        preferences = mContext.getSharedPreferences("loginResult", mContext.MODE_PRIVATE);
        userNo = preferences.getString("userNo", null);

        // Starts bound to the empty outputList; calculate later rebinds a new adapter to each
        // result list.
        adapter = new OutputAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(outputList);
        outputMlv.setAdapter(adapter);

        outputMlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setAction("update.fragment.position.output");
                // outputList is reread at tap time, and calculate binds the adapter to that same
                // list, so the position matches the shown row.
                intent.putExtra("lotnoid", outputList.get(position).getLotnoid());
                intent.putExtra("prolotnono", outputList.get(position).getProlotnono());
                mContext.sendBroadcast(intent);
            }
        });

        filleDate();
    }

    private void initDatas() {
        // Codes sent as crewno: "1", "2", "3" at positions 0 to 2.
        shiftList.add(0, new SelectItem("大", 0, "1"));
        shiftList.add(1, new SelectItem("中", 1, "2"));
        shiftList.add(2, new SelectItem("小", 2, "3"));
        mShiftTv.setText(shiftList.get(0).getName());

        // Codes sent as shiftno: "A" to "D".
        classList.add(0, new SelectItem("甲", 0, "A"));
        classList.add(1, new SelectItem("乙", 1, "B"));
        classList.add(2, new SelectItem("丙", 2, "C"));
        classList.add(3, new SelectItem("丁", 3, "D"));
        mClassTv.setText(classList.get(0).getName());

        // Position 0 gives "N" and position 1 gives "Y"; query sends userNo as isoneself only for
        // "Y".
        isselfList.add(0, new SelectItem("否", 0, "N"));
        isselfList.add(1, new SelectItem("是", 1, "Y"));
        mIsselfTv.setText(isselfList.get(0).getName());
    }

    private void filleDate() {
        // This pattern is what query expects when it strips the dashes from the date text.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        mDateTv.setText(simpleDateFormat.format(new Date()));// 获取当前时间
        mIsselfTv.setText("否");
    }

    @Override
    public void onClick(View v) {

        // The string tag passed to showDialog picks which index field the chosen position is
        // written to.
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

    /**
     * Reads the current selections into the snapshot fields and runs the query only when a station
     * code is available.
     */
    private void getInputInfo() {
        // Guards the empty list, which remains when the station request failed or returned no
        // rows.
        aligingstr = aligingNoList.isEmpty() ? "" : aligingNoList.get(aligingNoIndex).getType();
        datestr = mDateTv.getText().toString().trim();
        isSelfstr = isselfList.get(isselfIndex).getType();
        shiftstr = shiftList.get(shiftIndex).getType();
        classstr = classList.get(classIndex).getType();

        if (TextUtils.isEmpty(aligingstr)) {
            CustomToast.showToast(mContext, "获取矫直机号失败！", 1000);
        } else {

            query();
        }
    }

    /**
     * Posts the snapshot parameters, then on status "200" replaces outputList and refreshes the
     * list and totals.
     */
    public void query() {

        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("查询中...");

        Map<String, String> params = new HashMap<>();
        // The date text in yyyy-MM-dd form is sent as 8 digits in yyyyMMdd form.
        params.put("date", datestr.replace("-", ""));
        // The crewno key carries the shift list code and the shiftno key carries the class list
        // code.
        params.put("crewno", shiftstr);
        params.put("shiftno", classstr);
        params.put("stationno", aligingstr);
        // When not "Y", an empty string is sent rather than leaving out the key.
        if ("Y".equals(isSelfstr)) {
            params.put("isoneself", userNo);
        } else {
            params.put("isoneself", "");
        }

        Log.d("url", "查询---http://mes.example:81/TgmesAppdi/service/restService/queryload||" + params.toString());

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://mes.example:81/TgmesAppdi/service/restService/outputdetail?", params, new BaseCallback<String>() {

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
                // Each of the three completion callbacks closes the progress dialog before doing
                // anything else.
                dialogUtil.closeProgressDialog();

                LogUtils.d("111", "查询结果：" + resString);

                try {
                    JSONObject jsonObject = new JSONObject(resString);
                    // A missing or null status becomes "", which fails the "200" check and falls
                    // to the server error toast.
                    String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
                    if ("200".equalsIgnoreCase(status)) {
                        // The response field is a JSON array held as a string, parsed by Gson into
                        // a new list that replaces the field.
                        outputList = new Gson().fromJson(jsonObject.getString("response"), new TypeToken<List<OutputBean>>() {
                        }.getType());
                        calculate();

                        // The server message is shown only for an empty result. A status other
                        // than "200" updates nothing and shows a server error toast.
                        if (outputList.size() == 0) {
                            CustomToast.showToast(mContext, jsonObject.getString("message"), 1000);
                        }
                    } else {
                        CustomToast.showToast(mContext, "服务器异常！", 1000);
                    }
                } catch (JSONException | NumberFormatException e) {
                    // Also catches NumberFormatException thrown by Integer.parseInt in calculate
                    // when a pcs value is not numeric.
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
     * Rebinds a new adapter to the current outputList, then shows the row count and the pcs sum in
     * the summary row.
     */
    private void calculate() {
        adapter = new OutputAdapter(mContext, R.layout.feeding_detail_list);
        adapter.setmDatas(outputList);
        outputMlv.setAdapter(adapter);

        int allCount = 0;

        mStatistical_ll.setVisibility(View.VISIBLE);
        // The row count is shown before the loop, so it is already set if a parse in the loop
        // throws.
        mBundleall_tv.setText("" + outputList.size());
        for (int i = 0; i < outputList.size(); i++) {
            // Example: three rows with pcs "5", "12" and "3" show a row count of 3 and a total of
            // 20; the Arith.add result is cast back to int.
            allCount = (int) Arith.add(allCount, Integer.parseInt(outputList.get(i).getPcs()));
        }
        mCountall_tv.setText("" + allCount);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    //Dialog选择
    private void showDialog(final TextView tv, final List<SelectItem> datas, final String type) {
        // The dialog shows the names in datas, and a tapped position indexes that same list.
        final CustomDialog customDialog = new CustomDialog(mContext, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Types "1" to "4" map to the station, self-only, shift and class indices; any
                // other tag only updates the text.
                if ("1".equals(type)) {
                    aligingNoIndex = position;
                } else if ("2".equals(type)) {
                    isselfIndex = position;
                } else if ("3".equals(type)) {
                    shiftIndex = position;
                } else if ("4".equals(type)) {
                    classIndex = position;
                }
                // The text view shows the chosen name, while the index field keeps the position
                // used later for the type code.
                tv.setText(datas.get(position).getName());
                customDialog.dismiss();
            }
        });

        customDialog.show();
    }

    /*
     * 获取矫直机型号
     */
    public void requestStationType() {
        // Requests the stations for the fixed station key and fills aligingNoList through
        // dealStationType.
        final DialogUtil dialogUtil = new DialogUtil(mContext);
        dialogUtil.showProgressDialog("正在加载...");

        Map<String, String> params = new HashMap<>();
        params.put("station", "JZ");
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

                // Every successful HTTP response is handed to dealStationType, which itself checks
                // the status field.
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
     * 处理返回的矫直机型号
     */
    private void dealStationType(String resString) {
        // Parses the station response and appends one SelectItem per array element, using
        // stationnoname as the name and stationno as the type.
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status = jsonObject.isNull("status") ? "" : jsonObject.getString("status");
            if ("200".equalsIgnoreCase(status)) {
                // The array is nested as a string under response, so it is parsed a second time.
                JSONArray jsonArray = new JSONArray(jsonObject.getString("response"));
                // With a non-"200" status or an empty array nothing is added, no message is sent,
                // and the station text stays unset.
                if (jsonArray.length() != 0) {
                    SelectItem selectItem;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        selectItem = new SelectItem();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        // A missing key throws JSONException, handled by the catch with the server
                        // error toast.
                        selectItem.setName(obj.getString("stationnoname"));
                        selectItem.setType(obj.getString("stationno"));
                        aligingNoList.add(selectItem);
                    }
                    // Only sent after the loop added at least one item, which makes the container
                    // visible.
                    handler.sendEmptyMessage(0);
                    // Shows the first station, which agrees with aligingNoIndex starting at 0.
                    mAligingNoTv.setText(aligingNoList.get(0).getName());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(mContext, "服务器异常！", 1000);
        }
    }

    /**
     * Opens a date picker limited to the fixed range that writes the picked date string straight
     * into tv, where getInputInfo later reads it.
     */
    private void initDatePicker(final TextView tv) {
        //获取年月日
        CustomDatePicker customDatePicker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                tv.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1); // 初始化时间，可逆向最大时间，滚动最大时间
        // Date only, so the result string has no time part that would break the dash stripping in
        // query.
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动
        // Opens at today's date, formatted the same way filleDate formats it.
        customDatePicker.show(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
    }

    /**
     * Binds each OutputBean to one row of feeding_detail_list.
     */
    class OutputAdapter extends CommonAdapter<OutputBean> {

        public OutputAdapter(Context context, int layoutId) {
            super(context, layoutId);

        }

        @Override
        public void convert(ViewHolder holder, OutputBean outputBean) {

            // Shows lotnoid, the pcs count and the status as text, with no formatting.
            holder.setText(R.id.contract_no_tv, outputBean.getLotnoid());
            holder.setText(R.id.contract_num_tv, outputBean.getPcs());
            holder.setText(R.id.contract_state_tv, outputBean.getStatus());
        }
    }
}
