/*
 * Runs the transfer and loading screen as two tabbed pages, a transfer query page and a transfer
 * modification page. Scanner broadcasts are trimmed and cut to a substring, which goes to the
 * query page through upDate. The right title text calls modify on the modification page, and only
 * while that page is selected. TransferTruck events on the event bus switch the tab by position,
 * and the F9–F11 side keys are turned into scanner button down and up broadcasts. The event bus
 * and receiver registrations from onCreate and initPDA are removed in onDestroy.
 */
package com.lannoria.family.activity.home.specialsteel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.specialsteelfragment.transfertruckfragment.TransferTruckQueryFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.transfertruckfragment.TransferTruckUpdateFragment;
import com.lannoria.family.model.TransferTruck;
import com.lannoria.family.utils.CustomToast;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 转库装车
 */
public class TransferTruckActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = TransferTruckActivity.class.getSimpleName();

    private RelativeLayout mTitleRl;
    private LinearLayout mTitleLeftLl;
    private LinearLayout mTitleRightLl;
    private ImageView mMoreMenuIv;
    private LinearLayout mBottomLl;
    private ViewPager mViewPagerMain;
    private ImageView mMainIndexIv;
    private ImageView mDetailIndexIv;
    private TabLayout mDetailTl;
    private ViewPager mDetailVp;

    private SharedPreferences sharedPreferences;
    private String userNo;

    private TransferTruckAdapter transferTruckAdapter;
    private TransferTruckQueryFragment transferTruckQueryFragment;
    private TransferTruckUpdateFragment transferTruckUpdateFragment;
    private TextView mRightTv;

    /**
     * Index of the selected page, written only by onPageSelected. onClick checks it so that modify
     * runs only on the modification page.
     */
    private int currentIndex = 0;

    public interface UpHeatno {
        void upDate(String heatNo);
    }

    /**
     * 页面修改数据接口
     */
    public interface UpdateUI {
        void modify();
    }

    /**
     * Takes the scannerdata extra, trims it and passes the characters from index 2 up to the first
     * '/' to the query page. For example, "XY0451/3" gives "0451". A missing extra, a value with
     * no '/' (indexOf returns -1), or a '/' before index 2 makes the call throw. The catch then
     * prints the trace and shows a toast in place of an update.
     */
    private BroadcastReceiver scanDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.android.server.scannerservice.broadcast")){
                try {
                    String code = intent.getStringExtra("scannerdata").toString().trim();
                    if (!TextUtils.isEmpty(code)) {
                        transferTruckQueryFragment.upDate(code.substring(2, code.indexOf("/")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showToast(TransferTruckActivity.this, "数据异常", 1000);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_truck);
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

        mViewPagerMain = (ViewPager) findViewById(R.id.viewPager_main);
        mBottomLl = (LinearLayout) findViewById(R.id.bottom_ll);
        mTitleLeftLl = (LinearLayout) findViewById(R.id.title_left_ll);

        mTitleRightLl = (LinearLayout) findViewById(R.id.title_right_ll);

        mMainIndexIv = (ImageView) findViewById(R.id.main_index_iv);
        mDetailIndexIv = (ImageView) findViewById(R.id.detail_index_iv);

        // Both title layouts send their clicks to onClick, which has a case only for right_tv, so
        // these clicks end the switch with nothing done.
        mTitleLeftLl.setOnClickListener(this);
        mTitleRightLl.setOnClickListener(this);
    }

    private void initActivity() {

        // Reads from the private loginResult preferences. userNo is null when no userNo key has
        // been stored.
        sharedPreferences = getSharedPreferences("loginResult", Context.MODE_PRIVATE);
        userNo = sharedPreferences.getString("userNo", null);

        ArrayList<String> titleDatas = new ArrayList<>();
        titleDatas.add("转库查询");
        titleDatas.add("转库修改");

        ArrayList<Fragment> fragmentList = new ArrayList<>();

        // FragmentPagerAdapter tags each page as android:switcher:<pager id>:<position>, and after
        // recreation it reattaches those instances without calling getItem. Reusing them keeps
        // both fields pointing at the pages actually on screen, so upDate and modify do not land
        // on new instances that were never attached.
        Fragment restoredQuery = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mDetailVp.getId() + ":0");
        Fragment restoredUpdate = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mDetailVp.getId() + ":1");
        transferTruckQueryFragment = restoredQuery instanceof TransferTruckQueryFragment
                ? (TransferTruckQueryFragment) restoredQuery : TransferTruckQueryFragment.newInstance();
        transferTruckUpdateFragment = restoredUpdate instanceof TransferTruckUpdateFragment
                ? (TransferTruckUpdateFragment) restoredUpdate : TransferTruckUpdateFragment.newInstance();

        fragmentList.add(transferTruckQueryFragment);
        fragmentList.add(transferTruckUpdateFragment);

        transferTruckAdapter = new TransferTruckAdapter(getSupportFragmentManager(), titleDatas, fragmentList);
        mDetailVp.setAdapter(transferTruckAdapter);

        mDetailTl.setupWithViewPager(mDetailVp);
        // Tab titles come from getPageTitle, so titleDatas must follow the order of fragmentList:
        // query first, modification second.
        mDetailTl.setTabsFromPagerAdapter(transferTruckAdapter);

        // With two pages, a limit of 2 keeps both alive, so scan results still reach the query
        // page while the modification tab is selected.
        mDetailVp.setOffscreenPageLimit(2);
        mDetailVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The right text is hidden on page 0, and on page 1 it is set to the modify string
                // and shown, so the only button that calls modify appears only on the page that
                // handles it.
                currentIndex = position;
                if (position == 0){
                    //跳转到转库查询
                    mRightTv.setVisibility(View.GONE);
                }else if(1 == position){
                    //跳转到转库修改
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
        switch (view.getId()){
            case R.id.right_tv:
                //修改
                if(1 == currentIndex){
                    transferTruckUpdateFragment.modify();
                }
                break;
        }
    }

    //接收切换页面事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TransferTruck transferTruck) {

        Log.d("111", "收到更新fragment通知");
        // Delivered on the main thread, so the pager can be changed here. Position 1 shows the
        // modification page, position 0 the query page, and any other position leaves the pager as
        // it is.
        if(1 == transferTruck.getPosition()){
            mDetailVp.setCurrentItem(1);
        }else if(transferTruck.getPosition() == 0){
            mDetailVp.setCurrentItem(0);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the event bus registration from onCreate and the receiver from initPDA.
        // unregisterReceiver throws if the receiver is not registered, so this relies on initPDA
        // having run during onCreate.
        super.onDestroy();
        //解绑
        EventBus.getDefault().unregister(this);
        unregisterReceiver(scanDataReceiver);
    }
    @Override
    public String getActivityName() {
        return TAG;
    }

    //pda接收数据初始化
    private void initPDA() {
        // Registers the scan receiver, then sends the scanner onoff broadcast with scanneronoff
        // set to 1. The receiver stays registered until onDestroy.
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
        // F9, F10 and F11 are consumed (true is returned and super is skipped) and
        // become a button-down broadcast. All other keys fall through to the default handling.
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
        // Must list the same three key codes as onKeyDown so that each button-down broadcast is
        // followed by a button-up broadcast. Other keys go to the default handling.
        boolean bl = false;
        if (keyCode == KeyEvent.KEYCODE_F9 || keyCode == KeyEvent.KEYCODE_F10 || keyCode == KeyEvent.KEYCODE_F11) {
            bl = true;
            onReleaseButton();
        } else {
            bl = super.onKeyUp(keyCode, event);
        }
        return bl;
    }

    /**
     * Both button broadcasts carry only their action and no extras.
     */
    private void onTouchButton() {
        Intent intent = new Intent("android.intent.action.SCANNER_BUTTON_DOWN");
        sendBroadcast(intent);
    }

    private void onReleaseButton() {
        Intent intent = new Intent("android.intent.action.SCANNER_BUTTON_UP");
        sendBroadcast(intent);
    }

    /**
     * Serves the fixed two-page list built in initActivity. Position indexes both titleList and
     * fragmentList, so the two must match in length and order, and getCount follows fragmentList
     * alone.
     */
    private class TransferTruckAdapter extends FragmentPagerAdapter {

        private ArrayList<String> titleList;
        private ArrayList<Fragment> fragmentList;

        public TransferTruckAdapter(FragmentManager fm, ArrayList<String> titleList, ArrayList<Fragment> fragmentList) {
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
}
