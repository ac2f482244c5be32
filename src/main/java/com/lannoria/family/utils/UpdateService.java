/*
 * Downloads an APK on a new background thread for each start request and saves it in the app's
 * external files directory. When the download succeeds, it opens the file with the package-archive
 * MIME type. Each worker stops the service with its own start id, so a worker that finishes early
 * does not stop a later request's download.
 */
package com.lannoria.family.utils;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 后台下载安装包：Key_Down_Url 为下载地址，Key_App_Name 为应用名（文件名），下载完成后打开安装
 */
public class UpdateService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent carries no URL, so the service returns without starting a worker.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra("Key_Down_Url");
        final String appName = intent.getStringExtra("Key_App_Name");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file is named appName plus ".apk", so "family" becomes family.apk, replacing
                // any earlier file of that name.
                File apk = download(url, appName + ".apk");
                if (apk != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    // NEW_TASK is needed because the activity is started from a service rather
                    // than from an activity.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                }
                stopSelf(startId);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private File download(String url, String fileName) {
        try {
            // Runs synchronously on the worker thread with a fresh client, not the shared one with
            // its timeouts; the URL still passes through redirect.
            Response response = new OkHttpClient().newCall(new Request.Builder().url(OkHttpHelper.redirect(url)).build()).execute();
            if (!response.isSuccessful()) {
                // Closing the unread body releases the connection.
                response.body().close();
                return null;
            }
            File file = new File(getExternalFilesDir(null), fileName);
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
