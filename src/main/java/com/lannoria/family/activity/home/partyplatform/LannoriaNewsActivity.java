/*
 * Shows one news category as a paged list that can be pulled from either end. onCreate loads page
 * 1 with flag 0, which shows a progress dialog. A pull-down resets to page 1 through GetDataTask
 * with flag 1, and a pull-up moves to the next page with flag 2. Each reply goes from
 * getNewsList's callback to initData and then formatData. Those two share the contents list with
 * the item-click handler, so contents has to match what the adapter shows. The page field is the
 * only paging state, and a failed flag-2 request rolls it back.
 */
package com.lannoria.family.activity.home.partyplatform;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.home.CategoryDetailActivity;
import com.lannoria.family.adapter.NewsAdapter;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.model.Content;
import com.lannoria.family.url.Constants;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LannoriaNewsActivity extends BaseActivity {
	private static final String TAG = LannoriaNewsActivity.class.getSimpleName();
	private PullToRefreshListView mPullRefreshListView;
	private Map<String, String> params;
	private LinkedList<Content> contents;
	private NewsAdapter mAdapter;
	/**
	 * Last page requested. A pull-up raises it before asking, and a failed flag-2 request lowers
	 * it again so the next pull-up asks for the same page.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_news);
		initView();
		getNewsList(1, 0);
	}

	private void initView() {
		contents = new LinkedList<Content>();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		// BOTH turns on pull-down and pull-up, which go to the two OnRefreshListener2 callbacks
		// below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Item positions run one ahead of contents indices, so position 1 opens
				// contents.get(0). This only works while contents is the same list the adapter was
				// given.
				intent.putExtra("id", contents.get(position - 1).getId());
				intent.setClass(LannoriaNewsActivity.this, CategoryDetailActivity.class);
				startActivity(intent);
			}
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads page 1 with flag 1, which replaces the adapter without the
				// dialog, and restarts the page counter.
				page = 1;
				new GetDataTask().execute(1, 1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: with pages 1 and 2 shown, page becomes 3 here; if that request fails,
				// onFailure or onError brings it back to 2.
				page++;
				getNewsList(page, 2);
			}
		});
	}

	/**
	 * Keeps the page and flag; onPostExecute issues the page request on the main thread.
	 */
	private class GetDataTask extends AsyncTask<Integer, Void, String> {
		private int pageArg;
		private int flagArg;

		public GetDataTask() {
		}

		@Override
		protected String doInBackground(Integer... params) {
			// The arguments are kept in fields because onPostExecute runs on the main thread after
			// this returns, and the request is started there.
			pageArg = params[0];
			flagArg = params[1];
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			getNewsList(pageArg, flagArg);
			// The list and the refresh indicator are updated by the request callbacks once the
			// reply arrives.
		}
	}

	/**
	 * Flag 0 is the first load with a progress dialog, 1 is a pull-down reload and 2 appends a
	 * further page. The flag is carried into the callbacks and on to initData.
	 */
	public void getNewsList(int page, final int flag) {
		final DialogUtil dialogUtil = new DialogUtil(this);
		if (flag == 0) {
			dialogUtil.showProgressDialog("正在加载...");
		}
		// A new map is built on each call, so no earlier currentPage carries over; each request
		// asks for 16 items per page.
		params = new HashMap<String, String>();
		params.put("categoryId", "42de20f2-03e2-4741-9652-58fea041b3da");
		params.put("currentPage", String.valueOf(page));
		params.put("pageSize", "16");

		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.post("http://news.example/MobileAPI/GetContentsList", params, new BaseCallback<String>() {
			@Override
			public void onRequestBefore() {

			}

			@Override
			public void onFailure(Request request, Exception e) {
				if (flag == 0) {
					dialogUtil.closeProgressDialog();
				}
				if (flag == 2) {
					// The parameter page hides the field, so the outer instance is named to roll
					// the counter back.
					LannoriaNewsActivity.this.page--;
				}
				// Ends the pull gesture on failure too; otherwise the refreshing indicator would
				// stay up.
				mPullRefreshListView.onRefreshComplete();
				CustomToast.showToast(LannoriaNewsActivity.this, "连接服务器失败", 1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				if (flag == 0) {
					dialogUtil.closeProgressDialog();
				}
				initData(resString, flag);
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				if (flag == 0) {
					dialogUtil.closeProgressDialog();
				}
				if (flag == 2) {
					LannoriaNewsActivity.this.page--;
				}
				mPullRefreshListView.onRefreshComplete();
				CustomToast.showToast(LannoriaNewsActivity.this, "请求数据错误", 1000);
			}
		});
	}

	/**
	 * Flag 2 reuses the adapter from an earlier load, if one was made. Any other flag puts a new
	 * adapter on the list.
	 */
	private void initData(String resString, int flag) {
		// For flags 0 and 1, contents is replaced by just the new page: with 32 items shown, a
		// pull-down leaves 16. For flag 2 it stays the growing list: 16 plus 16 gives 32.
		contents = formatData(resString, flag);
		// If no adapter exists yet, even flag 2 falls through to creating one.
		if (flag == 2 && mAdapter != null) {
			mAdapter.updateView(contents);
		} else {
			mAdapter = new NewsAdapter(this, contents);
			mPullRefreshListView.setAdapter(mAdapter);
		}
		mPullRefreshListView.onRefreshComplete();
	}

	/**
	 * Parsed items are always added to contents. Flag 2 returns the whole accumulated list, and
	 * other flags return only this page. A status other than "true" or a JSON error adds nothing
	 * to contents.
	 */
	private LinkedList<Content> formatData(String resString, int flag) {
		try {
			LinkedList<Content> data = new LinkedList<Content>();
			JSONObject responseObject = new JSONObject(resString);
			JSONObject statusObject = responseObject.getJSONObject("STATUS");
			String status = "";
			if (!statusObject.isNull("status")) {
				status = statusObject.getString("status");
			}
			if ("true".equalsIgnoreCase(status)) {
				Type listType = new TypeToken<LinkedList<Content>>() {
				}.getType();
				Gson gson = new Gson();
				String responseString = responseObject.getJSONArray("DATA").toString();
				// An empty DATA array leaves data empty, so for flag 0 or 1 initData then shows an
				// empty list.
				if (responseObject.getJSONArray("DATA").length() > 0) {
					data = gson.fromJson(responseString, listType);
					contents.addAll(data);
				} else {
					CustomToast.showToast(this, "暂无数据", 1000);
				}
			}
			if (flag == 2) {
				data = contents;
			}
			return data;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a JSONException. With flag 2 the list already shown is kept.
		return flag == 2 ? contents : new LinkedList<Content>();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reported on every resume, not only on creation, with index 0 of Constants.ModelList and
		// the current user number.
		CommonUtil.postMobileModelAccessCount(Constants.ModelList[0], LannoriaFamilyApplication.getInstance().getUserNo());
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
