/*
 * Shows one travel expense bill as three tabs (basic info, trip details and costs), each a
 * fragment placed in the tavelsub_detail_fl container. onCreate binds the buttons, reattaches any
 * fragments the framework restored by looking them up by tag, then reads compId and billNo from
 * the intent and opens the basic tab. Every tab change runs one transaction that hides all
 * existing fragments, then adds the chosen one on first use or shows it again, and restyles the
 * three buttons so only the chosen one looks selected. The three fragment fields are the shared
 * state that both paths read and fill.
 */
package com.lannoria.family.activity.home.submitfinance;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.financefragment.BasicSubInfoFragment;
import com.lannoria.family.activity.fragment.financefragment.CostFragment;
import com.lannoria.family.activity.fragment.financefragment.TripSubFragment;

/**
 * Description:旅差报销
 */
public class TravelSubDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Returned by getActivityName so the base class can identify this screen.
     */
    private static final String TAG = TravelSubDetailActivity.class.getSimpleName();
    private LinearLayout mThree_layout;
    private Button mBasic_info_bt;
    private Button mTrip_info_bt;
    private Button mCost_info_bt;
    /**
     * Each fragment field stays null until its tab is first opened or it is found again after a
     * restore; hideFragment and the tab code treat null as "not yet in the fragment manager".
     */
    private BasicSubInfoFragment basicSubInfoFragment;
    private TripSubFragment tripSubFragment;
    private CostFragment costFragment;
    /**
     * Bill keys read from the intent; every fragment gets these two values through newInstance
     * when it is created.
     */
    private String compI;
    private String billNo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_sub_detail);
        //初始化view
        initViews();
        // After a restore the fragment manager has already re-added the old fragments, so they are
        // looked up by tag to stop a second copy being added over them and to let hideFragment
        // hide them.
        if (savedInstanceState != null) {
            basicSubInfoFragment = (BasicSubInfoFragment) getSupportFragmentManager().findFragmentByTag("basicSubInfoFragment");
            tripSubFragment = (TripSubFragment) getSupportFragmentManager().findFragmentByTag("tripSubFragment");
            // This tag must match the one used when the cost fragment is added in onClick, which
            // is "totalFragment" and not "costFragment".
            costFragment = (CostFragment) getSupportFragmentManager().findFragmentByTag("totalFragment");
        }
        //初始化数据
        initActivity();
    }

    /**
     * Must run before initActivity because setDefaultFragment restyles these buttons.
     */
    private void initViews(){
        mThree_layout = (LinearLayout) findViewById(R.id.three_layout);
        mBasic_info_bt = (Button) findViewById(R.id.basic_info_bt);
        mTrip_info_bt = (Button) findViewById(R.id.trip_info_bt);
        mCost_info_bt = (Button) findViewById(R.id.cost_info_bt);
        mBasic_info_bt.setOnClickListener(this);
        mTrip_info_bt.setOnClickListener(this);
        mCost_info_bt.setOnClickListener(this);
    }
    private void initActivity(){
        // The launching intent must carry extras; getExtras() returning null would throw here. The
        // key is "compId" although the field is compI.
        compI = getIntent().getExtras().getString("compId");
        billNo = getIntent().getExtras().getString("billNo");
        // Needs compI and billNo set first, since a new basic fragment is built from them.
        setDefaultFragment();
    }
    @Override
    public String getActivityName() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding every existing fragment in the same transaction means only the tab chosen below
        // is visible once it commits.
        hideFragment(transaction);
        switch (v.getId()){
            case R.id.basic_info_bt:
                // Created on first click only; later clicks reuse the same instance, so its state
                // survives tab switches.
                if (basicSubInfoFragment == null) {
                    basicSubInfoFragment = BasicSubInfoFragment.newInstance(compI, billNo);
                    transaction.add(R.id.tavelsub_detail_fl, basicSubInfoFragment,"basicSubInfoFragment");
                } else {
                    transaction.show(basicSubInfoFragment);
                }
                // The chosen tab gets header_color text and its *_corner_bg background; the other
                // two get white text and their *_corner_false backgrounds.
                mBasic_info_bt.setTextColor(ContextCompat.getColor(this, R.color.header_color));
                mTrip_info_bt.setTextColor(ContextCompat.getColor(this,R.color.white));
                mCost_info_bt.setTextColor(ContextCompat.getColor(this,R.color.white));
                mBasic_info_bt.setBackgroundResource(R.drawable.bargain_corner_bg);
                mTrip_info_bt.setBackgroundResource(R.drawable.recharge_corner_false);
                mCost_info_bt.setBackgroundResource(R.drawable.allowance_corner_false);
                break;
            case R.id.trip_info_bt:
                if (tripSubFragment == null) {
                    tripSubFragment = TripSubFragment.newInstance(compI, billNo);
                    transaction.add(R.id.tavelsub_detail_fl, tripSubFragment ,"tripSubFragment");
                } else {
                    transaction.show(tripSubFragment);
                }
                mBasic_info_bt.setTextColor(ContextCompat.getColor(this, R.color.white));
                mTrip_info_bt.setTextColor(ContextCompat.getColor(this,R.color.header_color));
                mCost_info_bt.setTextColor(ContextCompat.getColor(this,R.color.white));
                mBasic_info_bt.setBackgroundResource(R.drawable.bargain_corner_false);
                mTrip_info_bt.setBackgroundResource(R.drawable.recharge_corner_bg);
                mCost_info_bt.setBackgroundResource(R.drawable.allowance_corner_false);
                break;
            case R.id.cost_info_bt:
                if (costFragment == null) {
                    costFragment = CostFragment.newInstance(compI, billNo);
                    transaction.add(R.id.tavelsub_detail_fl, costFragment,"totalFragment");
                } else {
                    transaction.show(costFragment);
                }
                mBasic_info_bt.setTextColor(ContextCompat.getColor(this, R.color.white));
                mTrip_info_bt.setTextColor(ContextCompat.getColor(this,R.color.white));
                mCost_info_bt.setTextColor(ContextCompat.getColor(this,R.color.header_color));
                mBasic_info_bt.setBackgroundResource(R.drawable.bargain_corner_false);
                mTrip_info_bt.setBackgroundResource(R.drawable.recharge_corner_false);
                mCost_info_bt.setBackgroundResource(R.drawable.allowance_corner_bg);
                break;
            default:
                break;
        }
        // One commit applies the hide and the add or show together.
        transaction.commit();
    }
    /**
     * 设置默认的fragment
     */
    public void setDefaultFragment() {
        // Same steps as the basic tab case in onClick, used for the first screen shown.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        if (basicSubInfoFragment == null) {
            basicSubInfoFragment = BasicSubInfoFragment.newInstance(compI, billNo);
            transaction.add(R.id.tavelsub_detail_fl, basicSubInfoFragment,"basicSubInfoFragment");
        } else {
            transaction.show(basicSubInfoFragment);
        }
        mBasic_info_bt.setTextColor(ContextCompat.getColor(this, R.color.header_color));
        mTrip_info_bt.setTextColor(ContextCompat.getColor(this,R.color.white));
        mCost_info_bt.setTextColor(ContextCompat.getColor(this,R.color.white));
        mBasic_info_bt.setBackgroundResource(R.drawable.bargain_corner_bg);
        mTrip_info_bt.setBackgroundResource(R.drawable.recharge_corner_false);
        mCost_info_bt.setBackgroundResource(R.drawable.allowance_corner_false);
        transaction.commit();

    }
    /**
     * Hides only fragments that exist; a null field means that tab was never opened, so there is
     * nothing to hide.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (basicSubInfoFragment != null) {
            transaction.hide(basicSubInfoFragment);
        }
        if (tripSubFragment != null) {
            transaction.hide(tripSubFragment);
        }
        if (costFragment != null) {
            transaction.hide(costFragment);
        }

    }
}
