/*
 * Shows the read-only details of one to-do item, which the list screen passes as the parcelable
 * extra "equipmentBean". onCreate binds the views first, then initActivity reads the bean and
 * filleDate copies six of its fields into text views and makes the container visible. The binding
 * must come first because filleDate writes into those views.
 */
package com.lannoria.family.activity.home.equipment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.model.EquimenTodolistBean;

/**
 * 待办详情
 */
public class ToDoListDetailActivity extends BaseActivity {

    private static final String TAG = ToDoListDetailActivity.class.getSimpleName();

    private EquimenTodolistBean equipmentBean;
    
    private LinearLayout mContainerLl;

    private TextView mEqNameTv;  //设备名称
    private TextView mRepairDirecNameTv;   //负责人
    private TextView mWorkDateTv;  //日期
    private TextView mSourceTypeTv;  //来源
    private TextView mStatusTv;  //状态
    private TextView mJobContTv; //工作内容
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_do_list_detail);
        initViews();
        initActivity();
    }

    private void initViews() {

        mContainerLl = (LinearLayout) findViewById(R.id.container_ll);
        mEqNameTv = (TextView) findViewById(R.id.eqName_tv);
        mRepairDirecNameTv = (TextView) findViewById(R.id.repairDirecName_tv);
        mWorkDateTv = (TextView) findViewById(R.id.workDate_tv);
        mSourceTypeTv = (TextView) findViewById(R.id.sourceType_tv);
        mStatusTv = (TextView) findViewById(R.id.status_tv);
        mJobContTv = (TextView) findViewById(R.id.jobCont_tv);

    }

    private void initActivity() {

        // Reads the bean under the same key the list screen uses when it builds its bundle.
        equipmentBean = getIntent().getParcelableExtra("equipmentBean");

        filleDate();
    }

    private void filleDate() {

        mContainerLl.setVisibility(View.VISIBLE);
        mEqNameTv.setText(equipmentBean.getEqName());
        mRepairDirecNameTv.setText(equipmentBean.getRepairDirecName());
        // The date label shows taskStarDate exactly as received, without reformatting.
        mWorkDateTv.setText(equipmentBean.getTaskStarDate());
        mSourceTypeTv.setText(equipmentBean.getSourceType());
        mStatusTv.setText(equipmentBean.getStatus());
        mJobContTv.setText(equipmentBean.getJobCont());

    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
