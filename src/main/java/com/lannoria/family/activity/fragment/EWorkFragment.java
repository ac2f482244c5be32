/*
 * Hosts four entry buttons and a tab strip over a ViewPager of category pages. Once the host
 * activity is created, it posts a category request behind a progress dialog. On a "true" status it
 * stores the full category list in the application object and as raw JSON in the "categoryData"
 * preferences, and keeps the level "1" categories as tab labels. It then builds a new pager
 * adapter whose pages are PartyPlatformFragment instances chosen by position. The coordination and
 * reading buttons open their activities, the investigate button shows a toast, and the
 * party-platform button runs the category request again.
 */
package com.lannoria.family.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseFragment;
import com.lannoria.family.activity.home.ECoordinationActivity;
import com.lannoria.family.activity.home.EReadActivity;
import com.lannoria.family.data.bean.Category;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.telvebex.module.common.widget.x5WebView.X5WebView;
import com.lannoria.family.view.CategoryTabStrip;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EWorkFragment extends BaseFragment implements View.OnClickListener {

	private final static String TAG = EWorkFragment.class.getSimpleName();

	/**
	 * mContentLayout holds the pager and tab strip; the other layouts are entry buttons wired to
	 * onClick.
	 */
	private LinearLayout mFourBtnLayout, mContentLayout, mCoordinationLayout,
			mReadLayout, mInvestigateLayout, mPartyPlatformLayout;

	private CategoryTabStrip tabs;

	private ViewPager mViewPager;

	private DialogUtil dialogUtil;

	/**
	 * Level "1" categories in response order; the pager's page count and titles are read from it.
	 */
	private List<Category> fragmentLabels;

	private MyPagerAdapter mPagerAdapter;

	private Map<String, String> params;
	
	/**
	 * Opened in onCreateView together with editor, before any response can reach initData.
	 */
	private SharedPreferences preferences;
	
	private SharedPreferences.Editor editor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ework, container, false);
		preferences = getActivity().getSharedPreferences("categoryData", Context.MODE_PRIVATE);
		editor = preferences.edit();
		initView(view);
		return view;
	}

	/**
	 * 当前 Fragment 所依赖的 Activity 的 onCreate() 执行后执行此方法。
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Started here, after onCreateView has created params, dialogUtil and the views that the
		// request and initData use.
		getCategoriesList();
	}

	/**
	 * 初始化控件
	 */
	private void initView(View view) {
		dialogUtil = new DialogUtil(getActivity());

		params = new HashMap<String, String>();

		mFourBtnLayout = (LinearLayout) view.findViewById(R.id.four_btn_layout);
		mContentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
		mCoordinationLayout = (LinearLayout) view
				.findViewById(R.id.coordination_layout);
		mCoordinationLayout.setOnClickListener(this);
		mReadLayout = (LinearLayout) view.findViewById(R.id.read_layout);
		mReadLayout.setOnClickListener(this);
		mInvestigateLayout = (LinearLayout) view
				.findViewById(R.id.investigate_layout);
		mInvestigateLayout.setOnClickListener(this);
		mPartyPlatformLayout = (LinearLayout) view
				.findViewById(R.id.party_platform_layout);
		mPartyPlatformLayout.setOnClickListener(this);

		mViewPager = (ViewPager) mContentLayout.findViewById(R.id.view_pager);
		tabs = (CategoryTabStrip) mContentLayout
				.findViewById(R.id.category_strip);
	}

	/**
	 * 获取栏目标签列表
	 */
	private void getCategoriesList() {
		// The same map is reused, so repeated requests send this single key again.
		params.put("level", "-1");
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.post("http://portal.example/MobileAPI/GetCategoriesList",
				params, new BaseCallback<String>() {

					@Override
					public void onRequestBefore() {
						// The dialog is closed in both failure callbacks and at the end of
						// initData, which covers success.
						dialogUtil.showProgressDialog("正在加载数据...");
					}

					@Override
					public void onFailure(Request request, Exception e) {
						dialogUtil.closeProgressDialog();
						CustomToast.showToast(getActivity(), "连接服务器失败",
								1000);
					}

					@Override
					public void onSuccess(Response response, String resString) {
						initData(resString);
					}

					@Override
					public void onError(Response response, int errorCode,
							Exception e) {
						dialogUtil.closeProgressDialog();
						CustomToast.showToast(getActivity(), "请求数据错误", 1000);
					}
				});
	}

	/**
	 * 格式化数据
	 * @param resString
	 */
	private void initData(String resString) {
		// A new list on every call, so a non-true status or a parse error leaves the rebuilt pager
		// with no tabs rather than stale ones.
		fragmentLabels = new ArrayList<>();
		try {
			JSONObject data = new JSONObject(resString);
			JSONObject status = data.getJSONObject("STATUS");
			String isStatus = status.isNull("status") ? "" : status
					.getString("status");
			if ("true".equalsIgnoreCase(isStatus)) {
				Type listType = new TypeToken<LinkedList<Category>>() {
				}.getType();
				Gson gson = new Gson();
				LinkedList<Category> categoriesList = gson.fromJson(data
						.getJSONArray("DATA").toString(), listType);
				// Every category, of any level, is kept on the application object; only the pager
				// below is filtered.
				LannoriaFamilyApplication.getInstance().setCategoriesList(categoriesList);
				for (int i = 0; i < categoriesList.size(); i++) {
					Category category = categoriesList.get(i);
					String level = category.getLevel();
					// For example, categories with levels "1", "2" and "1" give two tabs, in that
					// order.
					if ("1".equalsIgnoreCase(level)) {
						fragmentLabels.add(category);
					}
				}
				// Caches the raw DATA array under "categoriesList"; commit writes it
				// synchronously.
				editor.putString("categoriesList", data.getJSONArray("DATA").toString());
				editor.commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			CustomToast.showToast(getActivity(), "请求数据错误", 1000);
		}
		// Runs after the try in every case, so the adapter is rebuilt and the dialog closed even
		// when parsing fails.
		mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		tabs.setViewPager(mViewPager);
		// Each reload returns to the first tab.
		mViewPager.setCurrentItem(0);
		mViewPager.invalidate();
		mPagerAdapter.notifyDataSetChanged();

		dialogUtil.closeProgressDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.coordination_layout:
			startActivity(new Intent().setClass(getActivity(),
					ECoordinationActivity.class));
			break;
		case R.id.investigate_layout:
			CustomToast.showToast(getActivity(), "暂无开通", 50);
			break;
		case R.id.read_layout:
			startActivity(new Intent().setClass(getActivity(),
					EReadActivity.class));
			break;
		case R.id.party_platform_layout:
			// Fetches the categories again, which rebuilds the tabs from scratch.
			getCategoriesList();
			break;
		}
	}

	/**
	 * Clears the content area, including the pager and tab strip, and puts a freshly inflated
	 * X5WebView in it, centred. mViewPager and tabs then refer to detached views until
	 * addPartyPlateFormLayout looks them up again.
	 */
	private X5WebView addWebView() {
		mContentLayout.removeAllViews();
		X5WebView webView = (X5WebView) LayoutInflater.from(getActivity())
				.inflate(R.layout.x_webview, null);
		mContentLayout.setGravity(Gravity.CENTER);
		mContentLayout.addView(webView);
		return webView;
	}

	/**
	 * Adds the pager layout back to the content area and looks up the pager and tab strip again,
	 * so later adapter setup uses the attached views.
	 */
	private void addPartyPlateFormLayout() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.party_plateform_layout, null);
		mContentLayout.addView(layout);
		mViewPager = (ViewPager) mContentLayout.findViewById(R.id.view_pager);
		tabs = (CategoryTabStrip) mContentLayout
				.findViewById(R.id.category_strip);
	}

	@Override
	public String getFragmentName() {
		return TAG;
	}

	/**
	 * Pages come from fragmentLabels, which initData fills before attaching a new adapter; each
	 * page receives only its position, not the Category.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return PartyPlatformFragment.newInstance(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// position stays below fragmentLabels.size(), the count that getCount reports.
			return fragmentLabels.get(position).getName();
		}

		@Override
		public int getCount() {
			return fragmentLabels.size();
		}
	}

	public void onStart() {
		super.onStart();
	}

	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	public void onStop() {
		super.onStop();
	}

	public void onDestroyView() {
		super.onDestroyView();
	}

	public void onDestroy() {
		super.onDestroy();
	}
}
