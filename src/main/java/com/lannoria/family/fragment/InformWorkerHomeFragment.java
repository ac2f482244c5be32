/*
 * Builds a home screen that shows local weather, a rotating image banner, three tabbed news pages,
 * a grid of the user's menu shortcuts and a rotating line of the latest message titles.
 * onViewCreated first fills the banner, weather and messages from the local database so the screen
 * has content at once, then after an 800 ms delay asks the remote data sources for fresh data.
 * Each success callback writes its results back to the database and redraws its part of the
 * screen. onResume rebuilds the menu grid with a trailing "全部" entry and fetches the remote menu.
 * The shared mHandler drives the title rotation through message code 1001 and is cleared in
 * onDestroyView.
 */
package com.lannoria.family.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvebex.module.common.base.BaseFragment;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.lannoria.family.utils.PermissionsChecker;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.view.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.listener.OnBannerClickListener;
import com.lannoria.family.R;
import com.lannoria.family.activity.home.CategoryDetailActivity;
import com.lannoria.family.activity.home.CategoryGZHListActivity;
import com.lannoria.family.activity.home.HFActivity;
import com.lannoria.family.activity.home.HFFinanceActivity;
import com.lannoria.family.activity.home.HFPrimordialWebActivity;
import com.lannoria.family.activity.home.HFVideoPlayActivity;
import com.lannoria.family.activity.home.HomeMenuActivity;
import com.lannoria.family.activity.home.MessageDetailActivity;
import com.lannoria.family.activity.home.MessageListActivity;
import com.lannoria.family.activity.home.MorePartyPlatformActivity;
import com.lannoria.family.activity.home.MoreVideoActivity;
import com.lannoria.family.activity.home.OAActivity;
import com.lannoria.family.activity.home.SearchActivity;
import com.lannoria.family.adapter.BannerViewHolder;
import com.lannoria.family.adapter.HomeGridViewAdapter;
import com.lannoria.family.data.HomeDataSource;
import com.lannoria.family.data.MenuDataSource;
import com.lannoria.family.data.source.RemoteHomeDataSource;
import com.lannoria.family.data.source.RemoteMenuDataSource;
import com.lannoria.family.lib_process_approval.activity.ApprovalMenuActivity;
import com.lannoria.family.lib_process_approval.activity.planks.ShipCustDistributionActivity;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.GreenDaoUtils;
import com.lannoria.family.utils.LocationUtils;
import com.lannoria.greenDao.bean.ContentBean;
import com.lannoria.greenDao.bean.HomeMenuItemBean;
import com.lannoria.greenDao.bean.LastMessageBean;
import com.lannoria.greenDao.bean.WeatherBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid taps arrive through onItemClick. Clicks on the search box, bind layout, more link, message
 * list and latest-message line all pass this fragment as listener and are handled in the onClick
 * override of the base fragment's handler.
 */
