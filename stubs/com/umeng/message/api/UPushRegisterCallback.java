/*
 * Stand-in for umeng's push SDK (com.umeng.message.api): the answer to registering the device.
 */
package com.umeng.message.api;

public interface UPushRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
