/*
 * Shows one access-control record as two ViewPager tabs, a master fragment and a detail fragment,
 * and routes the title bar's controls to them. The menu icon, shown on tab 0, calls the master
 * fragment's menu, and the right text, shown only on tab 1, calls the detail fragment's delete.
 * currentIndex, kept by the page listener, decides which control is visible and whether a click
 * acts. EventBus messages report whether a detail line is accepted; they set isAcceptOne, which
 * gates the right text on tab 1, and the subscription lasts from onCreate to onDestroy.
 */
package com.lannoria.family.activity.home.vanguard;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.logisticsfragment.VanGuardDetailFragment;
import com.lannoria.family.activity.fragment.logisticsfragment.VanGuardMasterFragment;
import com.lannoria.family.model.EventBusBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 门禁管理详情
 */

public class VanGuardDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = VanGuardDetailActivity.class.getSimpleName();
    private TabLayout mDetailTl;
    private ViewPager mDetailVp;
    private TextView mRightTv;
    private ImageView mMenuIv;

    private VanGuardPageAdapter vanGuardPageAdapter;
    private VanGuardMasterFragment vanGuardMasterFragment;//主档fragment
    private VanGuardDetailFragment vanGuardDetailFragment;//明细fragment
    private String seqNo;//单据号
    private String type;//类型
    private boolean isAcceptOne = false; //判断明细是否有一条已受理，为true时才可以删除明细

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_van_guard_detail);
        // Registered before the fragments are built, so messages they post once started reach
        // onMessageEvent on the main thread.
        EventBus.getDefault().register(this);
        initViews();
        initActivity();
    }

    private void initViews() {
        mDetailTl = (TabLayout) findViewById(R.id.detail_tl);
        mDetailVp = (ViewPager) findViewById(R.id.detail_vp);
        mRightTv = (TextView) findViewById(R.id.right_tv);
        mMenuIv = (ImageView) findViewById(R.id.more_menu_iv);
        mRightTv.setOnClickListener(this);
        mMenuIv.setOnClickListener(this);
    }

    private void initActivity() {
        // Requires extras holding "type". "1" opens an existing record by its seqNo. Any other
        // value, such as the "2" the list screen sends for a new record, gets an empty seqNo and
        // hides the delete text.
        type = getIntent().getExtras().getString("type");
        if ("1".equals(type)) {
            seqNo = getIntent().getExtras().getString("seqNo");
        } else
            {
            seqNo = "";
            mRightTv.setVisibility(View.GONE);
        }

        ArrayList<String> titleDatas = new ArrayList<>();
        titleDatas.add("主档");
        titleDatas.add("明细详情");

        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();   // 实例化Fragment集合
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // after the activity is recreated the manager already holds them. Reusing them keeps both
        // fields pointing at the attached fragments, so menu and delete calls reach the ones on
        // screen rather than detached new copies.
        Fragment restoredMaster = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.detail_vp + ":0");
        Fragment restoredDetail = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.detail_vp + ":1");
        vanGuardMasterFragment = restoredMaster instanceof VanGuardMasterFragment
                ? (VanGuardMasterFragment) restoredMaster : VanGuardMasterFragment.newInstance(type, seqNo);
        vanGuardDetailFragment = restoredDetail instanceof VanGuardDetailFragment
                ? (VanGuardDetailFragment) restoredDetail : VanGuardDetailFragment.newInstance(type, seqNo);
        fragmentList.add(vanGuardMasterFragment);
        fragmentList.add(vanGuardDetailFragment);

        vanGuardPageAdapter = new VanGuardPageAdapter(getSupportFragmentManager(), titleDatas, fragmentList);
        mDetailVp.setAdapter(vanGuardPageAdapter);  // viewpager添加适配器
        mDetailTl.setupWithViewPager(mDetailVp);
        mDetailTl.setTabsFromPagerAdapter(vanGuardPageAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        mDetailVp.setOffscreenPageLimit(2);
        mDetailVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored for onClick and onMessageEvent, which act only on tab 1.
                currentIndex = position;
                if (position == 0) {
                    mRightTv.setVisibility(View.GONE);
                    mMenuIv.setVisibility(View.VISIBLE);
                }
                else if (1 == position) {
                    mMenuIv.setVisibility(View.GONE);
                    // Delete is offered only when the last event reported "1"; that value may have
                    // arrived while tab 0 was showing.
                    if (isAcceptOne) {
                        mRightTv.setVisibility(View.VISIBLE);
                    }
                    else {
                        mRightTv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves a fixed list of fragments with parallel titles. Both lists must have the same length
     * and order, since getCount uses the fragment list while getPageTitle indexes the titles by
     * the same position.
     */
    public class VanGuardPageAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titleList;// tab名的列表
        private ArrayList<Fragment> fragmentList;// 用来存放createview的集合

        public VanGuardPageAdapter(FragmentManager fm, ArrayList<String> titleList, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.titleList = titleList;
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);//页卡标题
        }

    }

    private int currentIndex = 0;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_menu_iv:
                vanGuardMasterFragment.menu(type, mMenuIv);
                break;
            case R.id.right_tv:
                // A click counts only on the detail tab and only once its fragment exists.
                if (1 == currentIndex && vanGuardDetailFragment != null) {
                    vanGuardDetailFragment.delete();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 接收eventbus消息
     *
     * @param eventBusBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean) {

        // Empty or null values are ignored, and only "0" and "1" change state. On tab 1 the right
        // text updates at once; on tab 0 only isAcceptOne is stored, and onPageSelected applies it
        // when tab 1 is next selected.
        if (!TextUtils.isEmpty(eventBusBean.getVanGuardDelete())){

            if (1 == currentIndex) {
                if ("0".equals(eventBusBean.getVanGuardDelete())) {
                    mRightTv.setVisibility(View.GONE);
                    isAcceptOne = false;
                }
                else if ("1".equals(eventBusBean.getVanGuardDelete())) {
                    mRightTv.setVisibility(View.VISIBLE);
                    isAcceptOne = true;
                }
            }
            else {
                if ("0".equals(eventBusBean.getVanGuardDelete())) {
                isAcceptOne = false;
                }
              else if ("1".equals(eventBusBean.getVanGuardDelete())) {
                 isAcceptOne = true;
                }
            }
        }
    }


    /**
     * Signature matching the menu call made on the master fragment in onClick.
     */
    public interface ShowMenu {
        void menu(String type, View view);
    }

    /**
     * Signature matching the delete call made on the detail fragment in onClick.
     */
    public interface DeleteDetail {
        void delete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

}
