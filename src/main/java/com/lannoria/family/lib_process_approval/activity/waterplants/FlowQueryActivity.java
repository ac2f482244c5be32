/*
 * Lets the user pick a start and end time and opens FlowListActivity with them. onCreate inflates
 * the layout, connects the two time rows and the query button to onClick, then fills the start
 * field with DateUtils.getOldDateMM24(-1) and the end field with the current minute. Each time row
 * opens a picker that writes its choice back into that row's TextView. The query button passes
 * both fields, with seconds appended, as "startTimeStr" and "endTimeStr"; FlowListActivity reads
 * these keys and passes them on to the report screen.
 */
package com.lannoria.family.lib_process_approval.activity.waterplants;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.utils.DateUtils;
import com.lannoria.family.view.CustomDatePicker;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FlowQueryActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = FlowQueryActivity.class.getSimpleName();
    private LinearLayout mStartTimeLl;
    private TextView mStartTimeTv;
    private LinearLayout mEndTimeLl;
    private TextView mEndTimeTv;
    private TextView mQueryTv;
    /**
     * Formatted once in initActivity. It is the default end time and the picker's upper bound, and
     * it does not advance while the screen stays open.
     */
    private String currentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_query);
        initViews();
        // initActivity writes into views that initViews looks up, so this order is required.
        initActivity();
    }

    private void initViews() {
        mStartTimeLl = (LinearLayout) findViewById(R.id.start_time_ll);
        mStartTimeTv = (TextView) findViewById(R.id.start_time_tv);
        mEndTimeLl = (LinearLayout) findViewById(R.id.end_time_ll);
        mEndTimeTv = (TextView) findViewById(R.id.end_time_tv);
        mQueryTv = (TextView) findViewById(R.id.query_tv);
        mQueryTv.setOnClickListener(this);
        mStartTimeLl.setOnClickListener(this);
        mEndTimeLl.setOnClickListener(this);
    }

    private void initActivity() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        currentTime = sdf.format(new Date());
        mStartTimeTv.setText(DateUtils.getOldDateMM24(-1));
        mEndTimeTv.setText(currentTime);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.start_time_ll) {//开始时间
            // Both pickers start on currentTime, not on the time the field already shows.
            initDatePicker(mStartTimeTv,currentTime);
        } else if (id == R.id.end_time_ll) {//结束时间
            initDatePicker(mEndTimeTv,currentTime);
        } else if (id == R.id.query_tv) {//查询
            // "yyyy-MM-dd HH:mm" plus ":00" gives "yyyy-MM-dd HH:mm:00". FlowDetailActivity later
            // takes the first 16 characters back for display.
            String start = mStartTimeTv.getText().toString().trim()+":00";
            String end = mEndTimeTv.getText().toString().trim()+":00";
            Bundle bundle1 = new Bundle();
            bundle1.putString("startTimeStr",start);
            bundle1.putString("endTimeStr",end);
            pageJumpResultActivity(this,FlowListActivity.class,bundle1);
        }

    }

    /**
     * The picker offers 2019-01-01 00:00 up to the time the screen was created, and a choice just
     * replaces the text of tv.
     */
    private void initDatePicker(final TextView tv, String time) {
        // 通过日期字符串初始化日期，格式请用：yyyy-MM-dd HH:mm
        CustomDatePicker mTimerPicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tv.setText(time);
            }
        }, "2019-01-01 00:00", currentTime, 0);
        mTimerPicker.showSpecificTime(true); // 显示时和分
        mTimerPicker.setIsLoop(true); // 允许循环
        mTimerPicker.show(time);

    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
