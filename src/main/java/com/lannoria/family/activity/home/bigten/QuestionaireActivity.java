/*
 * Shows a fixed 19-question survey through QuestAdapter in a ListView and posts the answers,
 * together with the "bigTen" string it was started with, to a server endpoint. onCreate sets up
 * the views and the question list, then wires the submit button. QuestAdapter calls clickListener
 * after a selection, and once no question's selection is empty, isCompleted is set and the button
 * is recolored. On submit, the answers to questions 1–17 are joined into morale, and questions 18
 * and 19 become faith and satisfaction. These go into a query URL that postBigTen sends; on a
 * parsed reply the activity finishes with RESULT_OK and the extra quesBackStus of -1.
 */
package com.lannoria.family.activity.home.bigten;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.QuestAdapter;
import com.lannoria.family.model.QuestInfo;
import com.lannoria.family.utils.Arith;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing QuestAdapter.MyClickListener lets the adapter, which receives this activity in
 * initData, report each answer back through clickListener.
 */
public class QuestionaireActivity extends BaseActivity implements QuestAdapter.MyClickListener {

    private static final String TAG = QuestionaireActivity.class.getSimpleName();
    private ListView listView;
    private Context mContext;
    private ArrayList<QuestInfo> questInfos;
    private QuestInfo questInfo;
    private Button btn_submit;
    private QuestAdapter mAdapter;
    /**
     * Set to true only by clickListener and read only by the submit handler; nothing in this class
     * sets it back to false.
     */
    private boolean isCompleted = false;

    private DialogUtil dialogUtil;

