/*
 * Shows three pages for one move record in a tabbed ViewPager: pending, moved and query. The "idf"
 * and "libcode" extras from the launching intent are passed into those fragments. One right-hand
 * text button changes meaning with the current page, tracked in currentIndex, and forwards taps to
 * the pending or query fragment. A hardware scanner is switched on at startup, and F9 to F11 are
 * turned into scanner button broadcasts. Scanned text returns by broadcast and is handed, cut to
 * 13 characters, to the pending fragment. An EventBus event can jump to the moved page, and
 * onDestroy undoes both the EventBus and the receiver registration.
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
import com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming.TurnInStorageFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming.TurnQueryStorageFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming.TurnStockPendingFragment;
import com.lannoria.family.model.EventBusBean;
import com.lannoria.family.utils.CustomToast;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 移库明细详情页面
 */

public class MoveIncomingDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Returned by getActivityName.
     */
    private static final String TAG = MoveIncomingDetailActivity.class.getSimpleName();

    /**
     * Tab Layout
     */
    private TabLayout mDetailTl;

    /**
     * Tab ViewPager
     */
    private ViewPager mDetailVp;

    /**
     * Lists the page calls this activity issues: a query, an incoming action, and passing on a
     * scanned code.
     */
    public interface UpdateUI {
        void queryInfo();

        void incoming();

        void getQRCode(String qrCode);
    }


    /**
     * 右侧按钮
     */
    private TextView mRightTv;

    /**
     * 适配器
     */
    private AcceptIncomingAdapter acceptIncomingAdapter;

    /**
     * 当前下标
     */
    private int currentIndex = 0;

    /**
     * 待移库Fragment
     */
    private TurnStockPendingFragment turnStockPendingFragment;

    /**
     * 已移库Fragment
     */
    private TurnInStorageFragment turnInStorageFragment;

    /**
     * 查询Fragment
     */
    private TurnQueryStorageFragment turnQueryStorageFragment;

    /**
     * Read from the "idf" intent extra in initActivity and passed to all three fragments; it is
     * null if the extra is absent.
     */
    private String idf;

    /**
     * 仓库号
     */
    private String libcode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_incoming_detail);
        // Unregistered in onDestroy. EventBus accepts the registration only because onMessageEvent
        // carries @Subscribe.
        EventBus.getDefault().register(this);
        // The scan receiver uses turnStockPendingFragment, which is set only in initActivity.
        // Broadcasts are dispatched on the main thread after onCreate returns, so by then the
        // field is set.
        initPDA();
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
        // Extras are read first because newInstance takes them. The pending fragment gets both idf
        // and libcode, the other two only idf.
        idf = getIntent().getStringExtra("idf");
        libcode = getIntent().getStringExtra("libcode");
        ArrayList<String> titleDatas = new ArrayList<String>();
        titleDatas.add("待移库");
        titleDatas.add("已移库");
        titleDatas.add("查询");

        ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
        // 页面重建时复用 FragmentPagerAdapter 已恢复的页面
        Fragment restoredPending = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mDetailVp.getId() + ":0");
        Fragment restoredIn = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mDetailVp.getId() + ":1");
        Fragment restoredQuery = getSupportFragmentManager().findFragmentByTag("android:switcher:" + mDetailVp.getId() + ":2");
        // FragmentPagerAdapter looks up each page by the "android:switcher:<pager id>:<position>"
        // tag and reuses any fragment it finds, calling getItem only when none exists. Taking the
        // restored instances keeps the fields pointing at the fragments actually shown, so button
        // and scan calls reach them. A fresh instance is built only when no fragment of the right
        // type is found.
        turnStockPendingFragment = restoredPending instanceof TurnStockPendingFragment
                ? (TurnStockPendingFragment) restoredPending : TurnStockPendingFragment.newInstance(idf, libcode);
        turnInStorageFragment = restoredIn instanceof TurnInStorageFragment
                ? (TurnInStorageFragment) restoredIn : TurnInStorageFragment.newInstance(idf);
        turnQueryStorageFragment = restoredQuery instanceof TurnQueryStorageFragment
                ? (TurnQueryStorageFragment) restoredQuery : TurnQueryStorageFragment.newInstance(idf);
        fragmentList.add(turnStockPendingFragment);
        fragmentList.add(turnInStorageFragment);
        fragmentList.add(turnQueryStorageFragment);
        // Titles and fragments are added in the same order, so positions 0, 1 and 2 match the
        // currentIndex checks in onClick and onPageSelected.
        acceptIncomingAdapter = new AcceptIncomingAdapter(getSupportFragmentManager(), titleDatas, fragmentList);
        mDetailVp.setAdapter(acceptIncomingAdapter);
        // Tabs take their labels from the adapter's getPageTitle.
        mDetailTl.setupWithViewPager(mDetailVp);
        mDetailTl.setTabsFromPagerAdapter(acceptIncomingAdapter);

        // With three pages, a limit of 3 means no page is destroyed when it goes off screen.
        mDetailVp.setOffscreenPageLimit(3);

        mDetailVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentIndex is changed only here; its initial 0 matches the pager's first page.
                currentIndex = position;
                // Page 0 labels the button with incoming_move, page 1 hides it, and page 2 labels
                // it query. onClick branches on the same indices.
                if (0 == position) {
                    mRightTv.setText(R.string.incoming_move);
                    mRightTv.setVisibility(View.VISIBLE);
                } else if (1 == position) {
                    mRightTv.setVisibility(View.GONE);
                } else if (2 == position) {
                    mRightTv.setText(R.string.query);
                    mRightTv.setVisibility(View.VISIBLE);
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
                // Page 0 calls queryInfo on the pending fragment and page 2 calls incoming on the
                // query fragment. Index 1 has no branch because the button is hidden on that page.
                if (0 == currentIndex) {
                    turnStockPendingFragment.queryInfo();
                } else if (2 == currentIndex) {
                    turnQueryStorageFragment.incoming();
                }
                break;
        }
    }

    /**
     * 接收EventBus事件
     *
     * @param eventBusBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean) {
        // Only "1" switches pages, and a null value does nothing because the constant is compared
        // first. When the pager actually moves, setCurrentItem(1) fires onPageSelected, which sets
        // currentIndex to 1 and hides the button.
        if ("1".equals(eventBusBean.getMoveIncoming())) {
            mDetailVp.setCurrentItem(1);
        }
    }

    /**
     * ================================================
     * 扫码枪
     */

    private void initPDA(){
        //注册广播
        IntentFilter intentFilter = new IntentFilter("com.android.server.scannerservice.broadcast");
        // scanDataReceiver is initialised when the activity is constructed, so it is non-null here
        // even though it is declared further down.
        registerReceiver(scanDataReceiver, intentFilter);
        // The switch-on broadcast, with scanneronoff set to 1, is sent after registering, so a
        // receiver is already waiting for scanner data.
        sendBroadcast(new Intent("com.android.server.scannerservice.onoff").putExtra("scanneronoff", 1));
    }

    //接收扫码枪传送过来的数据
    private BroadcastReceiver scanDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.android.server.scannerservice.broadcast")) {
                try{
                    // A missing "scannerdata" extra makes getStringExtra return null and toString
                    // throw, which the catch turns into a toast.
                    String qrcode = intent.getStringExtra("scannerdata").toString().trim();
                    // Codes shorter than 13 characters are ignored, and longer ones are cut to
                    // their first 13. Example: a 20-character scan passes characters 0 to 12,
                    // while a 12-character scan passes nothing.
                    if(qrcode.length() >= 13) {
                        String idr = qrcode.substring(0,13);
                        turnStockPendingFragment.getQRCode(idr);
                    }
                }catch (Exception exc ){
                    exc.printStackTrace();
                    // Any exception here, including one thrown from getQRCode in the pending
                    // fragment, ends in this toast instead of escaping onReceive.
                    CustomToast.showToast(MoveIncomingDetailActivity.this,"数据异常",1 * 1000);
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean haveOnKeyDown = false;
        // F9, F10 and F11 are consumed and turned into a scanner button-down broadcast; every
        // other key gets the default handling.
        switch(keyCode) {
            // 扫码按键
            case KeyEvent.KEYCODE_F9:
            case KeyEvent.KEYCODE_F10:
            case KeyEvent.KEYCODE_F11:
                onTouchButton();
                haveOnKeyDown = true;
                break;
            default:
                haveOnKeyDown = super.onKeyDown(keyCode, event);
                break;
        }
        return haveOnKeyDown;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean haveOnKeyUp = false;
        // Mirrors onKeyDown, so each press of F9 to F11 is matched by a button-up broadcast on
        // release.
        switch(keyCode) {
            // 扫码按键
            case KeyEvent.KEYCODE_F9:
            case KeyEvent.KEYCODE_F10:
            case KeyEvent.KEYCODE_F11:
                onReleaseButton();
                haveOnKeyUp = true;
                break;
            default:
                haveOnKeyUp = super.onKeyUp(keyCode, event);
                break;
        }
        return haveOnKeyUp;
    }

    //唤醒扫码
    private void onTouchButton(){
        Intent scannerIntent = new Intent("android.intent.action.SCANNER_BUTTON_DOWN");
        sendBroadcast(scannerIntent);
    }

    private void onReleaseButton(){
        // Sent on key release to match the down broadcast sent by onTouchButton.
        Intent scannerIntent = new Intent("android.intent.action.SCANNER_BUTTON_UP");
        sendBroadcast(scannerIntent);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration from onCreate and the scan receiver registered in
        // initPDA.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(scanDataReceiver);
    }

    /**
     * 此方法返回一个类的对应名称
     */
    @Override
    public String getActivityName() {
        return TAG;
    }


    /**
     * 页面适配器
     */
    public class AcceptIncomingAdapter extends FragmentPagerAdapter {
        /**
         * Titles and fragments are matched by index, so both lists need the same length and order;
         * getCount counts only the fragment list.
         */
        private ArrayList<String> titleList;
        private ArrayList<Fragment> fragmentList;

        public AcceptIncomingAdapter(FragmentManager fm, ArrayList<String> titleList, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.titleList = titleList;
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment under its tag exists yet, so a
            // list entry is used only on that page's first creation.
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
