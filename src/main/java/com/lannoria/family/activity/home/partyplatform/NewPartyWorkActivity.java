/*
 * Builds a tabbed pager of party-work categories from the categories endpoint, queried with level
 * "-1". The success callback drops the first nine entries of the DATA array and stores the rest on
 * the application object. It then keeps only level "2" entries under one fixed parentId as tabs.
 * The adapter takes its count and titles from those filtered tabs and creates a
 * PartyPlatformFragment for each index. A progress dialog is shown when the request starts and
 * closed in every callback.
 */
package com.lannoria.family.activity.home.partyplatform;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.PartyPlatformFragment;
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

public class NewPartyWorkActivity extends BaseActivity {
	private static final String TAG = NewPartyWorkActivity.class.getSimpleName();
	private CategoryTabStrip tabs;
	private ViewPager mViewPager;
	private MyPagerAdapter mPagerAdapter;
	/**
	 * Holds only the filtered tab categories. It is appended to and never cleared, and only one
	 * request is sent per onCreate.
	 */
	private List<Category> fragmentLabels;
	private Map<String, String> params;
	private DialogUtil dialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_party_work);
		initView();
		getCategoriesList();
	}

	private void initView() {
		dialogUtil = new DialogUtil(this);
		fragmentLabels = new ArrayList<Category>();
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
	}

	private void getCategoriesList() {
		// Created here rather than in initView; the map holds only the "level" entry.
		params = new HashMap<String, String>();
		params.put("level", "-1");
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
						CustomToast.showToast(NewPartyWorkActivity.this,
								"连接服务器失败", 1000);
					}
					@TargetApi(Build.VERSION_CODES.KITKAT)
					@Override
					public void onSuccess(Response response, String res) {
						// Closing first means every outcome of a successful response, including
						// parse errors, removes the dialog.
						dialogUtil.closeProgressDialog();
						try {
							JSONObject resObj = new JSONObject(res);
							JSONObject statusObject = resObj.getJSONObject("STATUS");
							String status = statusObject.isNull("status") ? ""
									: statusObject.getString("status");
							if("true".equalsIgnoreCase(status)){
								Type listType = new TypeToken<LinkedList<Category>>() {}.getType();
								Gson gson = new Gson();
								JSONArray jsonArray = resObj.getJSONArray("DATA");
								JSONArray jsonArray2 = new JSONArray();
								// Example: with len 12, indexes 9, 10 and 11 are copied; with len
								// 9 or fewer, the loop never runs and the array stays empty.
								int len = jsonArray.length();
								// 跳过前9个分类
								for (int i = 9; i < len; i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									jsonArray2.put(jsonObject);
								}
								// Gson converts the remaining entries into Category objects in
								// their original order.
								LinkedList<Category> list = gson.fromJson(jsonArray2.toString(), listType);
								// The whole remaining list, not just the filtered tabs, goes to
								// the application object.
								LannoriaFamilyApplication.getInstance().setCategoriesList(list);
								int size = list.size();
								for (int i = 0; i < size; i++) {
									Category category = list.get(i);
									String level = category.getLevel();
									String parentId = category.getParentId();
									// Level is compared ignoring case, parentId exactly; matching
									// entries keep the list's order.
									if ("2".equalsIgnoreCase(level) && parentId.equals("bf50c648-0907-43c2-ac3d-15c26938401d")) {
										fragmentLabels.add(category);
									}
								}
								// The adapter is attached only after a "true" status. A false
								// status or a JSONException leaves the pager without an adapter.
								mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
								mViewPager.setAdapter(mPagerAdapter);
								tabs.setViewPager(mViewPager);
								mViewPager.setCurrentItem(0);
								mViewPager.invalidate();
								mPagerAdapter.notifyDataSetChanged();
							}else{
								CustomToast.showToast(NewPartyWorkActivity.this,
										"请求数据错误", 1000);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							CustomToast.showToast(NewPartyWorkActivity.this,
									"请求数据错误", 1000);
						}
					}
					@Override
					public void onError(Response response, int code,
							Exception e) {
						dialogUtil.closeProgressDialog();
						CustomToast.showToast(NewPartyWorkActivity.this,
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
			// position indexes the filtered fragmentLabels, not the unfiltered list stored on the
			// application.
			return PartyPlatformFragment.newInstance(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return fragmentLabels.get(position).getName();
		}

		@Override
		public int getCount() {
			// Before the filter loop fills the list it is empty, and the adapter is only created
			// after the loop, so the count equals the tabs kept.
			return fragmentLabels.size();
		}
	}

	@Override
	public String getActivityName() {
		return TAG;
	}
}
