/*
 * Bottom sheet dialog whose window height and collapsed peek height come from the constructor or
 * the setters. applyHeights pushes both values to the window and to the sheet's behavior at
 * creation, at every show and on each setter call.
 */
package com.lannoria.family.view;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 可设定弹出高度和最大高度的底部弹窗
 */
public class CustomHeightBottomSheetDialog extends BottomSheetDialog {

    private int mPeekHeight;
    private int mMaxHeight;

    public CustomHeightBottomSheetDialog(Context context, int theme, int peekHeight, int maxHeight) {
        super(context, theme);
        mPeekHeight = peekHeight;
        mMaxHeight = maxHeight;
    }

    public void setPeekHeight(int peekHeight) {
        mPeekHeight = peekHeight;
        applyHeights();
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
        applyHeights();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyHeights();
    }

    @Override
    public void show() {
        super.show();
        applyHeights();
    }

    /**
     * A value of zero or less leaves that setting alone. Before onCreate the window or sheet may
     * not exist yet, so a part whose target is missing is skipped and is applied on a later call.
     */
    private void applyHeights() {
        if (getWindow() != null && mMaxHeight > 0) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, mMaxHeight);
            getWindow().setGravity(Gravity.BOTTOM);
        }
        // This container is the Material library's own bottom sheet view, and its behavior holds
        // the peek height.
        FrameLayout sheet = findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet != null && mPeekHeight > 0) {
            BottomSheetBehavior.from((View) sheet).setPeekHeight(mPeekHeight);
        }
    }
}
