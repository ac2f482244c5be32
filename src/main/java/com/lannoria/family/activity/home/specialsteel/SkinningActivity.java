/*
 * Hosts four skinning fragments in the container R.id.special_steel_fl and switches between them
 * through four tab TextViews or two broadcast actions. Each fragment is created on first
 * selection, added under a fixed tag, and after that only shown or hidden, so the FragmentManager
 * holds at most one instance of each. Every switch is one transaction: it first hides all known
 * fragments, then adds or shows the chosen one, and it sets the chosen tab to 18sp and the others
 * to 14sp. On recreation the fields are refilled by tag before the default screen is set up. The
 * receiver registered at startup is unregistered in onDestroy.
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
import com.lannoria.family.activity.fragment.specialsteelfragment.skinning.SkiningFeedingDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.skinning.SkiningFeedingFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.skinning.SkiningOutPutDetailFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.skinning.SkiningOutPutFragment;

public class SkinningActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = SkinningActivity.class.getSimpleName();

    private TextView feedingTv, feedDetailTv, outPutTv, outPutDetailTv;
    /**
     * Null until the fragment is added or restored by tag. hideFragment and showFragment read null
     * as "not in the FragmentManager yet".
     */
    private SkiningFeedingFragment skiningFeedingFragment;
    private SkiningOutPutFragment skiningOutPutFragment;
    private SkiningFeedingDetailFragment skiningFeedingDetailFragment;
    private  SkiningOutPutDetailFragment skiningOutPutDetailFragment;

    /**
     * Created and registered in initActivity and released in onDestroy. It lets other components
     * switch the visible fragment.
     */
    private ChangeFragmentBroadcast changeFragmentBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wheel_skinning);
        initViews();
        // After recreation the FragmentManager has already re-attached the old fragments, so the
        // fields must point at those instances. If they stayed null, serDefaultFragment and
        // showFragment would add second copies under the same tags.
        if (savedInstanceState != null){
            skiningFeedingFragment = (SkiningFeedingFragment) getSupportFragmentManager().findFragmentByTag("skiningFeedingFragment");
            skiningOutPutFragment = (SkiningOutPutFragment) getSupportFragmentManager().findFragmentByTag("skiningOutPutFragment");
            skiningFeedingDetailFragment = (SkiningFeedingDetailFragment) getSupportFragmentManager().findFragmentByTag("skiningFeedingDetailFragment");
            skiningOutPutDetailFragment = (SkiningOutPutDetailFragment) getSupportFragmentManager().findFragmentByTag("skiningOutPutDetailFragment");
        }
        // Must run after the lookup so that serDefaultFragment sees any restored fragments and
        // shows them instead of adding new ones.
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
        // These action strings must match the ones ChangeFragmentBroadcast compares against. An
        // action listed here but missing there is received and ignored.
        intentFilter.addAction("update.fragment.position.skiningfeeding");
        intentFilter.addAction("update.fragment.position.skiningoutput");
        changeFragmentBroadcast = new ChangeFragmentBroadcast();
        // Each onCreate registers a fresh receiver, and the matching onDestroy unregisters it.
        registerReceiver(changeFragmentBroadcast,intentFilter);

    }

    @Override
    public void onClick(View v) {
        // Maps each tab to the position that showFragment expects: feeding 0, output 1, feeding
        // detail 2, output detail 3. Clicks from any other view are ignored.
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
     * Position 0 is feeding, 1 output, 2 feeding detail and 3 output detail. Any other value only
     * hides everything and leaves the tab sizes unchanged. For example, a first tap on the
     * feeding-detail tab when only feeding and output exist hides both, adds a new detail
     * fragment, sets its tab to 18sp and sets the other three to 14sp.
     */
    private void showFragment(int position){
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Hide operations are queued before the show or add, so only the chosen fragment is
        // visible once the transaction commits.
        hideFragment(transaction);
        if (position == 0){
            if (skiningFeedingFragment == null){
                skiningFeedingFragment = SkiningFeedingFragment.newInstance();
                // This tag must match the one looked up in onCreate, or the restored instance
                // would be missed and a duplicate added.
                transaction.add(R.id.special_steel_fl,skiningFeedingFragment,"skiningFeedingFragment");
            }else {
                transaction.show(skiningFeedingFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        }else if (1 == position){
            if (skiningOutPutFragment == null){
                skiningOutPutFragment = SkiningOutPutFragment.newInstance();
                transaction.add(R.id.special_steel_fl,skiningOutPutFragment,"skiningOutPutFragment");
            }else {
                transaction.show(skiningOutPutFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        }else if (2 == position){
            if (skiningFeedingDetailFragment == null){
                skiningFeedingDetailFragment = SkiningFeedingDetailFragment.newInstance();
                transaction.add(R.id.special_steel_fl, skiningFeedingDetailFragment, "skiningFeedingDetailFragment");
            }else {
                transaction.show(skiningFeedingDetailFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        }else if (3 == position){
            if (skiningOutPutDetailFragment == null){
                skiningOutPutDetailFragment = SkiningOutPutDetailFragment.newInstance();
                transaction.add(R.id.special_steel_fl, skiningOutPutDetailFragment, "skiningOutPutDetailFragment");
            }else {
                transaction.show(skiningOutPutDetailFragment);
            }
            feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
            outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        }
        // commitAllowingStateLoss does not throw if the switch happens after the state was saved,
        // for example from a broadcast while the activity is in the background. In that case the
        // switch may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds the first screen. The output fragment is added but kept hidden, and the feeding
     * fragment is added or shown with its tab enlarged. Detail fragments are left for showFragment
     * to create.
     */
    private void serDefaultFragment(){
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragment(transaction);

        if (skiningOutPutFragment == null){
            skiningOutPutFragment = SkiningOutPutFragment.newInstance();
            transaction.add(R.id.special_steel_fl,skiningOutPutFragment,"skiningOutPutFragment");
            // An explicit hide is needed because hideFragment ran while this field was still null.
            transaction.hide(skiningOutPutFragment);
        }
        if (skiningFeedingFragment == null){
            skiningFeedingFragment = SkiningFeedingFragment.newInstance();
            transaction.add(R.id.special_steel_fl,skiningFeedingFragment,"skiningFeedingFragment");
        }else {
            transaction.show(skiningFeedingFragment);
        }
        feedingTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        feedDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        outPutTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        outPutDetailTv.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        // A plain commit works here because this runs from onCreate, before any state save.
        transaction.commit();
    }

    /**
     * Queues a hide only for fragments that exist. Nothing changes until the caller commits the
     * transaction.
     */
    private void hideFragment(FragmentTransaction transaction){
        if (skiningFeedingFragment != null)transaction.hide(skiningFeedingFragment);
        if (skiningFeedingDetailFragment != null)transaction.hide(skiningFeedingDetailFragment);
        if (skiningOutPutFragment != null)transaction.hide(skiningOutPutFragment);
        if (skiningOutPutDetailFragment != null)transaction.hide(skiningOutPutDetailFragment);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }

    /**
     * Only the feeding and output screens can be reached by broadcast. The detail screens respond
     * only to tab clicks.
     */
    class ChangeFragmentBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("update.fragment.position.skiningfeeding".equals(intent.getAction())){
                showFragment(0);
            }else if ("update.fragment.position.skiningoutput".equals(intent.getAction())) {
                showFragment(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(changeFragmentBroadcast);
    }
}
