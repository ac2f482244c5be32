/*
 * Converts dp to pixels with the screen density, and reports the screen width in pixels.
 */
package com.lannoria.family.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp to pixels for the screen's density, and gives the screen's width.
 */
public class DipHelper {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5,
        // giving 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(int dp, Context context) {
        // Here the cast truncates instead, so 10 dp at density 2.75 gives 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
