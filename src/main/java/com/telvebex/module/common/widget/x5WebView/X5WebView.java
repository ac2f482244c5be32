/*
 * Sets up the imported SDK WebView in its constructor: JavaScript and DOM storage are turned on,
 * and followed links stay inside this view.
 */
package com.telvebex.module.common.widget.x5WebView;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 开启了JavaScript和DOM存储、链接在本控件中打开的WebView
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation in this view instead of
                // handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }
}
