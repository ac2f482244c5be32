/*
 * Hosts three tabbed pages for the load number passed in the launching intent and routes hardware
 * scanner input to the second page. On creation it switches the scanner on by broadcast and
 * registers a receiver for scan results. It then builds the pager, reusing any page fragments the
 * FragmentManager already holds. Page selection updates currentIndex and the right-hand text
 * button, and both that button's click and every accepted scan go to loadBoundOutFragment. The
 * scanner keys F9 to F11 are turned into button-down and button-up broadcasts.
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
import com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming.LoadBoundInFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming.LoadBoundMasterFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.aceeptIncoming.LoadBoundOutFragment;
import com.lannoria.family.utils.CustomToast;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GarageLoadOperationActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = GarageLoadOperationActivity.class.getSimpleName();

    private TabLayout mDetailTl;
    private ViewPager mDetailVp;
    private TextView mRightTv;

    private LoadBoundAdapter loadBoundAdapter;
    private LoadBoundMasterFragment loadBoundMasterFragment;//主档
    private LoadBoundOutFragment loadBoundOutFragment;//待转库
    private LoadBoundInFragment loadBoundInFragment;//已转库
    private String loadNo;
    /**
     * Index of the selected page, written only by onPageSelected. It starts at 0, so the right
     * button's click does nothing until page 1 has been selected.
     */
    private int currentIndex;

    public interface UpdateUI {
        public void getQRCode(String qrCode);

        public void incoming();

        public void queryInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garage_load_operation);
        // The receiver is registered before the fragments exist, but it runs on the main thread. A
        // scan can only be delivered after onCreate returns and loadBoundOutFragment is assigned.
        initPDA();
        initViews();
        // Must follow initViews, because it reads mDetailVp's id and changes mRightTv.
        initActivity();
    }

    private void initViews() {
        mDetailTl = findViewById(R.id.detail_tl);
        mDetailVp = findViewById(R.id.detail_vp);

        mRightTv = findViewById(R.id.right_tv);
        mRightTv.setOnClickListener(this);
    }

    private void initActivity() {
        // May be null if the extra is absent; the same value is handed to all three page
        // factories.
        loadNo = getIntent().getStringExtra("LOADNO");

        ArrayList<String> titleDatas = new ArrayList<>();
        titleDatas.add("主档");
        titleDatas.add("待转库");
        titleDatas.add("已转库");

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // After recreation, FragmentPagerAdapter finds its old fragments by tag and never calls
        // getItem again. The fields must point at those restored instances, or calls such as
        // incoming() would reach fragments that are not attached.
        Fragment restoredMaster = findPagerFragment(0);
        Fragment restoredOut = findPagerFragment(1);
        Fragment restoredIn = findPagerFragment(2);
        // instanceof is false for null, so a fresh instance is created whenever nothing was
        // restored at that position.
        loadBoundMasterFragment = restoredMaster instanceof LoadBoundMasterFragment
                ? (LoadBoundMasterFragment) restoredMaster : LoadBoundMasterFragment.newInstance(loadNo);
        loadBoundOutFragment = restoredOut instanceof LoadBoundOutFragment
                ? (LoadBoundOutFragment) restoredOut : LoadBoundOutFragment.newInstance(loadNo);
        loadBoundInFragment = restoredIn instanceof LoadBoundInFragment
                ? (LoadBoundInFragment) restoredIn : LoadBoundInFragment.newInstance(loadNo);

        fragmentList.add(loadBoundMasterFragment);
        fragmentList.add(loadBoundOutFragment);
        fragmentList.add(loadBoundInFragment);

        loadBoundAdapter = new LoadBoundAdapter(getSupportFragmentManager(), titleDatas, fragmentList);
        mDetailVp.setAdapter(loadBoundAdapter);
        mDetailTl.setupWithViewPager(mDetailVp);
        mDetailTl.setTabsFromPagerAdapter(loadBoundAdapter);

        // With three pages and a limit of 3, all pages are created up front, so the out page
        // exists for scans even if never visited.
        mDetailVp.setOffscreenPageLimit(3);
        mDetailVp.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        currentIndex = position;
                        if (position == 0) {
                            mRightTv.setText(R.string.incoming);
                            mRightTv.setVisibility(View.GONE);
                        } else if (1 == position) {
                            mRightTv.setText(R.string.turnlibrary);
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

    private Fragment findPagerFragment(int position) {
        // Builds the tag FragmentPagerAdapter gives its pages, "android:switcher:" plus the pager
        // id and position. It needs mDetailVp to be set, and returns null when no such fragment is
        // held.
        return getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + mDetailVp.getId() + ":" + position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_tv:
                // Acts only on page 1, the one page where the button is visible.
                if (1 == currentIndex) {
                    loadBoundOutFragment.incoming();
                }
                break;
        }
    }

    /**
     * Page count comes from fragmentList and titles come from titleList by the same index, so
     * titleList needs at least as many entries.
     */
    public class LoadBoundAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragmentList;
        private ArrayList<String> titleList;

        public LoadBoundAdapter(FragmentManager fm, ArrayList<String> titleList, ArrayList<Fragment> fragmentList) {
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
    public String getActivityName() {
        return TAG;
    }

    private BroadcastReceiver scanDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.android.server.scannerservice.broadcast")) {
                try {
                    // A missing "scannerdata" extra throws a NullPointerException, which the catch
                    // below turns into the data-error toast.
                    String qrCode = intent.getStringExtra("scannerdata").toString()
                            .trim();
                    // Shorter scans are dropped silently, and longer ones are cut to the first 13
                    // characters. For example, a 15-character code keeps characters 0 to 12. The
                    // code goes to the out page whatever page is showing.
                    if (qrCode.length() >= 13) {
                        qrCode = qrCode.substring(0, 13);
                    } else {
                        return;
                    }
                    (loadBoundOutFragment).getQRCode(qrCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToast.showToast(GarageLoadOperationActivity.this, "数据异常", 1000);
                }

            }
        }
    };


    private void initPDA() {
        // The action matches the one checked in onReceive, so only scanner results reach the
        // receiver.
        IntentFilter filter = new IntentFilter("com.android.server.scannerservice.broadcast");
        this.registerReceiver(this.scanDataReceiver, filter);
        Intent intent = new Intent("com.android.server.scannerservice.onoff").putExtra(
                "scanneronoff", 1);
        this.sendBroadcast(intent);
    }


    // PDA 扫描键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // F9 to F11 are consumed here by returning true, so the default key handling never sees
        // them. Each press and release is forwarded as a matching down or up broadcast.
        switch (keyCode) {
            case KeyEvent.KEYCODE_F9:
            case KeyEvent.KEYCODE_F10:
            case KeyEvent.KEYCODE_F11:
                onTouchButton();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_F9:
            case KeyEvent.KEYCODE_F10:
            case KeyEvent.KEYCODE_F11:
                onReleaseButton();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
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
        // Drops the receiver registered in initPDA, so it is not kept after the activity is
        // destroyed.
        unregisterReceiver(scanDataReceiver);
    }
}
