/*
 * Builds a tabbed screen of category pages with a right-hand drawer of sub-categories. onCreate
 * sends one category request. On success, initData stores the parsed list on the application
 * object, turns each level-1 category into a tab, attaches the pager adapter and fills the drawer
 * with children of the first tab. Each page change rebuilds the drawer from the children of the
 * newly selected tab, matched by parentId. Picking a child closes the drawer and, 500 ms later,
 * posts a MessageEvent on EventBus with the child id and the current page index.
 */
package com.lannoria.family.activity.home.partyplatform;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.drawerlayout.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.PartyPlatformFragment;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.data.bean.Category;
import com.lannoria.family.data.bean.MessageEvent;
import com.lannoria.family.url.Constants;
import com.lannoria.family.utils.BaseCallback;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.CustomToast;
import com.lannoria.family.utils.DialogUtil;
import com.lannoria.family.utils.OkHttpHelper;
import com.lannoria.family.view.CategoryTabStrip;
import com.lannoria.family.view.RightSideslipLay;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群团工作
 */
public class PartyPlatformActivity extends BaseActivity {
	private static final String TAG = PartyPlatformActivity.class.getSimpleName();
	private CategoryTabStrip tabs;
	private TextView btn_screen;
	private DrawerLayout drawerLayout;
	private LinearLayout navigationView;
	/**
	 * Level-1 categories in server order. Tab i shows fragmentLabels.get(i), and the pager count
	 * is the list's size.
	 */
	private List<Category> fragmentLabels;
	private ViewPager mViewPager;
	private MyPagerAdapter mPagerAdapter;
	private DialogUtil dialogUtil;
	private Map<String, String> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_party_platform);
		initView();
		getCategoriesList();
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText("群团工作");
		btn_screen = (TextView) findViewById(R.id.btn_screen);
		navigationView = (LinearLayout) findViewById(R.id.nav);
		drawerLayout = (DrawerLayout) findViewById(R.id.activity_na);
		// Locked closed so a swipe cannot open the drawer. btn_screen and the menu callbacks still
		// open and close it from code.
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		fragmentLabels = new ArrayList<Category>();
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
		dialogUtil = new DialogUtil(this);
		params = new HashMap<String, String>();
		btn_screen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(navigationView)) {
					drawerLayout.closeDrawer(navigationView);
				} else {
					drawerLayout.openDrawer(navigationView);
				}
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				// Id of the newly selected tab. Its children are picked from the application's
				// full list by parentId: selecting a tab with id X collects each category whose
				// parentId equals X.
				String id = fragmentLabels.get(position).getId();
				List<Category> categories = LannoriaFamilyApplication.getInstance().getCategoriesList();
				int len = categories.size();
				List<Category> myNewCategories = new ArrayList<Category>();
				// If the application list is empty, the old drawer content stays in place.
				if (len > 0) {
					for (int i = 0; i < len; i++) {
						Category category = categories.get(i);
						if (category.getParentId() != null && category.getParentId().equals(id)) {
							myNewCategories.add(category);
						}
					}
					RightSideslipLay menuHeaderView = new RightSideslipLay(PartyPlatformActivity.this, myNewCategories);
					menuHeaderView.setListGridItemClickCallBack(new RightSideslipLay.ListGridItemClickCallBack() {
						@Override
						public void setupListGridItemClick(Category category) {
							category.getName();
							final String categoryId = category.getId();
							closeMenu();
							// The event is posted 500 ms after closeMenu. getCurrentItem is read
							// when the Runnable runs, so it gives the page shown at that moment.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									EventBus.getDefault().post(new MessageEvent(categoryId, mViewPager.getCurrentItem()));
								}
							}, 500);
						}
					});
					menuHeaderView.setMenuBackCallBack(new RightSideslipLay.MenuBackCallBack() {
						@Override
						public void back() {
							closeMenu();
						}
					});
					// Clearing first keeps the drawer to a single menu view. initData adds the
					// first menu to the still-empty drawer without this step.
					navigationView.removeAllViews();
					navigationView.addView(menuHeaderView);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * TargetApi(19) covers JSONArray.remove, which Android added in API level 19.
	 */
	@TargetApi(19)
	private void initData(String resString) {
		try {
			JSONObject responseObject = new JSONObject(resString);
			JSONObject statusObject = responseObject.getJSONObject("STATUS");

			String status = "";
			if (!statusObject.isNull("status")) {
				status = statusObject.getString("status");
			}
			if ("true".equalsIgnoreCase(status)) {
				Type listType = new TypeToken<LinkedList<Category>>() {
				}.getType();
				Gson gson = new Gson();
				JSONArray dataArray = responseObject.getJSONArray("DATA");
				// leave two entries of the raw list out of the categories
				dataArray.remove(0);
				// Index 7 is read after the removal at index 0 has shifted the array, so this
				// drops the entry that was at index 8 before.
				dataArray.remove(7);
				LinkedList<Category> categories = gson.fromJson(dataArray.toString(), listType);
				// The whole parsed list, all levels included, is kept on the application object,
				// and both menu builders read it back from there.
				LannoriaFamilyApplication.getInstance().setCategoriesList(categories);
				int size = categories.size();
				for (int i = 0; i < size; i++) {
					Category category = categories.get(i);
					String level = category.getLevel();
					// Only level-1 categories become tabs. Other levels are reached only through
					// parentId matches in the drawer.
					if ("1".equalsIgnoreCase(level)) {
						fragmentLabels.add(category);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// After a parse error the pager is still built, with whatever tabs were added before
			// the error.
			CustomToast.showToast(this, "请求数据错误", 1000);
		}
		// The pager is set up on every outcome reached here. A status other than true leaves it
		// with zero tabs.
		mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		tabs.setViewPager(mViewPager);
		mViewPager.setCurrentItem(0);
		mViewPager.invalidate();
		mPagerAdapter.notifyDataSetChanged();
		// On success, the dialog shown in onRequestBefore is closed here, after the pager is
		// built.
		dialogUtil.closeProgressDialog();
		// The first tab's id seeds the first menu; with no level-1 category there is no menu.
		if (fragmentLabels.isEmpty()) {
			return;
		}
		String id = fragmentLabels.get(0).getId();
		List<Category> categories = LannoriaFamilyApplication.getInstance().getCategoriesList();
		int len = categories.size();
		List<Category> myCategories = new ArrayList<Category>();
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				Category category = categories.get(i);
				if (category.getParentId() != null && category.getParentId().equals(id)) {
					myCategories.add(category);
				}
			}
			RightSideslipLay menuHeaderView = new RightSideslipLay(this, myCategories);
			menuHeaderView.setListGridItemClickCallBack(new RightSideslipLay.ListGridItemClickCallBack() {
				@Override
				public void setupListGridItemClick(Category category) {
					category.getName();
					final String categoryId = category.getId();
					closeMenu();
					new Handler().postDelayed(new Runnable() {
						public void run() {
							EventBus.getDefault().post(new MessageEvent(categoryId, mViewPager.getCurrentItem()));
						}
					}, 500);
				}
			});
			menuHeaderView.setMenuBackCallBack(new RightSideslipLay.MenuBackCallBack() {
				@Override
				public void back() {
					closeMenu();
				}
			});
			navigationView.addView(menuHeaderView);
		}
	}

	/**
	 * Uses the params map created in initView; level -1 is the only parameter sent.
	 */
	private void getCategoriesList() {
		params.put("level", "-1");
		OkHttpHelper mHttpHelper = OkHttpHelper.getInstance();
		mHttpHelper.post("http://news.example/MobileAPI/GetCategoriesList", params, new BaseCallback<String>() {
			@Override
			public void onRequestBefore() {
				// onFailure and onError close this dialog directly, and onSuccess closes it
				// through initData.
				dialogUtil.showProgressDialog("正在加载数据...");
			}

			@Override
			public void onFailure(Request request, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(PartyPlatformActivity.this, "连接服务器失败", 1000);
			}

			@Override
			public void onSuccess(Response response, String resString) {
				initData(resString);
			}

			@Override
			public void onError(Response response, int errorCode, Exception e) {
				dialogUtil.closeProgressDialog();
				CustomToast.showToast(PartyPlatformActivity.this, "请求数据错误", 1000);
			}
		});
	}

	public void closeMenu() {
		drawerLayout.closeDrawer(navigationView);
	}

	public void openMenu() {
		drawerLayout.openDrawer(navigationView);
	}

	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The fragment receives only the tab index, not the Category it stands for.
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
			// Reads fragmentLabels live, so any change to that list needs a following
			// notifyDataSetChanged, as initData does.
			return fragmentLabels.size();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reported on each resume with index 3 of Constants.ModelList and the current user number.
		CommonUtil.postMobileModelAccessCount(Constants.ModelList[3], LannoriaFamilyApplication.getInstance().getUserNo());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public String getActivityName() {
		return TAG;
	}

}
