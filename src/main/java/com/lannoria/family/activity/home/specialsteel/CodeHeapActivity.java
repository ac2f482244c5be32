/*
 * Switches between a query fragment and a manage fragment in the special_steel_fl container,
 * driven by two tab taps and one broadcast. onCreate binds the tabs and re-finds restored
 * fragments by tag. It then selects the query tab, pre-adds the manage fragment hidden, and
 * registers the receiver, which onDestroy unregisters. Each switch hides both fragments and then
 * adds or shows the chosen one in a single transaction. The chosen label is set to 18sp and the
 * other to 14sp.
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
import com.lannoria.family.activity.fragment.specialsteelfragment.codeheap.CodeHeapManageFragment;
import com.lannoria.family.activity.fragment.specialsteelfragment.codeheap.CodeHeapQueryFragment;

/**
 * 码垛
 *
 */
public class CodeHeapActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = CodeHeapActivity.class.getSimpleName();

    private TextView queryTv;
    private TextView manageTv;

    private CodeHeapQueryFragment codeHeapQueryFragment;
    private CodeHeapManageFragment codeHeapManageFragment;

    private ChangeFragmentBroadcast changeFragmentBroadcast;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_heap);
        initViews();
        // Rebuilds the fields from the same tags used in ft.add, so a restored activity shows the
        // existing fragments instead of adding new copies to the container.
        if (savedInstanceState != null) {
            codeHeapQueryFragment = (CodeHeapQueryFragment) getSupportFragmentManager().findFragmentByTag("codeHeapQueryFragment");
            codeHeapManageFragment = (CodeHeapManageFragment) getSupportFragmentManager().findFragmentByTag("codeHeapManageFragment");
        }
        initActivity();
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        queryTv = (TextView) findViewById(R.id.codeheap_query_tv);
        manageTv = (TextView) findViewById(R.id.codeheap_manage_tv);
        queryTv.setOnClickListener(this);
        manageTv.setOnClickListener(this);
    }

    /**
     * 初始化交互
     */
    private void initActivity() {

        serDefaultFragment();

        IntentFilter intentFilter = new IntentFilter();
        // The one registered action is handled in onReceive, which selects index 1, the manage
        // fragment.
        intentFilter.addAction("update.fragment.position.codeheapquery");
        changeFragmentBroadcast = new ChangeFragmentBroadcast();
        registerReceiver(changeFragmentBroadcast, intentFilter);

    }

    @Override
    public void onClick(View v) {

        // The query tab is index 0 and the manage tab is index 1; the default branch ignores any
        // other id.
        switch (v.getId()) {
            case R.id.codeheap_query_tv:
                showFragment(0);
                break;
            case R.id.codeheap_manage_tv:
                showFragment(1);
                break;
            default:
                break;
        }

    }

    class ChangeFragmentBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This action always lands on the manage fragment at index 1.
            if ("update.fragment.position.codeheapquery".equals(intent.getAction())) {
                showFragment(1);
            }
        }
    }

    private void showFragment(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        //隐藏碎片fragment
        hideFragment(ft);

        // serDefaultFragment pre-adds both fragments, so the add branches run only if a field is
        // still null. Otherwise ft.show cancels the hide queued just above for that fragment.
        if (index == 0) {
            if (codeHeapQueryFragment == null) {
                codeHeapQueryFragment = CodeHeapQueryFragment.newInstance();
                ft.add(R.id.special_steel_fl, codeHeapQueryFragment, "codeHeapQueryFragment");
            } else {
                ft.show(codeHeapQueryFragment);
            }

            queryTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            manageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        } else if (1 == index) {
            if (codeHeapManageFragment == null) {
                codeHeapManageFragment = CodeHeapManageFragment.newInstance();
                ft.add(R.id.special_steel_fl, codeHeapManageFragment, "codeHeapManageFragment");
            } else {
                ft.show(codeHeapManageFragment);
            }

            queryTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            manageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        }
        // Allows state loss because the broadcast path can call this after onSaveInstanceState,
        // where a plain commit throws an IllegalStateException.
        ft.commitAllowingStateLoss();
    }


    /**
     * 默认codeHeapQueryFragment
     */
    private void serDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        hideFragment(ft);

        // The manage fragment is added here and hidden straight away, so only the query fragment
        // shows. A later switch to index 1 only shows it.
        if (codeHeapManageFragment == null) {
            codeHeapManageFragment = CodeHeapManageFragment.newInstance();
            ft.add(R.id.special_steel_fl, codeHeapManageFragment, "codeHeapManageFragment");
            ft.hide(codeHeapManageFragment);
        }

        if (codeHeapQueryFragment == null) {
            codeHeapQueryFragment = CodeHeapQueryFragment.newInstance();
            ft.add(R.id.special_steel_fl, codeHeapQueryFragment, "codeHeapQueryFragment");
        } else {
            ft.show(codeHeapQueryFragment);
        }

        queryTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        manageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        // A regular commit suffices here since it runs inside onCreate, before state can be saved.
        ft.commit();
    }


    /**
     * 隐藏fragment
     *
     * @param ft
     */

    private void hideFragment(FragmentTransaction ft) {
        // Skips null fields, so before serDefaultFragment has run it queues nothing.
        if (codeHeapQueryFragment != null) {
            ft.hide(codeHeapQueryFragment);
        }

        if (codeHeapManageFragment != null) {
            ft.hide(codeHeapManageFragment);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initActivity; the inner receiver holds this activity, so
        // it must be removed when the activity is destroyed.
        unregisterReceiver(changeFragmentBroadcast);
    }


    @Override
    public String getActivityName() {
        return TAG;
    }
}
