/*
 * Hosts four fragments in the single container R.id.special_steel_fl and switches between them by
 * hiding every known one and then adding or showing the chosen one, so each is created once and
 * keeps its state while hidden. The four labels and two broadcast actions all lead to
 * showFragment, which also draws the chosen label at 18sp and the others at 14sp. On re-creation,
 * onCreate reads the fragments back by the same tags that add() uses before the startup selection
 * runs, so restored fragments are reused rather than added again. The broadcast receiver is
 * registered in initActivity and unregistered in onDestroy.
 */
package com.lannoria.family.activity.home.specialsteel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.specialsteelfragment.jointinspection.JointFeedingDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.jointinspection.JointFeedingFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.jointinspection.JointOutPutDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.jointinspection.JointOutPutFragment;

/**
 * 联合点检页面
 */
public class JointInspectionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Returned by getActivityName.
     */
    private static final String TAG = JointInspectionActivity.class.getSimpleName();
    private TextView feedingTv;
    private TextView feedDetailTv;
    private TextView outPutTv;
    private TextView outPutDetailTv;
    /**
     * Kept in a field so onDestroy can pass the same instance to unregisterReceiver.
     */
    private ChangeFragmentBroadcast changeFragmentBroadcast;

    /**
     * 进料点检Fragment
     */
    private JointFeedingFragment jointFeedingFragment;
    /**
     * 进料点检明细Fragment
     */
    private JointFeedingDetailFragment jointFeedingDetailFragment;
    /**
     * 出料点检Fragment
     */
    private JointOutPutFragment jointOutPutFragment;
    /**
     * 出料点检明细Fragment
     */
    private JointOutPutDetailFragment jointOutPutDetailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joint_inspection);
        // Labels must be bound before initActivity, because the startup selection sets their text
        // sizes.
        initViews();
        // After re-creation the FragmentManager has already re-added the fragments under their
        // tags. Reading them back keeps the null checks in serDefaultFragment and showFragment
        // from adding duplicates, and a tag that finds nothing leaves its field null, so that
        // fragment is created on first use.
        if (savedInstanceState != null) {
            jointFeedingFragment = (JointFeedingFragment) getSupportFragmentManager().findFragmentByTag("jointFeedingFragment");
            jointFeedingDetailFragment = (JointFeedingDetailFragment) getSupportFragmentManager().findFragmentByTag("jointFeedingDetailFragment");
            jointOutPutFragment = (JointOutPutFragment) getSupportFragmentManager().findFragmentByTag("jointOutPutFragment");
            jointOutPutDetailFragment = (JointOutPutDetailFragment) getSupportFragmentManager().findFragmentByTag("jointOutPutDetailFragment");
        }
        initActivity();
    }

    private void initViews() {
        // All four labels share this activity as click listener, and onClick tells them apart by
        // view id.
        feedingTv = (TextView) findViewById(R.id.feeding_tv);
        feedDetailTv = (TextView) findViewById(R.id.feeding_detail_tv);
        outPutTv = (TextView) findViewById(R.id.output_tv);
        outPutDetailTv = (TextView) findViewById(R.id.output_detail_tv);
        feedingTv.setOnClickListener(this);
        feedDetailTv.setOnClickListener(this);
        outPutTv.setOnClickListener(this);
        outPutDetailTv.setOnClickListener(this);
    }

    private void initActivity() {
        serDefaultFragment();
        // Only these two actions reach ChangeFragmentBroadcast, which maps them to positions 0 and
        // 1.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update.fragment.position.jointfeeding");
        intentFilter.addAction("update.fragment.position.jointoutput");
        changeFragmentBroadcast = new ChangeFragmentBroadcast();
        registerReceiver(changeFragmentBroadcast, intentFilter);
    }

    @Override
    public void onClick(View v) {
        // The mapping does not follow label order: the feeding-detail label opens position 2 and
        // the output label opens position 1, matching the numbering in showFragment.
        switch (v.getId()) {
            case R.id.feeding_tv:
                showFragment(0);
                break;
            case R.id.feeding_detail_tv:
                showFragment(2);
                break;
            case R.id.output_tv:
                showFragment(1);
                break;
            case R.id.output_detail_tv:
                showFragment(3);
                break;
        }
    }

    /**
     * Positions are 0 feeding, 1 output, 2 feeding detail and 3 output detail. Any other value
     * only hides everything and commits, leaving the container empty and the text sizes unchanged.
     * Example: a first tap on the feeding-detail label gives position 2; the field is null, so a
     * new fragment is added under "jointFeedingDetailFragment". A second tap finds the field set
     * and only shows it.
     */
    private void showFragment(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        if (0 == position) {// 进料点检Fragment
            if (jointFeedingFragment == null) {
                jointFeedingFragment = JointFeedingFragment.newInstance();
                // The tag must match the one onCreate looks up after re-creation.
                transaction.add(R.id.special_steel_fl, jointFeedingFragment, "jointFeedingFragment");
            } else {
                transaction.show(jointFeedingFragment);
            }
            // Each branch sets all four sizes, so no label keeps an earlier 18sp after the
            // selection moves.
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (1 == position) {// 出料点检Fragment
            if (jointOutPutFragment == null) {
                jointOutPutFragment = JointOutPutFragment.newInstance();
                transaction.add(R.id.special_steel_fl, jointOutPutFragment, "jointOutPutFragment");
            } else {
                transaction.show(jointOutPutFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (2 == position) {// 进料点检明细Fragment
            if (jointFeedingDetailFragment == null) {
                jointFeedingDetailFragment = JointFeedingDetailFragment.newInstance();
                transaction.add(R.id.special_steel_fl, jointFeedingDetailFragment, "jointFeedingDetailFragment");
            } else {
                transaction.show(jointFeedingDetailFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (3 == position) {// 出料点检明细Fragment
            if (jointOutPutDetailFragment == null) {
                jointOutPutDetailFragment = JointOutPutDetailFragment.newInstance();
                transaction.add(R.id.special_steel_fl, jointOutPutDetailFragment, "jointOutPutDetailFragment");
            } else {
                transaction.show(jointOutPutDetailFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        // commitAllowingStateLoss lets a tap or broadcast that arrives after state has been saved
        // still switch fragments. The cost is that this change may not be kept if the activity is
        // then re-created.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Startup selection. The feeding and output fragments are both created and added in one
     * transaction, so a later showFragment(1) shows the existing output fragment instead of adding
     * a second one. On a first start both fields are null, so both adds always run from
     * onCreate.
     */
    private void serDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        // Calling hide right after add keeps the output fragment out of view. On re-creation the
        // field is already set, and the hideFragment call above has hidden it.
        if (jointOutPutFragment == null) {
            jointOutPutFragment = JointOutPutFragment.newInstance();
            transaction.add(R.id.special_steel_fl, jointOutPutFragment, "jointOutPutFragment");
            transaction.hide(jointOutPutFragment);
        }
        if (jointFeedingFragment == null) {
            jointFeedingFragment = JointFeedingFragment.newInstance();
            transaction.add(R.id.special_steel_fl, jointFeedingFragment, "jointFeedingFragment");
        } else {
            transaction.show(jointFeedingFragment);
        }
        feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // A plain commit is used because this runs from onCreate, before any state save.
        transaction.commit();
    }

    /**
     * Null fields are skipped because fragments are created lazily. The hides take effect only
     * when the caller commits the transaction.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (jointFeedingFragment != null)
            transaction.hide(jointFeedingFragment);
        if (jointFeedingDetailFragment != null)
            transaction.hide(jointFeedingDetailFragment);
        if (jointOutPutFragment != null)
            transaction.hide(jointOutPutFragment);
        if (jointOutPutDetailFragment != null)
            transaction.hide(jointOutPutDetailFragment);
    }

    /**
     * 此方法返回一个类的对应名称
     */
    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initActivity, so the receiver does not outlive the
        // activity.
        unregisterReceiver(changeFragmentBroadcast);
    }

    /**
     * As an inner class it can call showFragment on this activity. onReceive runs on the main
     * thread, because registerReceiver without a handler delivers there.
     */
    class ChangeFragmentBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Comparing with the constant first keeps a null action from throwing.
            if ("update.fragment.position.jointfeeding".equals(intent.getAction())) {
                showFragment(0);
            } else if ("update.fragment.position.jointoutput".equals(intent.getAction())) {
                showFragment(1);
            }
        }
    }


}
