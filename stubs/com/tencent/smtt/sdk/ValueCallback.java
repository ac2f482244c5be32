/*
 * Stand-in for tencent's X5 web view SDK (com.tencent.smtt.sdk): a value handed back later; the
 * platform's callback type, so the app may keep one where it keeps the other.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
