/*
 * Stand-in for HMS Scan Kit's scan screen, which no registry serves. It opens no camera: the code is
 * typed into a field, and "确定" returns it to the caller as an HmsScan under ScanUtil.RESULT, as the
 * kit returns a scanned code.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class ScanKitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText codeEdit = new EditText(this);
        codeEdit.setHint("输入二维码内容");
        Button okButton = new Button(this);
        okButton.setText("确定");
        okButton.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra(ScanUtil.RESULT, new HmsScan(codeEdit.getText().toString()));
            setResult(RESULT_OK, data);
            finish();
        });
        layout.addView(codeEdit);
        layout.addView(okButton);
        setContentView(layout);
    }
}
