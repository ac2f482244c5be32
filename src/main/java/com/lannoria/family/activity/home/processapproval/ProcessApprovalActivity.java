/*
 * Shows a plain-title page whose title is fixed to the fixed-asset approval heading.
 */
package com.lannoria.family.activity.home.processapproval;

import android.os.Bundle;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;

/**
 * 固定资产审批：全部功能的入口；首次提交没有它的内容（接口与页面），只显示标题。
 */
public class ProcessApprovalActivity extends BaseActivity {

    private static final String TAG = ProcessApprovalActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the shared title-only layout, which needs only a TextView with id title.
        setContentView(R.layout.activity_plain_title);
        ((TextView) findViewById(R.id.title)).setText("固定资产审批");
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
