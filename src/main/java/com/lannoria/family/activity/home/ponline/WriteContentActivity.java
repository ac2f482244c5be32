/*
 * Lets the user edit a text of at most 200 characters, prefilled from the "content" extra, with a
 * live count of characters left. confirm returns the text to the caller under "writeContent" with
 * RESULT_OK and closes the screen.
 */
package com.lannoria.family.activity.home.ponline;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannoria.family.R;
import com.lannoria.family.activity.base.BaseActivity;

public class WriteContentActivity extends BaseActivity {
    private EditText mContent;
    private TextView textNum;
    private int maxLength=200;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_content);
        initView();
    }

    private void initView() {
        mContent = (EditText)findViewById(R.id.content);
        textNum= (TextView)findViewById(R.id.text_num);
        // A missing extra gives null, which leaves the field empty.
        String content=getIntent().getStringExtra("content");
        mContent.setText(content);
        mContent.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int selectionStart;

            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // s is the same text that afterTextChanged receives, so temp holds the length
                // after the edit.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts what is left of 200: at 190 characters it shows 10, and one keystroke
                // past the limit briefly gives -1 before the trim below.
                int number = maxLength - s.length();
                textNum.setText("您还可以输入" + number + "个字");
                selectionStart = mContent.getSelectionStart();
                selectionEnd = mContent.getSelectionEnd();
                // Over the limit: drop the character just typed and keep the cursor position
                if (temp.length() > maxLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // setText runs this watcher again; with 200 characters that pass skips the
                    // trim and shows 0.
                    mContent.setText(s);
                    mContent.setSelection(tempSelection);
                }
            }
        });
    }
    /**
     * Public and taking a single View, the signature an android:onClick attribute in a layout
     * requires.
     */
    public void confirm(View view){
        Intent intent=new Intent();
        intent.putExtra("writeContent",mContent.getText().toString());
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public String getActivityName() {
        return null;
    }
}
