/*
 * Shows one entry or exit record passed under the intent key "bean" as a column of title and value
 * rows. initView adds ten rows through addItemView, each followed by a divider, then finds the
 * phone row by child index. If the phone value validates as a landline or mobile number, the row
 * is underlined and turned blue, and a tap opens a dialog whose "呼叫" button hands the number to
 * callPhone.
 */
package com.lannoria.family.activity.home.vanguard;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.VGStaffEnterAndExitRecordBean;
import com.lannoria.family.utils.ValidatorUtil;
import com.lannoria.family.view.IOSDialog;

/**
 * 人员进出记录
 */
public class VGStaffEnterAndExitRecordDetailActivity extends VGBaseActivity {

    private static final String TAG = VGStaffEnterAndExitRecordDetailActivity.class.getSimpleName();

    private VGStaffEnterAndExitRecordBean bean;
    private LinearLayout ll_content;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgstaff_enter_and_exit_record_detail);
        // The bean must be present, because initView reads its fields without a null check.
        bean = (VGStaffEnterAndExitRecordBean)getIntent().getSerializableExtra("bean");
        initView();
    }

    IOSDialog myDialog = null;

    private void initView() {
        // The dialog is built once here and reused for every tap on the phone row.
        myDialog = new IOSDialog(this).builder();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("人员进出记录详情");

        ll_content = (LinearLayout) findViewById(R.id.ll_content);

        // A null field is shown as an empty string rather than left blank by the layout.
        addItemView("姓名",bean.getName()!=null?bean.getName():"");
        addItemView("工号",bean.getNO()!=null?bean.getNO():"");
        addItemView("性别",bean.getSex()!=null?bean.getSex():"");
        addItemView("电话",bean.getMobile()!=null?bean.getMobile():"");
        addItemView("通道名称 ",bean.getDoorName()!=null?bean.getDoorName():"");
        addItemView("刷卡时间",bean.getBrushCardTime()!=null?bean.getBrushCardTime():"");
        addItemView("所属物流单位",bean.getLogisticsDept()!=null?bean.getLogisticsDept():"");
        addItemView("所属外协单位",bean.getInformalityDept()!=null?bean.getInformalityDept():"");
        addItemView("所属内部单位",bean.getInsideDept()!=null?bean.getInsideDept():"");
        addItemView("所属关联公司",bean.getSubsidiaryDept()!=null?bean.getSubsidiaryDept():"");

        // The same mobile value is tried against both the landline and the mobile format, and
        // either match makes the row tappable.
        if (ValidatorUtil.validTelNumber(bean.getMobile())||ValidatorUtil.validMobileNumber(bean.getMobile())) {
            // Each row adds two children (the cell and its divider), so the fourth row, phone,
            // sits at index 3×2 = 6. The value TextView is then the second child of the cell's
            // first LinearLayout. Reordering rows or changing the cell layout moves this index.
            final TextView tv_C_InWokerPhoneNo = (TextView)(((LinearLayout)(((LinearLayout) (ll_content.getChildAt(6))).getChildAt(0))).getChildAt(1));
            // ORs in the underline flag, which keeps the paint's other flags set.
            tv_C_InWokerPhoneNo.getPaint().setFlags(tv_C_InWokerPhoneNo.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tv_C_InWokerPhoneNo.setTextColor(Color.parseColor("#00a6f7"));
            tv_C_InWokerPhoneNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCallDialog(tv_C_InWokerPhoneNo.getText().toString());
                }
            });
        }
    }

    private void addItemView(String title,String desc) {
        // Each cell spans the full width and wraps its height; these params are set by hand
        // because the inflate below passes no parent.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        View view = LayoutInflater.from(this).inflate(R.layout.left_15_282828_right_14_00a6f7_item_cell, null);
        ((TextView) view.findViewById(R.id.tv_cell_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_cell_des)).setText(desc);
        view.setLayoutParams(lp);

        View diviver = new View(this);
        diviver.setBackgroundColor(Color.parseColor("#f2f2f2"));
        // The divider is 2 pixels high, not 2dp, so its thickness varies with screen density.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        diviver.setLayoutParams(lp1);

        // The cell is added before its divider; the index arithmetic used for the phone row
        // depends on this order.
        ll_content.addView(view);
        ll_content.addView(diviver);
    }

    private void showCallDialog(final String phoneNo) {
        // The dialog title shows the number and the message is empty. "取消" has no listener, and
        // "呼叫" passes the same number to callPhone.
        myDialog.setGone().setTitle(phoneNo).setMsg("").setNegativeButton("取消",null).setPositiveButton("呼叫", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callPhone(phoneNo);
            }
        }).show();
    }

    @Override
    public String getActivityName() {
        return null;
    }
}
