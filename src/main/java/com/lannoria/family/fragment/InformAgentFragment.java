/*
 * Shows a screen with three message pages in a ViewPager under a TabLayout, plus two header icons.
 * Startup goes onCreateView, then initViews (binds views, builds the pages, schedules the hot-word
 * fetch), then initActivity (loads the stored user, creates the data source, may show a guide).
 * The search icon reloads the visible page with an empty filter. The filter icon opens a popup
 * over hotWordsList, which getFilterList fills. Picking an entry stores its system id and reloads
 * the visible page with it.
 */
package com.lannoria.family.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.tu.loadingdialog.LoadingDailog;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannoria.family.adapter.CommonAdapter;
import com.lannoria.family.adapter.ViewHolder;
import com.telvebex.module.common.base.BaseFragment;
import com.telvebex.module.common.base.InfoCallback;
import com.telvebex.module.common.model.User;
import com.lannoria.family.utils.LogUtils;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.data.source.RemoteLoginDataSource;
import com.lannoria.family.utils.GreenDaoUtils;
import com.lannoria.greenDao.bean.HotWordsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InformAgentFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ImageView mSearchIv;
    private ImageView mFilterIv;
    private TextView mTitle;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<View> mViewList;
    private List<String> tabTitles;
    private MyPagerAdapter mPagerAdapter;
    private RemoteLoginDataSource mDataSource;
    private GreenDaoUtils greenDaoUtils;
    private User user;
    /**
     * Filter id from the last popup selection, passed to the visible page's refreshData.
     */
    private String systemId = "";
    private int page = 1;
    private String keyword = "";
    /**
     * Cleared and refilled in place on each successful fetch; the popup adapter is given this same
     * list instance.
     */
    private List<HotWordsBean> hotWordsList = new ArrayList<>();
    private LoadingDailog dailog;
    private View rootView;


    public InformAgentFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment InformAgentFragment.
     */
    public static InformAgentFragment newInstance(String param1, String param2) {
        InformAgentFragment fragment = new InformAgentFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Storing the values in the arguments Bundle lets onCreate read them back, including after
        // the framework recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor, so both params
        // then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_inform_agent, container, false);
        // initViews must come first because the guide in initActivity highlights mTitle, which
        // initViews assigns.
        initViews();
        initActivity();
        return rootView;
    }

    private void initViews() {
        mTitle = rootView.findViewById(R.id.title);
        mTabLayout = rootView.findViewById(R.id.tab_layout);
        mViewPager = rootView.findViewById(R.id.view_pager);
        mSearchIv = rootView.findViewById(R.id.search_iv);
        mFilterIv = rootView.findViewById(R.id.filter_iv);
        // Both icons route to this fragment's onClick, which dispatches on the view id.
        mSearchIv.setOnClickListener(this);
        mFilterIv.setOnClickListener(this);
        initTabLayout();

        // 延迟获取筛选用的热词
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getFilterList();
            }
        },500);
    }

    private void initTabLayout() {
        mViewList = new ArrayList<>();
        tabTitles = new ArrayList<>();

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view1 = layoutInflater.inflate(R.layout.tab_item_view, null);
        View view2 = layoutInflater.inflate(R.layout.tab_item_view, null);
        View view3 = layoutInflater.inflate(R.layout.tab_item_view, null);

        mViewList.add(view1);
        mViewList.add(view2);
        mViewList.add(view3);

        tabTitles.add("消息");
        tabTitles.add("待办");
        tabTitles.add("关注");


        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(tabTitles.get(2)));

        List<Fragment> fragments = new ArrayList<>();
        // Page order matches tabTitles, so position 0 gets title 0 and arguments ("2","0"),
        // position 1 ("2","1"), position 2 ("3","").
        fragments.add(MsgFragment.newInstance("2", "0"));
        fragments.add(MsgFragment.newInstance("2", "1"));
        fragments.add(MsgFragment.newInstance("3", ""));
        // The child fragment manager is used because the pages live inside this fragment rather
        // than directly in the activity.
        mPagerAdapter = new MyPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
        mViewPager.setAdapter(mPagerAdapter);

        // setupWithViewPager fills the tabs from the adapter's getPageTitle, so the titles shown
        // come from tabTitles through MyPagerAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mViewPager.setCurrentItem(0);
        mViewPager.invalidate();
        mPagerAdapter.notifyDataSetChanged();
    }


    /**
     * Serves the prebuilt page fragments by position. getCount follows the fragment list, so the
     * title list needs at least as many entries.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> mFragments;
        List<String> mTitles;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            mFragments = fragments;
            mTitles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            Log.d("111", "position=" + position);
            // FragmentPagerAdapter calls this only when no fragment for the position is already
            // attached. It hands back the prebuilt instance rather than creating one.
            return mFragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    private void initActivity() {
        // A stored User is a precondition here, since getSource is called on it below without a
        // check.
        user = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        greenDaoUtils = GreenDaoUtils.getInstance();
        mDataSource = new RemoteLoginDataSource();

        //新手引导
        if ("local".equalsIgnoreCase(user.getSource())) {
            NewbieGuide.with(mActivity)
                    .setLabel("guide2")
                    .setShowCounts(1)
                    .addGuidePage(GuidePage.newInstance()
                            .addHighLight(mTitle)
                            .setLayoutRes(R.layout.inform_guide))
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_iv:
                // 刷新当前试图的数据
                int index = mViewPager.getCurrentItem();   // 获取滑动到的页面index
                ((MsgFragment) mPagerAdapter.instantiateItem(mViewPager, index)).refreshData("");
                break;
            case R.id.filter_iv:
                showFilterDialog();
                break;
            default:
                break;
        }
    }

    /**
     *  获取筛选用的热词数据
     */
    private void getFilterList() {
        mDataSource.informAgentHotWords(new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.d("111", "热词：" + data);
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing or null code becomes "", which matches neither branch, so the list
                    // and icon are left unchanged.
                    String code = jsonObject.isNull("code") ? "" : jsonObject.getString("code");
                    if ("200".equals(code)) {
                        Gson gson = new Gson();
                        // The "data" field is read as a JSON array string and mapped to
                        // HotWordsBean objects by Gson.
                        List<HotWordsBean> itemList = gson.fromJson(jsonObject.getString("data"), new TypeToken<List<HotWordsBean>>(){}.getType());
                        hotWordsList.clear();
                        for (HotWordsBean bean: itemList) {
                            // Entries with an empty system id are dropped and never reach the
                            // popup.
                            if (!TextUtils.isEmpty(bean.getSystemId())) {
                                hotWordsList.add(bean);
                            }
                        }
                        // A "全部" entry is appended last, built with the count of kept entries. For
                        // example, 3 kept entries give it the value 3 and a list size of 4.
                        hotWordsList.add(new HotWordsBean("", "全部", Long.valueOf(hotWordsList.size())));
                        // Size above 1 means at least one real hot word besides the appended
                        // entry. With none kept, size is 1 and the icon is hidden.
                        if (hotWordsList.size() > 1) {
                            mFilterIv.setVisibility(View.VISIBLE);
                        } else {
                            mFilterIv.setVisibility(View.GONE);
                        }
                    } else if ("501".equals(code)) {
                        ToastUtils.showShort("登录过期，请重新登录！");
                        // Code 501 sends the user to the login screen after a toast.
                        pageJumpResultActivity(mActivity, LoginActivity.class, null);
                    }
                } catch (JSONException e) {
                    // A JSONException from the object or its fields comes before clear(), so the
                    // previous list stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * 筛选数据
     */
    private void showFilterDialog() {
        // 加载布局
        LayoutInflater layoutInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.popup_hotword_layout, null);
        // 查找popup中需要用到的控件
        ListView popListView = view.findViewById(R.id.pop_lv);
        // 监听数据初始化、设置适配器
        LogUtils.d("111", "位置：" + hotWordsList.size());
        // A fresh popup and adapter are built on each click over the shared hotWordsList, so it
        // always shows the latest fetch.
        InformAgentPopAdapter adapter = new InformAgentPopAdapter(mActivity, R.layout.informagent_pop_item_layout, hotWordsList);
        popListView.setAdapter(adapter);
        // 创建PopupWindow对象
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setOutsideTouchable(true);
        // 点击listview子item 处理点击事件
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 按选中的热词筛选
                systemId = hotWordsList.get(position).getSystemId();
                // Reset to the first page whenever a new filter is picked.
                page = 1;
                // 刷新当前试图的数据
                int index = mViewPager.getCurrentItem();   // 获取滑动到的页面index
                ((MsgFragment) mPagerAdapter.instantiateItem(mViewPager, index)).refreshData(systemId);
                popupWindow.dismiss();
            }

        });
        // The popup opens just below the search icon.
        popupWindow.showAsDropDown(mSearchIv);
    }

    /**
     * 筛选热词列表适配器
     */
    private class InformAgentPopAdapter extends CommonAdapter<HotWordsBean> {

        public InformAgentPopAdapter(Context context, int layoutId, List<HotWordsBean> list) {
            super(context, layoutId, list);
        }

        @Override
        public void convert(ViewHolder holder, HotWordsBean bean) {
            holder.setText(R.id.name_tv, bean.getSystemName());
        }
    }
    @Override
    public void onDestroy() {
        // No extra cleanup; it only delegates to the base class.
        super.onDestroy();
    }

}
