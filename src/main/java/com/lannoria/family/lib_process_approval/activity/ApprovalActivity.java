/*
 * Shows the logged-in user's approvals as a two-tab pager, with a pending list fragment and a
 * history list fragment; both get the businessName extra from the launching intent. onCreate reads
 * the stored user and then builds the views and the pager. Tapping look_history_tv opens
 * ApprovalListActivity through the base class's result-returning jump. When a result comes back,
 * RESULT_OK with request code 29 rebuilds the views and pager, and RESULT_CANCELED closes this
 * screen. The nested ApprovalPageAdapter serves fragments and titles by index from two parallel
 * lists.
 */
package com.lannoria.family.lib_process_approval.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.telvebex.module.common.model.User;
import com.telvebex.module.common.utils.SharedPreferenceUtil;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.fragment.ApprovalHistoryListFragment;
import com.lannoria.family.lib_process_approval.fragment.ApprovalListFragment;
import com.lannoria.family.lib_process_approval.model.Approval;

import java.util.ArrayList;

public class ApprovalActivity extends BaseActivity implements View.OnClickListener{

    private final static String TAG = ApprovalActivity.class.getSimpleName();

    private TabLayout mDetailTl;
    private ViewPager mDetailVp;
    private ApprovalPageAdapter approvalPageAdapter;
    private ApprovalListFragment approvalListFragment;
    private ApprovalHistoryListFragment approvalHistoryListFragment;
    private TextView lookTv;
    private String businessName;
    private String userNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval);
        isLogin();
    }

    private void isLogin(){
        // Precondition: a User must already be stored under this file and key. A null result would
        // throw on the next line, before any view is set up.
        User mUser = (User) SharedPreferenceUtil.get("userinfofilename", "user");
        userNo =mUser.getAccount();
        // initView must run before initActivity, because initActivity uses mDetailVp and
        // mDetailTl, which only initView assigns.
        initView();
        initActivity();
    }

    private void initView(){
        lookTv = (TextView) findViewById(R.id.look_history_tv);
        lookTv.setOnClickListener(this);
        mDetailTl = (TabLayout) findViewById(R.id.detail_tl);
        mDetailVp = (ViewPager)findViewById(R.id.detail_vp);
    }

    private void initActivity(){
        businessName=getIntent().getStringExtra("businessName");
        Approval.VerifyWorkflowListBean data=getIntent().getParcelableExtra("VerifyWorkflowListBean");
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add("未审核");
        titleList.add("已审核");
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // The fragments pair with titleList by index: the first title goes with the list fragment
        // and the second with the history fragment.
        fragmentList.add(ApprovalListFragment.newInstance(businessName));
        fragmentList.add(ApprovalHistoryListFragment.newInstance(businessName));
        approvalPageAdapter = new ApprovalPageAdapter(getSupportFragmentManager(),titleList,fragmentList);
        mDetailVp.setAdapter(approvalPageAdapter);
        mDetailTl.setupWithViewPager(mDetailVp);
        mDetailTl.setTabsFromPagerAdapter(approvalPageAdapter);
        // With only two pages, a limit of 2 keeps both fragments created while the user switches
        // tabs.
        mDetailVp.setOffscreenPageLimit(2);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.look_history_tv){
            Bundle bundle = new Bundle();
            pageJumpResultActivity(this, ApprovalListActivity.class, bundle);
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode first. Any canceled result closes this activity, whatever
        // the request code. An OK result only acts when the request code is 29.
        switch (resultCode)
        {
            case Activity.RESULT_OK:
                if(requestCode == 29 ){
                    // Rebuilding creates new fragment instances and a new adapter, and sets them
                    // on the same ViewPager and TabLayout.
                    initView();
                    initActivity();
                }
                break;
            case Activity.RESULT_CANCELED :
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
    /**
     * getCount uses fragmentList, so titleList must be at least as long. Otherwise getPageTitle
     * throws for the extra positions.
     */
    public class ApprovalPageAdapter extends FragmentPagerAdapter {

        private ArrayList<String> titleList ;
        private ArrayList<Fragment> fragmentList;

        public ApprovalPageAdapter(FragmentManager fm ,ArrayList<String> titleList,ArrayList<Fragment> fragmentList) {
            super(fm);
            this.titleList = titleList;
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
        @Override
        public Fragment getItem(int arg0) {
            return fragmentList.get(arg0);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

}
