/*
 * Shows the attendance menu: on create it checks the saved login state, sends the user to
 * LoginActivity if needed, and once a user number is known binds the menu rows and a help link,
 * each opening another attendance screen. Two GET requests fill count badges: the
 * submitted-request list feeds approve_tv through initData, and the batch list feeds apply_app_tv
 * through dealData. onPause sets isRefresh so later resumes reload both badges, and each resume
 * may also query this month's abnormal attendance and show the result in a ListPopup. initView
 * must run before any badge update, because the badge views are bound only there.
 */
package com.lannoria.family.activity.home.attendance;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.home.eService.EServiceMoreActivity;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.url.Constants;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.ListPopup;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤菜单界面activity
 **/
public class MenuActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The simple class name, "MenuActivity", which getActivityName reports.
     */
    private static final String TAG = MenuActivity.class.getSimpleName();
    private TextView apply_app_tv,approve_tv,tv_instruction;
    private SharedPreferences preferences;
    private String userNo;
    /**
     * Stays false until the first onPause, so the first onResume after onCreate does not repeat
     * the requests initView has just sent; after that, every return to this screen reloads both
     * badges.
     */
    private boolean isRefresh = false;
    /**
     * Bound in initView only, so these stay null until a user is known.
     */
    private RelativeLayout mExamine, mApprove, mAttendance, mRecord,mApplyApp,mRequestList,
            mCertificateList,mCertificate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // A missing userNo is read as an empty string, and otherOperate then skips the
        // abnormal-attendance query.
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        userNo = preferences.getString("userNo", "");
        isLogin();
    }

    /**
     * 根据登录信息判断是否已经登录
     **/
    private void isLogin() {
        // A missing isFirstIn flag counts as true, so without saved login state the user always
        // goes to LoginActivity; request code 17 is matched in onActivityResult, which builds the
        // menu after a successful login.
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!isFirstIn) {
            // The push alias is set only on this path; the path through LoginActivity builds the
            // menu without calling setAlias.
            JPushInterface.setAlias(this, Constants.sequence, userNo);
            initView();
        } else {
            Intent intent = new Intent();
            intent.setClass(MenuActivity.this, LoginActivity.class);
            startActivityForResult(intent, 17);
        }
    }

    /**
     * 页面初始化
     **/
    private void initView() {
        mExamine = (RelativeLayout) findViewById(R.id.examine);
        mApprove = (RelativeLayout) findViewById(R.id.approve);
        mAttendance = (RelativeLayout) findViewById(R.id.attendance);
        mRecord = (RelativeLayout) findViewById(R.id.record);
        mApplyApp = (RelativeLayout) findViewById(R.id.apply_app);
        mRequestList = (RelativeLayout) findViewById(R.id.request_list);
        mCertificateList = (RelativeLayout) findViewById(R.id.certificate_list);
        mCertificate = (RelativeLayout) findViewById(R.id.certificate);
        tv_instruction = (TextView) findViewById(R.id.tv_instruction);

        approve_tv = (TextView)findViewById(R.id.approve_tv);
        apply_app_tv = (TextView)findViewById(R.id.apply_app_tv);
        tv_instruction.setClickable(true);

        mExamine.setOnClickListener(MenuActivity.this);
        mApprove.setOnClickListener(MenuActivity.this);
        mAttendance.setOnClickListener(MenuActivity.this);
        mRecord.setOnClickListener(MenuActivity.this);
        mApplyApp.setOnClickListener(MenuActivity.this);
        mRequestList.setOnClickListener(MenuActivity.this);
        mCertificateList.setOnClickListener(MenuActivity.this);
        mCertificate.setOnClickListener(MenuActivity.this);
        tv_instruction.setOnClickListener(MenuActivity.this);

        // Both badge requests start as soon as the views are bound; the submitted-request count
        // ends up on approve_tv and the batch-request count on apply_app_tv through their
        // callbacks.
        getApproveLists(String.format("http://erp.company.example/erp/hd/do?_pageId=hdjjb04A&_action=queryPort&crtEmpNo=%s",userNo));//获取已提交申请的列表
        getBatchToLists( String.format("http://erp.company.example/erp/hd/do?_pageId=hdjja07A&_action=queryAllForApp&crtEmpNo=%s",userNo));//查询所有批量申请单
    }


    /**
     * 控件点击事件
     **/
    @Override
    public void onClick(View v) {
        // The flag extras tell shared targets apart. RequestFormListActivity opens with 2 from the
        // request-list row and with 3 from the certificate-list row. serviceFlag is put as the
        // String "5", so the receiver must read it as a string extra, not an int.
        switch (v.getId()) {
            case R.id.examine://待审
                Intent intent = new Intent(MenuActivity.this, RequestFormActivity.class);
                intent.putExtra("flag",0);
                startActivity(intent);
                break;
            case R.id.apply_app://申请审批
                startActivity(new Intent(MenuActivity.this, BatchToCertificateAttendanceActivity.class));
                break;
            case R.id.attendance://考勤异常
                startActivity(new Intent(MenuActivity.this, AbnormalAttendanceActivity.class));
                break;
            case R.id.record://考勤记录
                startActivity(new Intent(MenuActivity.this, AttendanceRecordActivity.class));
                break;
            case R.id.approve://审批页面
                startActivity(new Intent(MenuActivity.this, BatchAttendanceActivity.class));
                break;
            case R.id.request_list://申请列表
                Intent intent2 = new Intent(MenuActivity.this, RequestFormListActivity.class);
                intent2.putExtra("flag",2);
                startActivity(intent2);
                break;
            case R.id.certificate://到岗证明
                Intent intent1 = new Intent(MenuActivity.this, ToAttendanceCertificateActivity.class);
                intent1.putExtra("flag",2);
                startActivity(intent1);
                break;
            case R.id.certificate_list://证明列表
                Intent intent3 = new Intent(MenuActivity.this, RequestFormListActivity.class);
                intent3.putExtra("flag",3);
                startActivity(intent3);
                break;
            case R.id.tv_instruction:   //使用说明
                Intent intent4 = new Intent(MenuActivity.this, EServiceMoreActivity.class);
                intent4.putExtra("serviceFlag", "5");
                startActivity(intent4);
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // While the application's isDismiss flag is false, the abnormal-attendance query runs on
        // every resume, so its popup can appear each time the user returns.
        if (!LannoriaFamilyApplication.getInstance().isDismiss()) {
            otherOperate();
        }
        // isFinishing covers a cancelled login. onActivityResult has already called finish before
        // this onResume, and isRefresh was set when LoginActivity covered this screen. Because the
        // badge views were never bound, reloading here would update null views.
        if (isRefresh && !isFinishing()){
            getApproveLists(String.format("http://erp.company.example/erp/hd/do?_pageId=hdjjb04A&_action=queryPort&crtEmpNo=%s",userNo));//获取已提交申请的列表
            getBatchToLists( String.format("http://erp.company.example/erp/hd/do?_pageId=hdjja07A&_action=queryAllForApp&crtEmpNo=%s",userNo));//查询所有批量申请单
        }
    }

    /**
     * 网络异步操作
     **/
    private void otherOperate() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Dates are formatted as yyyy-MM-dd and stripped of dashes to get yyyyMMdd.
                // Setting DATE to 1 moves the calendar to the first of the current month, so the
                // range runs from day 01 to today; on the 15th, for example, the query spans ...01
                // to ...15.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                String now = sdf.format(new Date());
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DATE, 1);
                String startDate = sdf.format(cal.getTime()).toString().replace("-", "");
                String endDate = now.replace("-", "");
                // With no user number, no query is sent and no popup appears.
                if (!userNo.equals("")) {
                    String url = String.format("http://erp.company.example/erp/hd/do?_pageId=hdjjd05A&_action=queryForApp&empNo=%s&fromDateS=%s&fromDateE=%s&depNo=%s&status=%s",
                            userNo, startDate, endDate, "", "S");
                    getAbnormalLists(url);//异常考勤查询
                }
            }
        }).start();
    }

    /**
     * 异常考勤查询
     *
     * @param url 异常考勤查询url
     **/
    private void getAbnormalLists(String url) {
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        // Failure and HTTP error both show the same 暂无数据 ("no data") toast for 1000 ms; only a
        // successful body reaches showPopWindow.
        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
                CustomToast.showToast(MenuActivity.this, "暂无数据", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                showPopWindow(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                CustomToast.showToast(MenuActivity.this, "暂无数据", 1000);
            }
        });
    }

    /**
     * 显示popupwindow
     *
     * @param result 数据结果
     **/
    private void showPopWindow(String result) {
        try {
            // Nothing is shown unless result is exactly "ok" and queryList is present and
            // non-empty; a null result or queryList becomes "" and is ignored. queryList is passed
            // to ListPopup as raw JSON text and is not parsed here, and malformed JSON is only
            // logged.
            JSONObject jsonObject = new JSONObject(result);
            String returnState = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
            if (returnState.equals("ok")) {
                String queryDetail = jsonObject.isNull("queryList") ? "" : jsonObject.getString("queryList");
                if (!queryDetail.equals("")) {
                    ListPopup listPopup = new ListPopup(this, queryDetail);
                    listPopup.showPopupWindow();

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 17, the login screen, is handled. A successful login re-reads userNo from
        // preferences and builds the menu, a cancelled login closes this activity, and any other
        // result code does nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 17:
                    userNo = preferences.getString("userNo", "");
                    initView();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }

    }

    @Override
    public String getActivityName() {
        // Reports the simple class name, "MenuActivity".
        return TAG;
    }
    /**
     * 获取已提交申请的列表
     **/
    private void getApproveLists(String url) {
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        // Failures and errors are dropped without any message, so the badge keeps whatever state
        // it had.
        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, String resString) {
                initData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    /**
     * Shows the number of batchApproveList entries on approve_tv. Counts of three or more digits
     * get the wider background: 7 gives "7" and keeps attendance_num_bg, while 120 gives "120" and
     * uses attendance_numtwo_bg. A count of 0 is still shown as "0". A result other than "ok"
     * hides the badge, and a missing array throws JSONException, which is logged and leaves the
     * badge unchanged.
     */
    private void initData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String returnState = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
            if (returnState.equals("ok")) {
                JSONArray lArr = jsonObject.getJSONArray("batchApproveList");
                String lStr = lArr.length() + "";
                if (lStr.length()>2){
                    approve_tv.setBackgroundResource(R.drawable.attendance_numtwo_bg);
                }else {
                    approve_tv.setBackgroundResource(R.drawable.attendance_num_bg);
                }
                approve_tv.setText(lStr);
                approve_tv.setVisibility(View.VISIBLE);
            }else {
                approve_tv.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有批量申请单
     **/
    private void getBatchToLists(String url) {
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        // Errors are handled as in getApproveLists: nothing happens on failure, and only a
        // successful body reaches dealData.
        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dealData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    /**
     * Works like initData but for apply_app_tv, reading the same batchApproveList key from the
     * batch-request response and using the same three-digit rule for the wider background.
     */
    private void dealData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String returnState = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
            if (returnState.equals("ok")) {
                JSONArray lArr = jsonObject.getJSONArray("batchApproveList");
                String lStr = lArr.length() + "";
                if (lStr.length()>2){
                    apply_app_tv.setBackgroundResource(R.drawable.attendance_numtwo_bg);
                }else {
                    apply_app_tv.setBackgroundResource(R.drawable.attendance_num_bg);
                }
                apply_app_tv.setText(lStr);
                apply_app_tv.setVisibility(View.VISIBLE);
            }else {
                apply_app_tv.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the screen has been left, so the next onResume reloads both badges. This also
        // runs when LoginActivity is opened, which is why onResume checks isFinishing.
        isRefresh = true;
    }
}
