/*
 * ViewPager with the two standard constructors and no overrides, so it behaves exactly like its
 * parent class.
 */
package com.lannoria.family.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 标签页使用的 ViewPager
 */
public class SignViewPager extends ViewPager {

    public SignViewPager(Context context) {
        super(context);
    }

    public SignViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
