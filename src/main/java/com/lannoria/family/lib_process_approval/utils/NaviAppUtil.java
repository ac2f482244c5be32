/*
 * Hides the soft keyboard for whichever view holds focus in the given activity.
 */
package com.lannoria.family.lib_process_approval.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 路线规划界面的小工具。
 */
public class NaviAppUtil {

    /** 收起软键盘 */
    public static void closeSoftInput(Activity activity) {
        // Hiding needs a focused view's window token; when no view has focus, nothing is hidden.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
