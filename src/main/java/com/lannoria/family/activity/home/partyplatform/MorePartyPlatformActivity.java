/*
 * Shows a tabbed pager of party-platform categories fetched from the categories endpoint with
 * level "3" and a fixed parentId. onCreate prepares the views and sends the request;
 * onRequestBefore shows a progress dialog, and each outcome closes it. On success, initData
 * deserializes the DATA array into Category objects and keeps them in fragmentLabels and on the
 * application object. It then attaches a FragmentPagerAdapter whose page count and titles come
 * from that list and whose pages are MorePartyPlatformFragment instances created by index.
 */
package com.lannoria.family.activity.home.partyplatform;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.MorePartyPlatformFragment;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.data.bean.Category;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CategoryTabStrip;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MorePartyPlatformActivity extends BaseActivity {
	private static final String TAG = MorePartyPlatformActivity.class
			.getSimpleName();
	private CategoryTabStrip tabs;
	private ViewPager mViewPager;
	private MyPagerAdapter mPagerAdapter;
	/**
	 * Starts as an empty list and is replaced by the parsed list in initData; the adapter reads
	 * its count and titles from here.
	 */
	private List<Category> fragmentLabels;
	private DialogUtil dialogUtil;
	private Map<String, String> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_party_platform);
		initView();
		// The request is sent after initView, so dialogUtil and params already exist when the
		// callbacks use them.
		getCategoriesList();
	}

	private void initView() {
		fragmentLabels = new ArrayList<Category>();
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
		dialogUtil = new DialogUtil(this);
		params = new HashMap<String, String>();
		((TextView) findViewById(R.id.title)).setText("基层风采");
		((TextView) findViewById(R.id.btn_screen)).setVisibility(View.GONE);
	}

	/**
	 * Parses the category response, stores the list, and attaches the pager. Failures show a toast
	 * but still reach the adapter setup below.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void initData(String resString) {
		try {
			JSONObject resObj = new JSONObject(resString);
			JSONObject statusObject = resObj.getJSONObject("STATUS");
			String status = statusObject.isNull("status") ? ""
					: statusObject.getString("status");
			if ("true".equalsIgnoreCase(status)) {
				Type listType = new TypeToken<LinkedList<Category>>() {
				}.getType();
				Gson gson = new Gson();
				JSONArray jsonArray = resObj.getJSONArray("DATA");
				// Gson builds a LinkedList in server order from the DATA array's text, e.g. a DATA
				// array of three objects gives three tabs.
				fragmentLabels = gson.fromJson(jsonArray.toString(), listType);
				// The same list instance is stored on the application, so its indexes line up with
				// the pager positions.
				LannoriaFamilyApplication.getInstance().setMoreCategories(
						fragmentLabels);
			} else {
				CustomToast.showToast(MorePartyPlatformActivity.this,
						"请求数据错误", 1000);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			CustomToast.showToast(MorePartyPlatformActivity.this,
					"请求数据错误", 1000);
		}
		// Runs on every path, including a false status or a JSONException. In those cases
		// fragmentLabels is still the empty list from initView, and the pager shows no pages.
		mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		tabs.setViewPager(mViewPager);
		mViewPager.setCurrentItem(0);
		mViewPager.invalidate();
		mPagerAdapter.notifyDataSetChanged();
		// Closes the dialog opened in onRequestBefore on the success path; onFailure and onError
		// close it themselves.
		dialogUtil.closeProgressDialog();
	}

	private void getCategoriesList() {
		// The fixed level and parentId select which categories the server returns.
		params.put("level", "3");
		params.put("parentId", "7ac7e94d-a906-423a-ab14-3af38c6d0331");
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.post("http://portal.example/MobileAPI/GetCategoriesList", params,
				new BaseCallback<String>() {
					@Override
					public void onRequestBefore() {
						dialogUtil.showProgressDialog("正在加载数据...");
					}

					@Override
					public void onFailure(Request resquest, Exception e) {
						dialogUtil.closeProgressDialog();
						CustomToast.showToast(MorePartyPlatformActivity.this,
								"连接服务器失败", 1000);
					}

					@Override
					public void onSuccess(Response response, String res) {
						// Closing the dialog is left to initData, which does it after the pager is
						// set up.
						initData(res);
					}

					@Override
					public void onError(Response response, int code,
							Exception e) {
						dialogUtil.closeProgressDialog();
						CustomToast.showToast(MorePartyPlatformActivity.this,
								"请求数据错误", 1000);
					}
				});
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The fragment is given only the index, which matches the order of the list stored on
			// the application.
			return MorePartyPlatformFragment.newInstance(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// position runs from 0 to getCount() - 1, so it always indexes within fragmentLabels.
			return fragmentLabels.get(position).getName();
		}

		@Override
		public int getCount() {
			return fragmentLabels.size();
		}
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
