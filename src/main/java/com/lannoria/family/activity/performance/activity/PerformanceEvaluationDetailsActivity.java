/*
 * Shows a details screen with two vertical lists of scoring items, one for training and one for
 * emergency skills. Each list is filled from hard-coded TitleInfo entries through its own
 * TitleInfoAdapter. onCreate inflates the layout and calls initView, which looks up the views and
 * then calls setData. The back view closes the screen through onClick, and tapping a training item
 * reaches a callback that jumps to the quiz screen.
 */
package com.lannoria.family.activity.performance.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.model.User;
import com.lannoria.family.R;
import com.lannoria.family.activity.performance.adapter.TitleInfoAdapter;
import com.lannoria.family.activity.performance.beans.TitleInfo;

import java.util.ArrayList;
import java.util.List;

public class PerformanceEvaluationDetailsActivity extends BaseActivity {

    private static final String TAG = "PerformanceEvaluationDetailsActivity";

    private LinearLayout llBack;

    private RecyclerView rvTrainingEducation;
    private RecyclerView rvEmergencySkills;

    private User user;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_evaluation_details);
        // Resize for the soft keyboard and start with it hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        initView();
    }

    /**
     * 初始化组件
     */
    private void initView(){
        llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);

        rvTrainingEducation = findViewById(R.id.rv_training_education);
        rvEmergencySkills = findViewById(R.id.rv_emergency_skills);

        // Both lists must be looked up before setData, which sets their layout managers and
        // adapters.
        setData();
    }

    /**
     * Each list gets its own LinearLayoutManager and its own data list, because one layout manager
     * cannot be attached to two RecyclerViews at once.
     */
    public void setData() {
        // 设置 RecyclerView
        rvTrainingEducation.setLayoutManager(new LinearLayoutManager(this));

        // 创建数据列表
        List<TitleInfo> dataList = new ArrayList<>();

        TitleInfo item1 = new TitleInfo();
        item1.questiontitle = "XX1培训合格";
        item1.description = "观看三分钟可以获取10分";
        item1.num = "10分";
        // The three training entries use filetype values 1, 2 and 3 in turn, each paired with a
        // matching filename label.
        item1.filetype = 1;
        item1.filename = "图片附件1";
        dataList.add(item1);

        TitleInfo item2 = new TitleInfo();
        item2.questiontitle = "XX2培训合格";
        item2.description = "观看10分钟可以获取10分";
        item2.num = "20分";
        item2.filetype = 2;
        item2.filename = "视频附件1";
        dataList.add(item2);

        TitleInfo item3 = new TitleInfo();
        item3.questiontitle = "XX3培训合格";
        item3.description = "得分90分以上可以获取10分";
        item3.num = "20分";
        item3.filetype = 3;
        item3.filename = "答题";
        dataList.add(item3);

        // 设置适配器
        TitleInfoAdapter trainingEducationAdapter = new TitleInfoAdapter(dataList, info -> {
            //点击了  跳转到相关页面
            pageJumpResultActivity(getApplicationContext(), QuizActivity.class, null);
        });
        // The click callback ignores the tapped item, so every training entry leads to the same
        // quiz screen.
        rvTrainingEducation.setAdapter(trainingEducationAdapter);

        rvEmergencySkills.setLayoutManager(new LinearLayoutManager(this));

        // 创建数据列表
        List<TitleInfo> dataList1 = new ArrayList<>();

        TitleInfo item4 = new TitleInfo();
        item4.questiontitle = "应急知识和演练";
        item4.num = "10分";
        item4.filename = "上传图片或视频";
        // These two entries set no description or filetype, so those fields keep whatever defaults
        // TitleInfo gives them.
        dataList1.add(item4);

        TitleInfo item5 = new TitleInfo();
        item5.questiontitle = "检查合格";
        item5.num = "20分";
        item5.filename = "上传图片或视频";
        dataList1.add(item5);

        // 设置适配器
        TitleInfoAdapter emergencySkillsAdapter = new TitleInfoAdapter(dataList1, info -> {
        });
        rvEmergencySkills.setAdapter(emergencySkillsAdapter);
    }

    @Override
    public void onClick(View v) {
        // Base click handling runs first; only the back view gets extra handling here.
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();

        }
    }
}
