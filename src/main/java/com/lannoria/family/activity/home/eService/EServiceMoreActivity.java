/*
 * Reads the "serviceFlag" extra and shows the matching entry of SERVICES as the page title on the
 * shared plain-title layout.
 */
package com.lannoria.family.activity.home.eService;

import android.os.Bundle;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;

/**
 * e服务的五项便民服务（serviceFlag 0 挂号、1 车辆、2 天气、3 话费、4 票务）；
 * 首次提交没有它们的内容（接口与页面），只显示所选服务的名称。
 */
public class EServiceMoreActivity extends BaseActivity {

    private static final String TAG = EServiceMoreActivity.class.getSimpleName();
    private static final String[] SERVICES = {"挂号", "车辆", "天气", "话费", "票务"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_title);
        // The extra must be a decimal string from "0" to "4". A null or non-numeric value makes
        // parseInt throw. A number outside that range makes the array lookup throw. For example,
        // "2" selects the third name.
        int flag = Integer.parseInt(getIntent().getStringExtra("serviceFlag"));
        ((TextView) findViewById(R.id.title)).setText(SERVICES[flag]);
    }

    @Override
    public String getActivityName() {
        return TAG;
    }
}
