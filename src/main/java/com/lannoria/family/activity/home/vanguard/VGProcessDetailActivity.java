/*
 * Shows one flow record passed in by the list screen as a read-only sheet of title/value rows, and
 * lets the user call either phone number on it. onCreate reads the record from the launching
 * Intent, then initView builds every row in a fixed order through addItemView, which appends a
 * cell and a divider to ll_content. After all rows exist, initView reaches back into ll_content by
 * child index to style and wire the two phone cells, so the order of the addItemView calls decides
 * which views get the click handlers. Taps go to showCallDialog, which reuses the one dialog built
 * at the start of initView.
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
import com.lannoria.family.model.VGProcessBean;
import com.lannoria.family.utils.ValidatorUtil;
import com.lannoria.family.view.IOSDialog;

public class VGProcessDetailActivity extends VGBaseActivity {

    private static final String TAG = VGProcessDetailActivity.class.getSimpleName();

    private TextView tvTitle;

    /**
     * Record shown on this screen; set once in onCreate from the "bean" extra and only read
     * afterwards.
     */
    private VGProcessBean bean;

    /**
     * Built once in initView and reconfigured by every showCallDialog call, so both phone cells
     * share one dialog instance.
     */
    IOSDialog myDialog = null;

    /**
     * Container for all rows; addItemView appends to it, and the phone-cell lookups in initView
     * read it by child index.
     */
    private LinearLayout ll_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vgprocess_detail);

        // initView dereferences bean without a null check, so the launching Intent must carry a
        // Serializable VGProcessBean under "bean", as VGProcessListActivity.ClickOne does.
        bean = (VGProcessBean) this.getIntent().getSerializableExtra("bean");
        initView();

    }

    private void initView() {
        // Created before any row is wired, so the click listeners below always find a dialog.
        myDialog = new IOSDialog(this).builder();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("流程详情");
        ll_content = (LinearLayout) findViewById(R.id.ll_content);

        // Each null field falls back to an empty string, so the row is still added and the later
        // child indices stay fixed.
        addItemView("车号", (null != bean.getC_CarNo()) ? bean.getC_CarNo() : "");
        addItemView("单据类型", (null != bean.getI_FlowType()) ? bean.getI_FlowType() : "");
        addItemView("单据状态", (null != bean.getI_FlowStatus()) ? bean.getI_FlowStatus() : "");
        addItemView("预约时间", (null != bean.getD_InDate()) ? bean.getD_InDate() : "");
        String strIdentityNo = bean.getC_IdNo();
        // Masks the first 3 and last 4 characters, e.g. "abc123456789wxyz" becomes
        // "***123456789****". Both parts are masked by position, and a non-empty
        // value needs at least 4 characters.
        addItemView("申请人身份证号", (null != strIdentityNo && strIdentityNo.length() != 0) ? new StringBuilder(strIdentityNo).replace(0, 3, "***")
                .replace(strIdentityNo.length() - 4, strIdentityNo.length(), "****").toString() : "");
        addItemView("申请人联系电话", (null != bean.getC_InWokerPhoneNo()) ? bean.getC_InWokerPhoneNo() : "");
        addItemView("车辆类型", (null != bean.getC_CarType()) ? bean.getC_CarType() : "");
        addItemView("进出门岗", (null != bean.getC_DoorNos()) ? bean.getC_DoorNos() : "");
        addItemView("入厂原因", (null != bean.getC_InReason()) ? bean.getC_InReason() : "");
        addItemView("目的地址", (null != bean.getC_Destination()) ? bean.getC_Destination() : "");
        addItemView("单据编号", (null != bean.getI_FlowNo()) ? bean.getI_FlowNo() : "");
        addItemView("创建时间", (null != bean.getD_FlowCreateTime()) ? bean.getD_FlowCreateTime() : "");
        addItemView("创建人员", (null != bean.getC_FlowCreateUserNo()) ? bean.getC_FlowCreateUserNo() : "");
        addItemView("申请部门", (null != bean.getC_WokerDeptName()) ? bean.getC_WokerDeptName() : "");
        addItemView("目的地址", (null != bean.getC_Destination()) ? bean.getC_Destination() : "");
        addItemView("司机姓名", (null != bean.getC_DriverName()) ? bean.getC_DriverName() : "");
        addItemView("司机电话", (null != bean.getC_DriverPhoneNo()) ? bean.getC_DriverPhoneNo() : "");
        addItemView("是否需要制卡", (null != bean.getI_IsNeedAuto()) ? bean.getI_IsNeedAuto() : "");
        // String concatenation converts the count to text; no null fallback is applied to this
        // row.
        addItemView("进厂人数", bean.getI_CountInCar() + "");

        // Each row adds a cell and a divider, so row n is child 2n of ll_content
        if (ValidatorUtil.validTelNumber(bean.getC_InWokerPhoneNo()) || ValidatorUtil.validMobileNumber(bean.getC_InWokerPhoneNo())) {
            // The applicant phone is row 5, so it is child 10; the cast chain takes the cell root,
            // its first inner LinearLayout, then that layout's second child, whose text is what
            // gets dialed. Inserting or reordering addItemView calls above shifts this index.
            final TextView tv_C_InWokerPhoneNo = (TextView) ((LinearLayout) ((LinearLayout) ll_content.getChildAt(10)).getChildAt(0)).getChildAt(1);
            // ORs in the underline flag so the paint's other flags stay set.
            tv_C_InWokerPhoneNo.getPaint().setFlags(tv_C_InWokerPhoneNo.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tv_C_InWokerPhoneNo.setTextColor(Color.parseColor("#00a6f7"));
            tv_C_InWokerPhoneNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCallDialog(tv_C_InWokerPhoneNo.getText().toString());
                }
            });
        }
        if (ValidatorUtil.validTelNumber(bean.getC_DriverPhoneNo()) || ValidatorUtil.validMobileNumber(bean.getC_DriverPhoneNo())) {
            // The driver phone is row 16, so it is child 32; the count includes every row above,
            // the second 目的地址 row among them.
            final TextView tv_C_DriverPhoneNo = (TextView) ((LinearLayout) ((LinearLayout) ll_content.getChildAt(32)).getChildAt(0)).getChildAt(1);
            tv_C_DriverPhoneNo.getPaint().setFlags(tv_C_DriverPhoneNo.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tv_C_DriverPhoneNo.setTextColor(Color.parseColor("#00a6f7"));
            tv_C_DriverPhoneNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCallDialog(tv_C_DriverPhoneNo.getText().toString());
                }
            });
        }
    }

    /**
     * Shows the shared dialog with the number as title and an empty message, a cancel button with
     * no listener, and a call button that passes the same number to callPhone from the base
     * activity.
     */
    private void showCallDialog(final String phoneNo) {
        myDialog.setGone().setTitle(phoneNo).setMsg("").setNegativeButton("取消", null).setPositiveButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(phoneNo);
            }
        }).show();
    }

    /**
     * Inflates with a null parent, so the cell gets explicit MATCH_PARENT by WRAP_CONTENT params,
     * then a #f2f2f2 divider 2 pixels tall follows it. Adding exactly two children per call is
     * what puts row n at child 2n.
     */
    private void addItemView(String title, String desc) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.left_15_282828_right_14_00a6f7_item_cell, null);
        ((TextView) view.findViewById(R.id.tv_cell_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_cell_des)).setText(desc);
        view.setLayoutParams(lp);
        View diviver = new View(this);
        diviver.setBackgroundColor(Color.parseColor("#f2f2f2"));
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 2);
        diviver.setLayoutParams(lp1);
        ll_content.addView(view);
        ll_content.addView(diviver);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }


}
