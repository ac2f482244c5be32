/*
 * Lets the signed-in employee search their own attendance exceptions between two dates and pass
 * each one on to a follow-up form. onCreate wires the views and both date pickers. The search
 * click builds a query from the stored user number and the two date texts, getAbnormalLists
 * fetches it, and initData parses the reply into jsonArray and a new adapter. Swipe-menu clicks
 * read their row from that same jsonArray, and a RESULT_OK return from either follow-up screen
 * reruns the last query through the saved url.
 */
package com.lannoria.family.activity.home.attendance;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.AttendanceRecordAdapter;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.DipHelper;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.view.swipeview.ISwipeMenuCreator;
import com.zalsania.pulltorefreshswipelistview.refresh.SwipeMenu;
import com.zalsania.pulltorefreshswipelistview.refresh.SwipeMenuItem;
import com.lannoria.family.view.swipeview.SwipeMenuListView;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbnormalAttendanceActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = AbnormalAttendanceActivity.class.getSimpleName();
    private TextView mStartDate, mEndDate;
    private LinearLayout mSearchLayout, mStartDateLayout, mEndDateLayout;
    private CustomDatePicker customDatePicker1, customDatePicker2;
    private SwipeMenuListView mListView;
    private DialogUtil dialogUtil;
    /**
     * Set only by the search branch of onClick; onActivityResult reuses it, so a return from a
     * follow-up screen repeats the last search with the same dates.
     */
    private String url;
    /**
     * Starts empty and is replaced on each successful load; swipe positions index into it, so it
     * must stay in step with the adapter built from it.
     */
    private JSONArray jsonArray;
    private SharedPreferences preferences;
    private String userNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abnormal_attendance);
        initView();
        initDatePicker();
    }

    private void initView() {
        dialogUtil = new DialogUtil(this);
        jsonArray  = new JSONArray();
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        // Reads the employee number saved in the loginResult preferences; an absent key gives an
        // empty string, which goes into the empNo query parameter as is.
        userNo = preferences.getString("userNo", "");
        mStartDate = (TextView) findViewById(R.id.start_date);
        mEndDate = (TextView) findViewById(R.id.end_date);
        mSearchLayout = (LinearLayout) findViewById(R.id.search_layout);
        mStartDateLayout = (LinearLayout) findViewById(R.id.start_date_layout);
        mEndDateLayout = (LinearLayout) findViewById(R.id.end_date_layout);
        mSearchLayout.setOnClickListener(this);
        mStartDateLayout.setOnClickListener(this);
        mEndDateLayout.setOnClickListener(this);
        // step 1. create a MenuCreator 初始化按钮的样式和属性
        mListView = (SwipeMenuListView) findViewById(R.id.list);
        // Each row gets two buttons added in order, so the first becomes menu index 0 and the
        // second index 1 in onMenuItemClick.
        ISwipeMenuCreator creator = new ISwipeMenuCreator() {
            @Override
            public void create( SwipeMenu menu) {
                // create "agree" item
                SwipeMenuItem agreeItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                agreeItem.setBackground(R.color.examine_divider);
                // set item width
                agreeItem.setWidth( DipHelper.dp2px(90, AbnormalAttendanceActivity.this));
                // set item title
                agreeItem.setTitle("转请假");
                // set item title fontsize
                agreeItem.setTitleSize(15);
                // set item title font color
                agreeItem.setTitleColor(getResources().getColor(R.color.title_color));
                // add to menu
                menu.addMenuItem(agreeItem);

                // create "disagree" item
                SwipeMenuItem disAgreeItem=new SwipeMenuItem(getApplicationContext());
                disAgreeItem.setBackground(R.color.party_color);
                disAgreeItem.setWidth(DipHelper.dp2px(90, AbnormalAttendanceActivity.this));
                disAgreeItem.setTitle("转出勤");
                disAgreeItem.setTitleColor(Color.WHITE);
                disAgreeItem.setTitleSize(15);
                menu.addMenuItem(disAgreeItem);

            }
        };
       // set creator
        mListView.setMenuCreator(creator);
        // step 2. listener item click event
        mListView. setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                Intent intent = new Intent();
                try {
                    // position is the list row, looked up in the most recently loaded jsonArray; a
                    // position past its end throws JSONException, which is only printed, and
                    // nothing opens.
                    JSONObject jsonObject = jsonArray.getJSONObject(position);
                    switch (index) {
                        // Index 0 is the first swipe button and sends the row as JSON text to
                        // RequestFormActivity with flag 2; index 1 sends it to
                        // ToAttendanceCertificateActivity with flag 0. Both use request code 22,
                        // and onActivityResult does not tell them apart.
                        case 0:
                            intent.putExtra("data", jsonObject.toString());
                            intent.putExtra("flag", 2);
                            intent.setClass(AbnormalAttendanceActivity.this, RequestFormActivity.class);
                            startActivityForResult(intent, 22);
                            break;
                        case 1:
                            intent.putExtra("data", jsonObject.toString());
                            intent.putExtra("flag", 0);
                            intent.setClass(AbnormalAttendanceActivity.this, ToAttendanceCertificateActivity.class);
                            startActivityForResult(intent, 22);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initDatePicker() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String now = sdf.format(new Date());
        Calendar cal = Calendar.getInstance();
        // Setting day-of-month to 1 moves cal to the first of the current month, so the default
        // range runs from the 1st to today; on the 17th it covers seventeen days.
        cal.set(Calendar.DATE, 1);
        mStartDate.setText(""+sdf.format(cal.getTime()));
        mEndDate.setText(now);
        // Each picker writes its chosen text back into one date field, and the search reads those
        // fields, so the fields rather than the pickers hold the range; both pickers get the same
        // fixed bounds.
        customDatePicker1= new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                mStartDate.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);

        customDatePicker1.setIsLoop(true); // 允许循环滚动

        customDatePicker2= new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                mEndDate.setText(time);
            }
        }, "2010-01-01", "2030-12-30", 1);

        customDatePicker2.setIsLoop(true); // 允许循环滚动
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.start_date_layout:
                customDatePicker1.show(mStartDate.getText().toString());
                break;
            case R.id.end_date_layout:
                customDatePicker2.show(mEndDate.getText().toString());
                break;
            case R.id.search_layout:
                // Stripping hyphens turns yyyy-MM-dd text into eight yyyyMMdd digits; the
                // department number is always empty and status is fixed to S. The dates go in
                // unchecked, so a start after the end is sent as is.
                url = String.format("http://portal.example/erp/hd/do?_pageId=hdjjd05A&_action=queryForApp&empNo=%s&fromDateS=%s&fromDateE=%s&depNo=%s&status=%s", userNo, mStartDate.getText().toString().replace("-", ""), mEndDate.getText().toString().replace("-", ""), "", "S");
                getAbnormalLists(url);
                break;
        }
    }

    private void getAbnormalLists(String url) {
        // The dialog opened here is closed in each of onFailure, onSuccess and onError, so every
        // outcome the callback reports ends it.
        dialogUtil.showProgressDialog("正在加载...");
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.get(url, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                // A transport failure and an HTTP error show the same no-data toast and leave the
                // current list unchanged.
                CustomToast.showToast(AbnormalAttendanceActivity.this,"暂无数据",1000);
            }

            @Override
            public void onSuccess(Response response, String result) {
                dialogUtil.closeProgressDialog();
                initData(result);
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(AbnormalAttendanceActivity.this,"暂无数据",1000);
            }
        });
    }

    private void initData(String resString) {
        try {
            JSONObject jsonObject = new JSONObject(resString);
            // A missing or null result or message becomes an empty string, so a reply without
            // result matches neither branch and changes nothing on screen.
            String result = jsonObject.isNull("result")? "": jsonObject.getString("result");
            String message = jsonObject.isNull("message")? "":jsonObject.getString("message");
            if (result.equals("ok")) {
                // A reply of ok without a queryList array throws JSONException here, reaching the
                // catch before jsonArray or the adapter change.
                jsonArray = jsonObject.getJSONArray("queryList");
                // A new adapter with mode 1 replaces the old one on each load; menu clicks then
                // read the same jsonArray it was built from.
                AttendanceRecordAdapter mAdapter = new AttendanceRecordAdapter(this, jsonArray , 1);
                mListView.setAdapter(mAdapter);
            } else if (result.equals("err")) {
                CustomToast.showToast(this, message, 1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CustomToast.showToast(this, "请求错误", 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so a RESULT_OK return from either request-code-22 screen
        // reloads the list with the saved url.
        if (resultCode == Activity.RESULT_OK) {
            getAbnormalLists(url);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
