/*
 * Shows a single restricted-entry record as a vertical list of label and value rows. onCreate
 * reads the record from the "bean" intent extra before initView runs. initView then fills
 * ll_content through one addItemView call per field, replacing any null field with an empty string
 * so that its row still appears.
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
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.VGLimitEnranceBean;

public class VGLimitEnranceDetailActivity extends BaseActivity {
    private static final String TAG = VGLimitEnranceDetailActivity.class.getSimpleName();
    private VGLimitEnranceBean bean;

    private TextView tvTitle;
    private LinearLayout ll_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgstaff_basic_info_detail);
        // The list screen stores the tapped record under the key "bean". initView reads its fields
        // straight away, so this screen expects that extra to be present.
        bean = (VGLimitEnranceBean) getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("限制入场详情");
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // Rows appear in the order of these calls, and a null getter result shows as an empty
        // value rather than leaving the row out.
        addItemView("车号", bean.getC_CarNo() != null ? bean.getC_CarNo() : "");
        addItemView("车辆类型", bean.getC_CarsType()!=null?bean.getC_CarsType():"");
        addItemView("黑名单开始时间", bean.getD_EnjoinStartDate()!=null?bean.getD_EnjoinStartDate():"");
        addItemView("黑名单结束时间", bean.getD_EnjoinEndDate()!=null?bean.getD_EnjoinEndDate():"");
        addItemView("黑名单原因 ", bean.getC_EnjoinReason()!=null?bean.getC_EnjoinReason():"");
        addItemView("黑名单类型", bean.getI_EnjoinType()!=null?bean.getI_EnjoinType():"");
        addItemView("处理类型", bean.getI_EnjoinMode()!=null?bean.getI_EnjoinMode():"");
    }

    /**
     * Each call appends two children to ll_content: the inflated title/value cell and a light-grey
     * divider under it. Every row, including the last, is therefore followed by a divider.
     */
    private void addItemView(String title, String desc){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cell is inflated with no parent, so its layout params are set by hand below to make
        // it fill the container's width.
        View view = LayoutInflater.from(this).inflate(R.layout.left_15_282828_right_14_00a6f7_item_cell, null);
        TextView tv_cell_title = (TextView) view.findViewById(R.id.tv_cell_title);
        tv_cell_title.setText(title);
        TextView tv_cell_des = (TextView) view.findViewById(R.id.tv_cell_des);
        tv_cell_des.setText(desc);
        view.setLayoutParams(lp);

        View diviver = new View(this);
        diviver.setBackgroundColor(Color.parseColor("#f2f2f2"));
        // The height of 2 is in raw pixels, so the divider's physical thickness varies with screen
        // density.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        diviver.setLayoutParams(lp1);
        ll_content.addView(view);
        ll_content.addView(diviver);
    }

    @Override
    public String getActivityName() {
        return null;
    }
}
