/*
 * Hosts two tabbed pages, a storage-location query page and a storage-location adjustment page,
 * and feeds them from a handheld scanner and from the event bus. Scan results arrive as
 * broadcasts, are cut down to a substring and passed to the query page through upDate. The right
 * title text button calls modify on the adjustment page, and only while that page is selected.
 * StoreAdjust events switch the visible tab, and the F9–F11 side keys become scanner button
 * broadcasts. Registrations made in onCreate and initPDA are undone in onDestroy.
 */
package com.lannoria.family.activity.home.specialsteel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.specialsteelfragment.rawmaterial.StoreAdjustFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.rawmaterial.StoreQueryFragment;
import com.lannoria.family.model.StoreAdjust;
import com.lannoria.family.utils.CustomToast;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 储位查询
 */
public class StoreQueryActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = StoreQueryActivity.class.getSimpleName();

    private TabLayout mDetailTl;
    private ViewPager mDetailVp;

    private StoreQueryAdapter acceptIncomingAdapter;

    private StoreQueryFragment storeQueryFragment;
    private StoreAdjustFragment storeAdjustFragment;

    /**
     * Index of the selected page, written only by onPageSelected. onClick checks it so that modify
     * runs only while the adjustment page is shown.
     */
    private int currentIndex = 0;

    private TextView mRightTv;

    /**
     * Callback shape for passing a scanned value to a page. The scan receiver calls upDate on the
     * query fragment.
     */
    public interface UpHeatno {
        void upDate(String heatNo);
    }

    /**
     * 页面修改数据接口-->储位调整
     */
    public interface UpdateUI {
        void modify();
    }

    /**
     * Takes the scannerdata extra, trims it and passes the characters from index 2 up to the first
     * '/' to the query page. For example, "AB12-7/X" gives "12-7". A missing extra, a value with
     * no '/' (indexOf returns -1), or a '/' before index 2 makes toString or substring throw. The
     * catch then prints the trace and shows a toast instead.
     */
    private BroadcastReceiver scanDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.android.server.scannerservice.broadcast")) {
                try {
                    String code = intent.getStringExtra("scannerdata").toString().trim();
                    if (!TextUtils.isEmpty(code)) {
                        Log.d("111"," 位置："+code.substring(2, code.indexOf("/")));
                        storeQueryFragment.upDate(code.substring(2, code.indexOf("/")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showToast(StoreQueryActivity.this, "数据异常", 1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_query);

        //注册
        EventBus.getDefault().register(this);

        initViews();
        initActivity();
        initPDA();
    }

    private void initViews() {
        mDetailTl = (TabLayout) findViewById(R.id.detail_tl);
        mDetailVp = (ViewPager) findViewById(R.id.detail_vp);
        mRightTv = (TextView) findViewById(R.id.right_tv);
        mRightTv.setOnClickListener(this);
    }

    private void initActivity() {

        ArrayList<String> titleDatas = new ArrayList<>();
        titleDatas.add("储位查询");
        titleDatas.add("储位调整");

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // 页面重建时复用 FragmentPagerAdapter 已恢复的页面
        FragmentManager fm = getSupportFragmentManager();
        // FragmentPagerAdapter tags each page it adds as android:switcher:<pager id>:<position>,
        // and after recreation it reattaches those instances without calling getItem. Looking them
        // up keeps the two fields pointing at the pages actually shown, so upDate and modify reach
        // those pages and not fresh copies that were never attached.
        Fragment restoredQuery = fm.findFragmentByTag("android:switcher:" + mDetailVp.getId() + ":0");
        Fragment restoredAdjust = fm.findFragmentByTag("android:switcher:" + mDetailVp.getId() + ":1");
        //创建储位查询页面
        storeQueryFragment = restoredQuery instanceof StoreQueryFragment
                ? (StoreQueryFragment) restoredQuery : StoreQueryFragment.newInstance();
        //创建储位修改页面
        storeAdjustFragment = restoredAdjust instanceof StoreAdjustFragment
                ? (StoreAdjustFragment) restoredAdjust : StoreAdjustFragment.newInstance();

        fragmentList.add(storeQueryFragment);
        fragmentList.add(storeAdjustFragment);

        acceptIncomingAdapter = new StoreQueryAdapter(getSupportFragmentManager(), titleDatas, fragmentList);
        mDetailVp.setAdapter(acceptIncomingAdapter);

        mDetailTl.setupWithViewPager(mDetailVp);
        // Tab titles come from getPageTitle, so titleDatas must list the titles in the same order
        // as fragmentList.
        mDetailTl.setTabsFromPagerAdapter(acceptIncomingAdapter);

        // With only two pages, a limit of 2 keeps both alive, so scan results reach the query page
        // even while the adjustment tab is shown.
        mDetailVp.setOffscreenPageLimit(2);
        mDetailVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                if (position == 0) {
                    //跳转到储位查询
                    mRightTv.setVisibility(View.GONE);
                } else if (1 == position) {
                    //跳转到储位调整
                    mRightTv.setText(R.string.modify);
                    mRightTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only right_tv has a case. Any other view id ends the switch with no action.
        switch (view.getId()) {
            case R.id.right_tv:
                //修改--> 储位调整
                if (1 == currentIndex) {
                    storeAdjustFragment.modify();
                }
                break;
        }
    }

    /**
     * Serves the fixed page list built in initActivity. Position indexes both lists, so they must
     * have the same length and order, and getCount follows fragmentList alone.
     */
    public class StoreQueryAdapter extends FragmentPagerAdapter {

        private ArrayList<String> titleList;
        private ArrayList<Fragment> fragmentList;

        public StoreQueryAdapter(FragmentManager fm, ArrayList<String> titleList, ArrayList<Fragment> fragmentList) {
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
            return titleList.get(position);
        }
    }

    //接收通讯事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StoreAdjust storeAdjust) {
        // Delivered on the main thread, so the pager can be changed here. An eventBusLogo of "1"
        // shows the adjustment page and "2" shows the query page. Any other value, including null,
        // is ignored.
        if ("1".equals(storeAdjust.getEventBusLogo())) {
            mDetailVp.setCurrentItem(1);
        } else if ("2".equals(storeAdjust.getEventBusLogo())) {
            mDetailVp.setCurrentItem(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the event bus registration from onCreate and the receiver registration from
        // initPDA. unregisterReceiver throws if the receiver was never registered, so initPDA must
        // have run.
        super.onDestroy();
        //解绑
        EventBus.getDefault().unregister(this);
        unregisterReceiver(scanDataReceiver);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    //pda获取数据初始化
    private void initPDA() {
        // Listens for scanner result broadcasts, then sends the scanner onoff broadcast with
        // scanneronoff set to 1.
        IntentFilter intentFilter = new IntentFilter("com.android.server.scannerservice.broadcast");
        registerReceiver(scanDataReceiver, intentFilter);
        Intent intent = new Intent("com.android.server.scannerservice.onoff");
        intent.putExtra("scanneronoff", 1);
        sendBroadcast(intent);
    }

    //扫描侧键按下时发送扫描按键按下广播
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bl = false;
        // F9, F10 and F11 are consumed here: returning true keeps the default handling
        // from seeing them. Each one is turned into a button-down broadcast. onKeyUp must list the
        // same codes so every down broadcast gets its matching up.
        if (keyCode == KeyEvent.KEYCODE_F9 || keyCode == KeyEvent.KEYCODE_F10 || keyCode == KeyEvent.KEYCODE_F11) {
            bl = true;
            onTouchButton();
        } else {
            bl = super.onKeyDown(keyCode, event);
        }
        return bl;
    }

    //扫描侧键抬起时发送扫描按键抬起广播
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Mirrors onKeyDown: the same three keys are consumed and sent on as a button-up
        // broadcast, and every other key goes to the default handling.
        boolean bl = false;
        if (keyCode == KeyEvent.KEYCODE_F9 || keyCode == KeyEvent.KEYCODE_F10 || keyCode == KeyEvent.KEYCODE_F11) {
            bl = true;
            onReleaseButton();
        } else {
            bl = super.onKeyUp(keyCode, event);
        }
        return bl;
    }

    private void onTouchButton() {
        Intent intent = new Intent("android.intent.action.SCANNER_BUTTON_DOWN");
        sendBroadcast(intent);
    }

    private void onReleaseButton() {
        Intent intent = new Intent("android.intent.action.SCANNER_BUTTON_UP");
        sendBroadcast(intent);
    }
}
