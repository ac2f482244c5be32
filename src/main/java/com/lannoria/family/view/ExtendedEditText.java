/*
 * Edit text that records every TextWatcher added to it, so that clearTextChangedListeners can
 * detach them all at once. The add and remove overrides keep this record and the widget's own
 * listener list in step.
 */
package com.lannoria.family.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 记得自己的 TextWatcher 的输入框：列表里复用时先 clearTextChangedListeners，再挂这一行的监听。
 */
public class ExtendedEditText extends EditText {

    private List<TextWatcher> mListeners;

    public ExtendedEditText(Context context) {
        super(context);
    }

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // The list is created on the first add; remove and clear check for null because no watcher
        // may have been added yet.
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        mListeners.add(watcher);
        super.addTextChangedListener(watcher);
    }

    @Override
    public void removeTextChangedListener(TextWatcher watcher) {
        if (mListeners != null) {
            mListeners.remove(watcher);
        }
        super.removeTextChangedListener(watcher);
    }

    public void clearTextChangedListeners() {
        if (mListeners != null) {
            for (TextWatcher watcher : mListeners) {
                // This calls the super method because the overridden remove would also take the
                // watcher out of mListeners while this loop is iterating over it.
                super.removeTextChangedListener(watcher);
            }
            mListeners.clear();
        }
    }
}
