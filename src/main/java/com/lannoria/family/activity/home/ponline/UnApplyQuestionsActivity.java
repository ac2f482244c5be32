/*
 * Loads a paged question list for the stored user number and lets each row open
 * ApplyQuestionActivity. onResume and, when opened with isAuthorized, a repeating timer both start
 * over from page 1 with a fresh list. A pull-up loads the next page into the same list through
 * GetDataTask. Every load goes through getQuestionList and then initData, which parses the reply,
 * updates totalPage and binds or updates the adapter. The timer thread only posts a message, and
 * the reload runs on the main thread through handler.
 */
package com.lannoria.family.activity.home.ponline;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.UnAuditQuestionsAdapter;
import com.lannoria.family.model.POnline;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未审核问题列表
 */
public class UnApplyQuestionsActivity extends BaseActivity {
	private static final String TAG = UnApplyQuestionsActivity.class.getSimpleName();
	private SharedPreferences preferences;
	
	private ArrayList<POnline> applyQuestions;
	private PullToRefreshListView mApplyList;
	private UnAuditQuestionsAdapter mAdapter;
	private boolean isAuthorized;
	
	private int page = 1;// 起始页
	/**
	 * initData updates this from the reply's pageSize, and the pull-up handler compares page
	 * against it before requesting more.
	 */
	private int totalPage = 1;// 总页数，每页10条数据
	
