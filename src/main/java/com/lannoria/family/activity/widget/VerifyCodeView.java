/*
 * A single numeric EditText capped at six characters, with listener callbacks on every text
 * change. Each edit calls inputComplete when the text is exactly six characters long, and
 * invalidContent otherwise.
 */
package com.lannoria.family.activity.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 验证码输入框：输满六位时回调inputComplete，删改后不足六位时回调invalidContent
 */
public class VerifyCodeView extends LinearLayout {

    /**
     * Both the input cap and the completion test use this length.
     */
    private static final int CODE_LENGTH = 6;
    private EditText editText;
    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter keeps the text at six characters or fewer, so afterTextChanged never sees
        // more than six.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setGravity(Gravity.CENTER);
        // Letter spacing in ems spreads the digits apart.
        editText.setLetterSpacing(1f);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before a listener is set are ignored, and no callback replays them
                // later.
                if (inputCompleteListener == null) {
                    return;
                }
                // Every digit typed before the sixth also triggers invalidContent. For example,
                // typing 1-2-3-4-5-6 gives five invalidContent calls, then inputComplete. Deleting
                // one digit then gives invalidContent.
                if (s.length() == CODE_LENGTH) {
                    inputCompleteListener.inputComplete();
                } else {
                    inputCompleteListener.invalidContent();
                }
            }
        });
    }

    /**
     * Returns the current text, which may be shorter than six characters.
     */
    public String getEditContent() {
        return editText.getText().toString();
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public interface InputCompleteListener {

        void inputComplete();

        void invalidContent();
    }
}
