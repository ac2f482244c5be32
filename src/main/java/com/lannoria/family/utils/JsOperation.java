/*
 * WebView JavaScript bridge: back() finishes the activity passed to the constructor, and login
 * receives three strings from the page.
 */
package com.lannoria.family.utils;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

public class JsOperation {
    // 上下文
    private Activity mActivity;

    public JsOperation(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void back() {
        mActivity.finish();
    }

    // Android与JS交互
    @JavascriptInterface
    public void login(String projectName, String mobileIP, String UserNo) {
        Intent intent = new Intent();
    }
}
