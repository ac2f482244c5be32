/*
 * Loads its layout, then in initActivity reads the Parcelable array passed under the
 * "outBoundModel" intent extra into a field before calling filleDate.
 */
package com.lannoria.family.activity.home.specialsteel;

import android.os.Bundle;
import android.os.Parcelable;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;

public class CarOutBoundItemDetailActivity extends BaseActivity {

    private static final String TAG = CarOutBoundItemDetailActivity.class.getSimpleName();

    private Parcelable[] outBoundModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_out_bound_item_detail);
        initViews();
        initActivity();
    }

    private void initViews() {

    }

    private void initActivity() {
        // getParcelableArrayExtra returns null when the starting intent has no "outBoundModel"
        // extra, so the field can be null here.
        outBoundModel = this.getIntent().getParcelableArrayExtra("outBoundModel");

        filleDate();
    }

    private void filleDate() {

    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
