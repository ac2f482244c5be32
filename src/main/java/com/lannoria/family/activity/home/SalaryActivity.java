package com.lannoria.family.activity.home;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.SalaryFragment;
import com.lannoria.family.data.bean.MessageEvent;
import com.lannoria.family.utils.DateUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;

/**
 * 薪资查询：工资（SalaryFragment 0）与奖金（SalaryFragment 1）两个页签；选月份后两页按该月重新查询。
 */
public class SalaryActivity extends BaseActivity {

    private static final String TAG = SalaryActivity.class.getSimpleName();
    private SalaryFragment salary, bonus;
    private TextView mMonth;
    private int year, month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salary);
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        mMonth = (TextView) findViewById(R.id.month_tv);
        mMonth.setText(DateUtils.getCurrentDate(year, month));
        if (savedInstanceState == null) {
            salary = SalaryFragment.newInstance(0);
            bonus = SalaryFragment.newInstance(1);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.salary_container, salary, "salary").add(R.id.salary_container, bonus, "bonus").hide(bonus).commit();
        } else {
            salary = (SalaryFragment) getSupportFragmentManager().findFragmentByTag("salary");
            bonus = (SalaryFragment) getSupportFragmentManager().findFragmentByTag("bonus");
        }
        ((RadioGroup) findViewById(R.id.salary_rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean isSalary = checkedId == R.id.salary_rb;
                getSupportFragmentManager().beginTransaction()
                        .show(isSalary ? salary : bonus).hide(isSalary ? bonus : salary).commit();
            }
        });
    }

    /** 选择月份 */
    public void selectMonth(View view) {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int y, int monthOfYear, int dayOfMonth) {
                year = y;
                month = monthOfYear + 1;
                String date = DateUtils.getCurrentDate(year, month);
                mMonth.setText(date);
                EventBus.getDefault().post(new MessageEvent(date, 0));
            }
        }, year, month - 1, 1).show();
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
