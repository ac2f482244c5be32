/*
 * Shows one approval workflow item in three tabs. The item read from the launching intent,
 * together with the operateType and typeView strings, is handed to each of three fragments. These
 * fragments are placed in a pager whose tabs show the titles in list order. The nested adapter
 * works like the fixed-list pager adapter in ApprovalActivity.
 */
package com.lannoria.family.activity.home.approval;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.approvalfragment.ApprovalDetailFragment;
import com.lannoria.family.activity.fragment.approvalfragment.ApprovalLogFragment;
import com.lannoria.family.activity.fragment.approvalfragment.ApprovalStructureFragment;
import com.lannoria.family.model.Approval;

import java.util.ArrayList;

/**
 * 查看审批详情
 */
public class ApprovalDetailActivity extends BaseActivity {
    private static final String TAG = ApprovalDetailActivity.class.getSimpleName();
    private TabLayout mDetailTl;
    private ViewPager mDetailVp;
    private ApprovalPageAdapter approvalPageAdapter;
    private ApprovalDetailFragment approvalDetailFragment;
    private ApprovalLogFragment approvalLogFragment;
    private ApprovalStructureFragment approvalStructureFragment;
    private String operateType;
    private String typeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_detail);
        initViews();
        initActivity();
    }

    private void initViews() {
        mDetailTl = (TabLayout) findViewById(R.id.detail_tl);
        mDetailVp = (ViewPager) findViewById(R.id.detail_vp);
    }

    private void initActivity() {
        // Can be null if the extra is absent; each fragment receives it unchanged.
        Approval.VerifyWorkflowListBean verifyWorkflowListBean = getIntent().getParcelableExtra("VerifyWorkflowListBean");
        // getExtras() is null when the launching intent carries no extras, so this screen must be
        // started with a bundle.
        operateType = getIntent().getExtras().getString("operateType");
        typeView = getIntent().getExtras().getString("typeView");

        // Titles are paired with fragments only by their index in these two lists.
        ArrayList<String> titleDatas = new ArrayList<>();
        titleDatas.add("审核详情");
        titleDatas.add("流程图");
        titleDatas.add("流程日志");

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(ApprovalDetailFragment.newInstance(verifyWorkflowListBean, operateType, typeView));
        fragmentList.add(ApprovalLogFragment.newInstance(verifyWorkflowListBean, operateType, typeView));
        fragmentList.add(ApprovalStructureFragment.newInstance(verifyWorkflowListBean, operateType, typeView));

        approvalPageAdapter = new ApprovalPageAdapter(getSupportFragmentManager(), titleDatas, fragmentList);
        mDetailVp.setAdapter(approvalPageAdapter);
        mDetailTl.setupWithViewPager(mDetailVp);
        mDetailTl.setTabsFromPagerAdapter(approvalPageAdapter);
        // With three pages, a limit of 2 keeps all three fragments alive from any tab, so their
        // state is not rebuilt when switching.
        mDetailVp.setOffscreenPageLimit(2);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }


    /**
     * getCount follows the fragment list while getPageTitle indexes the title list, so the two
     * lists passed in must have the same length.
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
