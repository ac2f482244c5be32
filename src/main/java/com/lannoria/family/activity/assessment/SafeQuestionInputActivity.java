/*
 * Builds a questionnaire form in which the user adds question cards, each holding option rows with
 * a text and a score, and checks it on submit. addQuestionView inflates a card and wires its own
 * add-option and delete buttons. The views themselves hold the data while the user edits.
 * submitAllQuestions reads the container's children into questionBeanList, then checks them in
 * screen order and stops at the first gap with a toast.
 */
package com.lannoria.family.activity.assessment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.R;
import com.lannoria.family.data.bean.QuestionBean;
import com.lannoria.family.data.bean.QuestionInfoBean;

import java.util.ArrayList;
import java.util.List;

public class SafeQuestionInputActivity extends BaseActivity {
    private static final String TAG = "SafeQuestionInputActivity";
    private LinearLayout llBack, containerQuestions;
    private Button btnAddQuestion, btnSubmit;
    /**
     * Rebuilt from nothing on every submit, so it only holds the result of the latest attempt,
     * including one that failed the checks.
     */
    private List<QuestionBean> questionBeanList = new ArrayList<>();
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_question_input);
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        initView();
    }


    private void initView(){
        llBack = findViewById(R.id.ll_back);
        llBack.setOnClickListener(this);
        // 获取最外层的 LinearLayout 容器
        containerQuestions = findViewById(R.id.container_questions);
        btnAddQuestion = findViewById(R.id.btn_add_question);
        btnAddQuestion.setOnClickListener(this);
        btnSubmit = findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_add_question:
                addQuestionView();
                break;
            case R.id.btn_submit:
                submitAllQuestions();
                break;
        }
    }

    /**
     * Each lambda captures the views of this card, so its add-option and delete buttons act on
     * this card alone, whatever position it later holds in the container.
     */
    private void addQuestionView() {

        // 加载题干布局（使用LayoutInflater）
        View questionView = LayoutInflater.from(this).inflate(
                R.layout.item_safe_question, containerQuestions, false);

        EditText etQuestion = questionView.findViewById(R.id.et_question);
        LinearLayout containerOptions = questionView.findViewById(R.id.container_options);
        Button btnAddOption = questionView.findViewById(R.id.btn_add_option);
        ImageView ivDeleteQuestion = questionView.findViewById(R.id.iv_delete);

        // 设置添加选项按钮点击事件
        btnAddOption.setOnClickListener(v -> {
            // 加载选项项布局（item_safe_input.xml）
            View optionView = LayoutInflater.from(this).inflate(
                    R.layout.item_safe_input, containerQuestions, false);

            // 设置删除选项按钮点击事件
            ImageView ivDeleteOption = optionView.findViewById(R.id.iv_delete);
            // The handler captures this option row, so deleting it removes only that row from its
            // own card's option container.
            ivDeleteOption.setOnClickListener(v1 -> {
                containerOptions.removeView(optionView); // 删除当前选项View
            });

            // The row is inflated against containerQuestions only for layout params, with
            // attachToRoot false, and is attached here to the card's option container instead.
            containerOptions.addView(optionView);
        });

        // 设置删除题干按钮点击事件
        ivDeleteQuestion.setOnClickListener(v -> {
            containerQuestions.removeView(questionView); // 删除当前题干View
        });

        containerQuestions.addView(questionView); // 将题干添加到题干容器
    }

    /**
     * Works in two passes: first it reads every card and option into beans, then it checks them.
     * Numbers in the messages are 1-based screen positions after any deletions. For example, with
     * three cards where the second has an empty title, the toast names question 2 and the method
     * returns.
     */
    private void submitAllQuestions() {
        List<String> questionTitles = new ArrayList<>();

        // 清空之前的列表内容
        questionBeanList.clear();

        // 遍历容器中的每个子View（每个子View对应一道题）
        for (int i = 0; i < containerQuestions.getChildCount(); i++) {
            View questionView = containerQuestions.getChildAt(i);  // 获取当前题目的布局View
            EditText etQuestion = questionView.findViewById(R.id.et_question);  // 获取EditText控件
            LinearLayout containerOptions = questionView.findViewById(R.id.container_options);  // 获取选项容器

            // 获取题目名称
            String title = etQuestion.getText().toString();
            List<QuestionInfoBean> questionInfoBeanList = new ArrayList<>();

            // 遍历选项容器中的每个子View
            for (int j = 0; j < containerOptions.getChildCount(); j++) {
                View optionView = containerOptions.getChildAt(j);  // 获取每个选项View
                EditText etInput = optionView.findViewById(R.id.et_input);  // 获取选项输入框
                EditText etScore = optionView.findViewById(R.id.et_score);  // 获取分值输入框

                // 加入选项和分值
                String uinputInfo = etInput.getText().toString();
                String uscore = etScore.getText().toString();
                QuestionInfoBean questionInfoBean = new QuestionInfoBean();
                questionInfoBean.inputInfo = uinputInfo;
                // An empty score field is stored as the sentinel so the check pass can tell it
                // apart from a typed score; a typed "5" is stored as 5.
                if(!uscore.isEmpty()){
                    questionInfoBean.score = Integer.parseInt(uscore);
                }else{
                    // -1000 表示未输入分值
                    questionInfoBean.score = -1000;
                }


                questionInfoBeanList.add(questionInfoBean);
            }

            // 加入最终的问题与选项列表
            QuestionBean questionBean = new QuestionBean();
            Log.d("zzz-title", title);
            questionBean.title = title;
            questionBean.questionInfoBeanList = questionInfoBeanList;
            questionBeanList.add(questionBean);
        }

        Log.d("zzz-questionsize", questionBeanList.size()+"===");
        // 打印最终结构，方便检查
        int i = 0;
        // Checks run in display order: the title first, then each option's text before its score.
        // The first failure returns at once. A question with no option rows passes.
        for (QuestionBean qb : questionBeanList) {
            i++;
            Log.d("zzz-title1", i+"=="+qb.title);
            if(qb.title.isEmpty()){
                // 提示
                Toast.makeText(this, "第"+i+"题未输入题目", Toast.LENGTH_SHORT).show();
                return;
            }else{
                System.out.println("zzz题目: " + qb.title);
            }
            int j = 0;
            for (QuestionInfoBean options : qb.questionInfoBeanList) {
                j++;
                Log.d("zzz-inputInfo", i+"=="+j+"=="+options.inputInfo+"=="+options.score);
                // Text is checked first, so an option with neither text nor score is reported as
                // missing its text.
                if(options.inputInfo.isEmpty()){
                    Toast.makeText(this, "第"+i+"题未输入选项", Toast.LENGTH_SHORT).show();
                    return;
                }else if(options.score == -1000){
                    Toast.makeText(this, "第"+i+"题有选项未输入分值", Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    System.out.println("zzz选项分值: " + options.inputInfo +"=="+ options.score);
                }
            }

        }

        // Reached only when every title, option text and score is present. The count is the number
        // of cards, 0 if none were added. The method only reports this count in a toast.
        Toast.makeText(this, "已提交 " + questionBeanList.size() + " 道试题", Toast.LENGTH_SHORT).show();
    }
}
