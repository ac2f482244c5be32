/*
 * Opens the system security settings page so the user can enrol a fingerprint, and falls back to
 * the general settings page when no app handles the security settings action.
 */
package com.lannoria.family.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;

/**
 * 指纹相关工具
 */
public class FingerprintUtil {

    /**
     * 打开系统的指纹（安全）设置页，供用户录入指纹
     */
    public static void openFingerPrintSettingPage(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }
}
