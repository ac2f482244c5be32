/*
 * Stand-in for tencent's X5 web view SDK (com.tencent.smtt.sdk): told when a page asks to download
 * a file; the platform's listener type, which WebView hands on as it is.
 */
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
}
