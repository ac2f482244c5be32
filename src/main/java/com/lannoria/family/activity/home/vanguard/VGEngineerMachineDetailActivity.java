/*
 * Shows one engineering-machine record as title/value rows, built the same way as the vehicle
 * detail screen: addItemView appends a cell and a divider to ll_content, and null string fields
 * show as empty. Date fields go through datePart, which cuts off a trailing time. When the contact
 * phone passes the tel or mobile check, its text becomes an underlined link, and a tap opens a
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
import com.lannoria.family.model.VGEngineerMachineBean;
import com.lannoria.family.utils.ValidatorUtil;
import com.lannoria.family.view.IOSDialog;

public class VGEngineerMachineDetailActivity extends VGBaseActivity {
    private static final String TAG = VGEngineerMachineDetailActivity.class.getSimpleName();
    private VGEngineerMachineBean bean;
    private LinearLayout ll_content;
    private TextView tvTitle;
    IOSDialog myDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgprocess_detail);
        // Expects a VGEngineerMachineBean under "bean"; with none, bean is null and initView fails
        // on its first getter.
        bean = (VGEngineerMachineBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        myDialog = new IOSDialog(this).builder();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("工程机械详情");
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        addItemView("工程机械名称型号", bean.getC_MachineryName() != null ? bean.getC_MachineryName() : "");
        addItemView("施工单位名称", bean.getC_ConstructionName() != null ? bean.getC_ConstructionName() : "");
        addItemView("负责人", bean.getC_HeadName() != null ? bean.getC_HeadName() : "");
        addItemView("联系电话", bean.getC_HeadPhone() != null ? bean.getC_HeadPhone() : "");
        addItemView("准入证号", bean.getC_EngineeringNo() != null ? bean.getC_EngineeringNo() : "");
        // The 车号 row is filled from the bean's note field.
        addItemView("车号", bean.getC_Note() != null ? bean.getC_Note() : "");
        addItemView("工程项目名称", bean.getC_EngineeringName() != null ? bean.getC_EngineeringName() : "");
        // Keeps the text before the first " 0", dropping a trailing time such as " 00:00:00". A
        // non-null value without " 0" is shown whole.
        addItemView("审批时间", bean.getD_AuditTime() != null ? datePart(bean.getD_AuditTime()) : "");
        addItemView("有效期", bean.getD_Validity() != null ? datePart(bean.getD_Validity()) : "");
        addItemView("审批单位", bean.getC_ProjectSupervisor() != null ? bean.getC_ProjectSupervisor() : "");
        // The insurance amount is turned into text by concatenation instead of the null check used
        // for the string fields.
        addItemView("保险金额（元）", bean.getI_Insurance() + "");
        addItemView("保险有效期", bean.getD_InsuranceDate() != null ? datePart(bean.getD_InsuranceDate()) : "");
        // A phone that fails both checks stays plain and cannot be tapped.
        if (ValidatorUtil.validTelNumber(bean.getC_HeadPhone()) ||
                ValidatorUtil.validMobileNumber(bean.getC_HeadPhone())) {
            // each item adds a cell and a divider, so the contact phone cell sits at index 6
            TextView tv_C_InWokerPhoneNo = (TextView) ((LinearLayout) ((LinearLayout) ll_content.getChildAt(6)).getChildAt(0)).getChildAt(1);
            // Adds the underline flag to the existing paint flags.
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

    /**
     * Two children are added per call, so the nth call (from zero) puts its cell at index 2n. The
     * 联系电话 row is the fourth call, so it lands at index 6, and reordering the calls moves it.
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
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        diviver.setLayoutParams(lp1);
        ll_content.addView(view);
        ll_content.addView(diviver);
    }

    /**
     * Cuts at the first space followed by 0 and keeps the text before it; with no such pair the
     * value comes back unchanged. The cut works on the text alone, so a time part that starts with
     * another digit, such as " 13:30", is kept. value must not be null, and every caller checks
     * for that first.
     */
    public static String datePart(String value) {
        int end = value.indexOf(" 0");
        return end >= 0 ? value.substring(0, end) : value;
    }

    /**
     * The number becomes the dialog title with an empty message, and the 呼叫 button passes it to
     * callPhone from the base class.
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
