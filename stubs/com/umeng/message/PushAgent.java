/*
 * Stand-in for umeng's push SDK (com.umeng.message), which no registry serves. Push is an outside
 * service that is not rebuilt here: this agent registers nothing, and tells each callback so.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;
import com.umeng.message.api.UPushRegisterCallback;

public class PushAgent {
    private static final String NOT_REGISTERED = "push stand-in: nothing is registered";
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setPackageListenerEnable(boolean enable) {
    }

    public void register(UPushRegisterCallback callback) {
        callback.onFailure("0", NOT_REGISTERED);
    }

    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        callback.onMessage(false, NOT_REGISTERED);
    }

    public void deleteAlias(String alias, String type, UPushAliasCallback callback) {
        callback.onMessage(false, NOT_REGISTERED);
    }
}
