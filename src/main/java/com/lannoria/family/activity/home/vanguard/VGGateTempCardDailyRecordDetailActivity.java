/*
 * Shows one daily record received as the serializable extra "bean". initView adds a label and
 * value row for each field into ll_content through addItemView, each row followed by a thin
 * divider.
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
import com.lannoria.family.model.VGGateTempCarDailyRecordBean;

public class VGGateTempCardDailyRecordDetailActivity extends BaseActivity {
    private static final String TAG = VGGateTempCardDailyRecordDetailActivity.class.getSimpleName();
    private TextView tvTitle;
    private LinearLayout ll_content;
    private VGGateTempCarDailyRecordBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vggate_temp_card_daily_record_detail);
        // Reads the same "bean" key that the list screen puts into the intent.
        bean = (VGGateTempCarDailyRecordBean)getIntent().getSerializableExtra("bean");
        initView();
    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("门岗临时卡日统计详情");
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        // Only the date is checked for null and shown as empty; the other values are turned into
        // text by string concatenation.
        addItemView("日期",bean.getCtine()!=null?bean.getCtine():"");
        addItemView("货车","" + bean.getBigCar());
        addItemView("客车","" + bean.getSmallCar());
        addItemView("过境","" + bean.getGuojin());
        addItemView("废钢 ","" + bean.getFg());
        addItemView("应急","" + bean.getEmergenc());
        addItemView("84630","" + bean.getFtsz());
        addItemView("合计（辆）","" + bean.getAllC());
        addItemView("过磅车辆","" + bean.getGuobang());
        addItemView("GPS（台）","" + bean.getGps());
    }

    /**
     * Each call appends two children to ll_content, the inflated cell and then a divider, so row n
     * sits at child index 2n.
     */
    private void addItemView(String title, String desc){
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(R.layout.left_15_282828_right_14_00a6f7_item_cell,null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_cell_title);
        tv_title.setText(title);
        TextView tv_des = (TextView) view.findViewById(R.id.tv_cell_des);
        tv_des.setText(desc);
        view.setLayoutParams(lp);
        View diviver = new View(this);
        diviver.setBackgroundColor(Color.parseColor("#f2f2f2"));
        // The divider height is 2 pixels, not dp.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,2);
        diviver.setLayoutParams(lp1);
        ll_content.addView(view);
        ll_content.addView(diviver);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
