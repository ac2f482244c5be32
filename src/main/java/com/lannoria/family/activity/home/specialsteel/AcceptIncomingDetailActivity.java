/*
 * Hosts a three-page pager for one incoming-acceptance record, named by the "idf" and "libcode"
 * extras: pending, stored and query. onCreate registers with EventBus and with a scanner-data
 * broadcast receiver, and onDestroy releases both. Scans are cut to their first 13 characters and
 * handed to the pending fragment. The title-bar right button acts on whichever page is selected,
 * and an EventBus message switches the pager to the stored page. Hardware keys F9 to F11 are
 * turned into scanner button-down and button-up broadcasts.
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
import com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming.InStorageFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming.QueryInStorageFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming.StockPendingFragment;
import com.lannoria.family.model.EventBusBean;
import com.lannoria.family.utils.CustomToast;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AcceptIncomingDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Names the three actions this activity triggers on its pages: passing a scanned code, running
     * a query and confirming incoming.
     */
    public interface UpdateUI {
        void getQRCode(String qrCode);
        void queryInfo();
        void incoming();
    }

    private static final String TAG = AcceptIncomingDetailActivity.class.getSimpleName();
    private TabLayout mDetailTl;
    private ViewPager mDetailVp;
    private TextView mRightTv;
    private String idf, libcode;

    /**
     * Selected page index, written in onPageSelected and read in onClick; it starts at 0 to match
     * the pager's first page.
     */
    private int currentIndex = 0;

    private StockPendingFragment stockPendingFragment;
    private InStorageFragment inStorageFragment;
    private QueryInStorageFragment queryInStorageFragment;
    private AcceptIncomingAdapter acceptIncomingAdapter;

    /**
     * titleList and fragmentList are parallel by position; getCount uses fragmentList, so a
     * shorter title list would throw in getPageTitle.
     */
    public class AcceptIncomingAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titleList;
        private ArrayList<Fragment> fragmentList;

        public AcceptIncomingAdapter(FragmentManager fm, ArrayList<String> titleList, ArrayList<Fragment> fragmentList) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so EventBus does not keep calling a destroyed
        // activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_accept_incoming_detail);
        // Registers the scan receiver and sends the scanner on/off broadcast; the receiver
        // forwards codes to stockPendingFragment, which initActivity sets.
        initPDA();
        // initViews must run before initActivity, which uses mDetailVp's id to look up restored
        // fragments and then attaches the adapter to it.
        initViews();
        initActivity();
    }

    private void initViews() {
        mDetailTl = findViewById(R.id.detail_tl);
        mDetailVp = findViewById(R.id.detail_vp);
        mRightTv = findViewById(R.id.right_tv);

        mRightTv.setVisibility(View.VISIBLE);
        mRightTv.setOnClickListener(this);
    }

    private void initActivity() {
        idf = getIntent().getStringExtra("idf");
        libcode = getIntent().getStringExtra("libcode");
        ArrayList<String> titleDatas = new ArrayList<>();
        titleDatas.add("待入库");
        titleDatas.add("已入库");
        titleDatas.add("查询");
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // After the activity is recreated, the FragmentManager already holds the pager's
        // fragments. Reusing them keeps the fields pointing at the instances on screen; new
        // instances would never be attached, yet scan and click calls would still go to them.
        Fragment restoredPending = findPagerFragment(0);
        Fragment restoredStored = findPagerFragment(1);
        Fragment restoredQuery = findPagerFragment(2);
        stockPendingFragment = restoredPending instanceof StockPendingFragment
                ? (StockPendingFragment) restoredPending : StockPendingFragment.newInstance(idf, libcode);
        inStorageFragment = restoredStored instanceof InStorageFragment
                ? (InStorageFragment) restoredStored : InStorageFragment.newInstance(idf);
        queryInStorageFragment = restoredQuery instanceof QueryInStorageFragment
                ? (QueryInStorageFragment) restoredQuery : QueryInStorageFragment.newInstance(idf);
        fragmentList.add(stockPendingFragment);
        fragmentList.add(inStorageFragment);
        fragmentList.add(queryInStorageFragment);
        acceptIncomingAdapter = new AcceptIncomingAdapter(getSupportFragmentManager(),
                titleDatas, fragmentList);
        mDetailVp.setAdapter(acceptIncomingAdapter);
        mDetailTl.setupWithViewPager(mDetailVp);
        mDetailTl.setTabsFromPagerAdapter(acceptIncomingAdapter);
        // With three pages, any limit of 2 or more keeps all three fragments alive wherever the
        // current page is.
        mDetailVp.setOffscreenPageLimit(3);
        mDetailVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the incoming label, page 1 hides the button and page 2 shows the
                // query label.
                currentIndex = position;
                if (position == 0) {
                    mRightTv.setText(R.string.incoming);
                    mRightTv.setVisibility(View.VISIBLE);
                }
                else if(1 == position) {

                    mRightTv.setVisibility(View.GONE);
                }
                else if(2 == position) {
                    mRightTv.setText(R.string.query);
                    mRightTv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds the tag FragmentPagerAdapter gives its fragments when item ids equal positions, e.g.
     * "android:switcher:<pagerId>:1" for the stored page. Returns null on a first launch.
     */
    private Fragment findPagerFragment(int position) {
        return getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + mDetailVp.getId() + ":" + position);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Dispatch follows currentIndex: page 0 calls queryInfo on the pending fragment and page 2
        // calls incoming on the query fragment. Page 1 has no branch because its button is hidden.
        switch (v.getId()) {
            case R.id.right_tv:
                if(0 == currentIndex) {
                    stockPendingFragment.queryInfo();
                }
                else if(2 == currentIndex) {
                    queryInStorageFragment.incoming();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread because it moves the pager. The item detail screen posts
     * acceptIncoming "1" after a confirmed storing, which lands the user on the stored page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusBean eventBusBean) {
        if("1".equals(eventBusBean.getAcceptIncoming())) {
            mDetailVp.setCurrentItem(1);
        }
    }

    private void initPDA() {
        // This action is the one onReceive checks for. The second broadcast carries scanneronoff =
        // 1.
        IntentFilter filter = new IntentFilter("com.android.server.scannerservice.broadcast");
        registerReceiver(scanDataReceiver, filter);
        Intent intent = new Intent("com.android.server.scannerservice.onoff").putExtra("scanneronoff", 1);
        sendBroadcast(intent);
    }

    private BroadcastReceiver scanDataReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "scannerdata" extra makes toString throw a NullPointerException, which the
            // catch turns into the data-error toast.
            if (intent.getAction().equals("com.android.server.scannerservice.broadcast")) {
                try {
                    String qrCode = intent.getStringExtra("scannerdata").toString().trim();
                    // Codes shorter than 13 characters are dropped without notice; longer ones are
                    // cut, e.g. "ABCDEFGHIJKLMNO" (15) becomes "ABCDEFGHIJKLM".
                    if(qrCode.length() >= 13) {
                        stockPendingFragment.getQRCode(qrCode.substring(0, 13));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showToast(AcceptIncomingDetailActivity.this, "数据异常", 1000);
                }
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // F9, F10 and F11 are consumed (true) and sent out as a scanner button-down broadcast;
        // every other key goes to the default handling.
        boolean flag = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_F9:
            case KeyEvent.KEYCODE_F10:
            case KeyEvent.KEYCODE_F11:
                onTouchButton();
                flag = true;
                break;
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }

        return flag;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_F9:
            case KeyEvent.KEYCODE_F10:
            case KeyEvent.KEYCODE_F11:
                onReleaseButton();
                flag = true;
                break;
            default:
                flag = super.onKeyUp(keyCode, event);
                break;
        }

        return flag;
    }

    private void onTouchButton() {
        Intent intent = new Intent("android.intent.action.SCANNER_BUTTON_DOWN");
        sendBroadcast(intent);
    }

    private void onReleaseButton() {
        Intent intent = new Intent("android.intent.action.SCANNER_BUTTON_UP");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so this relies on initPDA having run in onCreate.
        unregisterReceiver(scanDataReceiver);
    }
}
