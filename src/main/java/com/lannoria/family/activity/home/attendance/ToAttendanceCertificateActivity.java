/*
 * Lets the user apply for an attendance certificate, or view one for approval, depending on the
 * "flag" intent extra that iniActivity reads. In modes 0 and 2, init fetches the user's name and
 * department by GET. The user then picks a reason type through AttendanceTypeActivity and start
 * and end times through two date pickers, and confirm sends an apply request built from those
 * fields. On an "ok" reply, a background task waits two seconds, posts a group push to the
 * approvers in the reply's "node" array, and the screen finishes. In mode 1 the fields come from a
 * serialized Approve and editing is disabled; getInfo's flag routes each reply, with 3 meaning the
 * user-info lookup.
 */
package com.lannoria.family.activity.home.attendance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.Approve;
import com.lannoria.family.model.RequestNode;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.utils.TextUtil;
import com.lannoria.family.view.CustomDatePicker;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请出勤证明界面
 */
public class ToAttendanceCertificateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returned by getActivityName.
     */
    private static final String TAG = ToAttendanceCertificateActivity.class.getSimpleName();
    private LinearLayout mPrikeyLayout;
    private TextView mPrikey;
    private RelativeLayout mSelectReasonLayout;
    private ImageView mImageView2;
    private TextView mType2;
    private RelativeLayout mStartDateLayout;
    private RelativeLayout mEndDateLayout;
    private LinearLayout mConfirmLayout;
    private TextView mUserName;
    private TextView mDepartment;
    private TextView mStartDate;//开始时间
    private TextView mEndDate;//结束时间
    private EditText mReason;   //理由

    private DialogUtil dialogUtil;
    /**
     * Shared push parameters, filled by getParam just before postPush sends them, so every push
     * overwrites the same four keys.
     */
    private Map<String, String> mParam = new HashMap<>();
    private CustomDatePicker customDatePicker1;
    private CustomDatePicker customDatePicker2;
    /**
     * Set only in init from the saved login preferences; mode 1 never calls init, so it stays null
     * there.
     */
    private String userNo;
    private SharedPreferences preferences;
    private String url;
    /**
     * Screen mode from the intent: 0 creates a new request prefilled from JSON, 1 shows an Approve
     * read-only, and 2 only loads user info.
     */
    private int flag;
    /**
     * Set from "field1" of the type picker's result and sent as reasonCode on submit.
     */
    private String reasonCode;
    /**
     * Filled by the user-info reply and later sent as sendUserName in the push.
     */
    private String realName;   //当前用户姓名

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView must bind the views and preferences before initDatePicker writes
        // the date texts and iniActivity fills or disables them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_attendance_certificate);
        initView();
        initDatePicker();
        iniActivity();
    }

    private void initView() {
        dialogUtil = new DialogUtil(this);

        // Read back by init to get the logged-in userNo.
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);

        mStartDateLayout = (RelativeLayout) findViewById(R.id.start_date_layout);
        mStartDateLayout.setOnClickListener(this);

        mEndDateLayout = (RelativeLayout) findViewById(R.id.end_date_layout);
        mEndDateLayout.setOnClickListener(this);

        mConfirmLayout = (LinearLayout) findViewById(R.id.confirm_layout);
        mConfirmLayout.setOnClickListener(this);

        mSelectReasonLayout = (RelativeLayout) findViewById(R.id.select_reason_code);
        mSelectReasonLayout.setOnClickListener(this);

        mUserName = (TextView) findViewById(R.id.user_name);
        mDepartment = (TextView) findViewById(R.id.department);
        mStartDate = (TextView) findViewById(R.id.start_date);
        mEndDate = (TextView) findViewById(R.id.end_date);
        mReason = (EditText) findViewById(R.id.reason);

        mImageView2 = (ImageView) findViewById(R.id.image2);
        mType2 = (TextView) findViewById(R.id.type2);

        mPrikeyLayout = (LinearLayout) findViewById(R.id.prikey_layout);
        mPrikey = (TextView) findViewById(R.id.prikey);

    }


    private void initDatePicker() {

        // Formatting to the hour and appending ":00" yields the "yyyy-MM-dd HH:mm" shape that
        // onClick slices by position and validate parses.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH", Locale.CHINA);
        String nowTime = sdf.format(new Date());

        mStartDate.setText(nowTime + ":00");
        mEndDate.setText(nowTime + ":00");

        // Each picker writes its chosen time straight into its own text view; picker 1 controls
        // the start and picker 2 the end.
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mStartDate.setText(time);
            }
        }, "2010-01-01 00:00", "2030-12-30 00:00", 0);
        customDatePicker1.showSpecificTime(true); // 显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动


        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mEndDate.setText(time);
            }
        }, "2010-01-01 00:00", "2030-12-30 00:00", 0);
        customDatePicker2.showSpecificTime(true); // 显示时和分
        customDatePicker2.setIsLoop(true); // 允许循环滚动


    }


    private void iniActivity() {

        // Defaults to 0 when the extra is absent, so a plain launch behaves as a new request.
        flag = getIntent().getIntExtra("flag", 0);

        if (flag == 0) {   //新建出勤证明
            // Starts the asynchronous user-info fetch first; the date prefill below runs meanwhile
            // on the UI thread.
            init();

            String data = getIntent().getStringExtra("data");

            try {
                JSONObject jsonObject = new JSONObject(data);

                String fromDate = jsonObject.isNull("fromDate") ? "" : jsonObject.getString("fromDate");
                String fromTime = jsonObject.isNull("fromTime") ? "" : jsonObject.getString("fromTime");
                String toDate = jsonObject.isNull("toDate") ? "" : jsonObject.getString("toDate");
                String toTime = jsonObject.isNull("toTime") ? "" : jsonObject.getString("toTime");


                // Expects an eight-digit date and a four-digit time, split 4/2/2 and 2/2; for
                // example, a fromTime of "0930" becomes "09:30".
                mStartDate.setText(fromDate.substring(0, 4) + "-" + fromDate.substring(4, 6) + "-" + fromDate.substring(6, 8) + " " +
                        fromTime.substring(0, 2) + ":" + fromTime.substring(2, 4));

                mEndDate.setText(toDate.substring(0, 4) + "-" + toDate.substring(4, 6) + "-" + toDate.substring(6, 8) + " " +
                        toTime.substring(0, 2) + ":" + toTime.substring(2, 4));


            } catch (JSONException e) {
                // On bad JSON the current-hour defaults from initDatePicker stay in place.
                e.printStackTrace();
            } catch (StringIndexOutOfBoundsException e) {
                // A missing field becomes "" and substring throws here; if only the end values
                // fail, the start text has already been replaced.
                e.printStackTrace();
            }

        } else if (flag == 1) { //审批

            // The Approve record is passed as a Serializable extra under the same "data" key that
            // mode 0 uses for a JSON string.
            Approve approve = (Approve) getIntent().getSerializableExtra("data");

            mPrikeyLayout.setVisibility(View.VISIBLE);
            mPrikey.setText(approve.getPriKey());

            mUserName.setText(approve.getEmpNo() + " " + approve.getChiName());
            mDepartment.setText(approve.getDeptChiname());

            String fromDate = approve.getFromDate();
            String fromTime = approve.getFromTime();
            mStartDate.setText(DateUtils.toStringBuffer(fromDate, fromTime, 0));

            String toDate = approve.getToDate();
            String toTime = approve.getToTime();
            mEndDate.setText(DateUtils.toStringBuffer(toDate, toTime, 0));

            // Clearing the listeners and hiding confirm makes the record view-only, so this mode
            // never submits.
            mStartDateLayout.setOnClickListener(null);
            mEndDateLayout.setOnClickListener(null);
            mSelectReasonLayout.setOnClickListener(null);
            mConfirmLayout.setVisibility(View.GONE);

            mImageView2.setVisibility(View.GONE);
            mType2.setVisibility(View.VISIBLE);
            mType2.setText(approve.getField2());

            mReason.setText(approve.getReasonDesc());
            // Keeps the reason text visible but not editable.
            mReason.setFocusable(false);

        } else if (flag == 2) {
            // Only the user info is loaded; times keep their current-hour defaults, and on a
            // successful submit the screen finishes without setting a result.
            init();
        }


    }


    private void init() {
        // If no userNo was saved this is null, and it is formatted into the URL as the text
        // "null".
        userNo = preferences.getString("userNo", null);
        url = String.format("http://erp.example/erp/hd/do?_pageId=hdjja01A&_action=getDeptName&empNo=%s", userNo);
        // Flag 3 sends the reply to the user-info branch of initData, not the submit branch.
        getInfo(url, 3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_date_layout://选择开始时间
                customDatePicker1.show(mStartDate.getText().toString());
                break;

            case R.id.end_date_layout://选择结束时间
                customDatePicker2.show(mEndDate.getText().toString());
                break;

            case R.id.select_reason_code: //选择原因
                Intent intent1 = new Intent(this, AttendanceTypeActivity.class);
                intent1.putExtra("flag", 1);
                // Request code 23 is matched in onActivityResult to read the chosen type.
                startActivityForResult(intent1, 23);
                break;


            case R.id.confirm_layout://点击确认
                String mStartDateTime = mStartDate.getText().toString();
                // Slices the "yyyy-MM-dd HH:mm" text: characters 0–10 are the date with dashes
                // removed, giving yyyyMMdd, and 11–16 are the time, with "09:30" becoming "0930",
                // the same compact form iniActivity parses.
                String fromDate = mStartDateTime.substring(0, 10).replace("-", "");
                String fromTime = mStartDateTime.substring(11, 16).replace(":", "");

                String mEndDateTime = mEndDate.getText().toString();
                String toDate = mEndDateTime.substring(0, 10).replace("-", "");
                String toTime = mEndDateTime.substring(11, 16).replace(":", "");

                String reasonDesc = mReason.getText().toString();
                // The free-text reason is URL-encoded as GBK so it can go into the query string;
                // the other values are inserted as they are.
                String reasonDescEncoded = TextUtil.toURLEncodedGBK(reasonDesc);


                // The type text is only filled once a type has been picked in onActivityResult or
                // shown in mode 1.
                if (validate(mType2.getText().toString(), mStartDateTime, mEndDateTime, reasonDesc)) {

                    String url = String.format("http://erp.example/erp/hd/do?_pageId=hdjja01A&_action=applyForAPP&empNo=%s&fromDate=%s&fromTime=%s" +
                                    "&toDate=%s&toTime=%s&reasonCode=%s&reasonDesc=%s",
                            userNo, fromDate, fromTime, toDate, toTime, reasonCode, reasonDescEncoded);

                    // Passes the screen mode rather than 3, so initData treats the reply as a
                    // submit result.
                    getInfo(url, flag);
                }

                break;

            default:
                break;
        }
    }


    /**
     * Runs the checks in order and toasts only the first failure: type, then start not after end,
     * then reason; it returns true only when all three pass.
     */
    private boolean validate(String mType, String mStartDateTime, String mEndDateTime, String mReason) {
        if (mType.equals("") || mType == null) {
            CustomToast.showToast(this, "请选择申请类别", 1000);

        } else if (DateUtils.isDateBigger(mStartDateTime, mEndDateTime, "yyyy-MM-dd HH:mm")) {
            CustomToast.showToast(this, "开始时间不能大于结束时间，请重新选择！", 1000);

        } else if (mReason.equals("") || mReason == null) {
            CustomToast.showToast(this, "理由不能为空！", 1000);

        } else {
            return true;
        }

        return false;
    }


    private void getInfo(String url, final int flag) {

        // Every result callback except onRequestBefore closes this dialog before handling the
        // reply.
        dialogUtil.showProgressDialog("正在加载...");

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ToAttendanceCertificateActivity.this, "请求出错", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {

                dialogUtil.closeProgressDialog();

                // The final flag captured by the callback decides which branch of initData handles
                // the reply.
                initData(resString, flag);

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(ToAttendanceCertificateActivity.this, "请求出错", 1000);
            }


        });
    }


    private void initData(String resString, int flag) {

        try {
            JSONObject responseObject = new JSONObject(resString);

            // The server message is toasted after any submit, whether or not it succeeded.
            String message = responseObject.isNull("message") ? "" : responseObject.getString("message");

            if (flag == 3) {
                if (responseObject.getInt("statusCode") == 200) {
                    realName = responseObject.isNull("chiName") ? "" : responseObject.getString("chiName");
                    mUserName.setText(userNo + " " + realName);

                    String deptName = responseObject.isNull("deptName") ? "" : responseObject.getString("deptName");
                    mDepartment.setText(deptName);

                } else {
                    // A status code other than 200 blanks the name and department rather than
                    // keeping stale values.
                    mUserName.setText("");
                    mDepartment.setText("");
                }

            } else {
                String result = responseObject.isNull("result") ? "" : responseObject.getString("result");

                // Only the exact result "ok" starts the push and closes the screen; any other
                // result keeps the form open with the server's message.
                if (result.equals("ok")) {
                    JSONArray array = responseObject.isNull("node") ? null : responseObject.getJSONArray("node");

                    if (array != null) {
                        // The task is started before finish(), so the delayed push still runs
                        // after the activity closes.
                        new GetDataTask(array).execute();
                    }

                    // Only new-request mode reports RESULT_OK back to the caller.
                    if (flag == 0) {
                        setResult(RESULT_OK);
                    }

                    finish();
                }

                // Runs after finish() too, so the server message still appears on success.
                CustomToast.showToast(this, message, 1000);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "请求出错", 1000);
        } catch (Exception e) {
            e.printStackTrace();
            CustomToast.showToast(this, "请求出错", 1000);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so the chosen type and reason code stay unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 23:
                    // The picker returns JSON with "field1" as the code that is submitted and
                    // "field2" as the name that is shown.
                    String mData = data.getStringExtra("data");

                    try {
                        JSONObject jsonObject = new JSONObject(mData);
                        reasonCode = jsonObject.isNull("field1") ? "" : jsonObject.getString("field1");
                        String typeName = jsonObject.isNull("field2") ? "" : jsonObject.getString("field2");

                        // Swaps the placeholder image for the type name, the same display that
                        // approval mode uses.
                        mImageView2.setVisibility(View.GONE);
                        mType2.setText(typeName);
                        mType2.setVisibility(View.VISIBLE);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case 18:
                    // Request code 18 re-runs init to refresh the user info.
                    init();
                    break;

            }
        }

    }

    /**
     * Fire-and-forget: all callbacks are empty, so a failed push goes unnoticed and does not
     * affect the finished submit.
     */
    private void postPush(JSONArray jsonArray) {

        getParam(jsonArray);

        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post("http://push.example:81/groupPush", mParam, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, String resString) {
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {

            }
        });
    }

    /**
     * Gson turns the node array into RequestNode objects, and their approver numbers are collected
     * into a JSON array string; two nodes give a two-element array, and an empty node array gives
     * "[]".
     */
    private void getParam(JSONArray jsonArray) {

        Type type = new TypeToken<ArrayList<RequestNode>>() {
        }.getType();

        Gson gson = new Gson();

        ArrayList<RequestNode> nodes = gson.fromJson(jsonArray.toString(), type);
        JSONArray userNoGroup = new JSONArray();

        for (RequestNode requestNode : nodes) {
            userNoGroup.put(requestNode.getApprempNo());
        }

        mParam.put("receiveUserNoGroup", userNoGroup.toString());
        // This is null if the user-info reply never arrived or failed.
        mParam.put("sendUserName", realName);
        mParam.put("info", "向您申请出勤证明");
        mParam.put("ModuleName", "kaoqin");
    }


    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * Runs postPush off the UI thread after a fixed delay; the Integer parameters are unused and
     * the result is always null.
     */
    private class GetDataTask extends AsyncTask<Integer, Void, String> {

        private JSONArray jsonArray;

        public GetDataTask(JSONArray jsonArray) {
            this.jsonArray = jsonArray;
        }

        @Override
        protected String doInBackground(Integer... params) {

            try {
                // The two-second wait comes before the push, so an interrupt during the sleep
                // skips the push entirely.
                Thread.sleep(2000);
                postPush(jsonArray);

            } catch (InterruptedException e) {

            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {

        }
    }


}
