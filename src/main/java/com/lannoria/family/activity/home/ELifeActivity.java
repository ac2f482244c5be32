package com.lannoria.family.activity.home;

import android.os.Bundle;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;

/**
 * e生活：全部功能的入口；首次提交没有它的内容（接口与页面），只显示标题。
 */
public class ELifeActivity extends BaseActivity {

    private static final String TAG = ELifeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_title);
        ((TextView) findViewById(R.id.title)).setText("e生活");
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
