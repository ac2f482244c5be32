/*
 * Shows one vehicle record as a vertical list of title/value rows. onCreate reads the
 * VGCarBasicInfoBean passed under the "bean" extra, and initView turns each field into a row
 * through addItemView, showing an empty string for any null field. Later code finds rows by child
 * index, so the order of the addItemView calls decides where each row sits. When the owner phone
 * passes the tel or mobile check, its value text becomes an underlined link, and a tap opens a
 * dialog that can call the number.
 */
package com.lannoria.family.activity.home.vanguard;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.VGCarBasicInfoBean;
import com.lannoria.family.utils.ValidatorUtil;
import com.lannoria.family.view.IOSDialog;

public class VGCarBasicInfoDetailActivity extends VGBaseActivity {
    private static final String TAG = VGCarBasicInfoDetailActivity.class.getSimpleName();
    private VGCarBasicInfoBean bean;
    private LinearLayout ll_content;
    private TextView tvTitle;
    IOSDialog myDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgcar_basic_info_detail);
        // The activity must be started with a VGCarBasicInfoBean under the "bean" key, as the list
        // screen's ClickOne does. With no such extra, bean is null and initView fails on its first
        // getter.
        bean = (VGCarBasicInfoBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        // One dialog is built here and reused for every phone tap handled by showCallDialog.
        myDialog = new IOSDialog(this).builder();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("车辆基础信息详情");
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        addItemView("姓名", bean.getC_CarsOwner()!=null?bean.getC_CarsOwner():"");
        addItemView("车号", bean.getC_CarsCarNo()!=null?bean.getC_CarsCarNo():"");
        addItemView("工号", bean.getC_PersonNo()!=null?bean.getC_PersonNo():"");
        String strIdentityNo = bean.getC_IdentityNo();
        // The first three and last four characters are masked by position, so a value of seven
        // characters or fewer is masked entirely. For example, 1234567890 becomes ***456****.
        addItemView("身份证号", (strIdentityNo == null || strIdentityNo.length()==0)?"": strIdentityNo.length() < 7 ? strIdentityNo.replaceAll(".", "*")
                : "***" + strIdentityNo.substring(3, strIdentityNo.length() - 4) + "****");
        addItemView("开始时间", bean.getD_RulesSTime()!=null?bean.getD_RulesSTime():"");
        addItemView("结束时间",  bean.getD_RulesETime()!=null?bean.getD_RulesETime():"");
        addItemView("车辆门岗权限 ", bean.getC_PastName()!=null? bean.getC_PastName():"");
        addItemView("所属物流单位", bean.getLogisticsDept()!=null?bean.getLogisticsDept():"");
        addItemView("所属外协单位", bean.getInformalityDept() != null ? bean.getInformalityDept() : "");
        addItemView("所属内部单位", bean.getInsideDept() != null ? bean.getInsideDept() : "");
        addItemView("车辆类型", bean.getI_CarsType()!=null?bean.getI_CarsType():"");
        addItemView("卡类型", bean.getI_ICCardType()!=null? bean.getI_ICCardType():"");
        addItemView("权限规则", bean.getC_RulesName()!=null?  bean.getC_RulesName():"");
        addItemView("车主联系方式", bean.getC_CarsOwnerPhoneNo()!=null? bean.getC_CarsOwnerPhoneNo():"");
        addItemView("备注", bean.getC_Remark()!=null?bean.getC_Remark():"");
        // Only a number that passes one of the two checks becomes tappable; any other value stays
        // plain text.
        if (ValidatorUtil.validTelNumber(bean.getC_CarsOwnerPhoneNo()) ||
                ValidatorUtil.validMobileNumber(bean.getC_CarsOwnerPhoneNo())) {
            // each item adds a cell and a divider, so the owner phone cell sits at index 26
            TextView tv_C_InWokerPhoneNo = (TextView) ((LinearLayout) ((LinearLayout) ll_content.getChildAt(26)).getChildAt(0)).getChildAt(1);
            // Adds the underline flag to the existing paint flags.
            tv_C_InWokerPhoneNo.getPaint().setFlags(tv_C_InWokerPhoneNo.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tv_C_InWokerPhoneNo.setTextColor(Color.parseColor("#00a6f7"));

            tv_C_InWokerPhoneNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener reads the text back from the view, so the dialog shows exactly
                    // what the row displays.
                    showCallDialog(tv_C_InWokerPhoneNo.getText().toString());
                }
            });
        }
    }

    /**
     * Each call appends a cell and then a divider, which is two children per call. The nth call
     * (counting from zero) therefore leaves its cell at child index 2n; the 14th call, the owner
     * phone, lands at 26. Adding or removing a call shifts every later index, including the one
     * initView reads.
     */
    private void addItemView(String title, String desc) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.left_15_282828_right_14_00a6f7_item_cell, null);
        ((TextView) view.findViewById(R.id.tv_cell_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_cell_des)).setText(desc);
        view.setLayoutParams(lp);
        View diviver = new View(this);
        diviver.setBackgroundColor(Color.parseColor("#f2f2f2"));
        // The height of 2 is in pixels, not dp, so the divider's thickness does not scale with
        // screen density.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        diviver.setLayoutParams(lp1);
        ll_content.addView(view);
        ll_content.addView(diviver);
    }

    /**
     * The number is used as the dialog title with an empty message, and the 呼叫 button passes the
     * same number to callPhone from the base class.
     */
    private void showCallDialog(final String phoneNo) {
        myDialog.setGone().setTitle(phoneNo).setMsg("").setNegativeButton("取消", null)
                .setPositiveButton("呼叫", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callPhone(phoneNo);
                    }
                }).show();
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
