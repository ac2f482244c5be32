/*
 * Hosts the approval screen, a two-tab pager of pending and processed approval lists, both built
 * for the business name passed in the launching intent. On creation it checks the stored login
 * flag. If the user counts as logged in, the views and pager are built at once. Otherwise the
 * login screen is opened for a result, and the same setup runs only when that returns RESULT_OK,
 * while a cancel closes this screen. A text view in the layout opens the approval list screen.
 */
package com.lannoria.family.activity.home.approval;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.auth.LoginActivity;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.approvalfragment.ApprovalHistoryListFragment;
import com.lannoria.family.activity.fragment.approvalfragment.ApprovalListFragment;
import com.lannoria.family.model.Approval;

import java.util.ArrayList;

/**
 * 审批
 */
public class ApprovalActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = ApprovalActivity.class.getSimpleName();
    private SharedPreferences preferences;
    private TextView lookTv;
    private TabLayout mDetailTl;
    private ViewPager mDetailVp;
    private ApprovalPageAdapter approvalPageAdapter;
    private String businessName;

    private ApprovalListFragment approvalListFragment;
    private ApprovalHistoryListFragment approvalHistoryListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval);
        isLogin();
    }

    /**
     * 判读用户是否登录
     */
    private void isLogin() {
        // The flag defaults to true, so a missing preference file or key is treated as not logged
        // in and leads to the login screen.
        preferences = getSharedPreferences("loginResult", MODE_PRIVATE);
        boolean isFirstIn = preferences.getBoolean("isFirstIn", true);
        if (!isFirstIn) {
            initView();
            initActivity();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // Request code 29 must match the case in onActivityResult, which is where the views
            // get built on this path.
            startActivityForResult(intent, 29);
        }
    }

    /**
     * Only looks up views; it must run before initActivity, which uses the pager and the tab
     * layout found here.
     */
    private void initView() {
        lookTv = (TextView) findViewById(R.id.look_history_tv);
        lookTv.setOnClickListener(this);
        mDetailTl = (TabLayout) findViewById(R.id.detail_tl);
        mDetailVp = (ViewPager) findViewById(R.id.detail_vp);
    }

    private void initActivity() {
        // May be null if the launcher omitted it; it is passed on unchanged to both list
        // fragments.
        businessName = getIntent().getStringExtra("businessName");
        Approval.VerifyWorkflowListBean verifyWorkflowListBean = getIntent().getParcelableExtra("VerifyWorkflowListBean");

        // Titles are matched to fragments by index, so both lists must keep the same length and
        // order.
        ArrayList<String> titleDatas = new ArrayList<>();
        titleDatas.add("未审核");
        titleDatas.add("已审核");

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(ApprovalListFragment.newInstance(businessName));
        fragmentList.add(ApprovalHistoryListFragment.newInstance(businessName));

        approvalPageAdapter = new ApprovalPageAdapter(getSupportFragmentManager(), titleDatas, fragmentList);
        mDetailVp.setAdapter(approvalPageAdapter);
        mDetailTl.setupWithViewPager(mDetailVp);
        mDetailTl.setTabsFromPagerAdapter(approvalPageAdapter);
        // Keeps both pages' fragments in memory instead of letting the pager destroy the one not
        // shown.
        mDetailVp.setOffscreenPageLimit(2);
    }

    /**
     * 查看审批记录
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_history_tv:
                pageJumpResultActivity(this, ApprovalListActivity.class, new Bundle());
                break;
        }
    }

    /**
     * 接收登录页返回的结果，登录成功后初始化页面，取消则关闭
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_CANCELED result closes this activity whatever the request code, while
        // RESULT_OK builds the page only for request code 29.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 29:
                    initView();
                    initActivity();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * Pager adapter over the lists given at construction. getCount follows the fragment list while
     * getPageTitle indexes the title list, so a shorter title list would throw at the missing
     * position.
     */
    public class ApprovalPageAdapter extends FragmentPagerAdapter {
        private ArrayList<String> titleList;
        private ArrayList<Fragment> fragmentList;

        public ApprovalPageAdapter(FragmentManager fm, ArrayList<String> titleList, ArrayList<Fragment> fragmentList) {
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
