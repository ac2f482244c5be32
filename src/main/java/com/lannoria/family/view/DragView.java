/*
 * Image view that the user can drag around inside its parent. Moves are driven by raw screen
 * coordinates and clamped to the parent's bounds. A gesture that never passes the touch slop
 * counts as a tap and calls performClick on release.
 */
package com.lannoria.family.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可以用手指拖到父布局内任意位置的悬浮按钮（如“回到顶部”），没拖动时按一下就是点击。
 */
public class DragView extends ImageView {

    private float lastX, lastY;
    private boolean dragged;

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getRawX();
                lastY = event.getRawY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - lastX;
                float dy = event.getRawY() - lastY;
                // Until the slop is passed, lastX and lastY stay at the down point, so small
                // jitters add up and are measured from where the finger started.
                if (!dragged && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    break;
                }
                dragged = true;
                View parent = (View) getParent();
                // Keeps the view fully inside its parent. With parent width 1080, view width 120,
                // x 1000 and dx 50, min(960, 1050) gives 960.
                float x = Math.max(0, Math.min(parent.getWidth() - getWidth(), getX() + dx));
                float y = Math.max(0, Math.min(parent.getHeight() - getHeight(), getY() + dy));
                setX(x);
                setY(y);
                lastX = event.getRawX();
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    performClick();
                }
                break;
            default:
                break;
        }
        // Every event is consumed, so a click arrives only through the performClick call on
        // ACTION_UP.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
