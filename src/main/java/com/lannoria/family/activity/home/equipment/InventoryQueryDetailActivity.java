/*
 * Shows the details of one stock record opened from the inventory list. onCreate binds the views,
 * then reads the EquipmentBean passed under the key equipmentBean and copies seven of its values
 * into text views. The bean must be present in the intent, because filleDate reads it without a
 * null check.
 */
package com.lannoria.family.activity.home.equipment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.EquipmentBean;

/**
 * 库存查询_详细信息
 */
public class InventoryQueryDetailActivity extends BaseActivity {
    private static final String TAG = InventoryQueryDetailActivity.class.getSimpleName();
    private TextView mLogicCodeTv;
    private TextView mCompiTv;
    private TextView mMoneyTv;
    private TextView mNameTv;
    private TextView mStorenumTv;
    private TextView mLocationTv;
    private TextView mLocationNameTv;
    private LinearLayout mContainerLl;
    /**
     * Set once in initActivity from the intent and read only by filleDate.
     */
    private EquipmentBean equipmentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_query_detail);
        initViews();
        initActivity();
    }

    private void initViews() {
        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);
        mLogicCodeTv = (TextView) findViewById(R.id.logic_code_tv);
        mCompiTv = (TextView) findViewById(R.id.compi_tv);
        mMoneyTv = (TextView) findViewById(R.id.money_tv);
        mNameTv = (TextView) findViewById(R.id.name_tv);
        mStorenumTv = (TextView) findViewById(R.id.storenum_tv);
        mLocationTv = (TextView) findViewById(R.id.location_tv);
        mLocationNameTv = (TextView) findViewById(R.id.location_name_tv);
    }

    private void initActivity() {
        // The list screen uses this same key when it bundles the tapped row.
        equipmentBean = getIntent().getParcelableExtra("equipmentBean");
        filleDate();
    }

    private void filleDate() {
        // Makes the container visible before filling its fields.
        mContainerLl.setVisibility(View.VISIBLE);
        mLogicCodeTv.setText(equipmentBean.getMATRLNO());
        mCompiTv.setText(equipmentBean.getCOMPID());
        mMoneyTv.setText(equipmentBean.getENDAMT());
        mNameTv.setText(equipmentBean.getCNMDESC());
        mStorenumTv.setText(equipmentBean.getENDQTY());
        mLocationTv.setText(equipmentBean.getLOCNO());
        mLocationNameTv.setText(equipmentBean.getLAYERDESC());
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
