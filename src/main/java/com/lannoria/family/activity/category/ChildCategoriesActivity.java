/*
 * Lists the contents of one category in a pull-to-refresh list, sixteen per page, and opens the
 * detail screen with the tapped item's id. The title and category id come from the launching
 * intent. onCreate loads page 1, a pull down reloads page 1 and a pull up asks for the next page,
 * the last two going through GetDataTask. Each successful response is parsed with Gson and
 * appended to the shared contents list, and a new adapter over that list is set on the view. The
 * page counter moves before a pull-up request and is stepped back when that request fails.
 */
package com.lannoria.family.activity.category;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.home.CategoryDetailActivity;
import com.lannoria.family.adapter.PartyPlatFormAdapter;
import com.lannoria.family.model.Content;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChildCategoriesActivity extends BaseActivity {

	private final static String TAG = ChildCategoriesActivity.class.getSimpleName();

	/**
	 * Highest page asked for so far: reset to 1 by a pull down, raised by a pull up, and lowered
	 * again by the failure callbacks for pages above 1.
	 */
	private int page = 1;

	private String categoryId;

	private TextView mTitle;

	private Map<String, String> params;

	private LinkedList<Content> contents;

	private PullToRefreshListView mPullRefreshListView;

	private PartyPlatFormAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_categories);
		initView();
		// initView has to run first, as it fills categoryId and contents.
		getContentsList(ChildCategoriesActivity.this, mPullRefreshListView, contents, categoryId, 1);
	}

	/**
	 * Made with new instead of through an Intent, so onCreate never runs on it and its fields
	 * start unset; callers must pass context, view and list into getContentsList themselves.
	 */
	public static ChildCategoriesActivity getInstance() {
		ChildCategoriesActivity childCollectActivity = new ChildCategoriesActivity();
		return childCollectActivity;
	}

	private void initView() {
		contents = new LinkedList<Content>();
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getIntent().getStringExtra("name"));
		categoryId = getIntent().getStringExtra("categoryId");
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				// The code treats list position 1 as index 0 of contents, allowing for the refresh
				// header row; tapping the first item reads contents.get(0).
				i.putExtra("id", contents.get(position -1).getId());
				i.setClass(ChildCategoriesActivity.this,
						CategoryDetailActivity.class);
				ChildCategoriesActivity.this.startActivity(i);
			}
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Reset before the request so the next pull up asks for page 2.
				page = 1;
				new GetDataTask(ChildCategoriesActivity.this,
						mPullRefreshListView, contents).execute(1);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				new GetDataTask(ChildCategoriesActivity.this,
						mPullRefreshListView, contents).execute(page + 1);
				// With page 3 the task is given 4 and page becomes 4; if that request fails, the
				// callback brings it back to 3.
				page++;
			}
		});
	}

	/**
	 * Everything is passed in rather than read from fields, so the call can serve another context
	 * and list; the params field is replaced on each call.
	 */
	public void getContentsList(final Context context,
			final PullToRefreshListView mPullRefreshListView,
			final LinkedList<Content> contents, final String categoryId,
			final int page) {
		params = new HashMap<String, String>();
		params.put("categoryId", categoryId);
		params.put("currentPage", String.valueOf(page));
		params.put("pageSize", "16");
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.post("http://portal.example/MobileAPI/GetContentsList",
				params, new BaseCallback<String>() {
					@Override
					public void onRequestBefore() {
						
					}

					@Override
					public void onFailure(Request request, Exception e) {
						mPullRefreshListView.onRefreshComplete();
						CustomToast.showToast(context, "连接服务器失败", 1000);
						if (page > 1) {
							ChildCategoriesActivity.this.page--;
						}
					}

					@Override
					public void onSuccess(Response response, String resString) {
						// Every callback stops the refresh indicator, whatever the outcome.
						mPullRefreshListView.onRefreshComplete();
						// page 1 of this screen's own load starts the list over; a row's tapped
						// label comes through another instance and adds its category's contents
						if (page == 1 && context == ChildCategoriesActivity.this) {
							contents.clear();
						}
						initData(context, mPullRefreshListView, contents,
								resString);
					}

					@Override
					public void onError(Response response, int errorCode, Exception e) {
						mPullRefreshListView.onRefreshComplete();
						CustomToast.showToast(context, "请求数据错误", 1000);
						if (page > 1) {
							ChildCategoriesActivity.this.page--;
						}
					}
				});
	}

	/**
	 * Builds a fresh adapter over the same contents list on every successful response and sets it
	 * on the view.
	 */
	private void initData(Context context,
			PullToRefreshListView mPullRefreshListView,
			LinkedList<Content> contents, String resString) {
		formatData(context, contents, resString);
		mAdapter = new PartyPlatFormAdapter(context, contents,
				mPullRefreshListView);
		mPullRefreshListView.setAdapter(mAdapter);
	}

	private void formatData(Context context, LinkedList<Content> contents, String resString) {
		JSONObject data;
		try {
			data = new JSONObject(resString);
			JSONObject status = data.getJSONObject("STATUS");

			// A status other than "true" (case ignored) leaves contents unchanged and shows
			// nothing. An empty DATA array shows the "no information" toast instead, and a missing
			// STATUS or DATA throws JSONException, which is only printed.
			String isStatus = status.isNull("status") ? "" : status
					.getString("status");
			if ("true".equalsIgnoreCase(isStatus)) {
				Type listType = new TypeToken<LinkedList<Content>>() {
				}.getType();
				Gson gson = new Gson();
				String dataString = data.getJSONArray("DATA").toString();
				if (data.getJSONArray("DATA").length() == 0) {
					CustomToast.showToast(context, "暂无该分类信息", 1000);
				} else {
					LinkedList<Content> resultContents = gson.fromJson(
							dataString, listType);
					contents.addAll(resultContents);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Carries the page number to onPostExecute, which runs on the main thread; doInBackground does
	 * nothing but store it.
	 */
	private class GetDataTask extends
			AsyncTask<Integer, Void, String> {
		private LinkedList<Content> contents;
		private PullToRefreshListView mPullRefreshListView;
		private Context context;
		private int pageArg;

		public GetDataTask(Context context,
				PullToRefreshListView mPullRefreshListView,
				LinkedList<Content> contents) {
			this.context = context;
			this.mPullRefreshListView = mPullRefreshListView;
			this.contents = contents;
		}

		@Override
		protected String doInBackground(Integer... params) {
			pageArg = params[0];
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			getContentsList(context, mPullRefreshListView, contents,
					categoryId, pageArg);
			// Skipped until initData has set an adapter.
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
