/*
 * Stand-in for the yzq zxinglibrary scanner (com.github.yuzhiqiang1993:zxing), which no registry
 * here serves. It opens no camera: the code is typed into a field, and "确定" returns it to the
 * caller under "codedContent", as the scanner returns a scanned code.
 */
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CaptureActivity extends Activity {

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
            setResult(RESULT_OK, result(codeEdit.getText().toString()));
            finish();
        });
        layout.addView(codeEdit);
        layout.addView(okButton);
        setContentView(layout);
    }

    /** The answer that the caller reads: the typed code under "codedContent". */
    protected Intent result(String code) {
        return new Intent().putExtra("codedContent", code);
    }
}
