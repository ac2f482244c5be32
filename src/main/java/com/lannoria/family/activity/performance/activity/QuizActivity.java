/*
 * Runs a short quiz. setData builds three hard-coded questions, each with its options and the
 * indexes of its correct answers, and shows them through QuestionAdapter. Each question row holds
 * a nested list of checkbox options. When submit is tapped, checkAnswers walks the question list
 * and reads the checked state straight from the on-screen view holders of each nested list. A
 * question counts as right only when its checked indexes match its correct answers exactly, and
 * the count is shown in a toast.
 */
package com.lannoria.family.activity.performance.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.model.User;
import com.lannoria.family.R;
import com.lannoria.family.activity.performance.adapter.QuestionAdapter;
import com.lannoria.family.activity.performance.adapter.QuestionOptionsAdapter;
import com.lannoria.family.activity.performance.beans.QuestionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuizActivity extends BaseActivity {

    private static final String TAG = "QuizActivity";

    private LinearLayout llBack;

    private Button btnSubmit;

    private RecyclerView rvInfo;

    private User user;
    private QuestionAdapter adapter;
    private List<QuestionInfo> questions;
    private int score = 0; // 用户得分

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        // Same keyboard handling as the other screens: resize for it, and start with it hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        initView();
    }

    /**
     * 初始化组件
     */
    private void initView(){
        llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);

        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);

        rvInfo = findViewById(R.id.rv_info);

        setData();
    }

    /**
     * questions is shared with checkAnswers, which relies on each item's position in this list
     * matching its adapter position in rvInfo.
     */
    public void setData() {
        // 设置 RecyclerView
        rvInfo.setLayoutManager(new LinearLayoutManager(this));

        // 创建数据列表
        questions = new ArrayList<>();

        QuestionInfo question1 = new QuestionInfo();
        question1.id = 1;
        question1.text = "Android 是基于哪个操作系统开发的？";
        question1.options = Arrays.asList("Linux", "Windows", "macOS");
        // Correct answers are option indexes in ascending order, because checkAnswers compares
        // them with a list it builds from index 0 upward.
        question1.correctAnswers = Arrays.asList(0);
        question1.questionType = 0;
        questions.add(question1);

        QuestionInfo question2 = new QuestionInfo();
        question2.id = 2;
        question2.text = "Android 是最牛逼的语言吗？";
        question2.options = Arrays.asList("是", "不是");
        question2.correctAnswers = Arrays.asList(0);
        question2.questionType = 2;
        questions.add(question2);

        QuestionInfo question3 = new QuestionInfo();
        question3.id = 3;
        question3.text = "以下哪些是 Android 的组件？";
        question3.options = Arrays.asList("Activity", "Fragment", "Service","xml");
        question3.correctAnswers = Arrays.asList(0, 1, 2);
        question3.questionType = 1;
        questions.add(question3);

        // 设置适配器
        adapter = new QuestionAdapter(questions);
        rvInfo.setAdapter(adapter);
    }

    // 提交按钮的点击事件
    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.btn_submit) {
            checkAnswers();
        } else if (id == R.id.ll_back) {
            finish();

        }
    }

    // 检查答案并计算得分
    private void checkAnswers() {
        // The tally is counted from zero on every submit, so repeated taps with the same checks
        // give the same result; it is shown as count over total, e.g. 2/3.
        int score = 0;

        // 遍历每个问题，检查用户选择的答案
        for (int i = 0; i < questions.size(); i++) {
            QuestionInfo question = questions.get(i);
            // 获取每个问题的实际 ViewHolder 中的 RecyclerView（即 optionsRecyclerView）
            RecyclerView.ViewHolder questionViewHolder = rvInfo.findViewHolderForAdapterPosition(i);
            // 未显示的问题没有 ViewHolder，按未作答处理
            if (questionViewHolder == null) {
                // findViewHolderForAdapterPosition returns null for a row that is not laid out,
                // such as one scrolled off screen; since answers are read only from views, that
                // question is left uncounted.
                continue;
            }
            // Assumes every question row contains the nested options list with id rv_options.
            RecyclerView optionsRecyclerView = (RecyclerView) questionViewHolder
                    .itemView.findViewById(R.id.rv_options);

            // 获取每个问题选项的选中状态
            List<Integer> selectedAnswers = new ArrayList<>();
            for (int j = 0; j < question.options.size(); j++) {
                // An option whose holder is not laid out counts as unchecked, and the cast
                // requires the nested adapter to produce OptionViewHolder rows.
                QuestionOptionsAdapter.OptionViewHolder optionViewHolder = (QuestionOptionsAdapter.OptionViewHolder) optionsRecyclerView.findViewHolderForAdapterPosition(j);
                if (optionViewHolder != null && optionViewHolder.optionCheckBox.isChecked()) {
                    selectedAnswers.add(j);
                }
            }
            // 检查用户选择的答案是否正确
            if (selectedAnswers.equals(question.correctAnswers)) {
                // List.equals compares size and elements in order, so checking options 0 and 1 on
                // the third question gives [0, 1], which does not equal [0, 1, 2] and earns
                // nothing; there is no partial credit.
                score++;
            }
        }

        // 显示得分
        Toast.makeText(this, "你的得分是：" + score + "/" + questions.size(), Toast.LENGTH_SHORT).show();
    }
}
