/*
 * Shows one of four coreless grinding fragments (feeding, output, feeding detail, output detail)
 * in special_steel_fl and switches among them by tab tap or broadcast. onCreate binds the tab
 * labels, re-finds restored fragments by tag, selects the feeding tab with the output fragment
 * pre-added but hidden, and registers the receiver. showFragment and serDefaultFragment share the
 * four fragment fields through hideFragment. A switch hides every existing fragment and adds or
 * shows one in a single transaction. The selected label is set to 18sp, the rest to 14sp.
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
import com.lannoria.family.activity.fragment.specialsteelfragment.corelessgrinding.CorelessGrindingFeedingDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.corelessgrinding.CorelessGrindingFeedingFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.corelessgrinding.CorelessGrindingOutPutDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.corelessgrinding.CorelessGrindingOutPutFragment;

/**
 * 无芯磨
 *
 */
public class CorelessGrindingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Simple class name, returned by getActivityName.
     */
    private static final String TAG = CorelessGrindingActivity.class.getSimpleName();

    /**
     * A fragment field is null until first added or restored; it is the only record of whether a
     * fragment is already in the container. Each tag equals the field name and must match between
     * ft.add and findFragmentByTag.
     */
    private CorelessGrindingFeedingFragment corelessGrindingFeedingFragment;
    private CorelessGrindingFeedingDetailFragment corelessGrindingFeedingDetailFragment;
    private CorelessGrindingOutPutFragment corelessGrindingOutPutFragment;
    private CorelessGrindingOutPutDetailFragment corelessGrindingOutPutDetailFragment;


    /**
     * Tab labels; every switch resets all four text sizes, so these must be bound before the first
     * switch in initActivity.
     */
    private TextView feedingTv;
    private TextView feedDetailTv;
    private TextView outPutTv;
    private TextView outPutDetailTv;


    /**
     * Registered in initActivity and unregistered in onDestroy; it can select only the feeding or
     * output tab.
     */
    private ChangeFragmentBroadcast changeFragmentBroadcast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coreless_grinding);
        initViews();
        // Restored fragments are already attached, so the fields are filled from their tags to
        // make the null checks take the show path rather than adding duplicates.
        if (savedInstanceState != null) {
            corelessGrindingFeedingFragment = (CorelessGrindingFeedingFragment) getSupportFragmentManager().findFragmentByTag("corelessGrindingFeedingFragment");
            corelessGrindingFeedingDetailFragment = (CorelessGrindingFeedingDetailFragment) getSupportFragmentManager().findFragmentByTag("corelessGrindingFeedingDetailFragment");
            corelessGrindingOutPutFragment = (CorelessGrindingOutPutFragment) getSupportFragmentManager().findFragmentByTag("corelessGrindingOutPutFragment");
            corelessGrindingOutPutDetailFragment = (CorelessGrindingOutPutDetailFragment) getSupportFragmentManager().findFragmentByTag("corelessGrindingOutPutDetailFragment");
        }
        // Must follow the tag lookup so that serDefaultFragment sees restored fragments.
        initActivity();
    }

    /**
     * 初始化控件
     */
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

    /**
     * 初始化交互
     */
    private void initActivity() {

        serDefaultFragment();

        // Two actions, mapped in onReceive to index 0 (feeding) and index 1 (output); the detail
        // tabs have no broadcast.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update.fragment.position.corelessgrindingfeeding");
        intentFilter.addAction("update.fragment.position.corelessgrindingoutput");
        changeFragmentBroadcast = new ChangeFragmentBroadcast();
        registerReceiver(changeFragmentBroadcast, intentFilter);

    }

    @Override
    public void onClick(View v) {
        // Ids map to indices 0 feeding, 1 output, 2 feeding detail and 3 output detail; an
        // unlisted id does nothing.
        switch (v.getId()) {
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
     * fragment切换
     *
     * @param index
     */
    private void showFragment(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Queues a hide for each existing fragment first; the show queued later in the same
        // transaction wins for the chosen one. Example: switching from feeding detail to output
        // hides feeding, feeding detail and output, then shows output.
        hideFragment(ft);

        if (index == 0) {
            // First use adds the fragment under its tag; later uses only show it, so its view and
            // state survive while hidden.
            if (corelessGrindingFeedingFragment == null) {
                corelessGrindingFeedingFragment = CorelessGrindingFeedingFragment.newInstance();
                ft.add(R.id.special_steel_fl, corelessGrindingFeedingFragment, "corelessGrindingFeedingFragment");
            } else {
                ft.show(corelessGrindingFeedingFragment);
            }

            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        } else if (1 == index) {
            if (corelessGrindingOutPutFragment == null) {
                corelessGrindingOutPutFragment = CorelessGrindingOutPutFragment.newInstance();
                ft.add(R.id.special_steel_fl, corelessGrindingOutPutFragment, "corelessGrindingOutPutFragment");
            } else {
                ft.show(corelessGrindingOutPutFragment);
            }

            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        } else if (2 == index) {
            if (corelessGrindingFeedingDetailFragment == null) {
                corelessGrindingFeedingDetailFragment = CorelessGrindingFeedingDetailFragment.newInstance();
                ft.add(R.id.special_steel_fl, corelessGrindingFeedingDetailFragment, "corelessGrindingFeedingDetailFragment");
            } else {
                ft.show(corelessGrindingFeedingDetailFragment);
            }

            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        } else if (3 == index) {
            if (corelessGrindingOutPutDetailFragment == null) {
                corelessGrindingOutPutDetailFragment = CorelessGrindingOutPutDetailFragment.newInstance();
                ft.add(R.id.special_steel_fl, corelessGrindingOutPutDetailFragment, "corelessGrindingOutPutDetailFragment");
            } else {
                ft.show(corelessGrindingOutPutDetailFragment);
            }

            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        }
        // A single commit applies the hides and the show together. A broadcast may switch tabs
        // after the state was saved, so it allows that loss.
        ft.commitAllowingStateLoss();
    }

    /**
     * 默认corelessGrindingFeedingFragment
     */
    private void serDefaultFragment() {
        // Called once from initActivity. On a fresh start nothing is hidden because every field is
        // null. After a restore, any restored fragment is hidden and the feeding fragment is
        // shown.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideFragment(ft);

        // The output fragment is created and added here, though not selected, so the first switch
        // to index 1 shows it instead of adding it. It is hidden straight after being added, so
        // only the feeding fragment is visible.
        if (corelessGrindingOutPutFragment == null) {
            corelessGrindingOutPutFragment = CorelessGrindingOutPutFragment.newInstance();
            ft.add(R.id.special_steel_fl, corelessGrindingOutPutFragment, "corelessGrindingOutPutFragment");
            ft.hide(corelessGrindingOutPutFragment);
        }

        if (corelessGrindingFeedingFragment == null) {
            corelessGrindingFeedingFragment = CorelessGrindingFeedingFragment.newInstance();
            ft.add(R.id.special_steel_fl, corelessGrindingFeedingFragment, "corelessGrindingFeedingFragment");
        } else {
            ft.show(corelessGrindingFeedingFragment);
        }

        feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // A plain commit is acceptable because this runs during onCreate, before state is saved.
        ft.commit();
    }

    /**
     * 隐藏fragment
     *
     * @param ft
     */
    private void hideFragment(FragmentTransaction ft) {
        // Adds hide operations to the caller's transaction for non-null fields only; committing is
        // left to the caller.
        if (corelessGrindingFeedingFragment != null) {
            ft.hide(corelessGrindingFeedingFragment);
        }

        if (corelessGrindingFeedingDetailFragment != null) {
            ft.hide(corelessGrindingFeedingDetailFragment);
        }

        if (corelessGrindingOutPutFragment != null) {
            ft.hide(corelessGrindingOutPutFragment);
        }

        if (corelessGrindingOutPutDetailFragment != null) {
            ft.hide(corelessGrindingOutPutDetailFragment);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    class ChangeFragmentBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Exact action match; an unknown action leaves the selection unchanged.
            if ("update.fragment.position.corelessgrindingfeeding".equals(intent.getAction())) {
                showFragment(0);
            } else if ("update.fragment.position.corelessgrindingoutput".equals(intent.getAction())) {
                showFragment(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from initActivity; it is a non-static inner class, so leaving
        // it registered would keep this activity referenced.
        unregisterReceiver(changeFragmentBroadcast);
    }
}
