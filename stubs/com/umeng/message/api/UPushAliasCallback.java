/*
 * Stand-in for umeng's push SDK (com.umeng.message.api): the answer to setting or deleting an alias.
 */
package com.umeng.message.api;

public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
