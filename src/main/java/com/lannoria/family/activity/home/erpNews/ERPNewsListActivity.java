/*
 * Shows a plain-title page whose title is fixed to the ERP announcement heading.
 */
package com.lannoria.family.activity.home.erpNews;

import android.os.Bundle;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;

/**
 * ERP公告：全部功能的入口；首次提交没有它的内容（接口与页面），只显示标题。
 */
public class ERPNewsListActivity extends BaseActivity {

    private static final String TAG = ERPNewsListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the other title-only pages. It needs only a TextView with id
        // title.
        setContentView(R.layout.activity_plain_title);
        ((TextView) findViewById(R.id.title)).setText("ERP公告");
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