	private final Timer timer = new Timer();
    /**
     * Runs on the Timer's background thread, so it only posts message 1 to handler and never
     * touches views or lists.
     */
    private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * It ignores msg.what and reloads page 1 into a new list without the progress dialog (flag 1).
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			page = 1;
			applyQuestions = new ArrayList<POnline>();
			getQuestionList(applyQuestions, page, 1);
			super.handleMessage(msg);
		}
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unapply_questions);
		
		initView();
	}
	

	/**
     * 初始化控件
     */
    private void initView() {
    	applyQuestions = new ArrayList<POnline>();
    	
		preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
		mApplyList = (PullToRefreshListView) findViewById(R.id.apply_question_list);
		// 上拉加载
		mApplyList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mApplyList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView){
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				// 请求数据
				if (page > totalPage) {
					CustomToast.showToast(UnApplyQuestionsActivity.this, "已加载全部数据", 500);
					mApplyList.onRefreshComplete();
				} else {
					// execute returns at once and the request starts later in onPostExecute, so
					// page++ below always runs first. The flag 2 page-- in the callbacks undoes it
					// if the load fails.
					new GetDataTask(applyQuestions).execute(page + 1, 2); // 传入页码和标志，doInBackground 读取新页码内的数据
					page++;
				}
			}
		});
		
		// Without this extra the timer never starts and initData never sends its broadcast.
		isAuthorized = getIntent().getBooleanExtra("isAuthorized", false);
		if (isAuthorized) {
			/**
			 * 5秒后开始，每隔5分钟检查一次服务器中是否有问题待提交
			 */
			timer.schedule(task, 5 * 1000, 5 * 60 * 1000);
		}
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// 可能存在未提交的问题
		applyQuestions = new ArrayList<POnline>();
		page = 1;
		// Flag 0 shows the progress dialog. This also runs right after onCreate and gives the
		// first load.
		getQuestionList(applyQuestions, page, 0);
	}
	
	/**
	 * Does no work off the main thread. doInBackground only stores the page and flag, and
	 * onPostExecute starts the request back on the main thread.
	 */
	private class GetDataTask extends AsyncTask<Integer, Void, String> {
		private ArrayList<POnline> pOnlines;
		private int pageArg;
		private int flagArg;
		
		public GetDataTask(ArrayList<POnline> pOnlines) {
			this.pOnlines = pOnlines;
		}
		
		@Override
		protected String doInBackground(Integer... params) {
			pageArg = params[0];
			flagArg = params[1];
			return null;
		}

		// 执行完doInBackground后执行
		@Override
		protected void onPostExecute(String result) {
			getQuestionList(pOnlines, pageArg, flagArg);// 刷新请求数据,并在这里调用initData方法
			if (mAdapter != null) {
				// This runs as soon as the request is sent, before its reply arrives. The new rows
				// appear when initData calls updateView.
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 获取问题列表
	 */
	private void getQuestionList(final ArrayList<POnline> pOnlines, final int page, final int flag) {
		
		final DialogUtil dialogUtil = new DialogUtil(this);
		if (flag == 0) {
			dialogUtil.showProgressDialog("正在加载....");
		}
		String userNo = preferences.getString("userNo", "");
		// typeId is sent empty and flag is fixed at 4. userNo comes from the loginResult
		// preferences with an empty default.
		String url = String.format("http://portal.example/POApi/GetQuestionList?userNo=%s&typeId=%s&currentPage=%s&flag=4", userNo, "", page);
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.post(url, null, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {
			}

			@Override
			public void onFailure(Request request, Exception e) {
				// Every outcome ends the pull-up spinner first. The dialog exists only for flag 0,
				// and page is stepped back only for flag 2.
				mApplyList.onRefreshComplete();
				if (flag == 0) {
					dialogUtil.closeProgressDialog();
				}
				if (flag == 2) {
					UnApplyQuestionsActivity.this.page--;
				}
				CustomToast.showToast(UnApplyQuestionsActivity.this, "加载失败", 500);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				mApplyList.onRefreshComplete();
				if (flag == 0) {
					dialogUtil.closeProgressDialog();
				}
				// 解析、绑定数据
				initData(resString, pOnlines, flag);
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				mApplyList.onRefreshComplete();
				if (flag == 0) {
					dialogUtil.closeProgressDialog();
				}
				if (flag == 2) {
					UnApplyQuestionsActivity.this.page--;
				}
				CustomToast.showToast(UnApplyQuestionsActivity.this, "加载失败", 500);
			}
		});
		
	}
	
	/**
	 *解析、绑定问题数据
	 * @param resString
	 */
	private void initData(String resString, ArrayList<POnline> pOnlines, int flag) {
		try {
			JSONObject responseObject = new JSONObject(resString);
			// pageSize defaults to 1 when absent. Only values above 10 change totalPage, by
			// integer division: 25 gives 2, and 10 or less keeps the previous value.
			int pageSize = responseObject.isNull("pageSize") ? 1 : responseObject.getInt("pageSize");
			if (pageSize > 10) {
				// 取整
				totalPage = pageSize / 10;
			}
			
			JSONArray jsonArray = responseObject.isNull("POnlineQuestionList") ? null
					: responseObject.getJSONArray("POnlineQuestionList");

			if (jsonArray == null || jsonArray.length() == 0) {
				// For a reload (flag 0 or 1), the adapter is given the new empty list so the old
				// rows vanish. An empty next page leaves the rows as they are.
				if (flag != 2 && mAdapter != null) {
					mAdapter.updateView(pOnlines, 1);
				}
				CustomToast.showToast(this, "暂无更多数据", 500);
				return;
			}
			int len = jsonArray.length();
			// The broadcast is sent after every non-empty reply when authorized, including each
			// timer run, so receivers of com.app.isauthorized hear it repeatedly.
			if (isAuthorized) {
				Intent intent = new Intent();
				intent.setAction("com.app.isauthorized");
				sendBroadcast(intent);
			}
			
			
			for (int i = 0; i < len; i++) {
				// Question fields come from the nested POC object. Only the reviewer's name is
				// read from Data.
				JSONObject dataObject = jsonArray.getJSONObject(i).getJSONObject("Data");
				JSONObject jsonObject = dataObject.getJSONObject("POC");
				POnline pOnline = new POnline();
				pOnline.setAskUserName(jsonObject.isNull("AskUserName") ? "" : jsonObject.getString("AskUserName"));
				// Hyphens in CreateTime become slashes for display.
				pOnline.setAskTime((jsonObject.isNull("CreateTime") ? "" : jsonObject.getString("CreateTime")).replace("-", "/"));
				pOnline.setAskTitle(jsonObject.isNull("AskTitle") ? "" : jsonObject.getString("AskTitle"));
				pOnline.setAskContent(jsonObject.isNull("AskContent") ? "" : jsonObject.getString("AskContent"));
				pOnline.setApplyDeptId(jsonObject.isNull("ApplyDeptId") ? "" : jsonObject.getString("ApplyDeptId"));
				pOnline.setAuditUserName(dataObject.isNull("AuditUserRealName") ? "" : dataObject.getString("AuditUserRealName"));
				pOnline.setAuditContent(jsonObject.isNull("AuditContent") ? "" : jsonObject.getString("AuditContent"));
				pOnline.setIsCoordination(jsonObject.isNull("IsCoordination") ? "" : jsonObject.getString("IsCoordination"));
				pOnline.setTypeId(jsonObject.isNull("TypeId") ? "" : jsonObject.getString("TypeId"));
				pOnline.setId(jsonObject.isNull("Id") ? "" : jsonObject.getString("Id"));
				pOnlines.add(pOnline);
			}

			// 根据标志判断是否为加载更多
			if (flag == 2 && mAdapter != null) {
				mAdapter.updateView(pOnlines, 1);
			}else {
				// A reload always builds a new adapter with mListener. mListener is already set,
				// because field initializers run before onCreate.
				mAdapter = new UnAuditQuestionsAdapter(UnApplyQuestionsActivity.this, pOnlines, mListener, 1);
				mApplyList.setAdapter(mAdapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			CustomToast.showToast(this, "暂无数据", 500);
			if (flag == 2) {
				// Undoes the pull-up's increment so the same page is retried.
				page--;
			}
		}
	}
	
	/**
	 * Handles taps inside a row. Only the apply_layout view reacts.
	 */
	private UnAuditQuestionsAdapter.MyClickListener mListener = new UnAuditQuestionsAdapter.MyClickListener() {
		@Override
		public void myOnClick(int position, View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.apply_layout:
				// The adapter's item at the tapped position is passed whole under data, and the
				// cast requires that item to be Serializable.
				intent.putExtra("data", (Serializable) mAdapter.getItem(position));
				intent.setClass(UnApplyQuestionsActivity.this, ApplyQuestionActivity.class);
				startActivity(intent);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// The timer is cancelled before the queue is cleared, so no new reload message is posted
		// afterwards and queued ones never reach the destroyed screen.
		timer.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