    /**
     * These three fields are rebuilt from the answers on every submit click; bigTen is filled once
     * in initData.
     */
    private String morale = "";
    private String faith = "";
    private String satisfaction = "";
    private String bigTen = "";
    /**
     * Opened in initViews on the "loginResult" file; only "userNo" is read, with "" when it is
     * absent.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionaire);
        // mContext must be assigned before initViews and initData, because DialogUtil and
        // QuestAdapter are both built with it.
        mContext = this;
        // initViews must run first, since initData calls listView.setAdapter on the view it finds.
        initViews();
        initData();

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交前判断题目是否全部作答
                morale = "";
                faith = "";
                satisfaction = "";
                int questLen = questInfos.size();
                if (isCompleted) {
                    // 前17题的答案以“_”拼接
                    for (int i = 0; i < 17; i++) {
                        if (i < 16) {
                            morale = morale + questInfos.get(i).getSelectNum() + "_";
                        } else {
                            morale = morale + questInfos.get(i).getSelectNum();
                        }
                    }

                    // Indices 17 and 18 are the last two questions, which are the ones built with
                    // "1" as their final argument.
                    faith = questInfos.get(17).getSelectNum();
                    satisfaction = questInfos.get(18).getSelectNum();

                    // The values are inserted by String.format exactly as they are. A missing
                    // intent extra leaves bigTen null, and that is formatted as the text "null".
                    String url = String.format("http://portal.example:81/erp/ds/do?_pageId=dsjjInquiryAwardQryNew&_action=receiveTenEvent&year=2018" +
                            "&userNo=%s&tenEvent=%s&morale=%s&faith=%s&satisfaction=%s",
                            preferences.getString("userNo", ""), bigTen, morale, faith, satisfaction);
                    System.out.println("---url:-----" + url);
                    postBigTen(url);
                } else {
                    CustomToast.showToast(mContext, "题目未做完，不可提交", 1000);
                }
            }
        });


    }


    /**
     * Sends the given URL through the OkHttpHelper singleton with null as the second argument.
     * onRequestBefore shows a progress dialog, and each of onFailure, onSuccess and onError closes
     * it again.
     */
    public void postBigTen(String url) {
        OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
        mHttpHelper.post(url, null, new BaseCallback<String>() {

            @Override
            public void onRequestBefore() {
                dialogUtil.showProgressDialog("正在加载数据...");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "连接服务器失败", 1000);
            }

            @Override
            public void onSuccess(Response response, String resString) {
                dialogUtil.closeProgressDialog();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(resString);

                    // "1" in rtnFlg means success; any other value shows the server's msg instead.
                    // Both branches set RESULT_OK with quesBackStus of -1 and finish, so the
                    // caller gets the same result either way.
                    if (jsonObject.getString("rtnFlg").equals("1")) {
                        CustomToast.showToast(mContext, "恭喜你，投票成功！", 1000);
                        Intent intent = new Intent();
                        intent.putExtra("quesBackStus", -1);
                        QuestionaireActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        CustomToast.showToast(mContext, "投票失败！" + jsonObject.getString("msg").trim(), 1000);
                        Intent intent = new Intent();
                        intent.putExtra("quesBackStus", -1);
                        QuestionaireActivity.this.setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "请求数据错误", 1000);
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                dialogUtil.closeProgressDialog();
                CustomToast.showToast(mContext, "请求数据错误", 1000);
            }

        });
    }


    private double getMoraleVal(String selectedNum, int len) {
        double res = 0.0;
        double k = 0.0;
        switch (len) {
            case 3:
                k = 49.0;
                break;
            case 4:
                k = 88.0;
                break;
            case 5:
                k = 109.0;
                break;
            case 6:
                k = 75.0;
                break;
            case 7:
                k = 52.0;
                break;
            case 8:
                k = 89.0;
                break;
            case 9:
                k = 57.0;
                break;
            case 10:
                k = 117.0;
                break;
            case 11:
                k = 76.0;
                break;
            case 12:
                k = 48.0;
                break;
            case 13:
                k = 51.0;
                break;
            case 14:
                k = 103.0;
                break;
            case 15:
                k = 36.0;
                break;
            case 16:
                k = 50.0;
                break;
            default:
                break;
        }
        switch (selectedNum) {
            case "1":
                res = Arith.mul(k, 100.0);
                break;
            case "2":
                res = Arith.mul(k, 90.0);
                break;
            case "3":
                res = Arith.mul(k, 80.0);
                break;
            case "4":
                res = Arith.mul(k, 70.0);
                break;
            case "5":
                res = Arith.mul(k, 60.0);
                break;
            default:
        }
        return res;
    }

    /**
     * dialogUtil is built with mContext here, so onCreate's assignment of mContext has to come
     * before this call.
     */
    public void initViews() {
        listView = (ListView) findViewById(R.id.lv_quest);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        dialogUtil = new DialogUtil(mContext);
        preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
    }

    /**
     * Each QuestInfo takes a title, five option labels with "" for unused slots, and a final
     * argument. That argument is "" for questions 1–17 and "1" for questions 18 and 19. The list
     * order fixes the indices the submit handler reads.
     */
    public void initData() {
        questInfos = new ArrayList<QuestInfo>();
        QuestInfo questInfo1 = new QuestInfo("1.您的性别", "男", "女", "", "", "", "");
        questInfos.add(questInfo1);

        QuestInfo questInfo2 = new QuestInfo("2.您的年龄", "20岁以下", "20-29岁", "30-39岁", "40-49岁", "50岁及以上", "");
        questInfos.add(questInfo2);

        QuestInfo questInfo3 = new QuestInfo("3. 您的学历", "硕士及以上", "本科", "大专", "高中（或中专）", "初中及以下", "");
        questInfos.add(questInfo3);


        QuestInfo questInfo4 = new QuestInfo("4.您对自己目前的职业非常满意", "非常符合", "符合", "基本符合", "不太符合", "不符合", "");
        questInfos.add(questInfo4);

        QuestInfo questInfo5 = new QuestInfo("5.您觉得您现在的工作能够很好地体现您的个人价值", "非常符合", "符合", "基本符合", "不太符合", "不符合", "");
        questInfos.add(questInfo5);

        QuestInfo questInfo6 = new QuestInfo("6.您认为您所在单位的发展前景很好", "非常符合", "符合", "基本符合", "不太符合", "不符合", "");
        questInfos.add(questInfo6);

        QuestInfo questInfo7 = new QuestInfo("7.您工作很努力 ", "非常符合", "符合", "基本符合", "不太符合", "不符合", "");
        questInfos.add(questInfo7);

        QuestInfo questInfo8 = new QuestInfo("8.您愿意参加一些培训活动等来提高自己的工作能力", "非常符合", "符合", "基本符合", "不太符合", "不符合", "");
        questInfos.add(questInfo8);

        QuestInfo questInfo9 = new QuestInfo("9.您对自己的工作很感兴趣", "非常符合", "符合", "基本符合", "不太符合", "不符合", "");
        questInfos.add(questInfo9);

        QuestInfo questInfo10 = new QuestInfo("10.您自己有明确的职业发展规划", "非常符合", "符合", "基本符合", "不太符合", "不符合", "");
        questInfos.add(questInfo10);

        QuestInfo questInfo11 = new QuestInfo("11.您觉得您在单位晋升发展的可能性大", "非常符合", "符合", "基本符合", "不太符合", "不符合", "");
        questInfos.add(questInfo11);

        QuestInfo questInfo12 = new QuestInfo("12.您觉得您所在单位人员的职位晋升与个人工作绩效有很大的关联性", "非常符合", "符合", "基本符合", "不太符合", "不符合", "");
        questInfos.add(questInfo12);

        QuestInfo questInfo13 = new QuestInfo("13.您对个人的薪酬、晋升、奖励等非常在意", "非常符合", "符合", "基本符合", "不太符合", "不符合", "");
        questInfos.add(questInfo13);

        QuestInfo questInfo14 = new QuestInfo("14.您在单位有很强的组织归属感", "非常符合", "符合", "基本符合", "不太符合", "不符合", "");
        questInfos.add(questInfo14);

        QuestInfo questInfo15 = new QuestInfo("15.单位各部门的协调配合很好", "非常符合", "符合", "基本符合", "不太符合", "不符合", "");
        questInfos.add(questInfo15);

        QuestInfo questInfo16 = new QuestInfo("16.您单位的同事关系融洽", "非常符合", "符合", "基本符合", "不太符合", "不符合", "");
        questInfos.add(questInfo16);

        QuestInfo questInfo17 = new QuestInfo("17.您有很强的为组织服务奉献的精神", "非常符合", "符合", "基本符合", "不太符合", "不符合", "");
        questInfos.add(questInfo17);

        QuestInfo questInfo18 = new QuestInfo("18.2018年，在习近平新时代中国特色社会主义思想和十九大精神指引下，" +
                "公司全面贯彻五大发展新理念，全体干部职工聚能量、谋发展、破纪录、创历史，取得了一系列振奋人心的成绩，" +
                "全年产钢突破1000万吨，实现销售收入1180亿元，利润总额达到61亿元，实现了几代宏业人梦寐以求的\u201c双千\u201d梦想，" +
                "两个文明建设成绩显著，宏业全面步入高质量发展轨道。您对公司全年工作评价是？", "满意", "较满意", "不满意", "", "", "1");
        questInfos.add(questInfo18);

        QuestInfo questInfo19 = new QuestInfo("19.2019年，机遇与挑战并存，公司将深入贯彻落实党的十九大精神，" +
                "紧扣重要战略机遇期新内涵，强化危机意识、忧患思想，以发展质量和价值创造为中心，以数字新经济和企业发展战略愿景为主线，" +
                "聚焦战略、聚力创新、聚集资源、聚合人心，立志把宏业打造成为传统产业绿色智慧发展的典范和美好生活的家园。" +
                "具体目标为：确保钢产量1060万吨，生铁产量965万吨，钢材产量950万吨，利润36亿元，挑战利润46亿元。" +
                "您对公司发展的信心如何？", "有信心", "难度很大，但经过努力可以实现", "难度太大，无法实现", "", "", "1");
        questInfos.add(questInfo19);


        // The same list instance is handed to the adapter, so selections made through it are what
        // clickListener and the submit handler read back from questInfos.
        mAdapter = new QuestAdapter(mContext, questInfos, this);
        listView.setAdapter(mAdapter);

        // Read after the list is set up; this is the tenEvent value sent with the answers.
        bigTen = getIntent().getStringExtra("bigTenResString");
    }

    @Override
    public String getActivityName() {
        return TAG;
    }


    /**
     * Finds the first question whose selection is still "", and j reaches questLen only if the
     * loop ends without a break. For example, if only question 5 is unanswered, the loop breaks at
     * j = 4 and nothing changes. Once every answer is set, the button turns blue and submitting is
     * allowed.
     */
    @Override
    public void clickListener(View v) {
        int questLen = questInfos.size();
        int j;
        for (j = 0; j < questLen; j++) {
            if (questInfos.get(j).getSelectNum().equals("")) {
                break;
            }
        }
        // 所有题目均已作答
        if (j == questLen) {
            isCompleted = true;
            btn_submit.setBackgroundColor(Color.parseColor("#46a5f8"));
        }
    }

}
