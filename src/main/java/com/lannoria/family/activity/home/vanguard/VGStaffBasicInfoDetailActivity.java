/*
 * Shows one staff record as a vertical list of title/value rows built once at creation. The record
 * arrives as a serializable intent extra under the key "bean". initView adds the rows in a fixed
 * order through addItemView, which appends a row and then a divider on each call, so every row's
 * position inside ll_content depends on that order. When the phone value passes the tel or mobile
 * check, its value text is underlined, recoloured and made clickable. A tap opens a confirm dialog
 * whose positive button hands the number to callPhone.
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
import com.lannoria.family.model.VGStaffBasicInfoBean;
import com.lannoria.family.utils.ValidatorUtil;
import com.lannoria.family.view.IOSDialog;

/**
 * 类名：VGStaffBasicInfoDetailActivity
 *
 * 描述：员工基础信息详情界面
 */

public class VGStaffBasicInfoDetailActivity extends VGBaseActivity {
    private static final String TAG = VGStaffBasicInfoDetailActivity.class.getSimpleName();

    /**
     * Set once in onCreate from the extra written by the list screen's ClickOne; initView reads it
     * directly, so the activity expects to be started with that extra.
     */
    private VGStaffBasicInfoBean bean;

    private TextView tvTitle;
    private LinearLayout ll_content;

    /**
     * Built once in initView and reused by every showCallDialog call.
     */
    IOSDialog myDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgstaff_basic_info_detail);
        bean = (VGStaffBasicInfoBean) getIntent().getSerializableExtra("bean");
        // Runs after the bean is read because every row value comes from it.
        initView();
    }

    /**
     * 初始化界面视图
     */
    private void initView() {
        myDialog = new IOSDialog(this).builder();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("人员基础信息详情");
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        addItemView("姓名", bean.getC_PersonName()!=null ? bean.getC_PersonName() : "");
        addItemView("工号", bean.getC_PersonNo()!=null ? bean.getC_PersonNo() : "");
        addItemView("联系方式", bean.getC_PhoneNo()!=null ? bean.getC_PhoneNo() : "");
        String strIdentityNo = bean.getC_IdentityNo();
        // Masks the ID number while keeping its length: under 7 characters every character becomes
        // *, otherwise the first 3 and last 4 are starred and the middle is kept. For an
        // 18-character number, substring(3, 14) keeps 11 characters, giving 3 + 11 + 4 = 18; a
        // 7-character value keeps nothing and shows seven stars.
        addItemView("身份证号", strIdentityNo==null || strIdentityNo.length()==0 ? "" :
                strIdentityNo.length() < 7 ? strIdentityNo.replaceAll(".", "*") :
                        "***" + strIdentityNo.substring(3, strIdentityNo.length()-4) + "****");
        addItemView("所属物流单位 ", bean.getLogisticsDept()!=null ? bean.getLogisticsDept() : "");
        addItemView("所属外协单位", bean.getInformalityDept()!=null ? bean.getInformalityDept() : "");
        addItemView("所属内部单位", bean.getInsideDept()!=null ? bean.getInsideDept() : "");
        addItemView("所属关联公司", bean.getSubsidiaryDept()!=null ? bean.getSubsidiaryDept() : "");
        addItemView("性别", bean.getI_Gender()!=null ? bean.getI_Gender() : "");
        addItemView("籍贯", bean.getC_NativePlace()!=null ? bean.getC_NativePlace() : "");
        addItemView("在职状态", bean.getI_InStatus()!=null ? bean.getI_InStatus() : "");

        // Only a number passing either check becomes a link. The lookup below assumes the cell
        // layout's root holds a LinearLayout whose second child is the value text; changing that
        // layout or the order of the addItemView calls breaks the casts.
        if (ValidatorUtil.validTelNumber(bean.getC_PhoneNo()) ||
                ValidatorUtil.validMobileNumber(bean.getC_PhoneNo())){
            // 第三行（联系方式）的值文本，每行后跟一条分割线，故下标为4
            final TextView tv_C_InWokerPhoneNo = (TextView) ((LinearLayout) ((LinearLayout)ll_content.getChildAt(4)).getChildAt(0)).getChildAt(1);
            // OR keeps the paint's existing flags and adds the underline bit.
            tv_C_InWokerPhoneNo.getPaint().setFlags(tv_C_InWokerPhoneNo.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
            tv_C_InWokerPhoneNo.setTextColor(Color.parseColor("#00a6f7"));
            tv_C_InWokerPhoneNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the displayed text, which is the phone value set by addItemView.
                    showCallDialog(tv_C_InWokerPhoneNo.getText().toString());
                }
            });
        }
    }

    /**
     * Appends two children to ll_content per call, the inflated title/value cell and a divider, so
     * the n-th call's cell (counting from 0) sits at index 2n; the third call, contact, lands at
     * 4.
     */
    private void addItemView(String title,String desc){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inflated with a null parent, so the match-parent width has to be set explicitly through
        // lp.
        View view = LayoutInflater.from(this).inflate(R.layout.left_15_282828_right_14_00a6f7_item_cell,null);
        ((TextView)view.findViewById(R.id.tv_cell_title)).setText(title);
        ((TextView)view.findViewById(R.id.tv_cell_des)).setText(desc);
        view.setLayoutParams(lp);

        View diviver = new View(this);
        diviver.setBackgroundColor(Color.parseColor("#f2f2f2"));
        // The divider height is 2 raw pixels, not dp.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        diviver.setLayoutParams(lp1);

        ll_content.addView(view);
        ll_content.addView(diviver);
    }

    /**
     * 拨打电话弹出框提示
     */
    private void showCallDialog(final String phoneNo){
        // Reuses the shared dialog, overwriting its title with the tapped number and clearing its
        // message; only the positive button calls callPhone.
        myDialog.setGone().setTitle(phoneNo).setMsg("")
                .setNegativeButton("取消", null)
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
