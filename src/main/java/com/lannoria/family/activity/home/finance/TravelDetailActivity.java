/*
 * Shows one travel application in three tabs (basic info, trip, totals), each a fragment created
 * from the compId and trainNo extras inside one shared container. Every switch hides all existing
 * fragments, then adds the chosen one on first use or shows it again, and restyles the three
 * buttons so the chosen one is highlighted. After recreation, fragments are found by the tags they
 * were added with before setDefaultFragment runs, so the FragmentManager's restored copies are
 * reused instead of being added twice.
 */
package com.lannoria.family.activity.home.finance;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.activity.fragment.financefragment.BasicInfoFragment;
import com.lannoria.family.activity.fragment.financefragment.TotalFragment;
import com.lannoria.family.activity.fragment.financefragment.TripFragment;

/**
 * 差旅费申请详细界面
 */
public class TravelDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TravelDetailActivity.class.getSimpleName();
    private LinearLayout mThree_layout;
    private Button mBasic_info_bt;
    private Button mTrip_info_bt;
    private Button mTotal_bt;

    /**
     * Each stays null until its tab is first opened; hideFragment and the add-or-show branches
     * rely on that null check.
     */
    private BasicInfoFragment basicInfoFragment;
    private TripFragment tripFragment;
    private TotalFragment totalFragment;

    private String compI;
    /**
     * Holds the value of the "trainNo" extra, which is passed to each fragment as its second
     * argument.
     */
    private String billNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel_detail);

        initViews();
        // This has to run before initActiviy: setDefaultFragment adds a new basic fragment
        // whenever the field is null, so skipping the lookup would stack a second copy over the
        // restored one.
        if (savedInstanceState != null) {
            basicInfoFragment = (BasicInfoFragment) getSupportFragmentManager().findFragmentByTag("basicInfoFragment");
            tripFragment = (TripFragment) getSupportFragmentManager().findFragmentByTag("tripFragment");
            totalFragment = (TotalFragment) getSupportFragmentManager().findFragmentByTag("totalFragment");
        }
        initActiviy();
    }

    private void initViews(){
        mThree_layout = (LinearLayout) findViewById(R.id.three_layout);
        mBasic_info_bt = (Button) findViewById(R.id.basic_info_bt);
        mTrip_info_bt = (Button) findViewById(R.id.trip_info_bt);
        mTotal_bt = (Button) findViewById(R.id.total_bt);

        mBasic_info_bt.setOnClickListener(this);
        mTrip_info_bt.setOnClickListener(this);
        mTotal_bt.setOnClickListener(this);

    }

    private void initActiviy() {
        // Needs the Bundle that TravelBillNoActivity builds for type 1; without extras this call
        // throws.
        compI = getIntent().getExtras().getString("compId");
        billNo = getIntent().getExtras().getString("trainNo");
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


        // Hiding happens in the same transaction as the add or show, so one commit swaps the
        // visible tab with no moment where two are shown.
        hideFragment(transaction);
        switch (v.getId()) {
            case R.id.basic_info_bt:
                if (basicInfoFragment == null) {
                    basicInfoFragment = BasicInfoFragment.newInstance(compI, billNo);
                    // These tag strings must match the findFragmentByTag calls in onCreate, or
                    // restored fragments are not found.
                    transaction.add(R.id.tavel_detail_fl, basicInfoFragment,"basicInfoFragment");
                } else {
                    transaction.show(basicInfoFragment);
                }
                // The selected tab gets the header colour and the "_bg" drawable, and the other
                // two get white and the "_false" drawables; each case sets all three buttons.
                mBasic_info_bt.setTextColor(ContextCompat.getColor(this, R.color.header_color));
                mTrip_info_bt.setTextColor(ContextCompat.getColor(this, R.color.white));
                mTotal_bt.setTextColor(ContextCompat.getColor(this, R.color.white));

                mBasic_info_bt.setBackgroundResource(R.drawable.bargain_corner_bg);
                mTrip_info_bt.setBackgroundResource(R.drawable.recharge_corner_false);
                mTotal_bt.setBackgroundResource(R.drawable.allowance_corner_false);
                break;
            case R.id.total_bt:
                if (totalFragment == null) {

                    totalFragment = TotalFragment.newInstance(compI, billNo);
                    transaction.add(R.id.tavel_detail_fl, totalFragment,"totalFragment");
                } else {
                    transaction.show(totalFragment);
                }

                mBasic_info_bt.setTextColor(ContextCompat.getColor(this, R.color.white));
                mTrip_info_bt.setTextColor(ContextCompat.getColor(this, R.color.white));
                mTotal_bt.setTextColor(ContextCompat.getColor(this, R.color.header_color));

                mBasic_info_bt.setBackgroundResource(R.drawable.bargain_corner_false);
                mTrip_info_bt.setBackgroundResource(R.drawable.recharge_corner_false);
                mTotal_bt.setBackgroundResource(R.drawable.allowance_corner_bg);
                break;
            case R.id.trip_info_bt:

                if (tripFragment == null) {
                    tripFragment = TripFragment.newInstance(compI, billNo);
                    transaction.add(R.id.tavel_detail_fl, tripFragment, "tripFragment");
                } else {
                    transaction.show(tripFragment);
                }
                mBasic_info_bt.setTextColor(ContextCompat.getColor(this, R.color.white));
                mTrip_info_bt.setTextColor(ContextCompat.getColor(this, R.color.header_color));
                mTotal_bt.setTextColor(ContextCompat.getColor(this, R.color.white));

                mBasic_info_bt.setBackgroundResource(R.drawable.bargain_corner_false);
                mTrip_info_bt.setBackgroundResource(R.drawable.recharge_corner_bg);
                mTotal_bt.setBackgroundResource(R.drawable.allowance_corner_false);
                break;
            default:
                break;
        }

        transaction.commit();
    }

    // 设置默认Fragment显示
    public void setDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        hideFragment(transaction);

        if (basicInfoFragment == null) {

            basicInfoFragment = BasicInfoFragment.newInstance(compI, billNo);
            transaction.add(R.id.tavel_detail_fl, basicInfoFragment,"basicInfoFragment");
        } else {
            transaction.show(basicInfoFragment);
        }

        mBasic_info_bt.setTextColor(ContextCompat.getColor(this, R.color.header_color));
        mTrip_info_bt.setTextColor(ContextCompat.getColor(this, R.color.white));
        mTotal_bt.setTextColor(ContextCompat.getColor(this, R.color.white));

        mBasic_info_bt.setBackgroundResource(R.drawable.bargain_corner_bg);
        mTrip_info_bt.setBackgroundResource(R.drawable.recharge_corner_false);
        mTotal_bt.setBackgroundResource(R.drawable.allowance_corner_false);

        transaction.commit();
    }

    /**
     * Fragments never created are skipped, so this is safe to call before any tab has been opened.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (basicInfoFragment != null) {
           transaction.hide(basicInfoFragment);
        }
        if (tripFragment != null) {
            transaction.hide(tripFragment);
        }
        if (totalFragment != null) {
            transaction.hide(totalFragment);
        }
    }
}
