/*
 * Exposes the signed-in user's account number from the application instance to a WebView's
 * JavaScript.
 */
package com.lannoria.family.utils;

import android.webkit.JavascriptInterface;

import com.lannoria.family.application.LannoriaFamilyApplication;

public class AndroidtoVuejs {

    /**
     * 获取用户账号
     */
    @JavascriptInterface
    public String getUserNo() {

        return LannoriaFamilyApplication.getInstance().getUserNo();
    }

}
