/*
 * An edit text that keeps a single length filter, equal to the maxLength given in XML or 4 if
 * none, and reports every change to its listener. It makes a second call when the text is exactly
 * that long.
 */
package com.lannoria.family.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 定长答案输入框：每次改动回报内容，输满 android:maxLength 位（默认 4 位）时回报输入完成
 */
public class CodeEditView extends AppCompatEditText {

    public interface inputEndListener {
        void input(String content);

        void afterTextChanged(String content);
    }

    private int codeLength = 4;
    private inputEndListener listener;

    public CodeEditView(Context context) {
        this(context, null);
    }

    public CodeEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the limit before setFilters replaces the whole filter array, which also drops any
        // other filters set from XML.
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                codeLength = ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a listener, edits are not reported; a listener set later sees only the
                // changes that follow.
                if (listener == null) {
                    return;
                }
                listener.afterTextChanged(s.toString());
                // Fires on every change that leaves exactly codeLength characters, so deleting and
                // retyping the last character reports completion again.
                if (s.length() == codeLength) {
                    listener.input(s.toString());
                }
            }
        });
    }

    public void setOnInputEndCallBack(inputEndListener listener) {
        this.listener = listener;
    }
}
