/*
 * Lists questions in three tabs and opens either a question's details or the ask form. onCreate
 * first checks the "isFirstIn" flag in the "loginResult" preferences. While that flag is true, the
 * login screen is started for a result; the tabs are built only after it returns RESULT_OK, and a
 * cancel closes this screen. Selecting a tab goes through MyOnClickListener and setanimation,
 * which recolour the titles, show that tab's list and call getTalkList with the tab's type id.
 * initData parses the reply into the shared talks list, which onItemClick reads to build the
 * detail screen's extra.
 */
package com.lannoria.family.activity.home.talk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.TalkTypeAdapter;
import com.lannoria.family.model.Talk;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TalkActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private static final String TAG = TalkActivity.class.getSimpleName();
	private PullToRefreshListView mProblemList;
	private PullToRefreshListView mPolicyList;
	private PullToRefreshListView mSuggestList;
	private TextView mProblem;
	private TextView mProlicy;
	private TextView mSuggest;
	/**
	 * Index of the selected tab, from 0 to 2; setanimation updates it.
	 */
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Width of one tab title. It is taken from mProblem on the first tab click and stays 0 before
	 * that.
	 */
	private int textViewW = 0;
	/**
	 * Sent as currentPage on every load; nothing in this class changes it from 1.
	 */
	private int page = 1;
	private int totalPage;
	/**
	 * Holds only the items of the most recently loaded tab, and each initData call rebuilds it.
	 */
	private List<Talk> talks;
	private SharedPreferences preferences;
	private DialogUtil dialogUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk);
		isLogin();
	}
	
	private void isLogin() {
		preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
		// The flag defaults to true, so a device where it was never saved goes to the login
		// screen.
		final boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
		if (!isFirstIn) {
			// initView must run before setanimation, because setTextTitleSelectedColor uses the
			// views and dialogUtil that initView sets.
			initView();
			setanimation(0);
		} else {
			Intent intent = new Intent();
			intent.setClass(TalkActivity.this, LoginActivity.class);
			// onActivityResult handles request code 3.
			startActivityForResult(intent, 3);
		}
	}
	
	private void initView() {
		mProblemList = (PullToRefreshListView) findViewById(R.id.list1);
		mPolicyList = (PullToRefreshListView) findViewById(R.id.list2);
		mSuggestList = (PullToRefreshListView) findViewById(R.id.list3);
		mProblemList.setOnItemClickListener(this);
		mPolicyList.setOnItemClickListener(this);
		mSuggestList.setOnItemClickListener(this);
		dialogUtil = new DialogUtil(TalkActivity.this);
		mProblem = (TextView) findViewById(R.id.problem_feedback);
		mProblem.setOnClickListener(new MyOnClickListener(0));
		mProlicy = (TextView) findViewById(R.id.policy_advisory);
		mProlicy.setOnClickListener(new MyOnClickListener(1));
		mSuggest = (TextView) findViewById(R.id.suggest);
		mSuggest.setOnClickListener(new MyOnClickListener(2));
	}
	
	private void setanimation(int num) {
		Animation animation = new TranslateAnimation(textViewW * currIndex, textViewW * num, 0, 0);
		currIndex = num;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		// Every tab selection triggers a fresh load from the server, including a click on the tab
		// already selected.
		setTextTitleSelectedColor(num);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case 3:
				initView();
				setanimation(0);
				break;
			default:
				break;

			}
		}else if (resultCode == RESULT_CANCELED) {
			// Any cancelled result closes this screen, including backing out of the login screen.
			TalkActivity.this.finish();
		}
	}
	
	/**
	 * Index 0, 1 or 2 highlights the matching title with header_color and greys the other two. It
	 * then shows only that tab's list and loads it. Any other index does nothing.
	 */
	private void setTextTitleSelectedColor(int index) {
		if (index == 0) {
			mProblem.setTextColor(getResources().getColor(R.color.header_color));
			mProlicy.setTextColor(getResources().getColor(R.color.description_color));
			mSuggest.setTextColor(getResources().getColor(R.color.description_color));
			mProblemList.setVisibility(View.VISIBLE);
			mPolicyList.setVisibility(View.GONE);
			mSuggestList.setVisibility(View.GONE);
			// Each tab sends its own fixed type id, and the index decides which list is shown and
			// filled.
			getTalkList("b87cc37b-a96a-4d42-91b8-c629d8786a15", page, mProblemList);
		} else if (index == 1) {
			mProblem.setTextColor(getResources().getColor(R.color.description_color));
			mProlicy.setTextColor(getResources().getColor(R.color.header_color));
			mSuggest.setTextColor(getResources().getColor(R.color.description_color));
			mProblemList.setVisibility(View.GONE);
			mPolicyList.setVisibility(View.VISIBLE);
			mSuggestList.setVisibility(View.GONE);
			getTalkList("86aa2cdc-8f9a-4203-aeb0-baa9b5b894df", page, mPolicyList);
		} else if (index == 2) {
			mProblem.setTextColor(getResources().getColor(R.color.description_color));
			mProlicy.setTextColor(getResources().getColor(R.color.description_color));
			mSuggest.setTextColor(getResources().getColor(R.color.header_color));
			mProblemList.setVisibility(View.GONE);
			mPolicyList.setVisibility(View.GONE);
			mSuggestList.setVisibility(View.VISIBLE);
			getTalkList("2e767bcd-5ddf-4149-8609-0c6ede55cb04", page, mSuggestList);
		}
	}
	
	private void getTalkList(String typeId, int page, final PullToRefreshListView mList) {
		// Every callback path closes this dialog: success, failure and error.
		dialogUtil.showProgressDialog("正在加载...");
		// Type id and page go into the query string; for example, page 1 gives currentPage=1. No
		// form body is sent.
		String url = String.format("http://portal.example/POApi/GetQuestionListByTypeId?typeId=%s&currentPage=%s", typeId, page);
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.post(url, null, new BaseCallback<String>() {
			
			@Override
			public void onSuccess(Response response, String resString) {
				dialogUtil.closeProgressDialog();
				// The list to fill is captured from the call, so a reply fills the list it was
				// requested for.
				initData(resString, mList);
			}
			
			@Override
			public void onRequestBefore() {
				
			}
			
			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(TalkActivity.this, "连接服务器失败", 1000);
			}
			
			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(TalkActivity.this, "请求数据错误", 1000);
			}
		});
	}
	
	private void initData(String resString, PullToRefreshListView mList) {
		JSONObject responseObject = null;
		// talks is replaced before parsing, so a reply that fails to parse leaves it empty.
		talks = new ArrayList<Talk>();
		try {
			responseObject = new JSONObject(resString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (null != responseObject && !"".equals(responseObject)) {
			try {
				// The server's "pageSize" goes to totalPage, which defaults to 1 when the key is
				// missing or null.
				totalPage = responseObject.isNull("pageSize") ? 1 : responseObject.getInt("pageSize");
				JSONArray jsonArray = null;
				// A missing or null "POnlineQuestionList" leaves jsonArray null. The loop then
				// runs zero times and an empty list is shown.
				if (!responseObject.isNull("POnlineQuestionList")) {
					jsonArray = responseObject.getJSONArray("POnlineQuestionList");
				}
				JSONObject jsonObject;
				JSONObject dataObject;
				for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
					// Each element holds a "Data" object with the question fields in its "POC"
					// object. User, department and type names come from "Data" itself. A missing
					// "Data" or "POC" throws, which stops the whole list before any adapter is
					// set.
					dataObject = jsonArray.getJSONObject(i).getJSONObject("Data");
					jsonObject = dataObject.getJSONObject("POC");
					
					Talk talk = new Talk();
					talk.setAskUserName(jsonObject.isNull("AskUserName") ? "" :jsonObject.getString("AskUserName"));
					talk.setCreateUserNo(dataObject.isNull("CreateUserNo") ? "" : dataObject.getString("CreateUserNo"));
					// Every dash in the creation time becomes a slash; a missing time stays an
					// empty string.
					talk.setAskTime((jsonObject.isNull("CreateTime") ? "" : jsonObject.getString("CreateTime")).replace("-", "/"));
					talk.setAskTitle(jsonObject.isNull("AskTitle") ? "" : jsonObject.getString("AskTitle"));
					talk.setAskContent(jsonObject.isNull("AskContent") ? "" : jsonObject.getString("AskContent"));
					// Read count is the sum of both counters, with a missing counter counted as 0.
					// For example, AccessCount 5 and AccessCountPC 3 give "8".
					int readAmount = (jsonObject.isNull("AccessCount") ? 0 : jsonObject.getInt("AccessCount")) + (jsonObject.isNull("AccessCountPC") ? 0 : jsonObject.getInt("AccessCountPC"));
					talk.setReadAmount(String.valueOf(readAmount));
					talk.setApplyUserName(dataObject.isNull("ApplyUserRealName") ? "" : dataObject.getString("ApplyUserRealName"));
					talk.setApplyDept(dataObject.isNull("ApplyDeptName") ? "" : dataObject.getString("ApplyDeptName"));
					talk.setApplyUserNo(dataObject.isNull("ApplyUserNo") ? "" : dataObject.getString("ApplyUserNo"));
					talk.setStatus(jsonObject.isNull("Status") ? "" : jsonObject.getString("Status"));
					talk.setApplyContent(jsonObject.isNull("ApplyContent") ? "" : jsonObject.getString("ApplyContent"));
					talk.setTypeName(dataObject.isNull("TypeName") ? "" : dataObject.getString("TypeName"));
					talks.add(talk);
				}
				TalkTypeAdapter talkTypeAdapter = new TalkTypeAdapter(TalkActivity.this, talks);
				mList.setAdapter(talkTypeAdapter);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject paramObject = new JSONObject();
		// position is one past the talks index, so position 1 opens talks[0]. The item comes from
		// whichever tab loaded last.
		Talk talk = talks.get(position - 1);
		try {
			paramObject.put("createUserNo", talk.getCreateUserNo());
			paramObject.put("content", talk.getAskContent());
			paramObject.put("userName", talk.getAskUserName());
			paramObject.put("time", talk.getAskTime());
			paramObject.put("applyUserName", talk.getApplyUserName());
			paramObject.put("applyDept", talk.getApplyDept());
			paramObject.put("applyUserNo", talk.getApplyUserNo());
			paramObject.put("status", talk.getStatus());
			paramObject.put("applyContent", talk.getApplyContent());
			Intent intent = new Intent();
			// The detail screen gets its fields as one JSON string under "talkDetail", keyed in
			// lower camel case.
			intent.putExtra("talkDetail", paramObject.toString());
			intent.setClass(TalkActivity.this, TalkDetailActivity.class);
			startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Starts the ask form without a result, so this list is not reloaded when the form closes.
	 */
	public void addAsk(View view) {
		startActivity(new Intent().setClass(TalkActivity.this, AskActivity.class));
	}
	
	private class GetDataTask extends AsyncTask<Integer, Void, String> {
		private String typeId;
		private PullToRefreshListView mPullRefreshListView;

		public GetDataTask(String typeId, PullToRefreshListView mPullRefreshListView) {
			this.mPullRefreshListView = mPullRefreshListView;
			this.typeId = typeId;
		}

		@Override
		protected String doInBackground(Integer... params) {
			try {
				Thread.sleep(2000);
				getTalkList(typeId, params[0], mPullRefreshListView);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// 下拉或上滑完成
			mPullRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Click handler for one tab title, holding the tab index 0 to 2 given at construction.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// The width is read on the first click and then kept; until then textViewW stays 0.
			if (textViewW == 0) {
				textViewW = mProblem.getWidth();
			}
			setanimation(index);
		}
	};

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
