/*
 * Shows the signed-in user's requirements in a pull-to-refresh list, fetched ten per page from the
 * project report service by user number. onCreate runs a first load behind a progress dialog.
 * Pull-down reloads page 1 and pull-up asks for the next page, both passing through GetDataTask
 * into getUserRequires. Each response goes to initData, which parses the JSON, refills the shared
 * satisfaction labels and either replaces or extends mRequirements and the adapter. A flag travels
 * through this chain: 0 for the first load, 1 for refresh and 2 for append, and only 2 rolls the
 * page counter back on failure.
 */
package com.lannoria.family.activity.home.requirement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.MyRequireAdapter;
import com.lannoria.family.model.Requirement;
import com.lannoria.family.model.Satisfaction;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequireManagementActivity extends BaseActivity {

	private static final String TAG = RequireManagementActivity.class.getSimpleName();
	private PullToRefreshListView mPullRefreshListView;
	private String url;
	private TextView mTitle;
	private SharedPreferences preferences;
	private String userNo;
	private DialogUtil dialogUtil;
	private ArrayList<Requirement> mRequirements;
	private ArrayList<Satisfaction> satisfactions;
	private MyRequireAdapter myRequireAdapter;
	/**
	 * Holds ten slots, and initSatisfaction writes the label of entry i into slot i.
	 */
	private String[] mSatisfactions = new String[10];
	/**
	 * Only pull-up advances this counter. Pull-down requests page 1 and resets it to 1.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_require_list);
		initView();
		// Flag 0 marks the first load, which is the only case that shows and closes the progress
		// dialog.
		getUserRequires(1, 0);
	}

	private void initView() {
		dialogUtil = new DialogUtil(this);
		mRequirements = new ArrayList<Requirement>();
		satisfactions = new ArrayList<Satisfaction>();
		preferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
		userNo = preferences.getString("userNo", "");
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(R.string.require_manage);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		mPullRefreshListView.setMode(Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Reset before the request, so the next pull-up asks for page 2.
				page = 1;
				new GetDataTask().execute(1, 1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = page + 1;
				// Flag 2 makes initData append this page. A failed request lowers page again so
				// the next pull-up retries the same number; for example, if page 3 fails, page
				// goes back to 2.
				new GetDataTask().execute(page, 2);
			}
		});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(RequireManagementActivity.this, MyRequireDetailActivity.class);
				// The list counts a header row ahead of the data, so tapped position 1 maps to
				// mRequirements index 0.
				intent.putExtra("data", (Serializable) mRequirements.get(position-1));
				intent.putExtra("flag", 1);
				startActivity(intent);
			}
		});
	}

	/**
	 * Carries the page and flag from the refresh listener. doInBackground only stores them, and
	 * onPostExecute starts the request on the UI thread, so notifyDataSetChanged there runs before
	 * the asynchronous response arrives.
	 */
	private class GetDataTask extends AsyncTask<Integer, Void, String> {
		private int pageArg;
		private int flagArg;

		@Override
		protected String doInBackground(Integer... params) {
			pageArg = params[0];
			flagArg = params[1];
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			getUserRequires(pageArg, flagArg);
			if (myRequireAdapter != null) {
				myRequireAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The page here is the argument, not the field, and it is sent as pageNum with ten rows per
	 * page. Every callback ends the refresh animation so the list can be pulled again.
	 */
	private void getUserRequires(int page, final int flag) {
		if (flag == 0) {
			dialogUtil.showProgressDialog("正在加载...");
		}

		url = String.format("http://project.example/systemMobile/projectReport/getUserTasks?pageNum=%s&numPerPage=10&userId=%s", String.valueOf(page), userNo);

		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.get(url, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {

			}

			@Override
			public void onFailure(Request request, Exception e) {
				mPullRefreshListView.onRefreshComplete();
				if (flag == 0) {
					dialogUtil.closeProgressDialog();
				}
				CustomToast.showToast(RequireManagementActivity.this, "请求出错", 1000);
				if (flag == 2) {
					// Undoes the increment made by onPullUpToRefresh, since that page never
					// arrived.
					RequireManagementActivity.this.page--;
				}
			}

			@Override
			public void onSuccess(Response response, String resString) {
				mPullRefreshListView.onRefreshComplete();
				if (flag == 0) {
					dialogUtil.closeProgressDialog();
				}
				initData(resString, flag);
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				mPullRefreshListView.onRefreshComplete();
				if (flag == 0) {
					dialogUtil.closeProgressDialog();
				}
				CustomToast.showToast(RequireManagementActivity.this, "请求出错", 1000);
				if (flag == 2) {
					RequireManagementActivity.this.page--;
				}
			}
		});
	}

	/**
	 * Applies one page of results. Any result other than the string true shows an error toast and
	 * leaves the list unchanged. Malformed JSON does the same, and on an append it also lowers
	 * page.
	 */
	private void initData(String resString, int flag) {

		JSONArray data = null;
		JSONArray allSatisfaction = null;

		try {

			JSONObject jsonObject = new JSONObject(resString);
			if (jsonObject.getString("result").equals("true")) {
				if (jsonObject.isNull("data")) {
					data = null;
				}
				else {
					data = jsonObject.getJSONArray("data");
				}

				if (jsonObject.isNull("allSatisfaction")) {
					allSatisfaction = null;
				}
				else {
					allSatisfaction = jsonObject.getJSONArray("allSatisfaction");
				}

				// A missing data field and an empty array both take the no-data branch below.
				if (data != null && data.length() != 0) {

					// Satisfactions are cleared first, so every non-empty page replaces the
					// labels.
					satisfactions.clear();
					initSatisfaction(allSatisfaction);

					Type listType = new TypeToken<ArrayList<Requirement>>() {
					}.getType();
					Gson gson = new Gson();
					ArrayList<Requirement> requirements = gson.fromJson(data.toString(), listType);

					// Appending uses the adapter built by an earlier load; without one, a new
					// adapter is built.
					if (flag == 2 && myRequireAdapter != null) {
						mRequirements.addAll(requirements);

						// mRequirements already holds earlier pages, so the adapter receives the
						// combined list; for example, 10 earlier rows plus 10 new ones gives 20.
						myRequireAdapter.updateView(mRequirements, 1);
					}
					else {

						// Refresh and first load replace the list reference, so later appends
						// extend this new page-one list.
						mRequirements = requirements;

						myRequireAdapter = new MyRequireAdapter(RequireManagementActivity.this, requirements, satisfactions);

						mPullRefreshListView.setAdapter(myRequireAdapter);
					}

				}
				else {

					// An empty page while appending keeps the rows already shown. An adapter is
					// built only when nothing was loaded before.
					if (flag == 2) {
						if (mRequirements.size() == 0) {
							myRequireAdapter = new MyRequireAdapter(RequireManagementActivity.this, mRequirements, satisfactions);
							mPullRefreshListView.setAdapter(myRequireAdapter);
						}
					}
					else {
						// A refresh or first load with no data empties both lists, so old rows and
						// labels disappear.
						mRequirements.clear();
						satisfactions.clear();
						myRequireAdapter = new MyRequireAdapter(RequireManagementActivity.this, mRequirements, satisfactions);
						mPullRefreshListView.setAdapter(myRequireAdapter);
					}

					CustomToast.showToast(RequireManagementActivity.this, "暂无更多数据", 1000);
				}
			}
			else {
				CustomToast.showToast(RequireManagementActivity.this, "请求出错", 1000);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			CustomToast.showToast(RequireManagementActivity.this, "请求出错", 1000);
			if (flag == 2) {
				page--;
			}
		}
	}

	/**
	 * Each entry is a comma-separated string whose first part is a value and whose second part is
	 * a label. Reading stops at the first entry that cannot be read and keeps the ones added
	 * before it.
	 */
	private void initSatisfaction(JSONArray jsonArray) {
		int length = jsonArray == null ? 0 : jsonArray.length();
		for (int i = 0; i < length; i++) {
			try {
				String[] str = jsonArray.getString(i).split(",");
				satisfactions.add(new Satisfaction(str[0], str[1]));
				mSatisfactions[i] = str[1];
			}
			catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

}
