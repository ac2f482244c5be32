/*
 * Lets a user build a list of trip legs and submit them. On creation it requests check-out times
 * from a server and seeds one trip dated today. On its first message, the handler gives each trip
 * the first returned time and reveals the content container. The add and remove buttons grow or
 * shrink the list, and taps on a row reach updateTime through the adapter's UpdateUI callback,
 * which opens a picker over the fetched times. The next button checks that every trip has a time
 * and valid places and dates, then posts the list as JSON and closes on a "Y" status.
 */
package com.lannoria.family.activity.home.finance;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.TravelAddTripAdapter;
import com.lannoria.family.model.SelectItem;
import com.lannoria.family.model.Travel;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.CustomDialog;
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
 * Implements UpdateUI so the adapter can call updateTime with the position of the row the user
 * tapped.
 */
public class TravelAddTripActivity extends BaseActivity implements View.OnClickListener, TravelAddTripAdapter.UpdateUI {

    private static final String TAG = TravelAddTripActivity.class.getSimpleName();
    private ListView lv;
    private TextView mTrip_add_tv;
    private TextView mTrip_sub_tv;
    private TextView mTravel_add_next_tv;
    /**
     * The trip list handed to the adapter in initActivity; every change made here is followed by
     * notifyDataSetChanged so the ListView redraws.
     */
    private List<Travel> travels = new ArrayList<>();
    private TravelAddTripAdapter addTripAdapter;
    /**
     * Filled only by dealTimeType; it stays empty when the request fails or returns no times, and
     * then updateTime shows a toast instead of a picker.
     */
    private List<SelectItem> checkOutTimes = new ArrayList<>();
    private String compI = "";
    private String billNo = "";
    private String nowTime;
    private LinearLayout containerLl;
    /**
     * Counts handler messages so that only the first one presets times and shows the container.
     */
    private int isShow = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_add_trip);
        initViews();
        initActivity();
    }

    private void initViews() {
        containerLl = (LinearLayout) findViewById(R.id.container_ll);
        lv = (ListView) findViewById(R.id.trip_lv);
        mTrip_add_tv = (TextView) findViewById(R.id.trip_add_tv);
        mTrip_sub_tv = (TextView) findViewById(R.id.trip_sub_tv);
        mTravel_add_next_tv = (TextView) findViewById(R.id.travel_add_next_tv);
        mTrip_add_tv.setOnClickListener(this);
        mTrip_sub_tv.setOnClickListener(this);
        mTravel_add_next_tv.setOnClickListener(this);
    }

    // On the first load of check-out times, preset every trip with the first time and show the content
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isShow++;
            // Only the first message presets times and reveals the container. This class makes the
            // container visible only here; the time request sends a message once it has finished,
            // whether or not any times arrived.
            if (1 == isShow) {
                for (int i = 0; i < travels.size(); i++) {
                    if (checkOutTimes.size() != 0)
                        travels.get(i).setToTime(checkOutTimes.get(0).getName());
                }
                addTripAdapter.notifyDataSetChanged();
                containerLl.setVisibility(View.VISIBLE);
            }
        }
    };

    private void initActivity() {
        requestTimeType();
        Bundle bundle = getIntent().getExtras();
        // Every Travel created in this class carries these two extras as its first two fields.
        compI = bundle.getString("compId");
        billNo = bundle.getString("trainNo");
        // Today's date; with the dashes stripped it becomes a yyyyMMdd digit string, which is the
        // format isValidate parses as an integer.
        nowTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        addTripAdapter = new TravelAddTripAdapter(this);
        addTripAdapter.setUpdateUI(this);
        // Both dates are today, so isValidate rejects this trip until the user moves its end date
        // to a later day; the two default places differ, so the place check passes.
        Travel travel = new Travel(compI, billNo, "南京市", "上海市", nowTime.replace("-", ""), nowTime.replace("-", ""), "");
        travels.add(travel);
        addTripAdapter.setmDatas(travels);
        lv.setAdapter(addTripAdapter);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.travel_add_next_tv:
                // Every trip must have a check-out time before validation runs; the first trip
                // with an empty time stops the submit with a toast.
                for (int i = 0; i < travels.size(); i++) {
                    if (TextUtils.isEmpty(travels.get(i).getToTime())) {
                        CustomToast.showToast(TravelAddTripActivity.this, "请输入完整的信息！", 1000);
                        return;
                    }
                }
                LogUtils.d("111", "输入的信息：：：：" + new Gson().toJson(travels));
                if (isValidate(travels))
                    submitTripDetail();
                break;
            case R.id.trip_add_tv:
                add();
                break;
            case R.id.trip_sub_tv:
                sub();
                break;
            default:
                break;
        }
    }

    private Map<String, String> params;

    public void submitTripDetail() {
        // The whole list is serialized with Gson and then URL-encoded into the single "data" form
        // field.
        String jsonStr = new Gson().toJson(travels);
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        params = new HashMap<>();
        params.put("data", TextUtil.toURLEncoded(jsonStr));
        LogUtils.d("url", "http://erp.example:81/erp/ap/do?_pageId=apjj0520B&_action=createForAPP|||" + params.toString());
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0520B&_action=createForAPP", params, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelAddTripActivity.this, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealData(resString);
                LogUtils.d("111", "保存返回的结果：" + resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelAddTripActivity.this, "请求数据错误", 1000);
            }
        });
    }

    private void dealData(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String status;
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            // The status is compared ignoring case, and a missing or null status becomes "" and
            // counts as failure. A missing "msg" key throws JSONException, so the catch block
            // shows the generic server-error toast instead.
            if ("Y".equalsIgnoreCase(status)) {
                CustomToast.showToast(TravelAddTripActivity.this, jsonObject.getString("msg"), 1000);
                // The activity closes only on success, so a rejected submission leaves the user's
                // entries in place for correction.
                this.finish();
            } else {
                CustomToast.showToast(TravelAddTripActivity.this, jsonObject.getString("msg"), 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "服务器异常！", 1000);
        }
    }

    private void add() {
        if (travels != null) {
            Travel travel = null;
            // A new trip starts where the last one ended. For example, if the last trip ends at
            // place X on day D, the new trip runs from X on D to the fixed default destination
            // today. Its check-out time is the first fetched one, or empty when none were fetched.
            if (checkOutTimes.size() == 0) {
                travel = new Travel(compI, billNo, travels.get(travels.size() - 1).getToPlace(), "上海市",
                        travels.get(travels.size() - 1).getToDate(), nowTime.replace("-", ""), "");
            } else {
                travel = new Travel(compI, billNo, travels.get(travels.size() - 1).getToPlace(), "上海市",
                        travels.get(travels.size() - 1).getToDate(), nowTime.replace("-", ""), checkOutTimes.get(0).getName());
            }
            travels.add(travel);
            addTripAdapter.notifyDataSetChanged();
        }
    }

    private void sub() {
        if (travels != null) {
            // At least one trip is always kept, so pressing remove with a single trip does
            // nothing.
            if (travels.size() > 1) {
                travels.remove(travels.size() - 1);
                addTripAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showDialog(final List<SelectItem> datas, final int pos, final String type) {
        final CustomDialog customDialog = new CustomDialog(this, datas, "请选择");
        customDialog.setOnItemclickListener(new CustomDialog.OnItemclickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only type "1" writes the picked name into the toTime of row pos; any other type
                // just refreshes the list and closes the dialog.
                if ("1".equals(type)) {
                    travels.get(pos).setToTime(datas.get(position).getName());
                }
                addTripAdapter.notifyDataSetChanged();
                customDialog.dismiss();
            }
        });
        customDialog.show();
    }

    private Map<String, String> timeParams;

    public void requestTimeType() {
        final DialogUtil dialogUtil = new DialogUtil(this);
        dialogUtil.showProgressDialog("正在加载...");
        // The time request sends an empty parameter map.
        timeParams = new HashMap<>();
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        LogUtils.d("url", "退房时间：http://erp.example:81/erp/ap/do?_pageId=apjj0520B&_action=getTimeInfo");
        mHttpHelper.post("http://erp.example:81/erp/ap/do?_pageId=apjj0520B&_action=getTimeInfo", timeParams, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelAddTripActivity.this, "连接服务器失败", 1000);
                // Every outcome of the request sends a message, so the handler still reveals the
                // container when the request fails.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                dealTimeType(resString);
                LogUtils.d("111", "退房时间：" + resString);
                // If dealTimeType found times, it has already sent a message; isShow then turns
                // this second message into a no-op.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(TravelAddTripActivity.this, "请求数据错误", 1000);
                handler.sendEmptyMessage(0);
            }
        });
    }

    private void dealTimeType(String resString) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(resString);
            String status;
            if (jsonObject.isNull("status")) {
                status = "";
            } else {
                status = jsonObject.getString("status");
            }
            if ("Y".equalsIgnoreCase(status)) {
                JSONArray jsonArray = new JSONArray(jsonObject.getString("backMsg"));
                // With an empty array or a non-"Y" status, nothing is added and this method sends
                // no message. Later picks then show the failure toast in updateTime.
                if (jsonArray.length() != 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SelectItem item = new SelectItem();
                        // Each array entry is stored by its string form as the item name.
                        item.setName(jsonArray.get(i).toString());
                        checkOutTimes.add(item);
                    }
                    handler.sendEmptyMessage(0);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateTime(int pos) {
        // The adapter calls this with the index of the row whose check-out time should be chosen.
        if (checkOutTimes.size() == 0) {
            CustomToast.showToast(this, "获取退房时间失败！", 1000);
        } else {
            showDialog(checkOutTimes, pos, "1");
        }
    }

    private boolean isValidate(List<Travel> travels) {
        boolean flag = true;
        for (int i = 0; i < travels.size(); i++) {
            // A trip whose start and end places are equal strings is rejected, and the first
            // failing trip stops validation with a toast.
            if (travels.get(i).getFromPlace().equals(travels.get(i).getToPlace())) {
                CustomToast.showToast(TravelAddTripActivity.this, "起始点选择有误！", 1000);
                return false;
            } else if (Integer.parseInt(travels.get(i).getFromDate()) - Integer.parseInt(travels.get(i).getToDate()) >= 0) {
                CustomToast.showToast(TravelAddTripActivity.this, "日期选择有误！", 1000);
                return false;
            }
        }
        // This line is reached only when every trip has passed both checks.
        return flag;
    }
}
