/*
 * List view with nested scrolling turned on, so a nested scrolling parent receives its scroll
 * events.
 */
package com.lannoria.family.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 支持嵌套滚动的 ListView（放在 CoordinatorLayout 中随折叠标题栏一起滚动）
 */
public class MyNestedScrollingListView extends ListView {

    public MyNestedScrollingListView(Context context) {
        // Chains to the two-argument constructor, so nested scrolling is enabled whichever
        // constructor is used.
        this(context, null);
    }

    public MyNestedScrollingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }
}
