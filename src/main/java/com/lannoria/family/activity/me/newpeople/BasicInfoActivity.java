/*
 * Shows the menu for a new employee's information form, with one row for each of six sections that
 * each open their own input screen. onCreate builds the SharedPreferencesUtil, and onResume uses
 * it to look up the views and reread the stored new-employee number. That number decides how the
 * row hints look and whether the five rows after basic info open or show a toast. Because the
 * lookup runs on every resume, coming back from an input screen picks up a number saved there
 * without recreating this screen.
 */
package com.lannoria.family.activity.me.newpeople;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.SharedPreferencesUtil;

/**
 * @类名 BasicInfoActivity
 * @描述 基本信息填报首页
 */
public class BasicInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Simple class name, returned by getActivityName.
     */
    private static final String TAG = BasicInfoActivity.class.getSimpleName();

    //基本信息布局
    private RelativeLayout mBaseInfoLayout;
    //教育信息布局
    private RelativeLayout mEducationInfoLayout;
    //外语能力布局
    private RelativeLayout mForeignLanguageAbilityLayout;
    //计算机能力布局
    private RelativeLayout mComputerAbilityLayout;
    //银行信息布局
    private RelativeLayout mBankInfoLayout;
    //家庭信息布局
    private RelativeLayout mFamilyInfoLayout;
    //输入框提示
    private TextView mInputBaseInfo, mInputEducationInfo, mInputLanguageInfo, mInputComputerInfo, mInputBankInfo, mInputFamilyInfo;

    /**
     * Holds the stored new-employee number as last read in initView; onClick passes it to
     * CommonUtil.isAccessPress to gate every row except basic info.
     */
    private String newPeopleEmpNo = "";
    private SharedPreferencesUtil sharedPreferencesUtil;
    private TextView mTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info);

        // Has to run before onResume, because initView reads the employee number through this
        // helper.
        sharedPreferencesUtil = new SharedPreferencesUtil(this);
        CommonUtil.fullScreen(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, not once in onCreate, so the hint colours and labels follow the
        // current stored number; finding views and setting listeners again each time just rebinds
        // the same objects.
        initView();
    }

    /**
     * 初始化控件 绑定委托
     */
    private void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(R.string.basic_info);
        //基本信息布局
        mBaseInfoLayout = (RelativeLayout) findViewById(R.id.base_info_layout);
        mBaseInfoLayout.setOnClickListener(this);
        //教育信息布局
        mEducationInfoLayout = (RelativeLayout) findViewById(R.id.education_info_layout);
        mEducationInfoLayout.setOnClickListener(this);
        //外语能力布局
        mForeignLanguageAbilityLayout = (RelativeLayout) findViewById(R.id.foreign_language_ability_layout);
        mForeignLanguageAbilityLayout.setOnClickListener(this);
        //计算机能力布局
        mComputerAbilityLayout = (RelativeLayout) findViewById(R.id.computer_ability_layout);
        mComputerAbilityLayout.setOnClickListener(this);
        //银行信息布局
        mBankInfoLayout = (RelativeLayout) findViewById(R.id.bank_info_layout);
        mBankInfoLayout.setOnClickListener(this);
        //家庭信息布局
        mFamilyInfoLayout = (RelativeLayout) findViewById(R.id.family_info_layout);
        mFamilyInfoLayout.setOnClickListener(this);

        //输入框提示
        mInputBaseInfo = (TextView) findViewById(R.id.input_base_info);
        mInputEducationInfo = (TextView) findViewById(R.id.input_education_info);
        mInputLanguageInfo = (TextView) findViewById(R.id.input_language_info);
        mInputComputerInfo = (TextView) findViewById(R.id.input_computer_info);
        mInputBankInfo = (TextView) findViewById(R.id.input_bank_info);
        mInputFamilyInfo = (TextView) findViewById(R.id.input_family_info);

        // Read again on each resume, so the value onClick checks is always the one from the latest
        // resume.
        newPeopleEmpNo = sharedPreferencesUtil.getNewPeopleEmpNo();
        // 控制访问权限 新员工编号非空则新员工登录
        if (!"".equals(newPeopleEmpNo)) {
            // Only the five gated rows get the report text colour here; the basic info hint keeps
            // its layout colour.
            mInputEducationInfo.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
            mInputLanguageInfo.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
            mInputComputerInfo.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
            mInputBankInfo.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
            mInputFamilyInfo.setTextColor(getResources().getColor(R.color.new_people_report_text_color));
            // All six labels, basic info included, are switched to "编辑".
            mInputBaseInfo.setText("编辑");
            mInputEducationInfo.setText("编辑");
            mInputLanguageInfo.setText("编辑");
            mInputComputerInfo.setText("编辑");
            mInputBankInfo.setText("编辑");
            mInputFamilyInfo.setText("编辑");
        } else {
            // The five gated hints get the hint colour; their label text is not touched in this
            // branch, so it keeps whatever it already shows.
            mInputEducationInfo.setTextColor(getResources().getColor(
                    R.color.login_hint_color));
            mInputLanguageInfo.setTextColor(getResources().getColor(
                    R.color.login_hint_color));
            mInputComputerInfo.setTextColor(getResources().getColor(
                    R.color.login_hint_color));
            mInputBankInfo.setTextColor(getResources().getColor(
                    R.color.login_hint_color));
            mInputFamilyInfo.setTextColor(getResources().getColor(
                    R.color.login_hint_color));
        }
    }

    @Override
    public void onClick(View v) {
        // Picks the target screen from the clicked row's id; any other id does nothing.
        switch (v.getId()) {
            case R.id.base_info_layout:
                // The basic info row has no check and always opens its input screen, unlike the
                // other five rows.
                pageJumpResultActivity(BasicInfoActivity.this, InputBaseInfoActivity.class, null);
                break;
            case R.id.education_info_layout:
                // Each of the other five rows uses this same pattern: open the section if
                // CommonUtil.isAccessPress accepts the stored number, otherwise show a toast
                // asking the user to fill in basic information first.
                if (CommonUtil.isAccessPress(newPeopleEmpNo)) {
                    pageJumpResultActivity(BasicInfoActivity.this,
                            InputEducateInfoActivity.class, null);
                } else {
                    CustomToast.showToast(BasicInfoActivity.this,
                            "请先填写基础信息资料！", 1000);
                }
                break;
            case R.id.foreign_language_ability_layout:
                if (CommonUtil.isAccessPress(newPeopleEmpNo)) {
                    pageJumpResultActivity(BasicInfoActivity.this,
                            InputLanguageInfoActivity.class, null);
                } else {
                    CustomToast.showToast(BasicInfoActivity.this,
                            "请先填写基础信息资料！", 1000);
                }
                break;
            case R.id.computer_ability_layout:
                if (CommonUtil.isAccessPress(newPeopleEmpNo)) {
                    pageJumpResultActivity(BasicInfoActivity.this, InputComputerInfoActivity.class, null);
                } else {
                    CustomToast.showToast(BasicInfoActivity.this, "请先填写基础信息资料！", 1000);
                }
                break;
            case R.id.bank_info_layout:
                if (CommonUtil.isAccessPress(newPeopleEmpNo)) {
                    pageJumpResultActivity(BasicInfoActivity.this, InputBankInfoActivity.class, null);
                } else {
                    CustomToast.showToast(BasicInfoActivity.this, "请先填写基础信息资料！", 1000);
                }
                break;
            case R.id.family_info_layout:
                if (CommonUtil.isAccessPress(newPeopleEmpNo)) {
                    pageJumpResultActivity(BasicInfoActivity.this,
                            InputFamilyDependantsInfoActivity.class, null);
                } else {
                    CustomToast.showToast(BasicInfoActivity.this,
                            "请先填写基础信息资料！", 1000);
                }
                break;
        }
    }

    @Override
    public String getActivityName() {
        // Returns TAG, so the name reported to BaseActivity is "BasicInfoActivity".
        return TAG;
    }
}
