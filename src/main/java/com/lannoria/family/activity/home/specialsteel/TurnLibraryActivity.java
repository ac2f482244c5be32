/*
 * Hosts two tabs over one container, a query fragment and an accept fragment, switched by clicking
 * the tab labels or by a broadcast. At start both fragments are added, the accept one hidden and
 * the query one shown; after recreation they are found again by tag instead. showFragment hides
 * both, then shows or lazily adds the requested one, enlarging its label to 18sp and shrinking the
 * other to 14sp. A receiver registered in initActivity and unregistered in onDestroy switches to
 * the accept tab when the turnlibraryquery update action arrives.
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
import com.lannoria.family.activity.fragment.specialsteelfragment.turnlibrary.TurnLibraryAcceptFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.turnlibrary.TurnLibraryQueryFragment;

/*
 * 转库主界面（转库查询，受入）
 */
public class TurnLibraryActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TurnLibraryActivity.class.getSimpleName();

    private TextView queryTv;
    private TextView acceptTv;
    /**
     * The tags used when adding these fragments must match the ones in findFragmentByTag, or
     * restored fragments would stay null here and be added a second time.
     */
    private TurnLibraryQueryFragment turnLibraryQueryFragment;
    private TurnLibraryAcceptFragment turnLibraryAcceptFragment;
    private ChangeFragmentBroadcast changeFragmentBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_library);
        initViews();
        // After recreation the fragment manager has already restored both fragments, so they are
        // looked up by tag rather than created again.
        if (savedInstanceState != null) {
            turnLibraryQueryFragment = (TurnLibraryQueryFragment) getSupportFragmentManager().findFragmentByTag("turnLibraryQueryFragment");
            turnLibraryAcceptFragment = (TurnLibraryAcceptFragment) getSupportFragmentManager().findFragmentByTag("turnLibraryAcceptFragment");
        }
        initActivity();
    }
    private void initViews() {
        queryTv = (TextView)findViewById(R.id.turnlibrary_query_tv);
        acceptTv = (TextView)findViewById(R.id.turnlibrary_accept_tv);
        queryTv.setOnClickListener(this);
        acceptTv.setOnClickListener(this);
    }

    private void initActivity() {
        serDefaultFragment();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update.fragment.position.turnlibraryquery");
        changeFragmentBroadcast = new ChangeFragmentBroadcast();
        registerReceiver(changeFragmentBroadcast, intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.turnlibrary_accept_tv:
                showFragment(1);
                break;
            case R.id.turnlibrary_query_tv:
                showFragment(0);
                break;
        }
    }
    /**
     * 0 selects query and 1 selects accept; any other value only hides both fragments and leaves
     * the label sizes unchanged.
     */
    private void showFragment(int position) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragment(transaction);
        if(position == 0) {
            if(turnLibraryQueryFragment == null){
                turnLibraryQueryFragment = TurnLibraryQueryFragment.newInstance();
                transaction.add(R.id.special_steel_fl, turnLibraryQueryFragment,"turnLibraryQueryFragment");
            } else {
                transaction.show(turnLibraryQueryFragment);
            }
            queryTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            acceptTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else if(1 == position){
            if(turnLibraryAcceptFragment == null){
                turnLibraryAcceptFragment = TurnLibraryAcceptFragment.newInstance();
                transaction.add(R.id.special_steel_fl, turnLibraryAcceptFragment,"turnLibraryAcceptFragment");
            } else {
                transaction.show(turnLibraryAcceptFragment);
            }
            queryTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            acceptTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        // commitAllowingStateLoss lets a switch requested by the broadcast go through even after
        // the activity's state has been saved, at the cost of that change not being kept in the
        // saved state.
        transaction.commitAllowingStateLoss();
    }
    private void serDefaultFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        hideFragment(transaction);
        // The accept fragment is added but hidden, so both fragments exist from the start while
        // the query tab is the default.
        if(turnLibraryAcceptFragment == null){
            turnLibraryAcceptFragment = TurnLibraryAcceptFragment.newInstance();
            transaction.add(R.id.special_steel_fl, turnLibraryAcceptFragment,"turnLibraryAcceptFragment");
            transaction.hide(turnLibraryAcceptFragment);
        }
        if(null == turnLibraryQueryFragment){
            turnLibraryQueryFragment = TurnLibraryQueryFragment.newInstance();
            transaction.add(R.id.special_steel_fl, turnLibraryQueryFragment,"turnLibraryQueryFragment");
        } else {
            transaction.show(turnLibraryQueryFragment);
        }
        queryTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        acceptTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        transaction.commit();
    }
    private void hideFragment(FragmentTransaction transaction) {
        if (turnLibraryQueryFragment != null) {
            transaction.hide(turnLibraryQueryFragment);
        }
        if (turnLibraryAcceptFragment != null) {
            transaction.hide(turnLibraryAcceptFragment);
        }
    }
    /**
     * Broadcasts with the turnlibraryquery update action switch to the accept tab (position 1).
     */
    class ChangeFragmentBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("update.fragment.position.turnlibraryquery".equals(intent.getAction())){
                showFragment(1);
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initActivity; each instance registers once in onCreate,
        // so it unregisters once here.
        unregisterReceiver(changeFragmentBroadcast);
    }
    @Override
    public String getActivityName() {
        return TAG;
    }
}
