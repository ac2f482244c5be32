/*
 * Shows one out-of-factory record as label and value rows, each followed by a divider. The record
 * arrives in the intent as a serialized VGOutRecordBean under the key bean. When the owner phone
 * passes ValidatorUtil's landline or mobile check, that row's value becomes underlined, blue and
 * clickable. A click opens a dialog whose call button passes the number to the inherited
 * callPhone.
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
import com.lannoria.family.model.VGOutRecordBean;
import com.lannoria.family.utils.ValidatorUtil;
import com.lannoria.family.view.IOSDialog;

public class VGOutRecordDetailActivity extends VGBaseActivity {
    private static final String TAG = VGOutRecordDetailActivity.class.getSimpleName();
    private LinearLayout ll_content;

    private VGOutRecordBean bean;
    private TextView tvTitle;
    /**
     * Built once in initView and reused by every showCallDialog call.
     */
    IOSDialog myDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgin_record_detail);
        // Must be read before initView, which dereferences the bean for every row.
        bean = (VGOutRecordBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        myDialog = new IOSDialog(this).builder();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("出场记录详情");
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // Null getters are replaced with empty strings, and the order of these ten calls fixes
        // each row's child index in ll_content.
        addItemView("车号", bean.getCarsNo() != null ? bean.getCarsNo() : "");
        addItemView("识别车号", bean.getOutInCarsNo() != null ? bean.getOutInCarsNo() : "");
        addItemView("出厂门岗", bean.getPastName() != null ? bean.getPastName() : "");
        addItemView("权限规则", bean.getRulesName() != null ? bean.getRulesName() : "");
        addItemView("出厂时间", bean.getOutInTime() != null ? bean.getOutInTime() : "");
        addItemView("部门", bean.getOutInDept() != null ? bean.getOutInDept() : "");
        addItemView("编号", bean.getICCard() != null ? bean.getICCard() : "");
        addItemView("出厂区域", bean.getAreaName() != null ? bean.getAreaName() : "");
        addItemView("车辆车主", bean.getC_CarsOwner() != null ? bean.getC_CarsOwner() : "");
        addItemView("车主电话", bean.getC_CarsOwnerPhoneNo() != null ? bean.getC_CarsOwnerPhoneNo() : "");

        if (ValidatorUtil.validTelNumber(bean.getC_CarsOwnerPhoneNo()) || ValidatorUtil.validMobileNumber(bean.getC_CarsOwnerPhoneNo())) {
            // the phone row is the tenth item; every item is followed by a divider view
            final TextView tv_C_InWokerPhoneNo = (TextView) ((LinearLayout) ((LinearLayout) ll_content.getChildAt(18)).getChildAt(0)).getChildAt(1);
            // The getChildAt(0) then getChildAt(1) steps walk into the inflated cell to its value
            // TextView, so changing that cell layout's nesting breaks this lookup. OR-ing the flag
            // adds an underline while keeping the paint's other flags.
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
     * Each call appends the row and then a 2-pixel #f2f2f2 divider, adding exactly two children to
     * ll_content.
     */
    private void addItemView(String title, String desc) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.left_15_282828_right_14_00a6f7_item_cell, null);
        ((TextView) view.findViewById(R.id.tv_cell_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_cell_des)).setText(desc);
        view.setLayoutParams(lp);
        View diviver = new View(this);
        diviver.setBackgroundColor(Color.parseColor("#f2f2f2"));//设置背景颜色
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        diviver.setLayoutParams(lp1);
        ll_content.addView(view);
        ll_content.addView(diviver);
    }

    /**
     * The number doubles as the dialog title with an empty message, Cancel has no listener, and
     * the call button passes the number to callPhone.
     */
    private void showCallDialog(final String phoneNo) {
        myDialog.setGone().setTitle(phoneNo).setMsg("")
                .setNegativeButton("取消",
                        null)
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
