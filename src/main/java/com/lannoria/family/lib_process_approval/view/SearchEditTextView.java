/*
 * An EditText subclass that adds nothing of its own; its three constructors pass straight to the
 * AppCompat ones, so it can be built from code or inflated from XML, with or without a default
 * style attribute.
 */
package com.lannoria.family.lib_process_approval.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 搜索输入框
 */
public class SearchEditTextView extends AppCompatEditText {

    public SearchEditTextView(Context context) {
        super(context);
    }

    public SearchEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
