/*
 * Returns the device's ANDROID_ID setting, or a fresh random UUID when that setting is null or
 * empty. The fallback is not stored, so each such call returns a different value.
 */
package com.telvebex.module.common.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class SystemUtils {

    /**
     * 设备唯一标识：ANDROID_ID，取不到时随机生成
     */
    public static String getUniqueIdentificationCode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? UUID.randomUUID().toString() : id;
    }
}
