/*
 * Shows one metering record as a column of title/value rows built in code. The record arrives as a
 * serializable "bean" extra and is read before any row is added. Text fields that are null show as
 * empty strings, and the three weights are turned into text by string concatenation. A call dialog
 * is built up front so showCallDialog can fill it in and show it on demand.
 */
package com.lannoria.family.activity.home.vanguard;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.model.VGCalculationBean;
import com.lannoria.family.view.IOSDialog;

/**
 * 计量查询详情，用于展示计量单信息
 */
public class VGCalculationDetailActivity extends VGBaseActivity {
    private static final String TAG = VGCalculationDetailActivity.class.getSimpleName();
    private TextView tvTitle;
    //此activity接收的计量数据
    private VGCalculationBean bean;
    private LinearLayout ll_content;

    //拨打电话的弹窗
    IOSDialog myDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgcalculation_detail);
        // initView reads this bean straight away, so the starting intent must carry it under
        // "bean", as VGCalculationListActivity.ClickOne does.
        bean = (VGCalculationBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        // Built once here; showCallDialog only sets its texts and buttons before each show.
        myDialog = new IOSDialog(this).builder();
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("计量查询");
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // Each null string field becomes "", so its row still appears with a blank value.
        addItemView("计划单号", bean.getPlanlistno() != null ? bean.getPlanlistno() : "");
        addItemView("车号", bean.getCarrierno() != null ? bean.getCarrierno() : "");
        addItemView("物料编号", bean.getMtrlno() != null ? bean.getMtrlno() : "");
        addItemView("物料名称", bean.getMtrlname() != null ? bean.getMtrlname() : "");
        addItemView("毛重时间", bean.getGROSSWGTTIME() != null ? bean.getGROSSWGTTIME() : "");
        addItemView("皮重时间", bean.getTARTWGTTIME() != null ? bean.getTARTWGTTIME() : "");
        addItemView("毛重磅点 ", bean.getGROSSWGTSITE() != null ? bean.getGROSSWGTSITE() : "");
        addItemView("皮重磅点", bean.getTARTWGTSITE() != null ? bean.getTARTWGTSITE() : "");
        // The weights skip the null check and are turned into text by concatenating them onto an
        // empty string.
        addItemView("毛重重量（吨）", "" + bean.getGROSSWGT());
        addItemView("皮重重量（吨）", "" + bean.getTARTWGT());
        addItemView("净重重量（吨）", "" + bean.getNetwgt());
        addItemView("来源单位", bean.getFromdesc() != null ? bean.getFromdesc() : "");
        addItemView("去向单位", bean.getTodesc() != null ? bean.getTodesc() : "");
        // Added with an empty value, so this row shows only its title.
        addItemView("加驾驶员联系方式", "");
    }

    /**
     * Inflates a title/value cell with no parent, so full-width layout params are set by hand. The
     * cell is then appended followed by a 2-pixel light divider, so every call adds two children;
     * the fourteen rows above give 28 children in ll_content.
     */
    private void addItemView(String title, String desc) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
     * 实现电话的点击事件监听
     */
    private void showCallDialog(final String phoneNo) {
        // Shows the phone number as the dialog title with an empty message. Cancel has no
        // listener, and the call button passes the same number to the inherited callPhone.
        myDialog.setGone().setTitle(phoneNo).setMsg("").setNegativeButton("取消", null).setPositiveButton("呼叫", new View.OnClickListener() {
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
