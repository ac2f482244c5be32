/*
 * Opens the video monitoring platform for an account. getZHLYId is asked first; only its success
 * opens ZHLY_URL in a browser through ACTION_VIEW, and an error shows a toast instead.
 */
package com.lannoria.family.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ToastUtils;
import com.telvebex.module.common.base.InfoCallback;
import com.lannoria.family.data.source.RemoteLoginDataSource;

/**
 * 打开视频监控（智慧联云）：先向监控平台取该账号的登录口令，再以浏览器打开平台。
 */
public class AppUtils {

    public static final String ZHLY_URL = "https://camera.example";

    /**
     * The callback keeps the activity reference until the request answers, and starts the intent
     * from that activity.
     */
    public static void startZHLY(final Activity activity, String account) {
        new RemoteLoginDataSource().getZHLYId(account, new InfoCallback<String>() {
            @Override
            public void onSuccess(String data) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ZHLY_URL)));
            }

            @Override
            public void onError(int error, String errorMsg) {
                ToastUtils.showShort("视频监控登录失败！");
            }
        });
    }
}
