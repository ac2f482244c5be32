/*
 * Shows a fixed seventeen-question survey in a ListView, tracks when every question has an answer,
 * and posts the answers to the server on submit. initData builds the QuestInfo list and gives it
 * to QuestAdapter with this activity as the click listener. Each adapter click runs clickListener,
 * which sets isCompleted and recolors the submit button once all questions are answered. The
 * submit handler then joins the zero-based choices into a comma-separated string and passes the
 * request URL to postBigTen. postBigTen shows a progress dialog, toasts the server's message and
 * finishes with RESULT_OK when the reply parses.
 */
package com.lannoria.family.activity.home.bigten;

import android.content.Context;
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
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Questionaire201801Activity extends BaseActivity implements QuestAdapter.MyClickListener {
	private static final String TAG = Questionaire201801Activity.class.getSimpleName();

	private ListView listView;
	private ArrayList<QuestInfo> questInfos;
	private QuestInfo questInfo;
	private QuestAdapter mAdapter;
	private Context mContext;
	private Button btn_submit;
	private DialogUtil dialogUtil;
	/**
	 * Only clickListener sets this to true, and the submit handler refuses to send anything until
	 * it is true.
	 */
	private boolean isCompleted = false;
	/**
	 * Rebuilt from scratch on every accepted submit.
	 */
	private String options = "";

	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionaire);
		// Must be set before initViews, because DialogUtil is built from mContext there. initViews
		// must also run before initData, which needs listView.
		mContext = this;
		initViews();
		initData();

		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int len = questInfos.size();
				if (isCompleted) {
					//拼接options入参字符串
					options = "";
					for (int i = 0; i < len; i++) {
						QuestInfo questInfo = questInfos.get(i);
						// The adapter stores the choice as a one-based string, so "3" (the third
						// option) is sent as 2.
						int indexSel = Integer.parseInt(questInfo.getSelectNum()) - 1;
						// Index 16 is the seventeenth and last question built in initData, so it
						// gets no trailing comma. For example, answers 1, 2, … 1 give "0,1,…,0".
						if (i == 16) {
							options += indexSel;
						} else {
							options += indexSel + ",";
						}
					}
					// userNo comes from the loginResult preferences and is empty if that key is
					// absent.
					String url = "http://erp.example:81/erp/ds/do?_pageId=dsjjInquiryAwardQryNew&_action=receiveMorale&voteYear=201801" + "&userNo=" + preferences.getString("userNo", "") + "&options=" + options;
					postBigTen(url);
				} else {
					CustomToast.showToast(mContext, "题目未做完，不可提交", 1000);
				}
			}
		});
	}

	//提交问卷答案
	public void postBigTen(String url) {
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.post(url, null, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {
				// Every outcome callback below closes this dialog, so it never stays on screen
				// after a reply or failure.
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

				try {
					// The reply must be a JSON object with a "msg" key. Otherwise a JSONException
					// is thrown, an error toast is shown and the activity stays open.
					JSONObject jsonObject = new JSONObject(resString);
					//显示服务器返回的提示信息
					CustomToast.showToast(mContext, jsonObject.getString("msg"), 1000);
					// Lets the caller that started this activity for a result know the answers
					// were sent.
					setResult(RESULT_OK);
					finish();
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


	public void initViews() {
		listView = (ListView) findViewById(R.id.lv_quest);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		dialogUtil = new DialogUtil(mContext);
		preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
	}

	public void initData() {
		questInfos = new ArrayList<>();
		//初始化ListView数据
		QuestInfo questInfo1 = new QuestInfo("1.您的性别", "男", "女", "", "", "","");
		questInfos.add(questInfo1);
		QuestInfo questInfo2 = new QuestInfo("2.您的年龄", "20岁以下", "20-29岁", "30-39岁", "40-49岁", "50岁及以上","");
		questInfos.add(questInfo2);
		QuestInfo questInfo3 = new QuestInfo("3. 您的学历", "硕士及以上", "本科", "大专", "高中（或中专）", "初中及以下","");
		questInfos.add(questInfo3);
		QuestInfo questInfo4 = new QuestInfo("4.您对自己目前的职业非常满意", "非常符合", "符合", "基本符合", "不太符合", "不符合","1");
		questInfos.add(questInfo4);
		QuestInfo questInfo5 = new QuestInfo("5.您觉得您现在的工作能够很好地体现您的个人价值", "非常符合", "符合", "基本符合", "不太符合", "不符合","1");
		questInfos.add(questInfo5);
		QuestInfo questInfo6 = new QuestInfo("6.您认为您所在单位的发展前景很好", "非常符合", "符合", "基本符合", "不太符合", "不符合","1");
		questInfos.add(questInfo6);
		QuestInfo questInfo7 = new QuestInfo("7.您工作很努力 ", "非常符合", "符合", "基本符合", "不太符合", "不符合","1");
		questInfos.add(questInfo7);
		QuestInfo questInfo8 = new QuestInfo("8.您愿意参加一些培训活动等来提高自己的工作能力", "非常符合", "符合", "基本符合", "不太符合", "不符合","1");
		questInfos.add(questInfo8);
		QuestInfo questInfo9 = new QuestInfo("9.您对自己的工作很感兴趣", "非常符合", "符合", "基本符合", "不太符合", "不符合","1");
		questInfos.add(questInfo9);
		QuestInfo questInfo10 = new QuestInfo("10.您自己有明确的职业发展规划", "非常符合", "符合", "基本符合", "不太符合", "不符合","1");
		questInfos.add(questInfo10);
		QuestInfo questInfo11 = new QuestInfo("11.您觉得您在单位晋升发展的可能性大", "非常符合", "符合", "基本符合", "不太符合", "不符合","1");
		questInfos.add(questInfo11);
		QuestInfo questInfo12 = new QuestInfo("12.您觉得您所在单位人员的职位晋升与个人工作绩效有很大的关联性", "非常符合", "符合", "基本符合", "不太符合", "不符合","1");
		questInfos.add(questInfo12);
		QuestInfo questInfo13 = new QuestInfo("13.您对个人的薪酬、晋升、奖励等非常在意", "非常符合", "符合", "基本符合", "不太符合", "不符合","1");
		questInfos.add(questInfo13);
		QuestInfo questInfo14 = new QuestInfo("14.您在单位有很强的组织归属感", "非常符合", "符合", "基本符合", "不太符合", "不符合","1");
		questInfos.add(questInfo14);
		QuestInfo questInfo15 = new QuestInfo("15.单位各部门的协调配合很好", "非常符合", "符合", "基本符合", "不太符合", "不符合","1");
		questInfos.add(questInfo15);
		QuestInfo questInfo16 = new QuestInfo("16.您单位的同事关系融洽", "非常符合", "符合", "基本符合", "不太符合", "不符合","1");
		questInfos.add(questInfo16);
		QuestInfo questInfo17 = new QuestInfo("17.您有很强的为组织服务奉献的精神", "非常符合", "符合", "基本符合", "不太符合", "不符合","1");
		questInfos.add(questInfo17);
		// Passing this as the listener is what routes each answer click to clickListener.
		mAdapter = new QuestAdapter(mContext, questInfos, this);
		listView.setAdapter(mAdapter);
	}

	//判断所有题目是否都已做完，做完则高亮提交按钮
	@Override
	public void clickListener(View v) {
		int questInfosLen = questInfos.size();
		int i = 0;
		// Stops at the first question whose selectNum is empty, so i reaches questInfosLen only
		// when every question has an answer.
		for (; i < questInfosLen; i++) {
			String selectNum = questInfos.get(i).getSelectNum();
			if (selectNum.equals("")) {
				break;
			}
		}
		if (i == questInfosLen) {
			isCompleted = true;
			// There is no else branch, so the button stays unchanged until the last question is
			// answered.
			btn_submit.setBackgroundColor(Color.parseColor("#46a5f8"));
		}
	}

	@Override
	public String getActivityName() {
		// Returns the simple class name as this activity's name for BaseActivity.
		return TAG;
	}

}
