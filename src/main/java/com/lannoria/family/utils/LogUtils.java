package com.lannoria.family.utils;

import android.util.Log;

/**
 * 打印日志
 */
public class LogUtils {

    private static final String TAG = "LogUtils";
    private static final boolean LOGGER = true;

    public static void v(String s1, String s2) {
        Log.v(TAG, s1 + "-->" + s2);

    }

    public static void d(String s1, String s2) {
        Log.d(TAG, s1 + "-->" + s2);

    }
    // 打印信息
    public static void i(String s1, String s2) {
        Log.i(TAG, s1 + "-->" + s2);
    }

    public static void w(String s1, String s2) {
        Log.w(TAG, s1 + "-->" + s2);

    }

    public static void e(String s1, String s2) {
        Log.e(TAG, s1 + "-->" + s2);

    }

    public static void e(String s1, String s2, Throwable t) {
        Log.e(TAG, s1 + "-->" + s2, t);
    }

    /**
     * 如果打印的内容超过最大字符长度，写成多行
     *
     * @param tag  标签
     * @param msg  内容
     */
    public static void length(String tag,String msg){
        int max_str_length = 2001 - tag.length();
        while (msg.length() > max_str_length) {
            Log.i(tag, msg.substring(0, max_str_length));
            msg = msg.substring(max_str_length);
        }
        Log.i(tag, msg);
    }

}
