/*
 * Shows a performance history screen. onCreate inflates the layout and wires the back and write
 * views to this activity's own click handler. It then fills a vertical list with a fixed set of
 * timeline entries through TimelineAdapter. onClick either closes the screen or hands the details
 * screen class to the base helper pageJumpResultActivity.
 */
package com.lannoria.family.activity.performance.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.model.User;
import com.lannoria.family.R;
import com.lannoria.family.activity.performance.adapter.TimelineAdapter;
import com.lannoria.family.activity.performance.beans.TimelineItem;

import java.util.ArrayList;
import java.util.List;

public class PerformanceEvaluationActivity extends BaseActivity {

    private static final String TAG = "PerformanceEvaluationActivity";

    private LinearLayout llBack;
    private TextView tvGowrite;

    private RecyclerView rvInfo;

    private User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_evaluation_main);
        // Resize the window when the soft keyboard appears, and keep the keyboard hidden when the
        // screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        initView();
    }

    /**
     * 初始化组件
     */
    private void initView(){
        llBack = findViewById(R.id.ll_back);
        // The activity itself is the listener, so each registered view is routed to onClick below
        // and told apart there by its id.
        llBack.setOnClickListener(this);

        tvGowrite = findViewById(R.id.tv_gowrite);
        tvGowrite.setOnClickListener(this);

        rvInfo = findViewById(R.id.rv_info);

        // setData reads rvInfo, so it must run after the lookup above; calling it earlier would
        // throw a NullPointerException.
        setData();
    }

    /**
     * Builds seven hard-coded entries in the order they are displayed and attaches a new
     * TimelineAdapter; calling it again replaces both the layout manager and the adapter.
     */
    public void setData() {
        // 设置 RecyclerView
        rvInfo.setLayoutManager(new LinearLayoutManager(this));
        // 创建数据列表
        List<TimelineItem> dataList = new ArrayList<>();

        // 添加测试数据
        TimelineItem item1 = new TimelineItem();
        item1.time = "2024-12-11 完成了绩效得分";
        item1.title = "安全行为50分";
        item1.description = "完成的很好";
        dataList.add(item1);

        TimelineItem item2 = new TimelineItem();
        item2.time = "2024-02-05 被扣分了";
        // The second entry gets an empty title rather than null.
        item2.title = "";
        item2.description = "50 -> 40";
        dataList.add(item2);

        TimelineItem item3 = new TimelineItem();
        item3.time = "2024-02-23 被加分了";
        item3.title = "获得了加分";
        item3.description = "40 -> 60";
        dataList.add(item3);

        TimelineItem item4 = new TimelineItem();
        item4.time = "2024-02-23 被加分了";
        item4.title = "获得了加分";
        item4.description = "40 -> 60";
        dataList.add(item4);

        TimelineItem item5 = new TimelineItem();
        item5.time = "2024-02-23 被加分了";
        item5.title = "获得了加分";
        item5.description = "40 -> 60";
        dataList.add(item5);

        TimelineItem item6 = new TimelineItem();
        item6.time = "2024-02-23 被加分了";
        item6.title = "获得了加分";
        item6.description = "40 -> 60";
        dataList.add(item6);

        TimelineItem item7 = new TimelineItem();
        item7.time = "2024-02-23 被加分了";
        item7.title = "获得了加分";
        item7.description = "40 -> 60";
        dataList.add(item7);

        // 设置适配器
        TimelineAdapter adapter = new TimelineAdapter(dataList);
        rvInfo.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the id checks below only add behaviour for this
        // screen's two views.
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();

        } else if (id == R.id.tv_gowrite) {
            pageJumpResultActivity(getApplicationContext(), PerformanceEvaluationDetailsActivity.class, null);
        }
    }
}
