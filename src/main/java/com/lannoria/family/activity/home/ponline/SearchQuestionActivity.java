/*
 * Searches questions by keyword and shows the results in a paged pull-to-refresh list whose rows
 * open a detail screen. Every edit of the search box, a pull down and a pull up all go through
 * searchQuestion. It builds the request from the stored user number, the trimmed keyword and the
 * page field. initData then parses the reply and appends items to mQuestions, the list the adapter
 * shows. The page and listGeneration fields are shared by these paths: page tracks the last page
 * requested, and listGeneration lets replies to an older first-page search be dropped.
 */
package com.lannoria.family.activity.home.ponline;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.POnlineAdapter;
import com.lannoria.family.model.POnline;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索问题列表
 * 
 */
public class SearchQuestionActivity extends BaseActivity {
	private static final String TAG = SearchQuestionActivity.class.getSimpleName();
	
	private int page = 1;// 默认加载1页数据
	/**
	 * Each request captures the current value, and onSuccess discards a reply whose captured value
	 * no longer matches. For example, typing "a" then "ab" sends generations 1 and 2, so a late
	 * successful reply for "a" is ignored.
	 */
	private int listGeneration = 0;// 每次加载第1页加1，之前请求的结果不再显示
	private EditText mSearchDt;
	private POnlineAdapter mAdapter;
	private SharedPreferences preferences;
	private ArrayList<POnline> mQuestions;
	private PullToRefreshListView pullToRefreshListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_question);
		
		initView();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		
		mQuestions = new ArrayList<POnline>();

		preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
		
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list_view);
		mSearchDt = (EditText) findViewById(R.id.search_dt);
		
		// BOTH enables pull-down refresh and pull-up paging, which are handled by the two listener
		// methods below.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		 //下拉刷新及上拉加载
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page = 1;
				// Clearing before the request makes initData rebuild from page 1 instead of
				// appending to the old results. Flag 1 means no progress dialog.
				mQuestions.clear();
				searchQuestion(mQuestions, page, 1);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多：页面加1
				page++;
				// Flag 2 marks paging. If the request fails, the callbacks undo this increment so
				// the next pull retries the same page.
				searchQuestion(mQuestions, page, 2);
			}
		});

		pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions from this list count one header row ahead of the data, so position 1
				// maps to mQuestions index 0.
				POnline pOnline = mQuestions.get(position - 1);
				Intent intent = new Intent();
				// The whole item travels to POnlineDetailActivity under the key talkDetail.
				intent.putExtra("talkDetail", pOnline);
				intent.setClass(SearchQuestionActivity.this, POnlineDetailActivity.class);
		        startActivity(intent);	
			}
		});
		
		//文本发生变化时
		mSearchDt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every keystroke restarts the search from page 1 with the progress dialog (flag
				// 0). The old rows are cleared at once, and the generation check keeps slower
				// successful replies for earlier text from being shown.
				mQuestions.clear();
				page = 1;
				searchQuestion(mQuestions, page, 0);
				
				//隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(SearchQuestionActivity.this.getApplicationContext().INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(mSearchDt.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 根据关键字检索问题列表
	 * 
	 * @param mQuestions
	 * @param page
	 * @param flag
	 */
	private void searchQuestion(final ArrayList<POnline> mQuestions,
			final int page, final int flag) {
		
		// A new dialog helper is made per request, so each callback closes only the dialog it
		// opened. Only flag 0 (typing) shows one.
		final DialogUtil dialogUtil = new DialogUtil(this);
		if (flag == 0) {
			dialogUtil.showProgressDialog("正在加载....");
		}
		String userNo = preferences.getString("userNo", "");
		String mSearch = mSearchDt.getText().toString().trim();
		// Only a first-page request starts a new generation. Paging replies keep the current one,
		// so they still pass the check in onSuccess.
		if (page == 1) {
			listGeneration++;
		}
		final int gen = listGeneration;
		// The keyword is URL-encoded. userNo, read from the loginResult preferences with an empty
		// default, and the page number are inserted as they are.
		String url = String.format("http://portal.example/POApi/GetQuestionListByKeyword?userNo=%s&keyword=%s&currentPage=%s", userNo, Uri.encode(mSearch), page);
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.searchPost(url, null, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {
			}

			@Override
			public void onFailure(Request request, Exception e) {
				if (flag == 0) {
					dialogUtil.closeProgressDialog();
				}
				CustomToast.showToast(SearchQuestionActivity.this, "连接服务器失败", 1000);
				if (flag == 2) {
					// This steps back the shared field, not the captured copy, so the failed page
					// is requested again on the next pull.
					SearchQuestionActivity.this.page--;
				}
				pullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(Response response, String res) {
				// The dialog is closed before the generation check, so a discarded reply still
				// dismisses it.
				if (flag == 0) {
					dialogUtil.closeProgressDialog();
				}
				// A stale reply only ends the refresh spinner and leaves mQuestions and the
				// adapter to the newer request.
				if (gen != listGeneration) {
					pullToRefreshListView.onRefreshComplete();
					return;
				}
				initData(res, mQuestions);
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				if (flag == 0) {
					dialogUtil.closeProgressDialog();
				}
				CustomToast.showToast(SearchQuestionActivity.this, "连接服务器失败", 1000);
				if (flag == 2) {
					SearchQuestionActivity.this.page--;
				}
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}
	
	/**
	 * 绑定数据
	 * 
	 * @param resString
	 */
	private void initData(String resString, ArrayList<POnline> mQuestions) {
		try {
			JSONObject responseObject = new JSONObject(resString);
			// A missing or JSON-null POnlineQuestionList is treated the same as an empty array.
			JSONArray jsonArray = responseObject.isNull("POnlineQuestionList") ? null
			: responseObject.getJSONArray("POnlineQuestionList");

			if (jsonArray == null || jsonArray.length() == 0) {
				CustomToast.showToast(this, "暂无更多数据", 500);
				pullToRefreshListView.onRefreshComplete();
				return;
			}
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				// Each entry wraps its data in Data, with most question fields one level deeper in
				// POC. Creator, apply user, department and type name come from Data itself. A
				// missing Data or POC throws and lands in the catch.
				JSONObject dataObject = jsonArray.getJSONObject(i).getJSONObject("Data");
				JSONObject jsonObject = dataObject.getJSONObject("POC");
				POnline pOnline = new POnline();
				pOnline.setId(jsonObject.isNull("Id") ? "" : jsonObject.getString("Id"));
				pOnline.setAskUserName(jsonObject.isNull("AskUserName") ? "" : jsonObject.getString("AskUserName"));
				pOnline.setCreateUserNo(dataObject.isNull("CreateUserNo") ? "" : dataObject.getString("CreateUserNo"));
				// Every hyphen in CreateTime becomes a slash, so a value written as x-y-z displays
				// as x/y/z. A null or absent time becomes an empty string.
				pOnline.setAskTime((jsonObject.isNull("CreateTime") ? "" : jsonObject.getString("CreateTime")).replace("-", "/"));
				pOnline.setAskTitle(jsonObject.isNull("AskTitle") ? "" : jsonObject.getString("AskTitle"));
				pOnline.setAskContent(jsonObject.isNull("AskContent") ? "" : jsonObject.getString("AskContent"));
				
				// The read count is the sum of the two access counters, with each null or absent
				// one counted as 0. For example, 12 and 3 give "15".
				int readAmount = (jsonObject.isNull("AccessCount") ? 0 : jsonObject.getInt("AccessCount"))
				 + (jsonObject.isNull("AccessCountPC") ? 0 : jsonObject.getInt("AccessCountPC"));
				pOnline.setReadAmount(String.valueOf(readAmount));
				
				pOnline.setApplyUserName(dataObject.isNull("ApplyUserRealName") ? "" : dataObject.getString("ApplyUserRealName"));
				pOnline.setApplyDept(dataObject.isNull("ApplyDeptName") ? "" : dataObject.getString("ApplyDeptName"));
				pOnline.setApplyUserNo(dataObject.isNull("ApplyUserNo") ? "" : dataObject.getString("ApplyUserNo"));
				pOnline.setStatus(jsonObject.isNull("Status") ? "" : jsonObject.getString("Status"));
				pOnline.setApplyContent(jsonObject.isNull("ApplyContent") ? "" : jsonObject.getString("ApplyContent"));
				pOnline.setAuditContent(jsonObject.isNull("AuditContent") ? "" : jsonObject.getString("AuditContent"));
				pOnline.setTypeName(dataObject.isNull("TypeName") ? "" : dataObject.getString("TypeName"));
				mQuestions.add(pOnline);
			}

			// 根据页面判断是否为刷新数据
			if (page >= 2 && mAdapter != null) {
				mAdapter.updateView(mQuestions);
				// 刷新完成
				pullToRefreshListView.onRefreshComplete();
			}else {
				mAdapter = new POnlineAdapter(SearchQuestionActivity.this, mQuestions);
				pullToRefreshListView.setAdapter(mAdapter);
				pullToRefreshListView.onRefreshComplete();
			}
		} catch (JSONException e) {
			// A malformed reply or entry shows the no-data toast and ends the spinner. Items
			// parsed before the bad entry stay in mQuestions.
			e.printStackTrace();
			CustomToast.showToast(this, "暂无数据", 500);
			// 刷新完成
			pullToRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * 点击删除关闭当前Activity
	 * @param view
	 */
	public void cancel(View view) {
		finish();
		// Called right after finish, so the slide-down animations replace the default exit
		// transition.
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	}
	
	@Override
	public String getActivityName() {
		return TAG;
	}
}
