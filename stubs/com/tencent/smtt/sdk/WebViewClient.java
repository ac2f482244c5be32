/*
 * Stand-in for tencent's X5 web view SDK (com.tencent.smtt.sdk): the page callbacks that WebView
 * passes on from the platform's web view. By default a link loads in the same view.
 */
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
