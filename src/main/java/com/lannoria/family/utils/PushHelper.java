/*
 * Only obtains the Umeng PushAgent instance; nothing here registers the device.
 */
package com.lannoria.family.utils;

import android.content.Context;

import com.umeng.message.PushAgent;

/**
 * 友盟推送：同意隐私政策后初始化推送服务，设备注册由调用方进行
 */
public class PushHelper {

    public static void init(Context context) {
        PushAgent.getInstance(context);
    }
}
