/*
 * Hub screen for entering a new employee's details. On every resume it re-reads the stored
 * employee number and restyles five entry rows. It then sends taps on those rows to the matching
 * input screens through pageJumpResultActivity. The base-info row always opens. The other four
 * rows open only when CommonUtil.isAccessPress accepts the stored number; otherwise a toast asks
 * the user to complete the basic information first. Because the number is re-read on resume,
 * coming back from a sub-screen refreshes both the labels and the gate.
 */
package com.lannoria.family.lib_process_approval.activity.newpeople;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.lannoria.family.utils.CommonUtil;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.activity.BaseActivity;

/**
 * 新进人员基础信息填报
 */
public class BasicInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Returned by getActivityName as this screen's name.
     */
    private static final String TAG = "NewPeopleReportActivity";

    private TextView mTitle;

    private RelativeLayout mBaseInfoLayout;
    private RelativeLayout mEducationInfoLayout;
    private RelativeLayout mForeignLanguageAbilityLayout;
    private RelativeLayout mComputerAbilityLayout;
    private RelativeLayout mFamilyInfoLayout;

    private TextView mInputBaseInfo;
    private TextView mInputEducationInfo;
    private TextView mInputLanguageInfo;
    private TextView mInputComputerInfo;
    private TextView mInputFamilyInfo;
    /**
     * Employee number loaded in initView. It drives the label styling and is the only input to the
     * access check in onClick.
     */
    private String newPeopleEmpNo = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info);
        CommonUtil.fullScreen(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views are looked up and labelled here rather than in onCreate. That way the preference
        // is read again each time the screen comes back to the foreground, so a number stored by
        // another screen takes effect without recreating the activity.
        initView();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.basic_info);
        mBaseInfoLayout = (RelativeLayout) findViewById(R.id.base_info_layout);
        mBaseInfoLayout.setOnClickListener(this);
        mEducationInfoLayout = (RelativeLayout) findViewById(R.id.education_info_layout);
        mEducationInfoLayout.setOnClickListener(this);
        mForeignLanguageAbilityLayout = (RelativeLayout) findViewById(R.id.foreign_language_ability_layout);
        mForeignLanguageAbilityLayout.setOnClickListener(this);
        mComputerAbilityLayout = (RelativeLayout) findViewById(R.id.computer_ability_layout);
        mComputerAbilityLayout.setOnClickListener(this);
        mFamilyInfoLayout = (RelativeLayout) findViewById(R.id.family_info_layout);
        mFamilyInfoLayout.setOnClickListener(this);

        mInputBaseInfo = (TextView) findViewById(R.id.input_base_info);
        mInputEducationInfo = (TextView) findViewById(R.id.input_education_info);
        mInputLanguageInfo = (TextView) findViewById(R.id.input_language_info);
        mInputComputerInfo = (TextView) findViewById(R.id.input_computer_info);
        mInputFamilyInfo = (TextView) findViewById(R.id.input_family_info);
        // Same preference file and key that InputComputerInfoActivity reads. A null or empty
        // result takes the else branch below.
        newPeopleEmpNo = SharedPreferenceUtil.getStr("newpeoplefilekey", "newpeoplekey");
        // With a number present, all five labels change to the edit text, and the four dependent
        // labels switch to the report colour.
        if (newPeopleEmpNo != null && !newPeopleEmpNo.isEmpty()) {
            mInputEducationInfo.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
            mInputLanguageInfo.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
            mInputComputerInfo.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
            mInputFamilyInfo.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
            mInputBaseInfo.setText("编辑");
            mInputEducationInfo.setText("编辑");
            mInputLanguageInfo.setText("编辑");
            mInputComputerInfo.setText("编辑");
            mInputFamilyInfo.setText("编辑");
        } else {
            // Without a number, only the four dependent labels get the hint colour. Their text is
            // left as the layout defines it, and the base-info label is not touched.
            mInputEducationInfo.setTextColor(getResources().getColor(R.color.login_hint_color));
            mInputLanguageInfo.setTextColor(getResources().getColor(R.color.login_hint_color));
            mInputComputerInfo.setTextColor(getResources().getColor(R.color.login_hint_color));
            mInputFamilyInfo.setTextColor(getResources().getColor(R.color.login_hint_color));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.base_info_layout) {
            // The base-info screen needs no prior data, so it opens without the check the other
            // rows use.
            pageJumpResultActivity(this, InputBaseInfoActivity.class, null);
        } else if (id == R.id.education_info_layout) {
            // The same isAccessPress check on newPeopleEmpNo guards each of the four dependent
            // rows, and each refusal shows the same toast.
            if (CommonUtil.isAccessPress(newPeopleEmpNo)) {
                pageJumpResultActivity(this, InputEducateInfoActivity.class, null);
            } else {
                ToastUtils.showShort("请先完善基础信息资料！");
            }

        } else if (id == R.id.foreign_language_ability_layout) {
            if (CommonUtil.isAccessPress(newPeopleEmpNo)) {
                pageJumpResultActivity(this, InputLanguageInfoActivity.class, null);
            } else {
                ToastUtils.showShort("请先完善基础信息资料！");
            }

        } else if (id == R.id.computer_ability_layout) {
            if (CommonUtil.isAccessPress(newPeopleEmpNo)){
                pageJumpResultActivity(this, InputComputerInfoActivity.class, null);
            }else {
                ToastUtils.showShort("请先完善基础信息资料！");
            }
        } else if (id == R.id.family_info_layout) {
            if (CommonUtil.isAccessPress(newPeopleEmpNo)){
                pageJumpResultActivity(this, InputFamilyDependantsInfoActivity.class, null);
            }else {
                ToastUtils.showShort("请先完善基础信息资料！");
            }

        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
