/*
 * Stand-in for tencent's X5 web view SDK (com.tencent.smtt.sdk): the browser-UI callbacks that
 * WebView passes on from the platform's web view (progress, title, file chooser).
 */
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {

    public abstract static class FileChooserParams {
        public abstract String[] getAcceptTypes();

        public abstract boolean isCaptureEnabled();
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    /** The older file chooser; the platform's web view no longer calls it. */
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
        uploadFile.onReceiveValue(null);
    }
}
