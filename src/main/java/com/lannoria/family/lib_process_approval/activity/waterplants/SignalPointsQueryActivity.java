/*
 * Lets the user pick a start and an end time, then opens the signal point list with them. Both
 * fields start filled in: the end with the time at which the screen was created, and the start
 * from DateUtils. Tapping either time row opens a picker whose upper bound and first selection are
 * that same creation time. The query button appends seconds to both texts and passes them on as
 * the startTimeStr and endTimeStr extras.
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

/*
 * 信号点查询
 */
public class SignalPointsQueryActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = SignalPointsQueryActivity.class.getSimpleName();
    private LinearLayout mStartTimeLl;
    private TextView mStartTimeTv;
    private LinearLayout mEndTimeLl;
    private TextView mEndTimeTv;
    private TextView mQueryTv;
    /**
     * Creation time in yyyy-MM-dd HH:mm, set once in initActivity. It does not advance while the
     * screen stays open, so it caps both pickers at the moment the screen opened.
     */
    private String currentTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signal_points_query);
        initViews();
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

    private void initActivity(){
        // The pattern matches the picker's minute-precision format, so picked values and this
        // default share one shape.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        currentTime = formatter.format(curDate);
        mStartTimeTv.setText(DateUtils.getOldDateMM24(-1));
        mEndTimeTv.setText(currentTime);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both time rows open the same picker and differ only in which TextView receives the
        // result.
        if (id == R.id.start_time_ll){
            initDatePicker(mStartTimeTv,currentTime);
        }else if (id == R.id.end_time_ll){
            initDatePicker(mEndTimeTv,currentTime);
        }else if (id == R.id.query_tv){
            // The texts have minute precision, so ":00" adds a seconds field; a value ending in
            // 08:30 becomes 08:30:00 before it is sent on.
            String startTime = mStartTimeTv.getText().toString().trim()+":00";
            String endTime = mEndTimeTv.getText().toString().trim()+":00";
            Bundle bundle = new Bundle();
            bundle.putString("startTimeStr",startTime);
            bundle.putString("endTimeStr",endTime);
            pageJumpResultActivity(SignalPointsQueryActivity.this,SignalPointsListActivity.class,bundle);
        }
    }

    /**
     * Writes the chosen time into the given TextView. Choices run from the literal start bound
     * below to the time this screen was created.
     */
    private void initDatePicker(final TextView mTextView, String currentTime) {
        CustomDatePicker customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                mTextView.setText(time);
            }
        }, "2019-01-01 00:00", currentTime, 0); // 日期格式：yyyy-MM-dd HH:mm
        customDatePicker1.showSpecificTime(true); // 显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动
        // The picker opens with the creation time selected, whichever field is being edited,
        // rather than the field's current text.
        customDatePicker1.show(currentTime);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
