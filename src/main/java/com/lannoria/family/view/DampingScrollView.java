/*
 * Adds an overscroll stretch to a vertical scroll view. While the content sits at an end and the
 * finger keeps pulling outward, move events are consumed and the first child is shifted by half
 * the finger's travel instead of scrolling. On release the child animates back to zero.
 */
package com.lannoria.family.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose content follows the finger by half the distance when pulled past either end,
 * and springs back when let go.
 */
public class DampingScrollView extends ScrollView {

    private float mLastY;
    /**
     * Current translation of the child in pixels: positive when pulled down at the top, negative
     * when pulled up at the bottom.
     */
    private float mOffset;

    public DampingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - mLastY;
                    mLastY = ev.getY();
                    boolean atTop = getScrollY() == 0;
                    // When the content is shorter than the view, the right side is negative, so
                    // both ends count at once.
                    boolean atBottom = getScrollY() >= child.getHeight() - getHeight();
                    if ((atTop && dy > 0) || (atBottom && dy < 0) || mOffset != 0) {
                        float next = mOffset + dy / 2;
                        // If a step would cross zero, the offset snaps to 0. For example, offset
                        // 10 and dy -30 give next -5, which stops at 0, so later moves scroll
                        // normally again.
                        mOffset = mOffset * next < 0 ? 0 : next;
                        child.setTranslationY(mOffset);
                        // Returning here keeps the event from the ScrollView, so the content does
                        // not scroll while it is stretched.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mOffset != 0) {
                        child.animate().translationY(0).setDuration(200).start();
                        mOffset = 0;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
