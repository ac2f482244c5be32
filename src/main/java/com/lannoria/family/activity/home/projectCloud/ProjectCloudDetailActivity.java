/*
 * Hosts one detail fragment, built from the "projectApplyNo" intent extra, in the custom_detail_fl
 * container. onCreate looks the fragment up by its tag before setDefaultFragment runs, so the one
 * transaction either adds a new fragment or shows the existing one.
 */
package com.lannoria.family.activity.home.projectCloud;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.projectCloudFragment.ProjectCloudDetailFragment;

public class ProjectCloudDetailActivity extends BaseActivity {

    private static final String TAG = ProjectCloudDetailActivity.class.getSimpleName();
    private FrameLayout mCustomDetailFl;

    private String projectApplyNo;
    private ProjectCloudDetailFragment projectCloudDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_cloud_detail);

        initView();
        // After recreation, the fragment manager has already restored the fragment under this tag,
        // so reusing it here keeps setDefaultFragment from adding a second copy; the tag must
        // match the one used in add.
        if (savedInstanceState != null) {
            projectCloudDetailFragment = (ProjectCloudDetailFragment) getSupportFragmentManager().findFragmentByTag("projectCloudDetailFragment");
        }

        initActivity();
    }

    private void initView() {
        mCustomDetailFl = (FrameLayout) findViewById(R.id.custom_detail_fl);
    }

    private void initActivity() {
        projectApplyNo = getIntent().getStringExtra("projectApplyNo");
        setDefaultFragment();
    }

    /**
     * 设置默认的Fragment
     */
    public void setDefaultFragment() {

        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        //将所有的Fragment都置为隐藏状态。
        hideFragment(transaction);

        // When the fragment already exists, the hide queued by hideFragment is followed by show in
        // the same transaction, so it ends up visible.
        if (projectCloudDetailFragment == null) {
            //如果详情Fragment为空，则创建一个并添加到界面上
            projectCloudDetailFragment = ProjectCloudDetailFragment.newInstance(projectApplyNo);
            transaction.add(R.id.custom_detail_fl, projectCloudDetailFragment, "projectCloudDetailFragment");
        } else {
            transaction.show(projectCloudDetailFragment);
        }
        transaction.commit();
    }

    private void hideFragment(FragmentTransaction transaction) {

        if (projectCloudDetailFragment != null) {
            transaction.hide(projectCloudDetailFragment);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
