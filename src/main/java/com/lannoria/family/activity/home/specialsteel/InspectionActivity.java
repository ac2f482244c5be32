/*
 * Shows one of four inspection fragments at a time in the special_steel_fl container, with the
 * label of the visible one enlarged. Taps on the labels and two broadcast actions converge on
 * showFragment, which hides all fragments created so far and then adds or shows the requested one
 * in a single transaction. Fragments live in fields that are filled on first use or, after
 * recreation, looked up by tag in onCreate before serDefaultFragment builds the starting screen.
 * The receiver for the broadcasts is registered after that screen is committed and is unregistered
 * in onDestroy.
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
import com.lannoria.family.activity.fragment.specialsteelfragment.inspection.InspectionFeedingDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.inspection.InspectionFeedingFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.inspection.InspectionOutPutDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.inspection.InspectionOutPutFragment;

public class InspectionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Simple class name, returned as the activity name by getActivityName.
     */
    private static final String TAG = InspectionActivity.class.getSimpleName();

    private TextView feedingTv;
    private TextView feedDetailTv;
    private TextView outPutTv;
    private TextView outPutDetailTv;
    /**
     * Null until the fragment is first added. A non-null field tells showFragment to show rather
     * than add.
     */
    private InspectionFeedingFragment inspectionFeedingFragment;
    private InspectionFeedingDetailFragment inspectionFeedingDetailFragment;
    private InspectionOutPutFragment inspectionOutPutFragment;
    private InspectionOutPutDetailFragment inspectionOutPutDetailFragment;
    /**
     * Registered in initActivity and unregistered in onDestroy through this same reference, so the
     * field must not be replaced in between.
     */
    private ChangeFragmentBroadcast changeFragmentBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tool_skining);
        // Views are bound before initActivity, because serDefaultFragment changes their text
        // sizes.
        initViews();
        // Fragments restored by the FragmentManager are found again by tag. Otherwise the null
        // checks would add second instances with the same tags.
        if (savedInstanceState != null) {
            inspectionFeedingFragment = (InspectionFeedingFragment) getSupportFragmentManager().findFragmentByTag("inspectionFeedingFragment");
            inspectionFeedingDetailFragment = (InspectionFeedingDetailFragment) getSupportFragmentManager().findFragmentByTag("inspectionFeedingDetailFragment");
            inspectionOutPutFragment = (InspectionOutPutFragment) getSupportFragmentManager().findFragmentByTag("inspectionOutPutFragment");
            inspectionOutPutDetailFragment = (InspectionOutPutDetailFragment) getSupportFragmentManager().findFragmentByTag("inspectionOutPutDetailFragment");
        }
        initActivity();
    }

    private void initViews() {
        feedingTv = (TextView) findViewById(R.id.feeding_tv);
        feedDetailTv = (TextView) findViewById(R.id.feeding_detail_tv);
        outPutTv = (TextView) findViewById(R.id.output_tv);
        outPutDetailTv = (TextView) findViewById(R.id.output_detail_tv);

        // All four labels route to onClick, which switches on the view id.
        feedingTv.setOnClickListener(this);
        feedDetailTv.setOnClickListener(this);
        outPutTv.setOnClickListener(this);
        outPutDetailTv.setOnClickListener(this);
    }

    private void initActivity() {
        serDefaultFragment();
        IntentFilter intentFilter = new IntentFilter();
        // Only these two actions are handled. ChangeFragmentBroadcast maps them to positions 0 and
        // 1, so the detail tabs are reached only by tapping.
        intentFilter.addAction("update.fragment.position.inspectionfeeding");
        intentFilter.addAction("update.fragment.position.inspectionoutput");
        changeFragmentBroadcast = new ChangeFragmentBroadcast();
        // Registered for the activity's whole lifetime, so broadcasts may arrive while the
        // activity is not in the foreground.
        registerReceiver(changeFragmentBroadcast, intentFilter);
    }

    @Override
    public void onClick(View v) {
        // Position numbering: feeding 0, output 1, feeding detail 2, output detail 3. Ids not
        // listed are ignored.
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
            default:
                break;
        }
    }

    /**
     * Hides every existing fragment, then adds the target when its field is null or shows it
     * otherwise. The show is applied after the hide, so the target ends up visible. Example:
     * tapping feeding_detail_tv for the first time hides feeding and output, adds the feeding
     * detail fragment, sets feedDetailTv to 18sp and sets the other three labels to 14sp. A
     * position outside 0 to 3 matches no branch and only hides.
     */
    private void showFragment(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragment(ft);
        if (position == 0) {
            if (inspectionFeedingFragment == null) {
                inspectionFeedingFragment = InspectionFeedingFragment.newInstance();
                // The tag is the same one searched for in onCreate, which keeps recreation from
                // losing track of the fragment.
                ft.add(R.id.special_steel_fl, inspectionFeedingFragment, "inspectionFeedingFragment");
            } else {
                ft.show(inspectionFeedingFragment);
            }
            // The chosen label is drawn at 18sp and the others at 14sp. Each branch resets all
            // four labels.
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (1 == position) {
            if (inspectionOutPutFragment == null) {
                inspectionOutPutFragment = InspectionOutPutFragment.newInstance();
                ft.add(R.id.special_steel_fl, inspectionOutPutFragment, "inspectionOutPutFragment");
            } else {
                ft.show(inspectionOutPutFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (2 == position) {
            if (inspectionFeedingDetailFragment == null) {
                inspectionFeedingDetailFragment = InspectionFeedingDetailFragment.newInstance();
                ft.add(R.id.special_steel_fl, inspectionFeedingDetailFragment, "inspectionFeedingDetailFragment");
            } else {
                ft.show(inspectionFeedingDetailFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if (3 == position) {
            if (inspectionOutPutDetailFragment == null) {
                inspectionOutPutDetailFragment = InspectionOutPutDetailFragment.newInstance();
                ft.add(R.id.special_steel_fl, inspectionOutPutDetailFragment, "inspectionOutPutDetailFragment");
            } else {
                ft.show(inspectionOutPutDetailFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        // Applied asynchronously on the main thread. A broadcast may switch tabs after the
        // activity's state has been saved, so the commit allows that state loss.
        ft.commitAllowingStateLoss();
    }

    /**
     * Builds the first screen. The output fragment is created up front, hidden, and the feeding
     * fragment is added last with its label marked selected. Because the output fragment already
     * exists, the first switch to position 1 shows it instead of adding it.
     */
    private void serDefaultFragment() {
        // Runs on every onCreate, including after recreation, so whichever tab was open before,
        // the feeding tab is the one shown once this transaction commits.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // On a fresh start every field is still null, so this queues nothing. After recreation it
        // hides the restored fragments before the feeding fragment is shown again.
        hideFragment(ft);
        if (inspectionOutPutFragment == null) {
            inspectionOutPutFragment = InspectionOutPutFragment.newInstance();
            ft.add(R.id.special_steel_fl, inspectionOutPutFragment, "inspectionOutPutFragment");
            ft.hide(inspectionOutPutFragment);
        }
        if (inspectionFeedingFragment == null) {
            inspectionFeedingFragment = InspectionFeedingFragment.newInstance();
            ft.add(R.id.special_steel_fl, inspectionFeedingFragment, "inspectionFeedingFragment");
        } else {
            ft.show(inspectionFeedingFragment);
        }
        feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // A plain commit is enough here, because it runs in onCreate before any state has been
        // saved.
        ft.commit();
    }

    /**
     * Queues a hide for each fragment created so far. Null fields are skipped because they were
     * never added.
     */
    private void hideFragment(FragmentTransaction ft) {
        if (inspectionFeedingFragment != null) {
            ft.hide(inspectionFeedingFragment);
        }
        if (inspectionFeedingDetailFragment != null) {
            ft.hide(inspectionFeedingDetailFragment);
        }
        if (inspectionOutPutFragment != null) {
            ft.hide(inspectionOutPutFragment);
        }
        if (inspectionOutPutDetailFragment != null) {
            ft.hide(inspectionOutPutDetailFragment);
        }
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in initActivity. Without it the receiver, and the
        // activity it belongs to, would leak after destruction.
        unregisterReceiver(changeFragmentBroadcast);
    }

    /**
     * Inner class so onReceive can call the activity's showFragment. It runs on the main thread,
     * since it is registered without a handler.
     */
    class ChangeFragmentBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The feeding action selects position 0 and the output action position 1. Any other
            // action is ignored.
            if ("update.fragment.position.inspectionfeeding".equals(intent.getAction())) {
                showFragment(0);
            } else if ("update.fragment.position.inspectionoutput".equals(intent.getAction())) {
                showFragment(1);
            }
        }
    }
}
