/*
 * Shows one of four chamfering fragments (feeding, output, feeding detail, output detail) in the
 * special_steel_fl container and switches among them on a tab tap or a broadcast. onCreate binds
 * the four tab TextViews and re-finds any fragments restored by tag. It then selects the feeding
 * tab and registers the receiver, which onDestroy unregisters. Each switch is one transaction that
 * hides every fragment already held, then adds or shows the chosen one, so fragments are created
 * lazily and kept alive while hidden. The chosen tab label is set to 18sp and the other three to
 * 14sp.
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
import com.lannoria.family.activity.fragment.specialsteelfragment.chamfering.ChamferingFeedingDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.chamfering.ChamferingFeedingFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.chamfering.ChamferingOutPutDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.chamfering.ChamferingOutPutFragment;

/**
 * 倒角
 *
 */
public class ChamferingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Simple class name, returned as this activity's name by getActivityName.
     */
    private static final String TAG = ChamferingActivity.class.getSimpleName();

    /**
     * A fragment field stays null until that fragment is first added or re-found by tag after a
     * restore. The add and show paths add only when the field is null and then assign it, so each
     * fragment is added at most once per activity instance.
     */
    private ChamferingFeedingFragment chamferingFeedingFragment;
    private ChamferingFeedingDetailFragment chamferingFeedingDetailFragment;
    private ChamferingOutPutFragment chamferingOutPutFragment;
    private ChamferingOutPutDetailFragment chamferingOutPutDetailFragment;


    /**
     * Tab labels whose text size marks the selected tab; every switch writes all four, so
     * initViews must run before any switch.
     */
    private TextView feedingTv;
    private TextView feedDetailTv;
    private TextView outPutTv;
    private TextView outPutDetailTv;


    /**
     * Created and registered in initActivity and unregistered in onDestroy; it lets a broadcast
     * select the feeding or output tab.
     */
    private ChangeFragmentBroadcast changeFragmentBroadcast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chamfering);
        initViews();
        // After a restore the FragmentManager has already re-attached the fragments, so the fields
        // are rebuilt from their tags. Without this, the null checks would add second copies to
        // the same container. Each tag here must match the one passed to ft.add.
        if (savedInstanceState != null) {
            chamferingFeedingFragment = (ChamferingFeedingFragment) getSupportFragmentManager().findFragmentByTag("chamferingFeedingFragment");
            chamferingFeedingDetailFragment = (ChamferingFeedingDetailFragment) getSupportFragmentManager().findFragmentByTag("feedingDetailFragment");
            chamferingOutPutFragment = (ChamferingOutPutFragment) getSupportFragmentManager().findFragmentByTag("chamferingOutPutFragment");
            chamferingOutPutDetailFragment = (ChamferingOutPutDetailFragment) getSupportFragmentManager().findFragmentByTag("outPutDetailFragment");
        }
        // Runs after the tag lookup so that the default selection sees restored fragments and
        // shows them instead of adding new ones.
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

        // Only these two actions are delivered, and they map to indices 0 and 1, so the detail
        // tabs are reached only by a tap.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update.fragment.position.chamferingfeeding");
        intentFilter.addAction("update.fragment.position.chamferingoutput");
        changeFragmentBroadcast = new ChangeFragmentBroadcast();
        registerReceiver(changeFragmentBroadcast, intentFilter);

    }

    @Override
    public void onClick(View v) {
        // Tap mapping: feeding 0, output 1, feeding detail 2, output detail 3; any other view id
        // leaves the screen as it is.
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

        // Hiding everything and then showing the chosen fragment in the same transaction works
        // because the operations run in order, so the later show leaves the target visible.
        // Example: with feeding and output added and output showing, a tap on feeding queues
        // hide(feeding), hide(output), then show(feeding).
        hideFragment(ft);

        // A null field means the fragment was never added, so it is added under the tag onCreate
        // looks up; otherwise it is only shown and keeps its state.
        if (index == 0) {
            if (chamferingFeedingFragment == null) {
                chamferingFeedingFragment = ChamferingFeedingFragment.newInstance();
                ft.add(R.id.special_steel_fl, chamferingFeedingFragment, "chamferingFeedingFragment");
            } else {
                ft.show(chamferingFeedingFragment);
            }

            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        } else if (1 == index) {
            if (chamferingOutPutFragment == null) {
                chamferingOutPutFragment = ChamferingOutPutFragment.newInstance();
                ft.add(R.id.special_steel_fl, chamferingOutPutFragment, "chamferingOutPutFragment");
            } else {
                ft.show(chamferingOutPutFragment);
            }

            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        } else if (2 == index) {
            if (chamferingFeedingDetailFragment == null) {
                chamferingFeedingDetailFragment = ChamferingFeedingDetailFragment.newInstance();
                ft.add(R.id.special_steel_fl, chamferingFeedingDetailFragment, "feedingDetailFragment");
            } else {
                ft.show(chamferingFeedingDetailFragment);
            }

            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        } else if (3 == index) {
            if (chamferingOutPutDetailFragment == null) {
                chamferingOutPutDetailFragment = ChamferingOutPutDetailFragment.newInstance();
                ft.add(R.id.special_steel_fl, chamferingOutPutDetailFragment, "outPutDetailFragment");
            } else {
                ft.show(chamferingOutPutDetailFragment);
            }

            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        }
        // One commit per switch applies the hides and the show together. A broadcast may switch
        // tabs after the state was saved, so it allows that loss.
        ft.commitAllowingStateLoss();
    }

    /**
     * 默认chamferingFeedingFragment
     */
    private void serDefaultFragment() {
        // Runs once from initActivity. On a fresh start every field is null, so hideFragment
        // queues nothing. After a restore it hides whatever came back, including an open detail
        // fragment, and the feeding tab is selected again.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideFragment(ft);

        // The output fragment is created and added here, though not selected, so a later switch to
        // index 1 takes the show branch instead of adding it. It is hidden here straight after
        // being added, so only the feeding fragment is visible.
        if (chamferingOutPutFragment == null) {
            chamferingOutPutFragment = ChamferingOutPutFragment.newInstance();
            ft.add(R.id.special_steel_fl, chamferingOutPutFragment, "chamferingOutPutFragment");
            ft.hide(chamferingOutPutFragment);
        }

        if (chamferingFeedingFragment == null) {
            chamferingFeedingFragment = ChamferingFeedingFragment.newInstance();
            ft.add(R.id.special_steel_fl, chamferingFeedingFragment, "chamferingFeedingFragment");
        } else {
            ft.show(chamferingFeedingFragment);
        }

        feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // A plain commit is enough here because it runs inside onCreate, before any state has been
        // saved.
        ft.commit();
    }

    /**
     * 隐藏fragment
     *
     * @param ft
     */
    private void hideFragment(FragmentTransaction ft) {
        // Only queues hides on the given transaction for fragments that exist; it never adds or
        // removes, and the caller commits.
        if (chamferingFeedingFragment != null) {
            ft.hide(chamferingFeedingFragment);
        }

        if (chamferingFeedingDetailFragment != null) {
            ft.hide(chamferingFeedingDetailFragment);
        }

        if (chamferingOutPutFragment != null) {
            ft.hide(chamferingOutPutFragment);
        }

        if (chamferingOutPutDetailFragment != null) {
            ft.hide(chamferingOutPutDetailFragment);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    class ChangeFragmentBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is matched exactly; any other action reaching the receiver changes
            // nothing.
            if ("update.fragment.position.chamferingfeeding".equals(intent.getAction())) {
                showFragment(0);
            } else if ("update.fragment.position.chamferingoutput".equals(intent.getAction())) {
                showFragment(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver in initActivity; the receiver is an inner class holding a
        // reference to this activity, so it must not stay registered past destruction.
        unregisterReceiver(changeFragmentBroadcast);
    }
}
