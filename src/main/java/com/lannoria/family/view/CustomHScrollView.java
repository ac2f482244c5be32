/*
 * Keeps several horizontal scroll views in step: each instance passes its own scroll offsets to
 * every registered OnScrollChangedListener, which can then scroll another row to the same x.
 */
package com.lannoria.family.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表头与各行联动的横向滚动视图：自身滚动时通知所有登记的监听，由它们把别的行滚到同一位置。
 */
public class CustomHScrollView extends HorizontalScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Listeners can only be added here, so each one stays registered for as long as this view
     * exists.
     */
    private List<OnScrollChangedListener> mObservers = new ArrayList<>();

    public CustomHScrollView(Context context) {
        super(context);
    }

    public CustomHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
        mObservers.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The loop runs over a copy, so a listener that registers another listener during the
        // callback does not break it; the new listener is called from the next scroll onward.
        for (OnScrollChangedListener observer : new ArrayList<>(mObservers)) {
            observer.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
