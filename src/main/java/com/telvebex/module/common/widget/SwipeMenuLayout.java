/*
 * Lays out the first child at full width and the other children in a row to its right, then
 * reveals them by scrolling the layout horizontally. Touch handling keeps scrollX between 0 and
 * the summed width of those trailing children. A horizontal drag past the touch slop is taken away
 * from the children. On release the scroll snaps open or shut through the Scroller, which
 * computeScroll advances on each frame.
 */
package com.telvebex.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左滑显示菜单的布局：第一个子View为内容，其余子View为排在其右侧的菜单
 */
public class SwipeMenuLayout extends ViewGroup {

    private final Scroller mScroller;
    private final int mTouchSlop;
    private float mDownX;
    private float mLastX;
    /**
     * Set once a drag passes the slop and kept until the next ACTION_DOWN, so the rest of the
     * gesture stays intercepted.
     */
    private boolean mDragging;

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Trailing children get an unspecified width, so each one takes the width it asks for.
            int childWidth = i == 0 ? widthMeasureSpec : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidth, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        // The height is that of the tallest child, limited by the parent's height spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            // Every child is stretched to this layout's height, and the later children start at
            // the content's right edge, outside the visible area.
            child.layout(left, 0, left + width, getMeasuredHeight());
            left += width;
        }
    }

    private int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    // Stops an enclosing scrolling parent from taking the gesture back once the
                    // drag has started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises scrollX: with scrollX 0, last x 200 and new x 180,
                // x becomes 20, which is then clamped to the range 0 to menu width.
                int x = (int) (getScrollX() + mLastX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            // With a menu width of 301, half is 150 by integer division, so scrollX 151 opens
            // fully and 150 closes.
            case MotionEvent.ACTION_CANCEL:
                // 超过菜单一半宽度时展开，否则关闭
                smoothScrollTo(getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 平滑关闭菜单
     */
    public void smoothClose() {
        smoothScrollTo(0);
    }

    /**
     * 立即关闭菜单
     */
    public void quickClose() {
        // Aborting first stops computeScroll from moving the view again after the jump.
        mScroller.abortAnimation();
        scrollTo(0, 0);
    }

    private void smoothScrollTo(int x) {
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            // Requests another frame so that computeScroll keeps running until the Scroller
            // finishes.
            invalidate();
        }
    }
}
