/*
 * Static wrappers over android.util.Log. Most methods log under the fixed tag "LogUtils" with the
 * caller's tag prefixed as "tag-->msg". length() uses the caller's tag directly.
 */
package com.lannoria.family.utils;

import android.util.Log;

/**
 * 打印日志
 */
public class LogUtils {

    private static final String TAG = "LogUtils";
    private static final boolean LOGGER = true;

    public static void v(String tag, String msg) {
        Log.v(TAG, tag + "-->" + msg);

    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + "-->" + msg);

    }
    // 打印信息
    public static void i(String tag, String msg) {
        Log.i(TAG, tag + "-->" + msg);
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + "-->" + msg);

    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + "-->" + msg);

    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(TAG, tag + "-->" + msg, t);
    }

    /**
     * 如果打印的内容超过最大字符长度，写成多行
     *
     * @param tag  标签
     * @param msg  内容
     */
    public static void length(String tag,String msg){
        // The chunk size shrinks as the tag grows; for a 3-character tag each chunk is 1998
        // characters, so a 5000-character message logs as 1998, 1998 and 1004.
        int max_str_length = 2001 - tag.length();
        while (msg.length() > max_str_length) {
            Log.i(tag, msg.substring(0, max_str_length));
            msg = msg.substring(max_str_length);
        }
        Log.i(tag, msg);
    }

}
