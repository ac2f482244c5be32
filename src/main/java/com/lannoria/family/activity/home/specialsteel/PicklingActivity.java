/*
 * Switches a single container among four fragments, one per tab label, by queuing a hide of every
 * fragment already added and then adding the requested one on first use or showing it again later.
 * Clicks and two broadcast actions both call showFragment, which also enlarges the chosen label to
 * 18sp and sets the others to 14sp. onCreate binds the views, reclaims fragments restored by the
 * fragment manager through their tags, and then sets up the default feeding screen and the
 * broadcast receiver. onDestroy unregisters that receiver.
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
import com.lannoria.family.activity.fragment.specialsteelfragment.pickling.PicklingFeedingDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.pickling.PicklingFeedingFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.pickling.PicklingOutPutDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.pickling.PicklingOutPutFragment;

public class PicklingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returned by getActivityName as the name "PicklingActivity".
     */
    private static final String TAG = PicklingActivity.class.getSimpleName();

    /**
     * Null until the fragment is added or found after recreation. hideFragment skips null fields,
     * and showFragment adds when null and shows otherwise.
     */
    private PicklingFeedingFragment picklingFeedingFragment;
    private PicklingFeedingDetailFragment picklingFeedingDetailFragment;
    private PicklingOutPutFragment picklingOutPutFragment;
    private PicklingOutPutDetailFragment picklingOutPutDetailFragment;
    /**
     * Tab labels, whose size (18sp selected, 14sp otherwise) marks the current tab.
     */
    private TextView feedingTv;
    private TextView feedDetailTv;
    private TextView outPutTv;
    private TextView outPutDetailTv;
    /**
     * Stored so onDestroy can unregister the exact receiver registered during setup.
     */
    private ChangeFragmentBroadcast changeFragmentBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pickling);
        // Binding happens before initActivity because serDefaultFragment resizes these labels at
        // once.
        initViews();
        // On recreation the fragment manager restores its fragments itself. Reclaiming them by tag
        // keeps the add calls in serDefaultFragment and showFragment from layering new copies over
        // them.
        if (savedInstanceState != null) {
            picklingFeedingFragment = (PicklingFeedingFragment) getSupportFragmentManager().findFragmentByTag("picklingFeedingFragment");
            picklingFeedingDetailFragment = (PicklingFeedingDetailFragment) getSupportFragmentManager().findFragmentByTag("picklingFeedingDetailFragment");
            // Tags match the ones used at add time in showFragment and serDefaultFragment, which
            // is what findFragmentByTag relies on.
            picklingOutPutFragment = (PicklingOutPutFragment) getSupportFragmentManager().findFragmentByTag("picklingOutPutFragment");
            picklingOutPutDetailFragment = (PicklingOutPutDetailFragment) getSupportFragmentManager().findFragmentByTag("picklingOutPutDetailFragment");
        }
        // Must follow the restore step so the default transaction sees restored fragments.
        initActivity();
    }

    private void initViews() {
        feedingTv = findViewById(R.id.feeding_tv);
        feedDetailTv = findViewById(R.id.feeding_detail_tv);
        outPutTv = findViewById(R.id.output_tv);
        outPutDetailTv = findViewById(R.id.output_detail_tv);

        // The activity listens to all four labels, and onClick picks the tab by view id.
        feedingTv.setOnClickListener(this);
        feedDetailTv.setOnClickListener(this);
        outPutTv.setOnClickListener(this);
        outPutDetailTv.setOnClickListener(this);


    }

    private void initActivity() {
        serDefaultFragment();
        // Only the two listed actions are delivered, each leading to tab 0 or tab 1.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update.fragment.position.picklingfeeding");
        intentFilter.addAction("update.fragment.position.picklingoutput");
        changeFragmentBroadcast = new ChangeFragmentBroadcast();
        // Each registration here is matched by the unregister in onDestroy.
        registerReceiver(changeFragmentBroadcast, intentFilter);
    }


    @Override
    public void onClick(View v) {
        // Labels map to positions as feeding 0, feeding detail 2, output 1, output detail 3. Any
        // other id falls to default and is ignored.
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
        // Hiding all known fragments first leaves the selected one as the one visible after the
        // commit. Example: from the output tab, a first feeding-detail tap hides output and
        // feeding and adds the detail fragment.
        hideFragment(transaction);
        // For a position other than 0 to 3 no branch runs, so the commit just hides every fragment
        // and the labels keep their sizes.
        if (position == 0) {
            // The first request creates and tags the fragment. Later requests show that same
            // instance, since adding it again would put a second copy in the container.
            if (picklingFeedingFragment == null) {
                picklingFeedingFragment = PicklingFeedingFragment.newInstance();
                transaction.add(R.id.special_steel_fl, picklingFeedingFragment, "picklingFeedingFragment");
            } else {
                transaction.show(picklingFeedingFragment);
            }
            // Text sizes update now, while the fragment change is applied only when the
            // transaction below commits.
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (1 == position) {
            if (picklingOutPutFragment == null) {
                picklingOutPutFragment = PicklingOutPutFragment.newInstance();
                transaction.add(R.id.special_steel_fl, picklingOutPutFragment, "picklingOutPutFragment");
            } else {
                transaction.show(picklingOutPutFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (2 == position) {
            if (picklingFeedingDetailFragment == null) {
                picklingFeedingDetailFragment = PicklingFeedingDetailFragment.newInstance();
                transaction.add(R.id.special_steel_fl, picklingFeedingDetailFragment, "picklingFeedingDetailFragment");
            } else {
                transaction.show(picklingFeedingDetailFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (3 == position) {
            if (picklingOutPutDetailFragment == null) {
                picklingOutPutDetailFragment = PicklingOutPutDetailFragment.newInstance();
                transaction.add(R.id.special_steel_fl, picklingOutPutDetailFragment, "picklingOutPutDetailFragment");
            } else {
                transaction.show(picklingOutPutDetailFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        // Changes take effect only on this commit, which runs asynchronously on a later main-loop
        // pass. A broadcast may switch tabs after the state was saved, so it allows that loss.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sets the opening screen: it adds the output fragment hidden and adds or shows the feeding
     * fragment, with the feeding label at 18sp. Creating picklingOutPutFragment here means the
     * first showFragment(1) shows it instead of adding a new one.
     */
    private void serDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // All fields are null on first launch, so this hides nothing then. After recreation it
        // hides every restored fragment.
        hideFragment(transaction);
        if (picklingOutPutFragment == null) {
            picklingOutPutFragment = PicklingOutPutFragment.newInstance();
            transaction.add(R.id.special_steel_fl, picklingOutPutFragment, "picklingOutPutFragment");
            transaction.hide(picklingOutPutFragment);
        }
        if (picklingFeedingFragment == null) {
            picklingFeedingFragment = PicklingFeedingFragment.newInstance();
            transaction.add(R.id.special_steel_fl, picklingFeedingFragment, "picklingFeedingFragment");
        } else {
            transaction.show(picklingFeedingFragment);
        }
        feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Plain commit is acceptable because this runs within onCreate, before state is saved.
        // After saving, commit throws IllegalStateException.
        transaction.commit();
    }

    /**
     * Queues hide calls on the caller's transaction without committing. Null fields, such as
     * detail tabs never opened, are skipped.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (picklingFeedingFragment != null) {
            transaction.hide(picklingFeedingFragment);
        }
        if (picklingFeedingDetailFragment != null) {
            transaction.hide(picklingFeedingDetailFragment);
        }
        if (picklingOutPutFragment != null) {
            transaction.hide(picklingOutPutFragment);
        }
        if (picklingOutPutDetailFragment != null) {
            transaction.hide(picklingOutPutDetailFragment);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * Non-static inner class, which gives onReceive access to this activity's showFragment. With
     * no handler given at registration, onReceive runs on the main thread, so touching views and
     * fragments there is allowed.
     */
    class ChangeFragmentBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The constant-first equals makes a null action match nothing, and any unlisted action
            // is ignored.
            if ("update.fragment.position.picklingfeeding".equals(intent.getAction())) {
                showFragment(0);
            } else if ("update.fragment.position.picklingoutput".equals(intent.getAction())) {
                showFragment(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initActivity, so a destroyed activity stops receiving these
        // actions and no longer switches fragments.
        unregisterReceiver(changeFragmentBroadcast);
    }
}
