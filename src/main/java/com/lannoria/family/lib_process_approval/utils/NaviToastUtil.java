/*
 * Shows long toasts, either a given text or a message built from a search error code.
 */
package com.lannoria.family.lib_process_approval.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 路线规划的提示：普通文字，或搜索服务返回的错误码。
 */
public class NaviToastUtil {

    public static void show(Context context, String info) {
        // The application context keeps the toast from holding a reference to the calling
        // activity.
        Toast.makeText(context.getApplicationContext(), info, Toast.LENGTH_LONG).show();
    }

    public static void showerror(Context context, int rCode) {
        // Only code 1802 gets the network message; any other code is shown with its number.
        String info = rCode == 1802 ? "网络连接异常，请检查网络" : "搜索失败，错误码：" + rCode;
        Toast.makeText(context.getApplicationContext(), info, Toast.LENGTH_LONG).show();
    }
}
