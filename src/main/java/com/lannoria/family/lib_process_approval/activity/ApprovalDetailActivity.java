/*
 * Shows one approval item in three tabs: a detail fragment, a log fragment and a structure
 * fragment. Each gets the Parcelable item plus the operateType and typeView extras, and only the
 * detail fragment also gets levelType. The nested ApprovalPageAdapter pairs fragments with titles
 * by index and supplies them to the ViewPager, whose tabs come from the TabLayout.
 */
package com.lannoria.family.lib_process_approval.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lannoria.family.lib_process_approval.R;
import com.lannoria.family.lib_process_approval.fragment.ApprovalDetailFragment;
import com.lannoria.family.lib_process_approval.fragment.ApprovalLogFragment;
import com.lannoria.family.lib_process_approval.fragment.ApprovalStructureFragment;
import com.lannoria.family.lib_process_approval.model.Approval;

import java.util.ArrayList;

// 审核详情页面
public class ApprovalDetailActivity extends BaseActivity {

    private final static String TAG = ApprovalDetailActivity.class.getSimpleName();

    private TabLayout mDetailTl;
    private ViewPager mDetailVp;
    private ApprovalPageAdapter approvalPageAdapter;
    private ApprovalDetailFragment approvalDetailFragment;
    private ApprovalLogFragment approvalLogFragment;
    private ApprovalStructureFragment approvalStructureFragment;
    private String operateType;
    private String typeView;
    private String levelType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_detail);
        initViews();
        initActivity();
    }
    private void initViews(){
        mDetailTl = (TabLayout) findViewById(R.id.detail_tl);
        mDetailVp = (ViewPager)findViewById(R.id.detail_vp);
    }
    private void initActivity(){
        Approval.VerifyWorkflowListBean item=getIntent().getParcelableExtra("VerifyWorkflowListBean");
        // Precondition: the intent must carry an extras bundle. Otherwise getExtras() returns null
        // and this line throws.
        operateType=getIntent().getExtras().getString("operateType");
        typeView = getIntent().getExtras().getString("typeView");
        levelType = getIntent().getExtras().getString("levelType");
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add("审核详情");
        titleList.add("流程图");
        titleList.add("流程日志");
        // Fragments pair with titleList by index, so the order of the two lists decides which
        // title labels which page.
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(ApprovalDetailFragment.newInstance(item,operateType,typeView,levelType));
        fragmentList.add(ApprovalLogFragment.newInstance(item,operateType,typeView));
        fragmentList.add(ApprovalStructureFragment.newInstance(item,operateType,typeView));
        approvalPageAdapter = new ApprovalPageAdapter(getSupportFragmentManager(),titleList,fragmentList);
        mDetailVp.setAdapter(approvalPageAdapter);
        mDetailTl.setupWithViewPager(mDetailVp);
        mDetailTl.setTabsFromPagerAdapter(approvalPageAdapter);
        // With three pages, a limit of 2 keeps all of them created, whichever tab is selected.
        mDetailVp.setOffscreenPageLimit(2);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
    /**
     * getCount comes from fragmentList, and getPageTitle indexes titleList with the same position.
     * Both lists must be the same length.
     */
    public class ApprovalPageAdapter extends FragmentPagerAdapter {

        private ArrayList<String> titleList ;
        private ArrayList<Fragment> fragmentList;

        public ApprovalPageAdapter(FragmentManager fm , ArrayList<String> titleList, ArrayList<Fragment> fragmentList) {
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
