/*
 * Lets the user pick a date range and lists the logged-in employee's attendance records for it.
 * initView reads userNo from the "loginResult" preferences and wires three click areas;
 * initDatePicker presets the range to the first of the current month through today and creates one
 * picker per end. Tapping search builds a GET URL from userNo and both dates, getRecord sends it,
 * and initData binds the returned queryList to a new adapter.
 */
package com.lannoria.family.activity.home.attendance;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.AttendanceRecordAdapter;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDatePicker;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendanceRecordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = AttendanceRecordActivity.class.getSimpleName();
    private TextView mStartDate, mEndDate;
    private LinearLayout mSearchLayout, mStartDateLayout, mEndDateLayout;
    private ListView mListView;
    private SharedPreferences preferences;
    /**
     * url is rebuilt on every search click; userNo is read once in initView and is an empty string
     * when no login result was saved.
     */
    private String userNo, url;
    private DialogUtil dialogUtil;
    private CustomDatePicker customDatePicker1, customDatePicker2;
    private AttendanceRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_record);

        initView();
        initDatePicker();
    }

    private void initView() {
        dialogUtil = new DialogUtil(this);

        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        userNo = preferences.getString("userNo", "");

        mStartDate = (TextView) findViewById(R.id.start_date);
        mEndDate = (TextView) findViewById(R.id.end_date);
        mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
        mStartDateLayout = (LinearLayout) findViewById(R.id.start_date_layout);
        mEndDateLayout = (LinearLayout) findViewById(R.id.end_date_layout);

        mSearchLayout.setOnClickListener(this);
        mStartDateLayout.setOnClickListener(this);
        mEndDateLayout.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.list);
    }

    private void initDatePicker() {
        // Dates are shown as yyyy-MM-dd; the hyphen stripping in onClick relies on this format to
        // send eight-digit yyyyMMdd values.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String now = sdf.format(new Date());

        Calendar cal = Calendar.getInstance();
        // Moves the calendar to day 1 of the current month, keeping the time of day, so the
        // default range covers the month so far.
        cal.set(Calendar.DATE, 1);

        mStartDate.setText("" + sdf.format(cal.getTime()));
        mEndDate.setText(now);

        // Each picker writes its choice straight into its TextView, and the search reads the text
        // back, so the displayed values are the only store of the range. Both pickers share the
        // same fixed bounds.
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mStartDate.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        customDatePicker1.setIsLoop(true);
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                mEndDate.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);
        customDatePicker2.setIsLoop(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_layout:
                // Built from the current text of both fields, e.g. a shown start in yyyy-MM-dd
                // form becomes a yyyyMMdd value for cardDateS, and the end one for cardDateE.
                url = String.format("http://erp.example/erp/hd/do?_pageId=hdjjd02A&_action=queryForApp&empNo=%s&cardDateS=%s&cardDateE=%s",
                        userNo, mStartDate.getText().toString().replace("-", ""), mEndDate.getText().toString().replace("-", ""));
                getRecord(url);
                break;
            case R.id.start_date_layout:
                // Opens the picker positioned on the date currently shown.
                customDatePicker1.show(mStartDate.getText().toString());
                break;
            case R.id.end_date_layout:
                customDatePicker2.show(mEndDate.getText().toString());
                break;
        }
    }

    /**
     * Shows a progress dialog, issues the GET, and closes the dialog in the failure, error and
     * success callbacks; failure and error both show the same no-data toast.
     */
    private void getRecord(String url) {
        dialogUtil.showProgressDialog("正在加载...");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();

        mHttpHelper.get(url, new BaseCallback<String>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(AttendanceRecordActivity.this, "暂无数据", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                initData(resString);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(AttendanceRecordActivity.this, "暂无数据", 1000);
            }
        });
    }

    /**
     * Only "ok" and "err" are handled: "ok" replaces the list's adapter with one built from
     * queryList (null when that key is missing or null), "err" shows the server message, and any
     * other result leaves the current list as it is with no message.
     */
    private void initData(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            String result = jsonObject.isNull("result") ? "" : jsonObject.getString("result");
            String message = jsonObject.isNull("message") ? "" : jsonObject.getString("message");

            if (result.equals("ok")) {
                JSONArray jsonArray = jsonObject.isNull("queryList") ? null : jsonObject.getJSONArray("queryList");

                adapter = new AttendanceRecordAdapter(this, jsonArray, 0);
                mListView.setAdapter(adapter);
            } else if (result.equals("err")) {
                CustomToast.showToast(this, message, 1000);
            }
        } catch (JSONException e) {
            CustomToast.showToast(this, "请求出错", 1000);
            e.printStackTrace();
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