public class InformWorkerHomeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    private TextView mMoreTv;

    private EditText mEtSearch;

    private TextView mCityName;
    private TextView mTemp;

    /**
     * Stays empty until requestCurrentCity runs; initWeather uses it both as the label and as the
     * city stored with the weather row.
     */
    private String cityName = "";

    /**
     * Replaced by a new RemoteHomeDataSource on every request, so it only holds the most recent
     * one.
     */
    private HomeDataSource homeDataSource;
    private MenuDataSource menuDataSource;

    private GreenDaoUtils greenDaoUtils;

    private PullToRefreshScrollView mScrollView;

    private LinearLayout mSearchLayout;
    private LinearLayout mIsBindLayout;
    private LinearLayout mLastMessageLayout;

    private Banner banner;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<String> tabTitles = new ArrayList<>();
    private ArrayList<View> mViewList = new ArrayList<>();
    private MyPagerAdapter mPagerAdapter;

    private MyGridView myGridView;
    private TextSwitcher mLastMessage;
    private LinearLayout messageList;
    private HomeGridViewAdapter mGridViewAdapter;

    private WeatherBean weatherBean;
    /**
     * Backing list of the grid adapter; onItemClick indexes into it by position, so it must stay
     * the same list the adapter was built from.
     */
    private List<HomeMenuItemBean> homeMenuItems = new ArrayList<>();
    private ArrayList<ContentBean> mImages = new ArrayList<>();
    /**
     * The list the handler rotates over; a successful requestLastMessage replaces it, and onClick
     * reads the shown message from it.
     */
    private List<LastMessageBean> messages = new ArrayList<>();

    private PermissionsChecker mPermissionsChecker;
    /**
     * Both location permissions are checked together before the device's city is looked up.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,                     //定位权限 允许访问精确位置
            Manifest.permission.ACCESS_COARSE_LOCATION                  //允许程序访问CellID或WiFi热点来获取粗略的位置
    };
    /**
     * Matched in onRequestPermissionsResult to tell the location request apart from any other.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;   // 定位权限请求码

    private User user;

    /**
     * Position in messages of the title now shown, written by the handler on each tick and read by
     * onClick to open that message.
     */
    private int index;
    /**
     * Only ever grows; taking it modulo messages.size() gives the next index, so the rotation
     * wraps around the list.
     */
    private int mSwitcherCount = 0;

    /**
     * Neither parameter is stored; the fragment gets an empty arguments bundle.
     */
    public static InformWorkerHomeFragment newInstance(String param1, String param2) {
        InformWorkerHomeFragment fragment = new InformWorkerHomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_inform_worker_home, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cached data is shown before any network call, so the screen is not blank while requests
        // run.
        initFragmentForGreenDao();
        // Posting through mHandler rather than the view means onDestroyView's
        // removeCallbacksAndMessages also cancels this delayed start if the view goes away within
        // 800 ms.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                initFragmentForRequest();
                // The guide only appears for users whose source is "local", and setShowCounts(1)
                // with the fixed label limits it to a single showing for that label.
                if ("local".equalsIgnoreCase(user.getSource())) {
                    NewbieGuide.with(mActivity)
                            .setLabel("guide1")
                            .setShowCounts(1)
                            .addGuidePage(GuidePage.newInstance().addHighLight(mSearchLayout).setLayoutRes(R.layout.search_guide))
                            .addGuidePage(GuidePage.newInstance().addHighLight(myGridView).setLayoutRes(R.layout.self_menu_guide))
                            .show();
                }
            }
        }, 800);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh list is needed before setGridAdapter, because that method appends the "全部"
        // entry; reusing the old list would add one more such entry on every resume. Until
        // requestSelfMenu answers, the grid holds only that entry.
        homeMenuItems = new ArrayList<>();
        setGridAdapter();
        requestSelfMenu();
    }

    /**
     * Finds and wires every view; it runs from onCreateView, before onViewCreated loads any data
     * into these views.
     */
    private void initViews(View view) {
        mPermissionsChecker = new PermissionsChecker(mActivity);
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        greenDaoUtils = GreenDaoUtils.getInstance();
        mIsBindLayout = view.findViewById(R.id.is_bind_layout);
        mIsBindLayout.setOnClickListener(this);
        // The bind prompt is shown only to users not yet bound; tapping it opens HomeMenuActivity
        // in onClick.
        if (!user.isBind()){
            mIsBindLayout.setVisibility(View.VISIBLE);
        }else {
            mIsBindLayout.setVisibility(View.GONE);
        }
        mSearchLayout = view.findViewById(R.id.home_search_layout);
        mEtSearch = view.findViewById(R.id.et_search);
        mEtSearch.setOnClickListener(this);
        mCityName = view.findViewById(R.id.city_name);
        mTemp = view.findViewById(R.id.temp);
        mScrollView = view.findViewById(R.id.c2m_scroll);
        // Only pulling down from the top is enabled, so onPullUpToRefresh below is never reached.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull reloads nothing; it only ends the refresh indicator a second later.
                refreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });
        banner = view.findViewById(R.id.banner);

        mTabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.view_pager);
        mMoreTv = view.findViewById(R.id.tv_more);
        mMoreTv.setOnClickListener(this);
        // Must run after mTabLayout and mViewPager are found, since it attaches the adapter to
        // both.
        initTabLayout();

        myGridView = view.findViewById(R.id.my_grid_view);
        myGridView.setOnItemClickListener(this);
        mLastMessageLayout = view.findViewById(R.id.last_message_layout);
        mLastMessageLayout.setOnClickListener(this);
        mLastMessage = view.findViewById(R.id.tv_last_message);
        mLastMessage.setOnClickListener(this);
        // The factory must be set before any setText on the switcher, because the switcher builds
        // its two TextViews from it.
        initTextSwitcher();
        messageList = view.findViewById(R.id.message_list);
        messageList.setOnClickListener(this);
    }

    /**
     * Each query result that has data goes on screen right away; weather and banner are skipped
     * when nothing is cached.
     */
    private void initFragmentForGreenDao() {
        weatherBean = greenDaoUtils.queryAllWeather(1);
        if (weatherBean != null) {
            mCityName.setText(weatherBean.getCityName());
            mTemp.setText(weatherBean.getStyle() + " " + weatherBean.getTemp() + "℃");
        }
        mImages = (ArrayList<ContentBean>) greenDaoUtils.queryAllContentBean(4);
        if (mImages.size() != 0)
            initRollPagerView(mImages);
        messages = greenDaoUtils.queryAllLastMessageBean(5);
        // The rotation starts only with at least one message, because the handler takes the count
        // modulo messages.size() and a zero size would throw.
        if (messages.size() != 0) {
            greenDaoUtils.insertLastMessages(messages);
            mHandler.sendEmptyMessage(1001);
        }
    }

    /**
     * When a permission is missing the city lookup is deferred to onRequestPermissionsResult, and
     * below Android M nothing is requested here at all. Banner and latest messages are fetched
     * either way.
     */
    private void initFragmentForRequest() {
        if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) { // 缺少权限时请求定位权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(PERMISSIONS, PERMISSION_REQUEST_CODE);
            }
        } else {
            requestCurrentCity();
        }
        requestRollPagerView();
        requestLastMessage();
    }

    /**
     * Turns the device location into a city name and asks the remote source for its weather; a
     * failed request changes nothing, so any cached weather stays on screen.
     */
    private void requestCurrentCity() {
        cityName = LocationUtils.getCNBylocation(getContext());
        homeDataSource = new RemoteHomeDataSource();
        homeDataSource.requestCity(cityName, new InfoCallback<String>() {
            @Override
            public void onSuccess(String response) {
                initWeather(response);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    /**
     * Expects a "results" array whose first element holds a "now" object with "temperature" and
     * "text". For {"results":[{"now":{"temperature":"21","text":"Cloudy"}}]} it shows "Cloudy 21℃"
     * and stores that row. A missing key throws before any setText runs, so the screen keeps its
     * earlier values.
     */
    private void initWeather(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray resultsData = jsonObject.getJSONArray("results");
            JSONObject data1 = resultsData.getJSONObject(0);
            JSONObject now = data1.getJSONObject("now");
            String temp = now.getString("temperature");
            String text = now.getString("text");
            mTemp.setText(text + " " + temp + "℃");
            mCityName.setText(cityName);
            mTemp.setText(text + " " + temp + "℃");
            WeatherBean weatherBean = new WeatherBean(null, cityName, temp, text);
            greenDaoUtils.insertWeather(weatherBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a fixed identifier and two fixed numbers to the news request; the parsed contents are
     * stored in the database and then redraw the banner.
     */
    public void requestRollPagerView() {
        homeDataSource = new RemoteHomeDataSource();
        homeDataSource.requestNews("42de20f2-03e2-4741-9652-58fea041b3da", 4, 1, new InfoCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ArrayList<ContentBean> images = CommonUtil.formatData(response);
                greenDaoUtils.insertContents(images);
                initRollPagerView(images);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * The parameter hides the field of the same name, so the click listener reads from the list
     * that built the pages, and a clicked position always maps to the content shown on that page.
     */
    private void initRollPagerView(List<ContentBean> mImages) {
        banner.setAutoPlay(true).setPages(mImages, new BannerViewHolder())
                .setBannerStyle(0)
                .setBannerAnimation(Transformer.Scale)
                .setCurrentPage(0)
                .start();
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {
                // The content id is the only value passed on; CategoryDetailActivity loads the
                // rest by "id".
                ContentBean content = mImages.get(position);
                Intent intent = new Intent();
                intent.putExtra("id", content.getContentId());
                intent.setClass(getActivity(), CategoryDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    public void requestLastMessage() {
        homeDataSource = new RemoteHomeDataSource();
        homeDataSource.requestLastMessage(new InfoCallback<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Messages are replaced only for code "200" with a non-empty data.list; any
                    // other answer keeps the cached list and its rotation running.
                    if ("200".equalsIgnoreCase(jsonObject.getString("code"))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray list = data.getJSONArray("list");
                        if (list.length() != 0) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<LastMessageBean>>() {
                            }.getType();
                            messages = gson.fromJson(list.toString(), listType);
                            greenDaoUtils.insertLastMessages(messages);

                            // Removing pending 1001 messages first keeps a single rotation chain;
                            // otherwise the cached-data chain and this one would each post
                            // follow-ups and titles would change twice as often.
                            mHandler.removeMessages(1001);
                            // An answer that comes after the view is gone starts no rotation
                            if (getView() != null) {
                                mHandler.sendEmptyMessage(1001);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * New TextViews are 12 sp; each setText swaps the switcher's two views, running the out
     * animation on the old title and the in animation on the new one.
     */
    private void initTextSwitcher() {
        mLastMessage.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView textView = new TextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                return textView;
            }
        });
        mLastMessage.setInAnimation(getContext(), R.anim.home_enter_bottom);
        mLastMessage.setOutAnimation(getContext(), R.anim.home_leave_top);
    }

    /**
     * Tab titles are read back through getPageTitle once setupWithViewPager links the pager, so
     * the order of tabTitles sets the tab order that the more link in onClick depends on
     * (positions 0, 1 and 2).
     */
    private void initTabLayout() {
        mViewList = new ArrayList<>();
        tabTitles = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view1 = inflater.inflate(R.layout.tab_item_view, null);
        View view2 = inflater.inflate(R.layout.tab_item_view, null);
        View view3 = inflater.inflate(R.layout.tab_item_view, null);
        mViewList.add(view1);
        mViewList.add(view2);
        mViewList.add(view3);
        tabTitles.add("南钢新闻");
        tabTitles.add("党建新闻");
        tabTitles.add("南钢映像");
        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles.get(2)));
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        mViewPager.invalidate();
        mPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Called from each onResume, so the menu is refreshed whenever the screen returns; a failure
     * only logs, leaving the grid as onResume built it.
     */
    private void requestSelfMenu() {
        menuDataSource = new RemoteMenuDataSource();
        menuDataSource.requestSelfMenuList(new InfoCallback<String>() {
            @Override
            public void onSuccess(String response) {
                initGridView(response);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Log.e("TAG", "获取自定义菜单失败");
            }
        });
    }

    /**
     * Only code "200" with a non-empty data array rebuilds the grid; the stored menu table is
     * cleared and refilled only when the parsed list has items, so an empty answer never wipes it.
     */
    private void initGridView(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String code = jsonObject.getString("code");
            if ("200".equalsIgnoreCase(code)) {
                JSONArray data = jsonObject.getJSONArray("data");
                if (data.length() != 0) {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<HomeMenuItemBean>>() {
                    }.getType();
                    homeMenuItems = gson.fromJson(data.toString(), listType);
                    if (homeMenuItems.size() != 0){
                        greenDaoUtils.deleteAllHomeMenuItems();
                        greenDaoUtils.insertHomeMenuItems(homeMenuItems);
                    }
                    // This second setGridAdapter call works on the newly parsed list, so "全部" is
                    // appended once to it and the list from onResume is dropped.
                    setGridAdapter();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the fixed "全部" entry that onItemClick recognises by name, then builds a new adapter
     * over the list instead of notifying the old one. Call it once per fresh list, or the entry
     * repeats.
     */
    private void setGridAdapter() {
        homeMenuItems.add(new HomeMenuItemBean(null, "1111", "全部", "", "", "", "", false, 0));
        mGridViewAdapter = new HomeGridViewAdapter(getContext(), homeMenuItems);
        myGridView.setAdapter(mGridViewAdapter);
        myGridView.setOnItemClickListener(this);
    }

    /**
     * Every entry other than "全部" passes url, id and watermark on. The url is tested in a fixed
     * order and the first match wins: a url containing both "/oa/" and "videotype=1" opens
     * OAActivity, because "/oa/" is checked first. Only "workflow" and "partyplatform" need an
     * exact match, and the party platform screen gets no bundle.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HomeMenuItemBean homeMenuItemBean = homeMenuItems.get(position);
        if ("全部".equalsIgnoreCase(homeMenuItemBean.getName())) {
            pageJumpResultActivity(getContext(), HomeMenuActivity.class, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", homeMenuItemBean.getUrl());
            bundle.putString("id", homeMenuItemBean.getMenuId());
            bundle.putInt("watermark", homeMenuItemBean.getWatermark());
            if ("workflow".equals(homeMenuItemBean.getUrl())) {
                pageJumpResultActivity(getContext(), ApprovalMenuActivity.class, bundle);   // 手机审批
            } else if ("partyplatform".equals(homeMenuItemBean.getUrl())) {
                pageJumpResultActivity(getContext(), MorePartyPlatformActivity.class, null);   // 党建平台
            } else if (homeMenuItemBean.getUrl().contains("university")) {
                pageJumpResultActivity(getContext(), HFVideoPlayActivity.class, bundle);  // url中包含university，视频播放界面
            } else if (homeMenuItemBean.getUrl().contains("mobile.company.example")) {
                pageJumpResultActivity(getContext(), OAActivity.class, bundle);  // 对接到OA
            } else if (homeMenuItemBean.getUrl().contains("boatboard")) {
                pageJumpResultActivity(getContext(), ShipCustDistributionActivity.class, bundle);
            } else if (homeMenuItemBean.getUrl().contains("/oa/")) {
                pageJumpResultActivity(getContext(), OAActivity.class, bundle);  // 接入oa
            } else if (homeMenuItemBean.getUrl().contains("finance.company.example/ecs-console")) {
                pageJumpResultActivity(getContext(), HFFinanceActivity.class, bundle);  // 财务共享
            } else if (homeMenuItemBean.getUrl().contains("videotype=1")) {
                pageJumpResultActivity(getContext(), HFVideoPlayActivity.class, bundle);  // 接入视频
            } else if (homeMenuItemBean.getUrl().contains("videotype=2")) {
                pageJumpResultActivity(getContext(), HFPrimordialWebActivity.class, bundle);
            } else if (homeMenuItemBean.getUrl().contains("efamily-web/#/news?watermark=[watermark]")) {
                pageJumpResultActivity(getContext(), CategoryGZHListActivity.class, bundle);  // 资讯直接跳转对应的tab
            }else {
                pageJumpResultActivity(getContext(), HFActivity.class, bundle);
            }
        }
    }

    /**
     * Clicks from views with no case here, such as the latest-message layout, do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search: // 搜索
                pageJumpResultActivity(getContext(), SearchActivity.class, null);
                break;
            case R.id.is_bind_layout:  // 绑定
                pageJumpResultActivity(getContext(), HomeMenuActivity.class, null);
                break;
            case R.id.tv_more:
                // getSelectedTabPosition gives -1 when no tab is selected; that or any position
                // above 2 opens nothing.
                int selectedTabPosition = mTabLayout.getSelectedTabPosition();
                Bundle moreBundle = new Bundle();
                if (selectedTabPosition == 0) {
                    moreBundle.putString("url", "http://news.company.example:81/efamily-web/#/news");
                    pageJumpResultActivity(getContext(), MoreVideoActivity.class, moreBundle);
                } else if (1 == selectedTabPosition) {
                    moreBundle.putString("url", "http://news.company.example:81/efamily-web/#/partypress");
                    pageJumpResultActivity(getContext(), MoreVideoActivity.class, moreBundle);
                } else if (2 == selectedTabPosition) {
                    moreBundle.putString("url", "http://news.company.example:81/efamily-web/#/niscovideo");
                    pageJumpResultActivity(getContext(), MoreVideoActivity.class, moreBundle);
                }
                break;
            case R.id.message_list:
                pageJumpResultActivity(getContext(), MessageListActivity.class, null);
                break;
            case R.id.tv_last_message:
                // 没有消息时不跳转
                if (index >= messages.size()) {
                    break;
                }
                LastMessageBean lastMessageBean = messages.get(index);
                Bundle bundle = new Bundle();
                bundle.putString("title", lastMessageBean.getTitle());
                bundle.putString("summary", lastMessageBean.getSummary());
                bundle.putString("coverUrl", lastMessageBean.getCoverUrl());
                bundle.putString("author", lastMessageBean.getAuthor());
                bundle.putString("publishTime", lastMessageBean.getPublishTime());
                bundle.putString("content", lastMessageBean.getContent());
                pageJumpResultActivity(getContext(), MessageDetailActivity.class, bundle);
                break;
        }
    }

    /**
     * 刷新完成
     */
    private void refreshComplete() {
        // Ending the refresh is posted on the scroll view, so the indicator stays visible for the
        // delay before it is hidden.
        mScrollView.postDelayed(new Runnable() {

            @Override
            public void run() {
                mScrollView.onRefreshComplete();
            }
        }, 1000);// 1秒后执行Runnable中的run方法
    }

    @Override
    public void onDestroyView() {
        // Stops the title rotation and a request delay that has not run yet; onViewCreated starts both again
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Only the first result is checked, which is fine location in PERMISSIONS order; if it is
     * granted the city is looked up now, and a denial keeps the cached weather.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && (grantResults[0]) == PackageManager.PERMISSION_GRANTED) {
            requestCurrentCity();
        }
    }

    /**
     * Builds one PartyPlatformFragment per tab, passing the tab position and a fixed 4; the page
     * count follows tabTitles, so the pages and the tabs stay in step.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PartyPlatformFragment.newInstance(position, 4);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }
    }


    // 每5秒轮播一条最新消息标题
    private Handler mHandler = new Handler() {
        // Each 1001 message shows one title and posts the next one 5000 ms later, so a single
        // message keeps the loop going until it is removed. With three messages the count runs 0,
        // 1, 2, 3 and the index runs 0, 1, 2, 0. The handler is built without a Looper, so it uses
        // the thread that created the fragment.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 1001) {
                index = (mSwitcherCount) % messages.size();
                mLastMessage.setText(messages.get(index).getTitle());
                mSwitcherCount++;
                mHandler.sendEmptyMessageDelayed(1001, 1000 * 5);
            }
        }
    };
}
