/*
 * Hosts four fragments in one container and switches between them by hiding every fragment already
 * added, then adding the requested one on first use or showing it afterwards. showFragment is the
 * single switching path. It is reached from clicks on four tab labels and from two broadcast
 * actions, and it marks the chosen label at 18sp against 14sp for the rest. Setup runs in a fixed
 * order: bind views, recover restored fragments by tag, build the default screen, then register
 * the receiver that onDestroy unregisters.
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
import com.lannoria.family.activity.fragment.specialsteelfragment.packaging.PackagingFeedingDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.packaging.PackagingFeedingFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.packaging.PackagingOutPutDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.packaging.PackagingOutPutFragment;

public class PackagingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only as the value getActivityName returns, "PackagingActivity".
     */
    private static final String TAG = PackagingActivity.class.getSimpleName();

    /**
     * A field left null means that fragment has not been added to the container by this instance
     * or restored. Both showFragment and hideFragment branch on that.
     */
    private PackagingFeedingFragment packagingFeedingFragment;
    private PackagingFeedingDetailFragment packagingFeedingDetailFragment;
    private PackagingOutPutFragment packagingOutPutFragment;
    private PackagingOutPutDetailFragment packagingOutPutDetailFragment;
    /**
     * The four tab labels, whose text size is the visible sign of the selected tab.
     */
    private TextView feedingTv;
    private TextView feedDetailTv;
    private TextView outPutTv;
    private TextView outPutDetailTv;
    /**
     * Held so that onDestroy unregisters exactly the receiver registered in initActivity.
     */
    private ChangeFragmentBroadcast changeFragmentBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packaging);
        // Must come before initActivity, because serDefaultFragment writes text sizes on these
        // labels.
        initViews();
        // When the activity is recreated, the fragment manager has already re-added its fragments.
        // Finding them by tag stops the later add calls from creating duplicates over them.
        if (savedInstanceState != null) {
            packagingFeedingFragment = (PackagingFeedingFragment) getSupportFragmentManager().findFragmentByTag("packagingFeedingFragment");
            packagingFeedingDetailFragment = (PackagingFeedingDetailFragment) getSupportFragmentManager().findFragmentByTag("packagingFeedingDetailFragment");
            // Each tag here is the same string that showFragment and serDefaultFragment pass to
            // add, which is what lets findFragmentByTag locate the fragment.
            packagingOutPutFragment = (PackagingOutPutFragment) getSupportFragmentManager().findFragmentByTag("packagingOutPutFragment");
            packagingOutPutDetailFragment = (PackagingOutPutDetailFragment) getSupportFragmentManager().findFragmentByTag("packagingOutPutDetailFragment");
        }
        // Placed after the restore so the default transaction can tell existing fragments from
        // missing ones.
        initActivity();
    }

    private void initViews() {
        feedingTv = findViewById(R.id.feeding_tv);
        feedDetailTv = findViewById(R.id.feeding_detail_tv);
        outPutTv = findViewById(R.id.output_tv);
        outPutDetailTv = findViewById(R.id.output_detail_tv);

        // One listener for all four labels, and onClick dispatches on the view id.
        feedingTv.setOnClickListener(this);
        feedDetailTv.setOnClickListener(this);
        outPutTv.setOnClickListener(this);
        outPutDetailTv.setOnClickListener(this);
    }

    private void initActivity() {
        serDefaultFragment();
        // The filter passes just these two actions, so the broadcast path can open only the
        // feeding and output tabs.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update.fragment.position.packagingfeeding");
        intentFilter.addAction("update.fragment.position.packagingoutput");
        changeFragmentBroadcast = new ChangeFragmentBroadcast();
        // Paired with unregisterReceiver in onDestroy, and each onCreate registers a fresh
        // instance.
        registerReceiver(changeFragmentBroadcast, intentFilter);
    }

    @Override
    public void onClick(View v) {
        // Label-to-position mapping: feeding 0, feeding detail 2, output 1, output detail 3. Other
        // ids are ignored.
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
        // Hiding every known fragment before picking one ensures a single tab shows once the
        // transaction runs. Example: coming from the feeding tab, a first output-detail tap hides
        // feeding and output and adds the detail fragment.
        hideFragment(transaction);
        // No branch handles positions other than 0 to 3, so such a call commits a transaction that
        // just hides everything and leaves the labels unchanged.
        if (position == 0) {
            // Created lazily on first selection. Afterwards the same instance is shown again, so
            // its state survives tab switches.
            if (packagingFeedingFragment == null) {
                packagingFeedingFragment = PackagingFeedingFragment.newInstance();
                transaction.add(R.id.special_steel_fl, packagingFeedingFragment, "packagingFeedingFragment");
            } else {
                transaction.show(packagingFeedingFragment);
            }
            // These sizes apply immediately, ahead of the fragment change, which waits for the
            // commit.
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (1 == position) {
            if (packagingOutPutFragment == null) {
                packagingOutPutFragment = PackagingOutPutFragment.newInstance();
                transaction.add(R.id.special_steel_fl, packagingOutPutFragment, "packagingOutPutFragment");
            } else {
                transaction.show(packagingOutPutFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (2 == position) {
            if (packagingFeedingDetailFragment == null) {
                packagingFeedingDetailFragment = PackagingFeedingDetailFragment.newInstance();
                transaction.add(R.id.special_steel_fl, packagingFeedingDetailFragment, "packagingFeedingDetailFragment");
            } else {
                transaction.show(packagingFeedingDetailFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (3 == position) {
            if (packagingOutPutDetailFragment == null) {
                packagingOutPutDetailFragment = PackagingOutPutDetailFragment.newInstance();
                transaction.add(R.id.special_steel_fl, packagingOutPutDetailFragment, "packagingOutPutDetailFragment");
            } else {
                transaction.show(packagingOutPutDetailFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        // Nothing above applies until this commit, and the commit runs asynchronously on a later
        // main-loop pass. A broadcast may switch tabs after the state was saved, so it allows that
        // loss.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds the opening screen in one transaction: the output fragment is added but hidden, and
     * the feeding fragment is added or shown with its label at 18sp. Because
     * packagingOutPutFragment is set here, the first showFragment(1) shows this instance rather
     * than adding another.
     */
    private void serDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Nothing to hide on a fresh start. After recreation this hides every restored fragment,
        // including detail ones.
        hideFragment(transaction);
        if (packagingOutPutFragment == null) {
            packagingOutPutFragment = PackagingOutPutFragment.newInstance();
            transaction.add(R.id.special_steel_fl, packagingOutPutFragment, "packagingOutPutFragment");
            transaction.hide(packagingOutPutFragment);
        }
        if (packagingFeedingFragment == null) {
            packagingFeedingFragment = PackagingFeedingFragment.newInstance();
            transaction.add(R.id.special_steel_fl, packagingFeedingFragment, "packagingFeedingFragment");
        } else {
            transaction.show(packagingFeedingFragment);
        }
        feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // A regular commit is allowed since this runs inside onCreate, before the state is saved.
        // After that point commit would throw IllegalStateException.
        transaction.commit();
    }

    /**
     * Adds hide operations to the transaction it is given and leaves committing to the caller. The
     * null checks skip fragments that were never created.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (packagingFeedingFragment != null) {
            transaction.hide(packagingFeedingFragment);
        }
        if (packagingFeedingDetailFragment != null) {
            transaction.hide(packagingFeedingDetailFragment);
        }
        if (packagingOutPutFragment != null) {
            transaction.hide(packagingOutPutFragment);
        }
        if (packagingOutPutDetailFragment != null) {
            transaction.hide(packagingOutPutDetailFragment);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * Non-static inner receiver, so it reaches this activity's showFragment. onReceive runs on the
     * main thread for a receiver registered without a handler, which allows the view and fragment
     * changes.
     */
    class ChangeFragmentBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // equals is called on the constant, so a null action simply matches nothing, and
            // unknown actions are dropped.
            if ("update.fragment.position.packagingfeeding".equals(intent.getAction())) {
                showFragment(0);
            } else if ("update.fragment.position.packagingoutput".equals(intent.getAction())) {
                showFragment(1);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initActivity, so a destroyed activity stops reacting
        // to these actions.
        unregisterReceiver(changeFragmentBroadcast);
    }
}
