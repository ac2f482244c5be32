/*
 * Stand-in for tencent's X5 web view SDK (com.tencent.smtt.sdk): the SDK's entry points that the app
 * calls, done with the platform's web view storage.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.webkit.WebStorage;

public class QbSdk {

    /** Clears the web views' stored data, and their cookies too when asked. */
    public static void clearAllWebViewCache(Context context, boolean isClearCookie) {
        android.webkit.WebView webView = new android.webkit.WebView(context);
        webView.clearCache(true);
        webView.destroy();
        WebStorage.getInstance().deleteAllData();
        if (isClearCookie) {
            android.webkit.CookieManager.getInstance().removeAllCookies(null);
        }
    }
}
