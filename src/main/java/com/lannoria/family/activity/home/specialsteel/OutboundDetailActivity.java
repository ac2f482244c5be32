/*
 * Hosts a three-tab view of one load number: master record, pending outbound and completed
 * outbound, each a fragment in a ViewPager. The pending tab receives a hardware scanner's input.
 * onCreate registers with EventBus, switches the scanner on and listens for its broadcasts, then
 * builds the pages; onDestroy undoes both registrations. Page changes update currentIndex and the
 * right-hand button, whose click reaches the pending fragment only on page 1. F9, F10 and F11 are
 * turned into scanner button broadcasts, and each scan is cut to 13 characters for that fragment.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming.OutBoundInFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming.OutBoundMasterFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming.OutBoundOutFragment;
import com.lannoria.family.model.EventBusBean;
import com.lannoria.family.utils.CustomToast;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 移动库
 * 出库明细
 */
public class OutboundDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = OutboundDetailActivity.class.getSimpleName();
    private TextView mRightTv;
    private OutboundAdapter outboundAdapter;
    private TabLayout mDetailTl;
    private ViewPager mDetailVp;
    private OutBoundInFragment outBoundInFragment;
    private OutBoundMasterFragment outBoundMasterFragment;
    private OutBoundOutFragment outBoundOutFragment;
    /**
     * Taken from the "LOADNO" extra and passed to newInstance of every fragment created here.
     */
    private String loadNo;
    /**
     * Starts at 0 to match the first page, then follows onPageSelected; onClick reads it.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any page exists; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_outbound_detail);
        initPDA();
        // initViews must come before initActivity, which reads the pager id and the tab layout.
        initViews();
        initActivity();
    }

    private void initViews() {
        mDetailTl = (TabLayout) findViewById(R.id.detail_tl);
        mDetailVp = (ViewPager) findViewById(R.id.detail_vp);
        mRightTv = (TextView) findViewById(R.id.right_tv);
        mRightTv.setOnClickListener(this);
    }

    private void initActivity() {
        loadNo = getIntent().getStringExtra("LOADNO");
        final ArrayList<String> titleDatas = new ArrayList<>();
        titleDatas.add("主档");
        titleDatas.add("待出库");
        titleDatas.add("已出库");
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // These tags follow FragmentPagerAdapter's "android:switcher:<pager id>:<position>"
        // naming. After recreation the restored fragments are reused, so the fields point at the
        // instances on screen and not at new ones the adapter would ignore.
        Fragment restoredMaster = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mDetailVp.getId() + ":0");
        Fragment restoredOut = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mDetailVp.getId() + ":1");
        Fragment restoredIn = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mDetailVp.getId() + ":2");
        outBoundMasterFragment = restoredMaster instanceof OutBoundMasterFragment
                ? (OutBoundMasterFragment) restoredMaster : OutBoundMasterFragment.newInstance(loadNo);
        outBoundOutFragment = restoredOut instanceof OutBoundOutFragment
                ? (OutBoundOutFragment) restoredOut : OutBoundOutFragment.newInstance(loadNo);
        outBoundInFragment = restoredIn instanceof OutBoundInFragment
                ? (OutBoundInFragment) restoredIn : OutBoundInFragment.newInstance(loadNo);
        // The order must match titleDatas and the tag positions: 0 master, 1 pending, 2 done.
        fragmentList.add(outBoundMasterFragment);
        fragmentList.add(outBoundOutFragment);
        fragmentList.add(outBoundInFragment);
        outboundAdapter = new OutboundAdapter(getSupportFragmentManager(), titleDatas, fragmentList);
        mDetailVp.setAdapter(outboundAdapter);
        mDetailTl.setupWithViewPager(mDetailVp);
        mDetailTl.setTabsFromPagerAdapter(outboundAdapter);
        // With only three pages, a limit of 3 keeps all of them alive, so the pending fragment
        // stays attached to take scans while another tab is showing.
        mDetailVp.setOffscreenPageLimit(3);
        mDetailVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager does not call this for the first page, so the button keeps its layout
                // state until the page first changes.
                currentIndex = position;
                if (position == 0) {
                    mRightTv.setText(R.string.incoming);
                    mRightTv.setVisibility(View.GONE);
                } else if (1 == position) {
                    mRightTv.setText(R.string.outbound);
                    mRightTv.setVisibility(View.VISIBLE);
                } else if (2 == position) {
                    mRightTv.setText(R.string.query);
                    mRightTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                if (1 == currentIndex) {
                    // Runs the pending page's action on the fragment held in outBoundOutFragment.
                    outBoundOutFragment.incoming();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean) {
        if ("1".equals(eventBusBean.getIsOutBound())) {
        }
    }


    private void initPDA() {
        // The action must match the check in onReceive, or scans are never handled.
        IntentFilter intentFilter = new IntentFilter("com.android.server.scannerservice.broadcast");
        registerReceiver(scanDataReceiver, intentFilter);
        // Asks the scanner service to switch on by sending scanneronoff 1.
        sendBroadcast(new Intent("com.android.server.scannerservice.onoff").putExtra("scanneronoff", 1));
    }

    private BroadcastReceiver scanDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.android.server.scannerservice.broadcast")) {
                try {
                    // A missing "scannerdata" extra makes the call chain throw. The catch then
                    // shows the data error toast.
                    String message = intent.getStringExtra("scannerdata").toString().trim();
                    // Only the first 13 characters are used: a 16-character scan passes its first
                    // 13, and a 12-character scan is ignored without any message.
                    if (message.length() >= 13) {
                        outBoundOutFragment.getQRCode(message.substring(0, 13));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showToast(OutboundDetailActivity.this, "数据异常", 1000);
                }
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        boolean flag;
        // Returning true consumes these scanner keys so the default key handling never sees them.
        if ((keyCode == KeyEvent.KEYCODE_F9) || (keyCode == KeyEvent.KEYCODE_F10) || (keyCode == KeyEvent.KEYCODE_F11)) {
            onTouchButton();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        boolean flag;
        if ((keyCode == KeyEvent.KEYCODE_F9) || (keyCode == KeyEvent.KEYCODE_F10) || (keyCode == KeyEvent.KEYCODE_F11)) {
            onReleaseButton();
            flag = true;
        } else {
            flag = super.onKeyUp(keyCode, event);
        }
        return flag;
    }

    /**
     * Tells the scanner its trigger was pressed; onReleaseButton sends the matching release.
     */
    private void onTouchButton() {
        Intent scannerIntent = new Intent("android.intent.action.SCANNER_BUTTON_DOWN");
        sendBroadcast(scannerIntent);
    }

    private void onReleaseButton() {
        Intent scannerIntent = new Intent("android.intent.action.SCANNER_BUTTON_UP");
        sendBroadcast(scannerIntent);
    }


    /**
     * Pages and titles come from parallel lists held by reference, so titleList must be at least
     * as long as fragmentList.
     */
    public class OutboundAdapter extends FragmentPagerAdapter {

        private ArrayList<String> titleList;
        private ArrayList<Fragment> fragmentList;

        public OutboundAdapter(FragmentManager fm, ArrayList<String> titleList, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.titleList = titleList;
            this.fragmentList = fragmentList;
        }

        /**
         * Hands back the prebuilt instance. The adapter calls this only when no fragment is found
         * under its tag.
         */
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration made in onCreate and the receiver registration made in
        // initPDA.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(scanDataReceiver);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * getQRCode and incoming match the calls this activity makes on the pending-outbound page: a
     * scan cut to 13 characters, and the right-button action.
     */
    public interface UpdateUI{
        void getQRCode(String qrCode);

        void incoming();

        void queryInfo();
    }
}
