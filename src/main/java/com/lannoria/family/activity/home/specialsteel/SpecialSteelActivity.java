/*
 * Same fragment-switching host as the skinning screen, but for the straightening fragments, using
 * its own layout, tags and broadcast actions. Four fragments share the container
 * R.id.special_steel_fl. Feeding and output are created at startup, with output hidden, and the
 * detail fragments are created on first tap. Each switch hides every existing fragment, then adds
 * or shows the chosen one in the same transaction and resizes the tab labels. Fragment fields are
 * reattached by tag on recreation so that no duplicates get added. The receiver is registered in
 * initActivity and unregistered in onDestroy.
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
import com.lannoria.family.activity.fragment.specialsteelfragment.straightening.FeedingDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.straightening.FeedingFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.straightening.OutPutDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.straightening.OutPutFragment;

public class SpecialSteelActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SpecialSteelActivity.class.getSimpleName();

    private TextView feedingTv, feedDetailTv, outPutTv, outPutDetailTv;
    /**
     * Each field stays null until its fragment is added or found by tag. A null value makes
     * showFragment create and add the fragment; otherwise it only shows it.
     */
    private FeedingFragment feedingFragment;
    private OutPutFragment outPutFragment;
    private FeedingDetailFragment feedingDetailFragment;
    private  OutPutDetailFragment outPutDetailFragment;

    private ChangeFragmentBroadcast changeFragmentBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_steel);
        initViews();
        // A non-null bundle means the fragments already live in the FragmentManager. Re-reading
        // them by the same tags used in add keeps one instance per tag.
        if (savedInstanceState != null){
            feedingFragment = (FeedingFragment) getSupportFragmentManager().findFragmentByTag("feedingFragment");
            outPutFragment = (OutPutFragment) getSupportFragmentManager().findFragmentByTag("outPutFragment");
            feedingDetailFragment = (FeedingDetailFragment) getSupportFragmentManager().findFragmentByTag("feedingDetailFragment");
            outPutDetailFragment = (OutPutDetailFragment) getSupportFragmentManager().findFragmentByTag("outPutDetailFragment");
        }
        // Must follow the lookup, since serDefaultFragment decides between adding and showing
        // based on these fields.
        initActivity();

    }

    private void initViews(){
        feedingTv = (TextView) findViewById(R.id.feeding_tv);
        feedDetailTv = (TextView) findViewById(R.id.feeding_detail_tv);
        outPutTv = (TextView) findViewById(R.id.output_tv);
        outPutDetailTv = (TextView) findViewById(R.id.output_detail_tv);
        feedingTv.setOnClickListener(this);
        feedDetailTv.setOnClickListener(this);
        outPutTv.setOnClickListener(this);
        outPutDetailTv.setOnClickListener(this);
    }

    private void initActivity(){
        serDefaultFragment();
        IntentFilter intentFilter = new IntentFilter();
        // Kept in sync with the comparisons in ChangeFragmentBroadcast. Only these two actions
        // reach onReceive.
        intentFilter.addAction("update.fragment.position.feeding");
        intentFilter.addAction("update.fragment.position.output");
        changeFragmentBroadcast = new ChangeFragmentBroadcast();
        registerReceiver(changeFragmentBroadcast,intentFilter);

    }

    @Override
    public void onClick(View v) {
        // Tab ids map to positions 0 to 3 in the same order that showFragment branches on.
        switch (v.getId()){
            case R.id.feeding_tv:
                showFragment(0);
                break;
            case R.id.output_tv:
                showFragment(1);
                break;

            case R.id.feeding_detail_tv:
                showFragment(2);
                break;
            case R.id.output_detail_tv:
                showFragment(3);
                break;
        }
    }

    /**
     * Switches the visible fragment in one transaction. Position 0 is feeding, 1 output, 2 feeding
     * detail and 3 output detail; any other value hides all and leaves the sizes as they were. For
     * example, position 3 with no output-detail fragment yet hides the others, adds a new one
     * tagged outPutDetailFragment, and sets that tab to 18sp and the rest to 14sp.
     */
    private void showFragment(int position){
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Hiding first and then showing means a fragment that is already visible ends up visible
        // again, while the others are hidden.
        hideFragment(transaction);
        if (position == 0){
            if (feedingFragment == null){
                feedingFragment = FeedingFragment.newInstance();
                transaction.add(R.id.special_steel_fl,feedingFragment,"feedingFragment");
            }else {
                transaction.show(feedingFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        }else if (1 == position){
            if (outPutFragment == null){
                outPutFragment = OutPutFragment.newInstance();
                transaction.add(R.id.special_steel_fl,outPutFragment,"outPutFragment");
            }else {
                transaction.show(outPutFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        }else if (2 == position){
            if (feedingDetailFragment == null){
                feedingDetailFragment = FeedingDetailFragment.newInstance();
                // The tag is what onCreate uses to find this fragment after recreation, so the two
                // strings must stay equal.
                transaction.add(R.id.special_steel_fl, feedingDetailFragment, "feedingDetailFragment");
            }else {
                transaction.show(feedingDetailFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        }else if (3 == position){
            if (outPutDetailFragment == null){
                outPutDetailFragment = OutPutDetailFragment.newInstance();
                transaction.add(R.id.special_steel_fl, outPutDetailFragment, "outPutDetailFragment");
            }else {
                transaction.show(outPutDetailFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        }
        // Tolerates being called after state was saved, for example from the receiver. The
        // resulting switch may not survive recreation.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Startup layout: output is added hidden so later switches to it only need show, and feeding
     * is added or, after restore, shown.
     */
    private void serDefaultFragment(){
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragment(transaction);

        if (outPutFragment == null){
            outPutFragment = OutPutFragment.newInstance();
            transaction.add(R.id.special_steel_fl,outPutFragment,"outPutFragment");
            // hideFragment ran before this instance existed, so it is hidden here to keep feeding
            // the only visible fragment.
            transaction.hide(outPutFragment);
        }
        if (feedingFragment == null){
            feedingFragment = FeedingFragment.newInstance();
            transaction.add(R.id.special_steel_fl,feedingFragment,"feedingFragment");
        }else {
            transaction.show(feedingFragment);
        }
        feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        // Regular commit, which is valid because this is called during onCreate.
        transaction.commit();
    }

    /**
     * Adds hide operations for every fragment created so far. They take effect when the caller
     * commits.
     */
    private void hideFragment(FragmentTransaction transaction){
        if (feedingFragment != null)transaction.hide(feedingFragment);
        if (feedingDetailFragment != null)transaction.hide(feedingDetailFragment);
        if (outPutFragment != null)transaction.hide(outPutFragment);
        if (outPutDetailFragment != null)transaction.hide(outPutDetailFragment);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * Routes the feeding action to position 0 and the output action to position 1, and ignores
     * anything else.
     */
    class ChangeFragmentBroadcast extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update.fragment.position.feeding".equals(intent.getAction())){
                showFragment(0);
            }else if ("update.fragment.position.output".equals(intent.getAction())) {
                showFragment(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in initActivity.
        unregisterReceiver(changeFragmentBroadcast);
    }
}
