/*
 * Shows one shared toast and cancels it on the main thread after the given number of milliseconds;
 * each call reuses the toast with the new text and restarts that timer.
 */
package com.lannoria.family.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 可指定显示时长（毫秒）的提示，新的提示替换正在显示的提示
 */
public class CustomToast {

    private static Toast mToast;
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static Runnable r = new Runnable() {
        public void run() {
            mToast.cancel();
        }
    };

    public static void showToast(Context context, String text, int duration) {
        // Drops the pending cancel from the previous call, so an earlier timer can't close the new
        // text too soon.
        mHandler.removeCallbacks(r);
        if (mToast != null) {
            mToast.setText(text);
        } else {
            mToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        }
        mHandler.postDelayed(r, duration);
        mToast.show();
    }

    public static void showToast(Context context, int resId, int duration) {
        showToast(context, context.getResources().getString(resId), duration);
    }
}
