/*
 * Shows one report field as a line chart. onCreate sets the title from the intent, then getChart
 * builds a request URL from intent extras and the user number and token stored in the
 * "loginResult" preferences, and fetches it asynchronously behind a progress dialog. convert2bean
 * turns the JSON reply into a single LineDataSet and hands it to the chart. initView must run
 * before getChart, because initUrl reads the preferences field that initView assigns. If the reply
 * cannot be parsed, the screen closes.
 */
package com.lannoria.family.activity.home.report;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.url.LoginURL;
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
 * 
 * @description 报表详细信息图
 * 
 */
public class ChartActivity extends BaseActivity {
	private static final String TAG = ChartActivity.class.getSimpleName();

	private LineChart lineChart;
	private TextView mChartTitle;
	private SharedPreferences preferences;
	private DialogUtil dialogUtil;
	/**
	 * Current chart data set and data, kept as fields so onDestroy can drop them.
	 */
	LineDataSet dataSet;
	LineData data;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chart);

		initView();

		getChart();
	}

	private void initView() {
		dialogUtil = new DialogUtil(ChartActivity.this);
		preferences = getSharedPreferences("loginResult", MODE_PRIVATE);

		lineChart = (LineChart) findViewById(R.id.line_chart);
		mChartTitle = (TextView) findViewById(R.id.chart_title);
		// The "title" extra is put by ReportDetailActivity from the clicked child's targetName.
		String title = getIntent().getStringExtra("title");
		mChartTitle.setText(title);
	}

	public String initUrl() {
		Intent intent = getIntent();
		String reportType = intent.getStringExtra("reportType");
		String reportProperty = intent.getStringExtra("reportProperty");
		String targetFild = intent.getStringExtra("targetFild");
		String date = intent.getStringExtra("date");
		String userName = preferences.getString("userNo", null);
		String token = preferences.getString("JJ_token", null);

		// The arguments fill the format's placeholders in this exact order, so the order must
		// match CHAR_INFO_URL.
		String url = String.format(LoginURL.CHAR_INFO_URL, userName, reportType, reportProperty, targetFild, date, token);
		return url;
	}

	/** 获取图表信息 */
	private void getChart() {
		dialogUtil.showProgressDialog("正在加载数据...");
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.JinJiuGet(initUrl(), new BaseCallback<String>() {

			@Override
			public void onRequestBefore() {
			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(ChartActivity.this, "连接服务器失败", 1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				dialogUtil.closeProgressDialog();
				// onDestroy nulls lineChart, so a reply arriving after the screen is gone is
				// dropped here instead of being drawn.
				if (lineChart == null) return;
				convert2bean(resString);
				lineChart.notifyDataSetChanged();
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(ChartActivity.this, "请求数据错误", 1000);
			}
		});

	}

	/**
	 * Expects chartTitle, xTitle and yTitle strings and rows[0].items, where each item has numeric
	 * yValue and xValue; any missing key throws JSONException.
	 */
	private void convert2bean(String resString) {
		try {
			JSONObject object = new JSONObject(resString);
			String chartTitle = object.getString("chartTitle");
			String xTitle = object.getString("xTitle");
			String yTitle = object.getString("yTitle");
			// 一个Entry对应图表中一个点
			ArrayList<Entry> entries = new ArrayList<Entry>();

			// 每个点对应的x、y坐标值
			ArrayList<String> xVals = new ArrayList<String>();
			ArrayList<Entry> yVals = new ArrayList<Entry>();

			// Only the first row is plotted. An empty rows array throws JSONException, which lands
			// in the catch below.
			JSONArray valueArray = object.getJSONArray("rows").getJSONObject(0).getJSONArray("items");
			int size = valueArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject _o = valueArray.getJSONObject(i);
				float yValue = (float) _o.getDouble("yValue");
				int xValue = _o.getInt("xValue");
				entries.add(new Entry(yValue, xValue));
				// Labels are the 1-based position followed by xTitle, so xTitle "月" gives "1月",
				// "2月", … regardless of the server's xValue.
				xVals.add((i + 1) + xTitle);
				// The entry's x index is the loop position i, which keeps point i aligned with
				// label i in xVals.
				yVals.add(new Entry(yValue, i));
			}

			dataSet = new LineDataSet(yVals, yTitle);
			dataSet.setLineWidth(1.75f);
			dataSet.setCircleSize(3f);
			dataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
			dataSet.setCircleColor(Color.WHITE);
			dataSet.setHighLightColor(Color.WHITE);
			ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
			lineDataSets.add(dataSet);
			data = new LineData(xVals, lineDataSets);
			lineChart.setData(data);
			lineChart.setDescription(chartTitle);
			// Points rise in over 3000 ms after the data is set.
			lineChart.animateY(3000);

		} catch (JSONException e) {
			// Any parse failure closes the chart screen without a toast.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing lineChart makes the null check in onSuccess skip late replies.
		lineChart = null;
		data = null;
		dataSet = null;
		System.gc();

	}

	@Override
	public String getActivityName() {
		return TAG;
	}

}
