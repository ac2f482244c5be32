/*
 * Displays four fragments in the shared R.id.special_steel_fl container and switches among them
 * from four top text tabs or from two broadcast actions. Each fragment is created on first
 * selection and added under a fixed tag. After that it is only hidden or shown, never replaced, so
 * it stays in memory between switches. On recreation, onCreate finds the restored fragments by
 * those tags before initActivity runs, so later transactions reuse them. The selected tab's text
 * is set to 18sp and the other three to 14sp. The receiver registered in initActivity is
 * unregistered in onDestroy.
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
import com.lannoria.family.activity.fragment.specialsteelfragment.blasting.BlastingFeedingDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.blasting.BlastingFeedingFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.blasting.BlastingOutPutDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.blasting.BlastingOutPutFragment;

public class BlastingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = BlastingActivity.class.getSimpleName();

    //Top tab
    private TextView feedingTv, feedDetailTv, outPutTv, outPutDetailTv;

    //Fragments
    private BlastingFeedingFragment blastingFeedingFragment;  // 投入汇总
    /**
     * Every fragment field stays null until that tab is first selected or restored by tag;
     * hideFragment and showFragment use null to mean "not yet added".
     */
    private BlastingFeedingDetailFragment blastingFeedingDetailFragment;  // 投入明细
    private BlastingOutPutFragment blastingOutPutFragment; // 产出汇总
    private BlastingOutPutDetailFragment blastingOutPutDetailFragment;  // 产出明细
    private ChangeFragmentBroadcast changeFragmentBroadcast;  // 接收广播切换对应的 Fragment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blasting);
        initViews();
        // The fragment manager has already restored the old fragments at this point. Re-reading
        // them by tag keeps the fields pointing at them, so later code shows or hides them instead
        // of adding a second copy under the same tag.
        if (savedInstanceState != null) {
            blastingFeedingFragment = (BlastingFeedingFragment) getSupportFragmentManager().findFragmentByTag("blastingFeedingFragment");
            blastingFeedingDetailFragment = (BlastingFeedingDetailFragment) getSupportFragmentManager().findFragmentByTag("blastingFeedingDetailFragment");
            blastingOutPutFragment = (BlastingOutPutFragment) getSupportFragmentManager().findFragmentByTag("blastingOutPutFragment");
            // This tag must stay equal to the one used when position 3 is added in showFragment,
            // or the field stays null after recreation.
            blastingOutPutDetailFragment = (BlastingOutPutDetailFragment) getSupportFragmentManager().findFragmentByTag("outPutDetailFragment");
        }
        // This must come after the lookups, because serDefaultFragment only creates a fragment
        // whose field is still null.
        initActivity();
    }

    private void initViews() {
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
        // The default tab is set up before the receiver exists, so a broadcast cannot switch tabs
        // before the initial transaction is built.
        serDefaultFragment();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update.fragment.position.blastingfeeding");
        intentFilter.addAction("update.fragment.position.blastingoutput");
        changeFragmentBroadcast = new ChangeFragmentBroadcast();
        registerReceiver(changeFragmentBroadcast, intentFilter);
    }

    @Override
    public void onClick(View v) {
        // Position numbers do not follow tab order. Feeding is 0, output is 1, feeding detail is 2
        // and output detail is 3, matching the branches in showFragment and the broadcast handler.
        switch (v.getId()) {
            case R.id.feeding_detail_tv:
                showFragment(2);
                break;
            case R.id.feeding_tv:
                showFragment(0);
                break;
            case R.id.output_detail_tv:
                showFragment(3);
                break;
            case R.id.output_tv:
                showFragment(1);
                break;
            default:
                break;
        }
    }

    /**
     * Hides every fragment already created, then adds or shows the one for the position and
     * resizes the tabs. For example, the first call with 2 creates BlastingFeedingDetailFragment
     * and adds it; a later call with 2 only shows it. A position outside 0 to 3 hides everything
     * and leaves the tab sizes as they were.
     */
    private void showFragment(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        hideFragment(transaction);

        if (position == 0) {
            if (blastingFeedingFragment == null) {
                blastingFeedingFragment = BlastingFeedingFragment.newInstance();
                transaction.add(R.id.special_steel_fl, blastingFeedingFragment, "blastingFeedingFragment");
            } else {
                transaction.show(blastingFeedingFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        } else if (1 == position) {
            if (blastingOutPutFragment == null) {
                blastingOutPutFragment = BlastingOutPutFragment.newInstance();
                transaction.add(R.id.special_steel_fl, blastingOutPutFragment, "blastingOutPutFragment");
            } else {
                transaction.show(blastingOutPutFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (2 == position) {
            if (blastingFeedingDetailFragment == null) {
                blastingFeedingDetailFragment = BlastingFeedingDetailFragment.newInstance();
                transaction.add(R.id.special_steel_fl, blastingFeedingDetailFragment, "blastingFeedingDetailFragment");
            } else {
                transaction.show(blastingFeedingDetailFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (3 == position) {
            if (blastingOutPutDetailFragment == null) {
                blastingOutPutDetailFragment = BlastingOutPutDetailFragment.newInstance();
                transaction.add(R.id.special_steel_fl, blastingOutPutDetailFragment, "outPutDetailFragment");
            } else {
                transaction.show(blastingOutPutDetailFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }

        // The hides and the add or show are applied together in this one transaction. A broadcast
        // may switch tabs after the state was saved, so it allows that loss.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds the start-up state: the output fragment is created and hidden, and the feeding
     * fragment is added or shown. This uses plain commit because it runs from onCreate, before any
     * state is saved.
     */
    private void serDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);

        if (blastingOutPutFragment == null) {
            blastingOutPutFragment = BlastingOutPutFragment.newInstance();
            transaction.add(R.id.special_steel_fl, blastingOutPutFragment, "blastingOutPutFragment");
            // Without this hide, the output fragment would become visible on top of the feeding
            // fragment in the same container.
            transaction.hide(blastingOutPutFragment);
        }
        if (blastingFeedingFragment == null) {
            blastingFeedingFragment = BlastingFeedingFragment.newInstance();
            transaction.add(R.id.special_steel_fl, blastingFeedingFragment, "blastingFeedingFragment");
        } else {
            transaction.show(blastingFeedingFragment);
        }

        feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        transaction.commit();
    }

    /**
     * 隐藏所有的Fragment
     */
    private void hideFragment(FragmentTransaction transaction) {
        // Fragments not yet created are skipped. In showFragment this runs before the new fragment
        // is added, so a fragment created in the same transaction is not hidden.
        if (blastingFeedingFragment != null) {
            transaction.hide(blastingFeedingFragment);
        }
        if (blastingFeedingDetailFragment != null) {
            transaction.hide(blastingFeedingDetailFragment);
        }
        if (blastingOutPutFragment != null) {
            transaction.hide(blastingOutPutFragment);
        }
        if (blastingOutPutDetailFragment != null) {
            transaction.hide(blastingOutPutDetailFragment);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registerReceiver call in initActivity, so each created instance
        // registers and unregisters exactly once.
        unregisterReceiver(changeFragmentBroadcast);
    }

    // 广播：用于更新Fragment
    class ChangeFragmentBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the two actions added to the filter reach here. They select the two summary
            // tabs, 0 and 1; any other action leaves the display unchanged.
            if ("update.fragment.position.blastingfeeding".equals(intent.getAction())) {
                showFragment(0);
            } else if ("update.fragment.position.blastingoutput".equals(intent.getAction())) {
                showFragment(1);
            }
        }
    }
}
