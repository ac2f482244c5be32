/*
 * Keeps one static last-click record shared by all buttons, so a click on a different id starts a
 * new window and is never counted as a double click.
 */
package com.lannoria.family.lib_process_approval.utils;

/**
 * 防止按钮连点：同一个按钮在 1 秒内的第二次点击算作连点。
 */
public class NaviButtonUtils {
    private static final long DIFF = 1000;
    private static long lastClickTime;
    private static int lastButtonId = -1;

    public static boolean isFastDoubleClick(int buttonId) {
        long time = System.currentTimeMillis();
        boolean fast = lastButtonId == buttonId && time - lastClickTime < DIFF;
        // Time and id are recorded on every call, fast or not, so taps that each come within 1000
        // ms of the last keep being rejected.
        lastClickTime = time;
        lastButtonId = buttonId;
        return fast;
    }
}
