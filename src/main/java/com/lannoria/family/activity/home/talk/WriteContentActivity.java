/*
 * Lets the user type up to maxLength (200) characters, with a counter of characters left that
 * updates on every edit. confirm hands the text back to the caller as the "writeContent" extra
 * with RESULT_OK. On a touch-down, the soft keyboard may be hidden first, as decided by
 * CommonUtil.isShouldHideInput for the focused view.
 */
package com.lannoria.family.activity.home.talk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;
import com.lannoria.family.utils.CommonUtil;

/**
 * 类描述：写问政内容
 *
 */
public class WriteContentActivity extends BaseActivity {

    private int maxLength = 200;
    private EditText mContent;
    private TextView textNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_content);

        initView();
    }

    private void initView() {

        mContent = (EditText) findViewById(R.id.content);

        textNum = (TextView) findViewById(R.id.text_num);
        mContent.addTextChangedListener(new TextWatcher() {
            // Set in onTextChanged and read by afterTextChanged for the over-limit check.
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is computed before trimming, so it can briefly go negative. The
                // setText below re-runs this watcher and corrects it: for example, 201 characters
                // first shows -1, then 0 after the cut.
                int number = maxLength - s.length();
                textNum.setText("您还可以输入" + number + "个字");
                selectionStart = mContent.getSelectionStart();
                selectionEnd = mContent.getSelectionEnd();
                if (temp.length() > maxLength) {
                    // Cuts from one before the selection start to the selection end. With the
                    // cursor at 201 after typing the 201st character, only index 200 goes.
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    mContent.setText(s);
                    mContent.setSelection(tempSelection);
                }
            }
        });

    }

    public void confirm(View view) {
        Intent intent = new Intent();
        intent.putExtra("writeContent", mContent.getText().toString());
        //设置返回代码
        setResult(RESULT_OK, intent);
        //关闭Activity
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only touch-down is checked, so the keyboard is hidden at most once per gesture, and the
        // event still goes through normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (CommonUtil.isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other events go to the window first and fall back to onTouchEvent only when no view
        // consumed them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public String getActivityName() {
        // Returns null rather than a name.
        return null;
    }
}
