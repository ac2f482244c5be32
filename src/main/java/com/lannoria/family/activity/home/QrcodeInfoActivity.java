/*
 * Shows the text of a scanned code. onCreate inflates the layout, finds the TextView, and then
 * fills it from the "content" intent extra.
 */
package com.lannoria.family.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.telvebex.module.common.base.BaseActivity;
import com.lannoria.family.R;

/**
 * 扫码结果展示界面
 */
public class QrcodeInfoActivity extends BaseActivity {
    private TextView mArcodeTv;
    private String content = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.initSimple();
        setContentView(R.layout.activity_qrcode_info);
        initViews();
        initActivity();
    }

    private void initViews() {
        mArcodeTv = (TextView)findViewById(R.id.arcode_tv);
    }

    private void initActivity() {
        Intent intent = getIntent();

        // The "" default is overwritten even when the extra is absent, in which case null is
        // passed to setText.
        content = intent.getStringExtra("content");
        mArcodeTv.setText(content);

    }


}
