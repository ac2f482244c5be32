/*
 * Loads a category tree once, turns its level "1" categories into ViewPager tabs, and fills a side
 * drawer with the child categories of the selected tab. getCategoriesList requests the tree with
 * parent "-1". initData strips two entries from the response, stores the whole list in the
 * application singleton, collects the tabs into fragmentLabels, sets up the pager, and then builds
 * the drawer for the first tab. Later tab changes rebuild the drawer in onPageSelected from the
 * same stored list. Choosing a child category closes the drawer and, half a second later, posts a
 * MessageEvent with the category id and the current page index on the default EventBus.
 */
package com.lannoria.family.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.tu.loadingdialog.LoadingDailog;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvebex.module.common.base.BaseActivity;
import com.telvebex.module.common.base.InfoCallback;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.view.CategoryTabStrip;
import com.lannoria.family.R;
import com.lannoria.family.view.RightSideslipLay;
import com.lannoria.family.application.LannoriaFamilyApplication;
import com.lannoria.family.data.bean.Category;
import com.lannoria.family.data.bean.MessageEvent;
import com.lannoria.family.data.source.RemoteHomeDataSource;
import com.lannoria.family.fragment.MorePartyPlatformFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MorePartyPlatformActivity extends BaseActivity {

    private static final String TAG = "MorePartyPlatformActivity";

    private LinearLayout navigationView;
    private DrawerLayout drawerLayout;
    private LoadingDailog dialogUtil;
    /**
     * Level "1" categories in response order. Index i is both the tab title and the page index
     * passed to MorePartyPlatformFragment.newInstance(i).
     */
    private List<Category> fragmentLabels;
    private Map<String, String> params;
    private CategoryTabStrip tabs;
    private ViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;
    private TextView btn_screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_party_platform);

        initView();

        LogUtils.d("111", "11111");
        getCategoriesList();
    }

    private void initView() {
        ((TextView) findViewById(R.id.title)).setText("群团工作");
        btn_screen = (TextView) findViewById(R.id.btn_screen);
        navigationView = (LinearLayout) findViewById(R.id.nav);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_na);
        // Locking the drawer closed stops the user from swiping it open. btn_screen can still open
        // it, because the lock mode does not block programmatic open and close.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        fragmentLabels = new ArrayList<>();
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        tabs = (CategoryTabStrip) findViewById(R.id.category_strip);
        dialogUtil = new LoadingDailog.Builder(this).setMessage("加载中...").create();
        params = new HashMap<>();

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
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each tab's drawer shows only categories whose parentId equals that tab's id, so
                // categories without a parentId never appear.
                String parentCateId = fragmentLabels.get(position).getId();

                List<Category> categories = LannoriaFamilyApplication.getInstance().getCategoriesList();

                int size = categories.size();
                List<Category> categoriesSmall = new ArrayList<>();
                // With an empty stored list, the drawer keeps showing the previous tab's children.
                if (size > 0) {
                    for (int i=0; i<size; i++) {
                        Category category = categories.get(i);

                        if (category.getParentId() != null && category.getParentId().equals(parentCateId)) {
                            categoriesSmall.add(category);
                        }
                    }
                    RightSideslipLay rightSideslipLay = new RightSideslipLay(MorePartyPlatformActivity.this, categoriesSmall);
                    rightSideslipLay.setListGridItemClickCallBack(new RightSideslipLay.ListGridItemClickCallBack() {
                        @Override
                        public void setupListGridItemClick(Category category) {
                            String name = category.getName();
                            String id = category.getId();

                            closeMenu();

                            final String categoryId = id;

                            // Waits 500 ms after the drawer starts closing. The page index is read
                            // when the event is posted, not when the item was tapped.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    EventBus.getDefault().post(new MessageEvent(categoryId, mViewPager.getCurrentItem()));
                                }
                            }, 500);
                        }
                    });

                    rightSideslipLay.setMenuBackCallBack(new RightSideslipLay.MenuBackCallBack() {
                        @Override
                        public void back() {
                            closeMenu();
                        }
                    });
                    // Clears the previous tab's panel before adding the new one, so the drawer
                    // holds exactly one panel.
                    navigationView.removeAllViews();
                    navigationView.addView(rightSideslipLay);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Expects {"STATUS":{"status":...}, "DATA":[...]}. A null status becomes "" and, like any
     * value other than "true", leaves fragmentLabels empty.
     */
    private void initData(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject jsonObject1 = jsonObject.getJSONObject("STATUS");
            String status = jsonObject1.isNull("status") ? "" : jsonObject1.getString("status");

            if ("true".equalsIgnoreCase(status)) {
                Type listType = new TypeToken<ArrayList<Category>>(){}.getType();
                Gson gson = new Gson();
                JSONArray jsonArray = jsonObject.getJSONArray("DATA");
                // Drops the first element, then index 7 of the shortened array. That element was
                // at index 8 in the response, because the first removal shifts every later index
                // down by one.
                jsonArray.remove(0);
                jsonArray.remove(7);
                ArrayList<Category> categories = gson.fromJson(jsonArray.toString(), listType);

                // The full list, including entries that are not level 1, is kept in the
                // application so onPageSelected can look up children later.
                LannoriaFamilyApplication.getInstance().setCategoriesList(categories);

                int size = categories.size();
                for (int i=0; i<size; i++) {
                    Category category = categories.get(i);
                    String level = category.getLevel();

                    if ("1".equalsIgnoreCase(level)) {
                        fragmentLabels.add(category);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showShort("请求数据错误");
        }

        // Runs after both success and parse failure. On failure the adapter reports zero pages,
        // and the drawer stays empty because of the early return below.
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        tabs.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        mViewPager.invalidate();
        mPagerAdapter.notifyDataSetChanged();
        dialogUtil.dismiss();

        // Guards fragmentLabels.get(0) below when no tabs were parsed.
        if (fragmentLabels.isEmpty()) {
            return;
        }
        // The first tab's drawer is built here because setCurrentItem(0) on a pager already at
        // page 0 does not call onPageSelected.
        String parentCateId = fragmentLabels.get(0).getId();
        List<Category> categories = LannoriaFamilyApplication.getInstance().getCategoriesList();

        int size = categories.size();
        List<Category> categoriesSmall = new ArrayList<>();
        if (size > 0) {
            for (int i=0; i<size; i++) {
                Category category = categories.get(i);

                if (category.getParentId() != null && category.getParentId().equals(parentCateId)) {
                    categoriesSmall.add(category);
                }
            }
            RightSideslipLay rightSideslipLay = new RightSideslipLay(MorePartyPlatformActivity.this, categoriesSmall);
            rightSideslipLay.setListGridItemClickCallBack(new RightSideslipLay.ListGridItemClickCallBack() {
                @Override
                public void setupListGridItemClick(Category category) {
                    String name = category.getName();
                    String id = category.getId();

                    closeMenu();

                    final String categoryId = id;

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new MessageEvent(categoryId, mViewPager.getCurrentItem()));
                        }
                    }, 500);
                }
            });

            rightSideslipLay.setMenuBackCallBack(new RightSideslipLay.MenuBackCallBack() {
                @Override
                public void back() {
                    closeMenu();
                }
            });
            // Added without removeAllViews; onPageSelected clears the container on later tab
            // changes.
            navigationView.addView(rightSideslipLay);
        }
    }

    private void getCategoriesList() {
        RemoteHomeDataSource homeDataSource = new RemoteHomeDataSource();
        // "-1" requests the tree from its root. A failed request only shows a toast, so the pager
        // is never given an adapter.
        homeDataSource.requestPartyPlaforms("-1", "", new InfoCallback<String>() {
            @Override
            public void onSuccess(String result) {
                initData(result);
            }

            @Override
            public void onError(int i, String s) {
                ToastUtils.showShort("请求数据错误");
            }
        });
    }


    public void closeMenu() {
        drawerLayout.closeDrawer(navigationView);
    }

    public void openMenu() {
        drawerLayout.openDrawer(navigationView);
    }

    /**
     * Page count and titles come only from fragmentLabels. FragmentPagerAdapter calls getItem only
     * when a page's fragment is not already in the FragmentManager, and the fragment receives only
     * its index.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return MorePartyPlatformFragment.newInstance(i);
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
            return fragmentLabels.size();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 判断是否是注册EventBus
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
