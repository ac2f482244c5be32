/*
 * Draws its text rotated 30 degrees counterclockwise about the view's center.
 */
package com.telvebex.module.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字倾斜显示的TextView(水印)
 */
public class RotateTextView extends TextView {

    private static final float DEGREES = -30;

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // A negative angle turns counterclockwise, and save and restore limit the rotation to what
        // super.onDraw draws.
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
