/*
 * Home screen fragment that shows data cached in the local GreenDao store at once, then refreshes
 * it from remote data sources one second after the view is created. The sections share one path: a
 * remote callback parses the JSON reply, writes the result to GreenDao, then rebinds the view. The
 * sections are weather, banner news, three shortcut images slotted by priority, a rotating
 * latest-message headline and a custom menu grid. Taps are routed by view id in onClick and by
 * menu URL in onItemClick, and shortcut and menu taps report a click count. The headline rotation
 * runs on mHandler and is cancelled in onDestroyView, while QR scanning goes through a runtime
 * permission request and returns through onActivityResult with request code 112.
 */
package com.lannoria.family.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvebex.module.common.base.BaseFragment;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.lannoria.family.utils.LogUtils;
import com.lannoria.family.utils.PermissionsChecker;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.view.MyGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.listener.OnBannerClickListener;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.BindingPhoneActivity;
import com.lannoria.family.activity.auth.LoginActivity;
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
import com.lannoria.family.activity.home.NewCategoryGZHDetailActivity;
import com.lannoria.family.activity.home.OAActivity;
import com.lannoria.family.activity.home.QrcodeInfoActivity;
import com.lannoria.family.activity.home.SearchActivity;
import com.lannoria.family.adapter.BannerViewHolder;
import com.lannoria.family.adapter.HomeGridViewAdapter;
import com.lannoria.family.data.HomeDataSource;
import com.lannoria.family.data.MenuDataSource;
import com.lannoria.family.data.source.RemoteHomeDataSource;
import com.lannoria.family.data.source.RemoteLoginDataSource;
import com.lannoria.family.data.source.RemoteMenuDataSource;
import com.lannoria.family.lib_process_approval.activity.ApprovalMenuActivity;
import com.lannoria.family.lib_process_approval.activity.planks.ShipCustDistributionActivity;
import com.lannoria.family.lib_process_approval.activity.waterplants.WaterPlantsMenuActivity;
import com.lannoria.family.utils.AppUtils;
import com.lannoria.family.utils.CommonUtil;
import com.lannoria.family.utils.GreenDaoUtils;
import com.lannoria.family.utils.LocationUtils;
import com.lannoria.greenDao.bean.ContentBean;
import com.lannoria.greenDao.bean.HomeMenuItemBean;
import com.lannoria.greenDao.bean.LastMessageBean;
import com.lannoria.greenDao.bean.PublicFormBean;
import com.lannoria.greenDao.bean.WeatherBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Set in onAttach, which runs before onCreateView, so initViews and the click handlers can use
     * it both as a Context and, by cast, as the Activity that starts scans.
     */
    private Context mContext;

    private View rootView;
    private LinearLayout mSearchLayout;
    private RelativeLayout mScanningRl;
    private LinearLayout mIsBindLayout;
    private EditText mEtSearch;
    private TextView mCityName;
    private TextView mTemp;
    private ImageView mPublicImage1;
    private ImageView mPublicImage2;
    private ImageView mPublicImage3;
    /**
     * Shortcut slots filled by initImage from the forms whose priority is "1", "2" or "3". Each
     * stays null until such a form arrives, and onClick ignores taps on a null slot.
     */
    private PublicFormBean publicFormBean1;
    private PublicFormBean publicFormBean2;
    private PublicFormBean publicFormBean3;
    private TabLayout mTabLayout;
    private List<String> tabTitles = new ArrayList<>();
    private ViewPager mViewPager;
    private ArrayList<View> mViewList = new ArrayList<>();
    private MyPagerAdapter mPagerAdapter;
    private TextView mMoreTv;
    private MyGridView myGridView;
    private HomeGridViewAdapter mGridViewAdapter;
    private List<HomeMenuItemBean> homeMenuItems = new ArrayList<>();
    private List<PublicFormBean> publicFormBeans = new ArrayList<>();
    /**
     * Headlines cycled by mHandler; a remote reply replaces the whole list rather than appending
     * to it.
     */
    private List<LastMessageBean> messages = new ArrayList<>();
    /**
     * Number of headline switches so far; mHandler turns it into an index modulo messages.size().
     */
    private int mSwitcherCount = 0;
    /**
     * Position in messages of the headline now on screen, read by the tv_last_message click so a
     * tap opens the message being shown.
     */
    private int index;
    private ArrayList<ContentBean> mImages = new ArrayList<>();
    private Banner banner;

    private TextSwitcher mLastMessage;
    private LinearLayout messageList;
    private HomeDataSource homeDataSource;
    private WeatherBean weatherBean;
    private PullToRefreshScrollView mScrollView;
    /**
     * Holds the name from the last location lookup; initWeather displays and stores this value,
     * not a name from the weather reply.
     */
    private String cityName = "";
    private MenuDataSource menuDataSource;
    private GreenDaoUtils greenDaoUtils;
    private User user;
    private LinearLayout mLastMessageLayout;
    private PermissionsChecker mPermissionsChecker;
    private RemoteLoginDataSource mRemoteLoginDataSource;

    /**
     * Location permissions checked in initFragmentForRequest; the city and weather request runs
     * only when none of them is missing.
     */
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,//GPS权限
            Manifest.permission.ACCESS_COARSE_LOCATION,//网络定位权限
    };

    /**
     * 扫一扫权限
     */
    private static final String[] PERMISSIONSQRCODE = new String[]{
            Manifest.permission.CAMERA,//相机权限
            Manifest.permission.READ_EXTERNAL_STORAGE,//读存储权限
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//写存储权限
            Manifest.permission.READ_PHONE_STATE,//手机状态
    };

    /**
     * Request codes that onRequestPermissionsResult uses to tell the location grant (1, followed
     * by a city lookup) from the scan grant (2, followed by starting the scanner).
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    private static final int PERMISSION_REQUESTQR_CODE = 2;
    /**
     * Permission explanation dialog, kept as a field so onRequestPermissionsResult can close it
     * once the user answers the system prompt.
     */
    private Dialog builder;


    public HomeFragment() {
    }

    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // initViews must run here, before onViewCreated, because initFragmentForGreenDao writes
        // into these views and uses the greenDaoUtils that initViews sets up.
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
        // Cached data is bound at once so the screen has content while the network requests below
        // are pending.
        initFragmentForGreenDao();
        // The remote requests and the first-run guide wait one second. The runnable is posted on
        // mHandler, so onDestroyView's removeCallbacksAndMessages cancels it if the view goes away
        // first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initFragmentForRequest();
                user.getSource();

                // The guide labelled "guide1" highlights the search bar and then the menu grid;
                // setShowCounts(1) limits it to a single showing.
                NewbieGuide.with(mActivity).setLabel("guide1").setShowCounts(1)//设置可以显示的次数
                        .addGuidePage(GuidePage.newInstance().addHighLight(mSearchLayout)
                                .setLayoutRes(R.layout.search_guide))
                        .addGuidePage(GuidePage.newInstance().addHighLight(myGridView)
                                .setLayoutRes(R.layout.self_menu_guide))
                        .show();
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume first rebuilds the grid from the stored menu, then asks the server for a
        // fresh one. initGridView binds a new adapter if the reply is usable.
        homeMenuItems = greenDaoUtils.queryAllHomeMenuItemBean();
        setGridAdapter();
        requestSelfMenu();
    }

    private void initViews(View view) {
        mPermissionsChecker = new PermissionsChecker(mContext);
        mRemoteLoginDataSource = new RemoteLoginDataSource();
        // The binding prompt below, the click counters and the videosurveillance launch all read
        // this user object.
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        greenDaoUtils = GreenDaoUtils.getInstance();
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.home_scroll);
        // Only pull-down is enabled. The listener ends the refresh animation through
        // refreshComplete and does not reload any section.
        mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });

        mSearchLayout = (LinearLayout) view.findViewById(R.id.home_search_layout);
        mScanningRl = view.findViewById(R.id.scanning_rl);
        mEtSearch = view.findViewById(R.id.et_search);
        mEtSearch.setOnClickListener(this);
        mCityName = view.findViewById(R.id.city_name);
        mTemp = view.findViewById(R.id.temp);
        mIsBindLayout = view.findViewById(R.id.is_bind_layout);
        mIsBindLayout.setOnClickListener(this);
        // The phone-binding prompt appears only for accounts that are not bound; tapping it opens
        // BindingPhoneActivity.
        if (!user.isBind()) {
            mIsBindLayout.setVisibility(View.VISIBLE);
        } else {
            mIsBindLayout.setVisibility(View.GONE);
        }
        banner = (Banner) view.findViewById(R.id.banner);

        mPublicImage1 = view.findViewById(R.id.image_1);
        mPublicImage2 = view.findViewById(R.id.image_2);
        mPublicImage3 = view.findViewById(R.id.image_3);
        mPublicImage1.setOnClickListener(this);
        mPublicImage2.setOnClickListener(this);
        mPublicImage3.setOnClickListener(this);

        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mMoreTv = (TextView) view.findViewById(R.id.tv_more);
        mMoreTv.setOnClickListener(this);
        // Tabs and pager are set up here, after mTabLayout, mViewPager and mMoreTv are found,
        // because the "more" click reads the selected tab.
        initTabLayout();
        myGridView = view.findViewById(R.id.my_grid_view);
        mLastMessageLayout = view.findViewById(R.id.last_message_layout);
        mLastMessageLayout.setOnClickListener(this);
        mLastMessage = view.findViewById(R.id.tv_last_message);
        mLastMessage.setOnClickListener(this);
        // The switcher needs its factory and animations before mHandler calls setText on it. That
        // can happen as soon as initFragmentForGreenDao finds cached messages.
        initTextSwitcher();
        messageList = view.findViewById(R.id.message_list);
        messageList.setOnClickListener(this);
        mScanningRl.setOnClickListener(this);

        ivTest = view.findViewById(R.id.iv_test);
        ivTest.setOnClickListener(this);
    }


    private void initFragmentForGreenDao() {
        // A stored WeatherBean, if present, restores the city name and the "style temp℃" line from
        // the last successful lookup.
        weatherBean = greenDaoUtils.queryAllWeather(1);
        if (weatherBean != null) {
            mCityName.setText(weatherBean.getCityName());
            mTemp.setText(weatherBean.getStyle() + " " + weatherBean.getTemp() + "℃");
        }

        // Each cached section is bound only when the store returns something, so an empty store
        // leaves the layout defaults in place.
        mImages = (ArrayList<ContentBean>) greenDaoUtils.queryAllContentBean(4);
        if (mImages.size() != 0) {
            initRollPagerView(mImages);
        }
        messages = greenDaoUtils.queryAllLastMessageBean(5);
        // Cached headlines start the rotation at once. requestLastMessage later removes this loop
        // before starting its own, so only one 1001 loop is ever queued.
        if (messages.size() != 0) {
            greenDaoUtils.insertLastMessages(messages);
            mHandler.sendEmptyMessage(1001);
        }
        publicFormBeans = greenDaoUtils.queryAllPublicFormBean(3);
        if (publicFormBeans.size() != 0) initImage();

    }

    private void initFragmentForRequest() {
        // lacksPermissions is true when any listed permission is missing, so the weather request
        // needs both location grants.
        if (!mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            requestCurrentCity();
        }
        requestRollPagerView();
        requestPublicImage();
        requestLastMessage();
    }

    /**
     * Rotation loop: each 1001 message shows one headline and reschedules itself five seconds
     * later. With 3 messages, counts 0, 1, 2 and 3 give index 0, 1, 2 and 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1001) {
                // messages must be non-empty here, or the modulo divides by zero. Both senders of
                // 1001 check for a non-empty list first.
                index = mSwitcherCount % messages.size();
                mLastMessage.setText(messages.get(index).getTitle());
                mSwitcherCount++;
                mHandler.sendEmptyMessageDelayed(1001, 5000);
            }
        }
    };

    private void requestCurrentCity() {
        cityName = LocationUtils.getCNBylocation(mContext);
        //读取位置信息
        homeDataSource = new RemoteHomeDataSource();
        // Errors are ignored, so the cached weather text stays on screen.
        homeDataSource.requestCity(cityName, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                initWeather(data);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Expects a reply shaped like {"results":[{"now":{"temperature":..,"text":..}}]}. A missing
     * key throws JSONException, which is printed and leaves the previous text and stored weather
     * unchanged.
     */
    private void initWeather(String data) {
        try {
            Log.d("111", "天气：" + data);
            JSONObject jsonObject = new JSONObject(data);
            JSONObject results = jsonObject.getJSONArray("results").getJSONObject(0);
            JSONObject now = results.getJSONObject("now");
            String temp = now.getString("temperature");
            String style = now.getString("text");
            mCityName.setText(cityName);
            mTemp.setText(style + " " + temp + "℃");

            // The fresh reading is persisted so initFragmentForGreenDao can show it on the next
            // start before any network reply.
            WeatherBean bean = new WeatherBean(null, cityName, temp, style);
            greenDaoUtils.insertWeather(bean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 首页roll pager view
     */
    public void requestRollPagerView() {
        homeDataSource = new RemoteHomeDataSource();
        homeDataSource.newRequesGZHBannertNews(5, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("111", "轮播图数据：" + data);
                // CommonUtil.formatGZHData turns the raw reply into ContentBean items, which are
                // stored and then shown; initFragmentForGreenDao loads the stored copy next time.
                ArrayList<ContentBean> rollPagerViewBeans = CommonUtil.formatGZHData(data);
                greenDaoUtils.insertContents(rollPagerViewBeans);
                initRollPagerView(rollPagerViewBeans);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    private ImageView ivTest;

    /**
     * Rebuilds the banner from the given list. The click listener captures that same list, so a
     * tap at position p opens the detail page for contentBeans.get(p) with its content id and
     * title.
     */
    private void initRollPagerView(final List<ContentBean> contentBeans) {
        banner.setAutoPlay(true)
                .setPages(contentBeans, new BannerViewHolder())
                .setBannerStyle(0)
                .setBannerAnimation(Transformer.Scale)
                .setCurrentPage(0)
                .start();

        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {
                ContentBean contentBean = contentBeans.get(position);
                Intent it = new Intent();
                it.putExtra("id", contentBean.getContentId());
                it.putExtra("title", contentBean.getTitle());
                it.setClass(getActivity(), NewCategoryGZHDetailActivity.class);
                startActivity(it);
            }
        });
    }

    private void requestPublicImage() {
        menuDataSource = new RemoteMenuDataSource();
        // On error nothing changes, and the shortcut images bound from the store remain.
        menuDataSource.requestPublicFormMenu(new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                initPublicImage(data);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Only a reply with code "200" and a non-empty data.list replaces the stored forms. An empty
     * list keeps both the stored forms and the images already shown.
     */
    private void initPublicImage(String data) {
        Log.d("111", "纹地毯： " + data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            if ("200".equalsIgnoreCase(jsonObject.getString("code"))) {
                JSONObject objPage = jsonObject.getJSONObject("data");
                JSONArray jsonArray = objPage.getJSONArray("list");
                if (jsonArray.length() != 0) {
                    Type type = new TypeToken<List<PublicFormBean>>() {
                    }.getType();
                    publicFormBeans = new Gson().fromJson(jsonArray.toString(), type);
                    // Deleting before inserting means forms removed on the server do not linger in
                    // the store.
                    greenDaoUtils.deleteAllPublicForms();
                    greenDaoUtils.insertPublicForms(publicFormBeans);
                    if (publicFormBeans.size() != 0) initImage();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each form to an image slot by its priority string: "1" to the first image, "2" and "3"
     * to the others. Other priorities are skipped, and when two forms share a priority, the later
     * one in the list takes the slot. A form with an empty cover URL still takes the slot for
     * clicks, but its image is not loaded.
     */
    private void initImage() {
        for (PublicFormBean publicForm : publicFormBeans) {
            String p = publicForm.getPriority();
            String coverUrl = publicForm.getCoverUrl1();
            if (p.equalsIgnoreCase("1")) {
                publicFormBean1 = publicForm;
                if (!StringUtils.isEmpty(coverUrl))
                    Glide.with(mContext).load(coverUrl).error(R.mipmap.public_default_2).placeholder(R.mipmap.public_default_2).into(mPublicImage1);
            } else if (p.equalsIgnoreCase("2")) {
                publicFormBean2 = publicForm;
                if (!StringUtils.isEmpty(coverUrl))
                    Glide.with(mContext).load(coverUrl).error(R.mipmap.public_default_1).placeholder(R.mipmap.public_default_1).into(mPublicImage2);
            } else if (p.equalsIgnoreCase("3")) {
                publicFormBean3 = publicForm;
                if (!StringUtils.isEmpty(coverUrl))
                    Glide.with(mContext).load(coverUrl).error(R.mipmap.public_default_1).placeholder(R.mipmap.public_default_1).into(mPublicImage3);
            }
        }
    }

    /**
     * Sets up three tabs, each backed by a PartyPlatformFragment for its position. tabTitles is
     * shared with MyPagerAdapter, which reads its page count and page titles from it.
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
        tabTitles.add("远山新闻");
        tabTitles.add("党建新闻");
        tabTitles.add("远山映像");
        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles.get(2)));
        // getChildFragmentManager makes the page fragments belong to this fragment rather than to
        // the host activity.
        mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        mViewPager.invalidate();
        mPagerAdapter.notifyDataSetChanged();
    }

    private void requestSelfMenu() {
        menuDataSource = new RemoteMenuDataSource();
        menuDataSource.requestSelfMenuList(new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                initGridView(data);
            }

            @Override
            public void onError(int code, String msg) {
                Log.e("TAG", "获取自定义菜单失败");
            }
        });
    }

    /**
     * Replaces the menu only for a "200" reply with a non-empty data array; otherwise the grid
     * built from the stored menu in onResume stays.
     */
    private void initGridView(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if ("200".equalsIgnoreCase(jsonObject.getString("code"))) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() != 0) {
                    Type type = new TypeToken<List<HomeMenuItemBean>>() {
                    }.getType();
                    homeMenuItems = new Gson().fromJson(jsonArray.toString(), type);
                    if (homeMenuItems.size() != 0) {
                        greenDaoUtils.deleteAllHomeMenuItems();
                        greenDaoUtils.insertHomeMenuItems(homeMenuItems);
                    }
                    setGridAdapter();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends a synthetic "全部" entry with menu id "1111" to the end of homeMenuItems, so the last
     * grid cell opens the full menu. The same list object goes to the adapter, so the positions
     * onItemClick receives index it directly.
     */
    private void setGridAdapter() {
        HomeMenuItemBean allMenuItem = new HomeMenuItemBean(null, "1111", "全部", "", "", "", "", false,0);
        homeMenuItems.add(allMenuItem);
        mGridViewAdapter = new HomeGridViewAdapter(getContext(), homeMenuItems);
        myGridView.setAdapter(mGridViewAdapter);
        myGridView.setOnItemClickListener(this);
    }

    /**
     * A "200" reply with a non-empty data.list replaces messages, is stored, and restarts the
     * rotation.
     */
    public void requestLastMessage() {
        homeDataSource = new RemoteHomeDataSource();
        homeDataSource.requestLastMessage(new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if ("200".equalsIgnoreCase(jsonObject.getString("code"))) {
                        JSONObject objPage = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = objPage.getJSONArray("list");
                        if (jsonArray.length() != 0) {
                            Type type = new TypeToken<List<LastMessageBean>>() {
                            }.getType();
                            messages = new Gson().fromJson(jsonArray.toString(), type);
                            greenDaoUtils.insertLastMessages(messages);
                            // Removing the pending 1001 message before sending a new one keeps a
                            // single rotation loop when cached messages already started one.
                            mHandler.removeMessages(1001);
                            // 页面已销毁后才到的回复不再开始轮播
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
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * The factory builds 12sp TextViews for the switcher; each headline slides in from the bottom
     * and leaves at the top.
     */
    private void initTextSwitcher() {
        mLastMessage.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                TextView tv = new TextView(getContext());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                return tv;
            }
        });
        mLastMessage.setInAnimation(getContext(), R.anim.home_enter_bottom);
        mLastMessage.setOutAnimation(getContext(), R.anim.home_leave_top);
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = null;
        switch (view.getId()) {
            case R.id.tv_more:
                // The "more" link follows the selected tab. Tab 0 opens the category list with a
                // fixed id, and tabs 1 and 2 open MoreVideoActivity with their own page URL.
                int currentItem = mTabLayout.getSelectedTabPosition();
                bundle = new Bundle();
                if (0 == currentItem) {
                    bundle.putString("id", "a1b2c8d3-fa11-45d1-b2ca-51adff1885ab");
                    pageJumpResultActivity(getContext(), CategoryGZHListActivity.class, bundle);
                } else if (1 == currentItem) {
                    bundle.putString("url", "http://portal.example:81/efamily-web/#/partypress");
                    pageJumpResultActivity(getContext(), MoreVideoActivity.class, bundle);
                } else if (2 == currentItem) {
                    bundle.putString("url", "http://portal.example:81/efamily-web/#/niscovideo");
                    pageJumpResultActivity(getContext(), MoreVideoActivity.class, bundle);
                }
                break;
            case R.id.tv_last_message://最新消息
                // nothing loaded yet
                if (index >= messages.size()) break;
                // The message at index is the one the rotation currently shows; its fields are
                // passed one by one in the bundle.
                LastMessageBean lastMessage = messages.get(index);
                bundle = new Bundle();
                bundle.putString("title", lastMessage.getTitle());
                bundle.putString("summary", lastMessage.getSummary());
                bundle.putString("coverUrl", lastMessage.getCoverUrl());
                bundle.putString("author", lastMessage.getAuthor());
                bundle.putString("publishTime", lastMessage.getPublishTime());
                bundle.putString("content", lastMessage.getContent());
                pageJumpResultActivity(mContext, MessageDetailActivity.class, bundle);
                break;
            case R.id.et_search://搜索
                pageJumpResultActivity(getContext(), SearchActivity.class, null);
                break;
            case R.id.image_1:
                // Each shortcut passes url, watermark and menu id. It opens OAActivity when its
                // URL contains "/oa/" and HFActivity otherwise, then reports the click by form
                // name.
                if (publicFormBean1 == null) break;
                bundle = new Bundle();
                bundle.putString("url", publicFormBean1.getUrl());    //url
                bundle.putInt("watermark", publicFormBean1.getWatermark());
                bundle.putString("id", publicFormBean1.getMenuId());    //menuId
                if (publicFormBean1.getUrl().contains("/oa/")) pageJumpResultActivity(mContext, OAActivity.class, bundle);
                else pageJumpResultActivity(getContext(), HFActivity.class, bundle);
                clickNum(publicFormBean1.getName(), user.getAccount());
                break;
            case R.id.image_2:
                if (publicFormBean2 == null) break;
                bundle = new Bundle();
                bundle.putString("url", publicFormBean2.getUrl());    //url
                bundle.putInt("watermark", publicFormBean2.getWatermark());
                bundle.putString("id", publicFormBean2.getMenuId());    //menuId
                if (publicFormBean2.getUrl().contains("/oa/")) pageJumpResultActivity(mContext, OAActivity.class, bundle);
                else pageJumpResultActivity(getContext(), HFActivity.class, bundle);
                clickNum(publicFormBean2.getName(), user.getAccount());
                break;
            case R.id.image_3:
                if (publicFormBean3 == null) break;
                bundle = new Bundle();
                bundle.putString("url", publicFormBean3.getUrl());    //url
                bundle.putInt("watermark", publicFormBean3.getWatermark());
                bundle.putString("id", publicFormBean3.getMenuId());    //menuId
                if (publicFormBean3.getUrl().contains("/oa/")) pageJumpResultActivity(mContext, OAActivity.class, bundle);
                else pageJumpResultActivity(getContext(), HFActivity.class, bundle);
                clickNum(publicFormBean3.getName(), user.getAccount());
                break;
            case R.id.is_bind_layout:
                pageJumpResultActivity(getContext(), BindingPhoneActivity.class, null);
                break;
            case R.id.message_list://消息列表
                pageJumpResultActivity(getContext(), MessageListActivity.class, null);
                break;
            case R.id.scanning_rl://扫一扫
                // Scanning starts directly only when all four scan permissions are granted.
                // Otherwise, on API 23 and later, the system prompt for request code 2 appears
                // together with the explanation dialog, and scanning continues from
                // onRequestPermissionsResult. Below API 23 a missing permission leaves the tap
                // without effect.
                if (mPermissionsChecker.lacksPermissions(PERMISSIONSQRCODE)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        this.requestPermissions(PERMISSIONSQRCODE, PERMISSION_REQUESTQR_CODE);
                        showAuthorNoticeDialog("相机/摄像头权限使用说明", "使用扫一扫识别(二维码、条形码)，拍摄照片等功能时，需要此权限");
                    }
                } else {
                    // Request code 112 ties this scan to the branch in onActivityResult.
                    ScanUtil.startScan((Activity) mContext, 112, new HmsScanAnalyzerOptions.Creator().create());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes homeMenuItems, the same list bound in setGridAdapter.
        HomeMenuItemBean homeMenuItemBean = homeMenuItems.get(i);

        // A name match sends the trailing "全部" cell to the full menu screen; this branch reports
        // no click.
        if ("全部".equalsIgnoreCase(homeMenuItemBean.getName())) {
            pageJumpResultActivity(getContext(), HomeMenuActivity.class, null);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("url", homeMenuItemBean.getUrl());    //url
            bundle.putString("id", homeMenuItemBean.getMenuId());    //menuId
            bundle.putInt("watermark", homeMenuItemBean.getWatermark());    //是否显示水印
            Log.d("zzzHomeFragment", "onItemClick: " + homeMenuItemBean.getUrl());
            // Routing goes by the item's URL: three exact keywords are tested first, then
            // substring tests in the order below, and the first match wins. A URL containing both
            // "/oa/" and "videotype=1" therefore opens OAActivity. Anything unmatched opens
            // HFActivity.
            if ("workflow".equals(homeMenuItemBean.getUrl())) {
                pageJumpResultActivity(getContext(), ApprovalMenuActivity.class, bundle);
            } else if ("videosurveillance".equals(homeMenuItemBean.getUrl())) {
                // This route passes only the current account to AppUtils.startZHLY, without the
                // bundle.
                AppUtils.startZHLY((Activity) mContext, user.getAccount());
            } else if ("partyplatform".equals(homeMenuItemBean.getUrl())) {
                // The party platform screen is opened without the bundle, unlike the routes around
                // it.
                pageJumpResultActivity(getContext(), MorePartyPlatformActivity.class,null);
            } else if (homeMenuItemBean.getUrl().contains("university")) {
                pageJumpResultActivity(getContext(), HFVideoPlayActivity.class, bundle);
            } else if (homeMenuItemBean.getUrl().contains("videomonitor")) {
                pageJumpResultActivity(getContext(), WaterPlantsMenuActivity.class, bundle);
            } else if (homeMenuItemBean.getUrl().contains("boatboard")){
                pageJumpResultActivity(mContext, ShipCustDistributionActivity.class, bundle);
            } else if (homeMenuItemBean.getUrl().contains("/oa/")){
                pageJumpResultActivity(mContext, OAActivity.class, bundle);
            } else if (homeMenuItemBean.getUrl().contains("finance.example/ecs-console")) {
                pageJumpResultActivity(mContext, HFFinanceActivity.class, bundle);
            } else if (homeMenuItemBean.getUrl().contains("videotype=1")) {
                pageJumpResultActivity(mContext, HFVideoPlayActivity.class, bundle);
            }else if (homeMenuItemBean.getUrl().contains("videotype=2")) {
                pageJumpResultActivity(mContext, HFPrimordialWebActivity.class, bundle);
            }else if(homeMenuItemBean.getUrl().contains("efamily-web/#/news?watermark=[watermark]")){
                pageJumpResultActivity(mContext, CategoryGZHListActivity.class, bundle);
            }
            else {
                pageJumpResultActivity(getContext(), HFActivity.class, bundle);
            }
            // Every routed item reports its name with the user's account, whichever branch ran.
            clickNum(homeMenuItemBean.getName(), user.getAccount());
        }
    }

    /**
     * Builds one PartyPlatformFragment per tab, passing the tab position. getCount and
     * getPageTitle read tabTitles, so the page count always equals the number of titles.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return PartyPlatformFragment.newInstance(position,4);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Ends the pull-to-refresh animation after one second. The delay is posted on the scroll view,
     * not on mHandler, so onDestroyView does not cancel it.
     */
    private void refreshComplete() {
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onDestroyView() {
        // 停止标题轮播和尚未执行的延时请求，onViewCreated 会重新开始
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // mContext is the attached Activity, which is why the casts to Activity elsewhere hold.
        this.mContext = activity;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {   // 用户授予定位权限
                // A granted location permission runs the city and weather lookup that
                // initFragmentForRequest skips without it.
                requestCurrentCity();

            }
        } else if (requestCode == PERMISSION_REQUESTQR_CODE) {
            // The explanation dialog is closed whatever the answer was.
            if (builder != null && builder.isShowing()) {
                builder.dismiss();
            }
            // grantResults follows the order of PERMISSIONSQRCODE, so index 0 is the camera grant.
            // Scanning goes ahead when that grant is given, and an empty result counts as denied.
            if (grantResults.length < 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort("该应用没有相机权限，无法扫码；请到手机设置中授予远山助手相机权限。");
                return;
            }
            ScanUtil.startScan((Activity) mContext, 112, new HmsScanAnalyzerOptions.Creator().create());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and missing data stop here; only request code 112 is handled below.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 112) {
            Bundle bundle;
            HmsScan hmsScan = data.getParcelableExtra("SCAN_RESULT");
            // A result without an HmsScan leaves content empty. That matches none of the tests
            // below and ends in QrcodeInfoActivity with an empty string.
            String content = "";
            if (null != hmsScan) {
                content = hmsScan.getShowResult();
            }
            Log.d("zzzyuancontent", content);
            if (content.contains("http:") || content.contains("https:")) {
                // Sign-in codes are rewritten: the token placeholder and the title are appended to
                // the redirect_uri value taken by CommonUtil.setUrl. The qyScanningSigin marker is
                // then replaced with scanningSigin before HFActivity opens it. Other http or https
                // content is opened unchanged.
                if (content.contains("qyScanningSigin")) {
                    String title = CommonUtil.setUrl(content, "title");
                    String exactUrl = CommonUtil.setUrl(content, "redirect_uri");
                    exactUrl = exactUrl + "&token=[token]" + "&title=" + title;
                    content = exactUrl.replace("qyScanningSigin", "scanningSigin");
                    Log.d("111zzzcontent", content);
                    bundle = new Bundle();
                    bundle.putString("url", content);
                    pageJumpResultActivity(mContext, HFActivity.class, bundle);
                } else {
                    bundle = new Bundle();
                    bundle.putString("url", content);
                    pageJumpResultActivity(mContext, HFActivity.class, bundle);
                }
            } else {
                // Non-URL content containing hospitalType is split on commas. For "hospitalType,2"
                // the second field "2" selects the appointment page with hospitalType=2. A second
                // field other than "1" or "2", a single field, or no hospitalType at all shows the
                // raw text in QrcodeInfoActivity.
                if (content.indexOf("hospitalType") != -1) {
                    if (content.split(",").length > 1) {
                        String hospitalType = content.split(",")[1];
                        if ("1".equals(hospitalType) || "2".equals(hospitalType)) {
                            String url = "http://portal.example:81/efamily-web/#/appointsigin?token=[token]&hospitalType=" + hospitalType;
                            bundle = new Bundle();
                            bundle.putString("url", url);
                            pageJumpResultActivity(mContext, HFActivity.class, bundle);
                        } else {
                            bundle = new Bundle();
                            bundle.putString("content", content);
                            pageJumpResultActivity(mContext, QrcodeInfoActivity.class, bundle);
                        }
                    } else {
                        bundle = new Bundle();
                        bundle.putString("content", content);
                        pageJumpResultActivity(mContext, QrcodeInfoActivity.class, bundle);
                    }
                } else {
                    bundle = new Bundle();
                    bundle.putString("content", content);
                    pageJumpResultActivity(mContext, QrcodeInfoActivity.class, bundle);
                }
            }
        }
    }

    /**
     * Reports a click only when both name and account are non-empty. A reply with code "501" shows
     * a login-expired toast and opens LoginActivity; other codes and errors are ignored.
     */
    private void clickNum(String name, String account) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(account)) {
            mRemoteLoginDataSource.getClickNum(name, new InfoCallback<String>() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if ("501".equalsIgnoreCase(jsonObject.getString("code"))) {
                            ToastUtils.showShort("登录过期，请重新登录！");
                            pageJumpResultActivity(mContext, LoginActivity.class, null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        }
    }

    /**
     * 弹出权限使用说明
     */
    private void showAuthorNoticeDialog(String title, String des) {

        // The dialog is built non-cancelable and placed at the top of the window. It is stored in
        // builder so onRequestPermissionsResult can close it after the user answers.
        builder = new Dialog(mContext, R.style.dialog);
        builder.setContentView(R.layout.popup_authornotice_layout);
        builder.setCancelable(false);
        TextView title_tv = (TextView) builder.findViewById(R.id.title_tv);
        TextView des_tv = (TextView) builder.findViewById(R.id.des_tv);
        title_tv.setText(title);
        des_tv.setText(des);
        Window dialogWindow = builder.getWindow();
        dialogWindow.setGravity(Gravity.TOP);
        builder.show();

    }
}
