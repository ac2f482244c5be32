/*
 * Switches among five heat-treatment fragments in the special_steel_fl container and draws the
 * label of the visible one larger than the rest. Label taps and two broadcast actions both call
 * showFragment, which hides every fragment created so far and then adds or shows the requested one
 * in one transaction. Fragment fields are filled only when needed and are tagged, so that onCreate
 * can recover them after recreation before serDefaultFragment builds the first screen. The
 * broadcast receiver is registered once that screen is committed and is released in onDestroy.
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
import com.lannoria.family.activity.fragment.specialsteelfragment.heattreatment.HeatFeedingDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.heattreatment.HeatFeedingFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.heattreatment.HeatFurnaceFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.heattreatment.HeatOutPutDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.heattreatment.HeatOutPutFragment;

public class HeatTreatmentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Simple class name, returned as the activity name by getActivityName.
     */
    private static final String TAG = HeatTreatmentActivity.class.getSimpleName();

    private TextView feedingTv;
    private TextView furnaceTv;
    private TextView feedDetailTv;
    private TextView outPutTv;
    private TextView outPutDetailTv;
    /**
     * A null fragment field means that fragment has not been added yet. Once it is set,
     * showFragment only toggles its visibility and never creates it again.
     */
    private HeatFeedingFragment heatFeedingFragment;
    private HeatFurnaceFragment heatFurnaceFragment;
    private HeatFeedingDetailFragment heatFeedingDetailFragment;
    private HeatOutPutFragment heatOutPutFragment;
    private HeatOutPutDetailFragment heatOutPutDetailFragment;
    /**
     * Registered in initActivity and unregistered in onDestroy through this same reference.
     */
    private ChangeFragmentBroadcast changeFragmentBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heat_treatment);
        // The label views must be bound before initActivity, because serDefaultFragment sets their
        // text sizes.
        initViews();
        // On recreation the restored fragments are found again by tag. If the fields stayed null,
        // showFragment and serDefaultFragment would add duplicate fragments under the same tags.
        if (savedInstanceState != null) {
            heatFeedingFragment = (HeatFeedingFragment) getSupportFragmentManager().findFragmentByTag("heatFeedingFragment");
            heatFurnaceFragment = (HeatFurnaceFragment) getSupportFragmentManager().findFragmentByTag("heatFurnaceFragment");
            heatFeedingDetailFragment = (HeatFeedingDetailFragment) getSupportFragmentManager().findFragmentByTag("heatFeedingDetailFragment");
            heatOutPutFragment = (HeatOutPutFragment) getSupportFragmentManager().findFragmentByTag("heatOutPutFragment");
            heatOutPutDetailFragment = (HeatOutPutDetailFragment) getSupportFragmentManager().findFragmentByTag("heatOutPutDetailFragment");
        }
        initActivity();
    }

    private void initViews() {
        feedingTv = (TextView) findViewById(R.id.feeding_tv);
        furnaceTv = (TextView) findViewById(R.id.furnace_tv);
        feedDetailTv = (TextView) findViewById(R.id.feeding_detail_tv);
        outPutTv = (TextView) findViewById(R.id.output_tv);
        outPutDetailTv = (TextView) findViewById(R.id.output_detail_tv);

        // All five labels share onClick, which routes by view id.
        feedingTv.setOnClickListener(this);
        furnaceTv.setOnClickListener(this);
        feedDetailTv.setOnClickListener(this);
        outPutTv.setOnClickListener(this);
        outPutDetailTv.setOnClickListener(this);
    }

    private void initActivity() {
        serDefaultFragment();
        IntentFilter intentFilter = new IntentFilter();
        // Two actions are handled, mapped to positions 0 and 2 in ChangeFragmentBroadcast. The
        // furnace and detail tabs are reached only by tapping.
        intentFilter.addAction("update.fragment.position.heatfeeding");
        intentFilter.addAction("update.fragment.position.heatoutput");
        changeFragmentBroadcast = new ChangeFragmentBroadcast();
        // Remains registered from onCreate through onDestroy, including while the activity is
        // stopped.
        registerReceiver(changeFragmentBroadcast, intentFilter);
    }

    @Override
    public void onClick(View v) {
        // Position numbering differs from the order of the fields: feeding 0, furnace 1, output 2,
        // feeding detail 3, output detail 4. Unknown ids do nothing.
        switch (v.getId()) {
            case R.id.feeding_tv:
                showFragment(0);
                break;
            case R.id.furnace_tv:
                showFragment(1);
                break;
            case R.id.output_tv:
                showFragment(2);
                break;
            case R.id.feeding_detail_tv:
                showFragment(3);
                break;
            case R.id.output_detail_tv:
                showFragment(4);
                break;
            default:
                break;
        }
    }

    /**
     * Queues hides for every existing fragment, then adds the target if its field is null or shows
     * it otherwise. The later show wins over the earlier hide, because the operations apply in
     * order. Example: position 1 on a fresh screen hides feeding and the pre-built output
     * fragment, then adds a new furnace fragment and sets furnaceTv to 18sp and the other four
     * labels to 14sp. Positions outside 0 to 4 match no branch, so the transaction only hides.
     */
    private void showFragment(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragment(ft);
        if (position == 0) {
            if (heatFeedingFragment == null) {
                heatFeedingFragment = HeatFeedingFragment.newInstance();
                // Tags must match those used in onCreate, so that recreation can find the fragment
                // again.
                ft.add(R.id.special_steel_fl, heatFeedingFragment, "heatFeedingFragment");
            } else {
                ft.show(heatFeedingFragment);
            }
            // The selected label is set to 18sp and the four others to 14sp. All five are set in
            // each branch so that no earlier selection lingers.
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            furnaceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (1 == position) {
            if (heatFurnaceFragment == null) {
                heatFurnaceFragment = HeatFurnaceFragment.newInstance();
                ft.add(R.id.special_steel_fl, heatFurnaceFragment, "heatFurnaceFragment");
            } else {
                ft.show(heatFurnaceFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            furnaceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (2 == position) {
            if (heatOutPutFragment == null) {
                heatOutPutFragment = HeatOutPutFragment.newInstance();
                ft.add(R.id.special_steel_fl, heatOutPutFragment, "heatOutPutFragment");
            } else {
                ft.show(heatOutPutFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            furnaceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (3 == position) {
            if (heatFeedingDetailFragment == null) {
                heatFeedingDetailFragment = HeatFeedingDetailFragment.newInstance();
                ft.add(R.id.special_steel_fl, heatFeedingDetailFragment, "heatFeedingDetailFragment");
            } else {
                ft.show(heatFeedingDetailFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            furnaceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (4 == position) {
            if (heatOutPutDetailFragment == null) {
                heatOutPutDetailFragment = HeatOutPutDetailFragment.newInstance();
                ft.add(R.id.special_steel_fl, heatOutPutDetailFragment, "heatOutPutDetailFragment");
            } else {
                ft.show(heatOutPutDetailFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            furnaceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        // Applied asynchronously on the main thread. A broadcast may switch tabs after the
        // activity's state has been saved, so the commit allows that state loss.
        ft.commitAllowingStateLoss();
    }

    /**
     * Runs on every onCreate, so after recreation the restored fragments are hidden and the
     * feeding tab is shown again, regardless of which tab was open before.
     */
    private void serDefaultFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragment(ft);
        // A fresh start pre-creates the output fragment and hides it in the same transaction. The
        // first switch to position 2, whether from a tap or the output broadcast, then takes the
        // show branch.
        if (heatOutPutFragment == null) {
            heatOutPutFragment = HeatOutPutFragment.newInstance();
            ft.add(R.id.special_steel_fl, heatOutPutFragment, "heatOutPutFragment");
            ft.hide(heatOutPutFragment);
        }
        // The feeding fragment is added last and left visible, and its label is marked selected
        // below.
        if (heatFeedingFragment == null) {
            heatFeedingFragment = HeatFeedingFragment.newInstance();
            ft.add(R.id.special_steel_fl, heatFeedingFragment, "heatFeedingFragment");
        } else {
            ft.show(heatFeedingFragment);
        }
        feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        furnaceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Plain commit, because this runs in onCreate before any instance state has been saved.
        ft.commit();
    }

    /**
     * Hides each fragment created so far and skips null fields, which were never added. The
     * fragment about to be shown is hidden too, and the caller's later show restores it.
     */
    private void hideFragment(FragmentTransaction ft) {
        if (heatFeedingFragment != null) {
            ft.hide(heatFeedingFragment);
        }
        if (heatFurnaceFragment != null) {
            ft.hide(heatFurnaceFragment);
        }
        if (heatFeedingDetailFragment != null) {
            ft.hide(heatFeedingDetailFragment);
        }
        if (heatOutPutFragment != null) {
            ft.hide(heatOutPutFragment);
        }
        if (heatOutPutDetailFragment != null) {
            ft.hide(heatOutPutDetailFragment);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must pair with registerReceiver in initActivity. Leaving it registered after destruction
        // leaks the receiver and this activity.
        unregisterReceiver(changeFragmentBroadcast);
    }

    /**
     * Inner class so onReceive can reach showFragment. It runs on the main thread, since it is
     * registered without a handler.
     */
    class ChangeFragmentBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The feeding action selects position 0. The output action selects position 2, not 1,
            // because position 1 is the furnace tab here.
            if ("update.fragment.position.heatfeeding".equals(intent.getAction())) {
                showFragment(0);
            } else if ("update.fragment.position.heatoutput".equals(intent.getAction())) {
                showFragment(2);
            }
        }
    }
}
