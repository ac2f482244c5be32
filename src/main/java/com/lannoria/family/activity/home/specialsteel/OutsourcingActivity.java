/*
 * Shows one of four fragments in a shared container and switches between them by hiding every
 * fragment already added, then adding or showing the chosen one in the same transaction. Taps on
 * the four tab labels and two broadcast actions both lead into showFragment. The label of the
 * visible tab is set to 18sp and the others to 14sp. onCreate must bind the views, pick up any
 * restored fragments by tag, and only then build the first screen, because serDefaultFragment
 * resizes the labels and treats a non-null field as a fragment that is already added. The
 * broadcast receiver is registered at the end of setup and unregistered in onDestroy.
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
import com.lannoria.family.activity.fragment.specialsteelfragment.outsourcing.OutsourcingFeedingDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.outsourcing.OutsourcingFeedingFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.outsourcing.OutsourcingOutPutDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.outsourcing.OutsourcingOutPutFragment;

public class OutsourcingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returned by getActivityName, so the reported name is the simple class name,
     * "OutsourcingActivity".
     */
    private static final String TAG = OutsourcingActivity.class.getSimpleName();

    /**
     * Each fragment field stays null until that fragment is first added here or found by tag after
     * recreation. showFragment and hideFragment read null as "not in the container yet".
     */
    private OutsourcingFeedingFragment outsourcingFeedingFragment;
    private OutsourcingFeedingDetailFragment outsourcingFeedingDetailFragment;
    private OutsourcingOutPutFragment outsourcingOutPutFragment;
    private OutsourcingOutPutDetailFragment outsourcingOutPutDetailFragment;
    /**
     * Tab labels. The one for the visible fragment is set to 18sp and the other three to 14sp,
     * which is the only selected-tab marker in this class.
     */
    private TextView feedingTv;
    private TextView feedDetailTv;
    private TextView outPutTv;
    private TextView outPutDetailTv;
    /**
     * Kept in a field so onDestroy can unregister the same instance that initActivity registered.
     */
    private ChangeFragmentBroadcast changeFragmentBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outsourcing);
        // Views must be bound before initActivity, since serDefaultFragment sets their text sizes
        // straight away.
        initViews();
        // After recreation the fragment manager brings back the fragments it held. Picking them up
        // by tag keeps serDefaultFragment and showFragment from adding a second copy on top of
        // each restored one.
        if (savedInstanceState != null) {
            outsourcingFeedingFragment = (OutsourcingFeedingFragment) getSupportFragmentManager().findFragmentByTag("outsourcingFeedingFragment");
            outsourcingFeedingDetailFragment = (OutsourcingFeedingDetailFragment) getSupportFragmentManager().findFragmentByTag("outsourcingFeedingDetailFragment");
            // This lookup uses the same tag spelling that serDefaultFragment writes for the output
            // fragment.
            outsourcingOutPutFragment = (OutsourcingOutPutFragment) getSupportFragmentManager().findFragmentByTag("outsourcingoutPutFragment");
            outsourcingOutPutDetailFragment = (OutsourcingOutPutDetailFragment) getSupportFragmentManager().findFragmentByTag("outsourcingOutPutDetailFragment");
        }
        // Runs after the restore step so serDefaultFragment can see which fragments already exist.
        initActivity();
    }

    private void initViews() {
        feedingTv = findViewById(R.id.feeding_tv);
        feedDetailTv = findViewById(R.id.feeding_detail_tv);
        outPutTv = findViewById(R.id.output_tv);
        outPutDetailTv = findViewById(R.id.output_detail_tv);

        // All four labels share this activity as listener, and onClick tells them apart by view
        // id.
        feedingTv.setOnClickListener(this);
        feedDetailTv.setOnClickListener(this);
        outPutTv.setOnClickListener(this);
        outPutDetailTv.setOnClickListener(this);
    }

    private void initActivity() {
        serDefaultFragment();
        // Only these two actions reach onReceive, and each maps to one of the first two tabs.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update.fragment.position.outsourcingfeeding");
        intentFilter.addAction("update.fragment.position.outsourcingoutput");
        changeFragmentBroadcast = new ChangeFragmentBroadcast();
        // Registered once per onCreate and paired with the unregister in onDestroy.
        registerReceiver(changeFragmentBroadcast, intentFilter);
    }

    @Override
    public void onClick(View v) {
        // Tab numbers follow showFragment's numbering, not screen order: the feeding-detail label
        // gives 2 and the output label gives 1. Any other view id does nothing.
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
            default:
                break;
        }
    }

    // 0 = feeding, 1 = output, 2 = feeding detail, 3 = output detail
    private void showFragment(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Every existing fragment is queued to hide first, so the chosen one is left visible after
        // the commit. Example: with the output tab showing, a first tap on the feeding-detail
        // label hides feeding and output and adds the new detail fragment in one transaction.
        hideFragment(transaction);
        // A position outside 0 to 3 matches no branch. The transaction then only hides, which
        // leaves the container empty and the label sizes as they were.
        if (position == 0) {
            // Null means this activity instance never added the fragment. Otherwise it is already
            // in the container and only needs show, because adding it again would stack a second
            // copy.
            if (outsourcingFeedingFragment == null) {
                outsourcingFeedingFragment = OutsourcingFeedingFragment.newInstance();
                transaction.add(R.id.special_steel_fl, outsourcingFeedingFragment, "outsourcingFeedingFragment");
            } else {
                transaction.show(outsourcingFeedingFragment);
            }
            // Label sizes change at once, while the fragment switch waits for the commit below.
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (1 == position) {
            if (outsourcingOutPutFragment == null) {
                outsourcingOutPutFragment = OutsourcingOutPutFragment.newInstance();
                transaction.add(R.id.special_steel_fl, outsourcingOutPutFragment, "outsourcingOutPutFragment");
            } else {
                transaction.show(outsourcingOutPutFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (2 == position) {
            if (outsourcingFeedingDetailFragment == null) {
                outsourcingFeedingDetailFragment = OutsourcingFeedingDetailFragment.newInstance();
                transaction.add(R.id.special_steel_fl, outsourcingFeedingDetailFragment, "outsourcingFeedingDetailFragment");
            } else {
                transaction.show(outsourcingFeedingDetailFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (3 == position) {
            if (outsourcingOutPutDetailFragment == null) {
                outsourcingOutPutDetailFragment = OutsourcingOutPutDetailFragment.newInstance();
                transaction.add(R.id.special_steel_fl, outsourcingOutPutDetailFragment, "outsourcingOutPutDetailFragment");
            } else {
                transaction.show(outsourcingOutPutDetailFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        // Nothing above takes effect until this commit. The commit is asynchronous, so the switch
        // appears on a later pass of the main loop. A broadcast may switch tabs after the state was
        // saved, so it allows that loss.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sets up the first screen in one transaction that adds the output fragment hidden and the
     * feeding fragment, with the feeding tab highlighted. Because outsourcingOutPutFragment is set
     * here, the first showFragment(1) shows this instance instead of adding another.
     */
    private void serDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // On a first launch every field is null, so nothing is hidden. After recreation this hides
        // the restored fragments, detail ones included.
        hideFragment(transaction);
        if (outsourcingOutPutFragment == null) {
            outsourcingOutPutFragment = OutsourcingOutPutFragment.newInstance();
            transaction.add(R.id.special_steel_fl, outsourcingOutPutFragment, "outsourcingoutPutFragment");
            transaction.hide(outsourcingOutPutFragment);
        }
        if (outsourcingFeedingFragment == null) {
            outsourcingFeedingFragment = OutsourcingFeedingFragment.newInstance();
            transaction.add(R.id.special_steel_fl, outsourcingFeedingFragment, "outsourcingFeedingFragment");
        } else {
            transaction.show(outsourcingFeedingFragment);
        }
        feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // A plain commit works here because it runs during onCreate, before any state has been
        // saved. Once state is saved, commit throws IllegalStateException.
        transaction.commit();
    }

    /**
     * Only queues hide operations on the caller's transaction, and nothing changes until that
     * caller commits. The null checks skip fragments not yet created, such as a detail tab that
     * was never opened.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (outsourcingFeedingFragment != null) {
            transaction.hide(outsourcingFeedingFragment);
        }
        if (outsourcingFeedingDetailFragment != null) {
            transaction.hide(outsourcingFeedingDetailFragment);
        }
        if (outsourcingOutPutFragment != null) {
            transaction.hide(outsourcingOutPutFragment);
        }
        if (outsourcingOutPutDetailFragment != null) {
            transaction.hide(outsourcingOutPutDetailFragment);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * Inner, non-static class, so onReceive can call this activity's showFragment. A receiver
     * registered without a handler gets onReceive on the main thread, which is what lets it change
     * views and fragments.
     */
    class ChangeFragmentBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Comparing from the constant's side means a null action matches neither branch and is
            // ignored, like any other action.
            if ("update.fragment.position.outsourcingfeeding".equals(intent.getAction())) {
                showFragment(0);
            } else if ("update.fragment.position.outsourcingoutput".equals(intent.getAction())) {
                showFragment(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initActivity, so a destroyed activity stops receiving
        // these actions and no longer tries to switch its fragments.
        unregisterReceiver(changeFragmentBroadcast);
    }
}
