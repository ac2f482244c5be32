/*
 * Shows one report's details as an expandable list. The intent's strClass, with the stored user
 * number and JJ_token, builds a POST to LoginURL.DETAIL_REPORT_URL for page 1. The reply's
 * "reportItem" array is kept in reportArray and given to ParentAdapter. Child taps come back
 * through onClickPosition, which reads that same array to fill the extras for ChartActivity.
 * Expanding one group collapses all the others.
 */
package com.lannoria.family.activity.home.report;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.adapter.ParentAdapter;
import com.lannoria.family.adapter.ParentAdapter.OnChildTreeViewClickListener;
import com.lannoria.family.url.LoginURL;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description 报表详细信息
 * 
 */
public class ReportDetailActivity extends BaseActivity implements OnGroupExpandListener, OnChildTreeViewClickListener {
	private static final String TAG = ReportDetailActivity.class.getSimpleName();
	private ExpandableListView eList;
	private ParentAdapter adapter;
	private SharedPreferences preferences;
    private TextView mReportTitle;
	/**
	 * Starts empty, so onGroupExpand loops zero times before data arrives; initData replaces it.
	 */
	private JSONArray reportArray = new JSONArray();
	private DialogUtil dialogUtil;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_detail);

		initView();

		// Only page 1 is ever requested.
		getReportDetail(1);
	}

	private void initView() {
		dialogUtil = new DialogUtil(ReportDetailActivity.this);
		preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
		eList = (ExpandableListView) findViewById(R.id.eList);
		eList.setOnGroupExpandListener(this);
		mReportTitle = (TextView) findViewById(R.id.report_title);
		String title = getIntent().getStringExtra("strTitle");
		mReportTitle.setText(title);
	}

	/** 获取报表详细信息 */
	private void getReportDetail(int page) {
		dialogUtil.showProgressDialog("正在加载数据...");
		String strClass = getIntent().getStringExtra("strClass");
		String userName = preferences.getString("userNo", null);
		String token = preferences.getString("JJ_token", null);
		// The arguments fill DETAIL_REPORT_URL's placeholders in this order.
		String url = String.format(LoginURL.DETAIL_REPORT_URL, userName, strClass, page, token);

		final OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.post(url, null, new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {
			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(ReportDetailActivity.this, "连接服务器失败", 1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				dialogUtil.closeProgressDialog();
				initData(resString);
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(ReportDetailActivity.this, "请求数据错误", 1000);
			}
		});
	}

	/**
	 * The reply must contain a "reportItem" array; otherwise a toast is shown and the list keeps
	 * its old adapter.
	 */
	private void initData(String resString) {
		try {
			JSONObject jsonObject = new JSONObject(resString);
			reportArray = jsonObject.getJSONArray("reportItem");
			adapter = new ParentAdapter(ReportDetailActivity.this, reportArray);
			eList.setAdapter(adapter);
			// Each reply creates a new adapter, so the listener is attached again each time.
			adapter.setOnChildTreeViewClickListener(this);
		} catch (JSONException e) {
			e.printStackTrace();
			CustomToast.showToast(ReportDetailActivity.this, "请求数据错误", 1000);
		}
	}

	@Override
	public void onClickPosition(int parentPosition, int groupPosition, int childPosition) {
		try {
			JSONObject jsonObject = reportArray.getJSONObject(parentPosition).getJSONArray("rowItems")
					.getJSONObject(groupPosition);
			JSONObject childObject = jsonObject.getJSONArray("items").getJSONObject(childPosition);

			Intent intent = new Intent(ReportDetailActivity.this, ChartActivity.class);

			// Passes on the strClass this screen received from the menu.
			intent.putExtra("reportType", getIntent().getStringExtra("strClass"));
			intent.putExtra("reportProperty", jsonObject.getString("reportProperty"));
			// The extra key is spelled "targetFild" because ChartActivity reads that key; the
			// value comes from "targetField".
			intent.putExtra("targetFild", childObject.getString("targetField"));
			// The date comes from the parent entry, not from the clicked child.
			intent.putExtra("date", reportArray.getJSONObject(parentPosition).getString("reportDate"));
			intent.putExtra("title", childObject.getString("targetName"));

			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		// Uses reportArray's length as the group count when collapsing every group but the
		// expanded one.
		int len = reportArray.length();
		for (int i = 0; i < len; i++) {
			if (i != groupPosition) {
				eList.collapseGroup(i);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops view and adapter references once the screen is destroyed.
		eList = null;
		adapter = null;
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

}
