/*
 * Opens a local file with an app chosen by its MIME type through a content URI from the app's
 * FileProvider, and downloads attachments into the external cache before opening them.
 * downLoadOpenFile shows a progress dialog, fetches the URL with OkHttp on a background thread and
 * writes the body to the file. It then hands the result to finish, which returns to the UI thread
 * to close the dialog and either open the file or show a failure toast.
 */
package com.lannoria.family.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a file with an app that shows its type, and downloads an attachment before opening it.
 */
public class FileUtils {

    /**
     * Opens the file through the app's file provider with the app the user picks for its type.
     */
    public static void openFile(Context context, File file) {
        // The authority is the package name plus ".fileprovider" and must match the app's declared
        // provider; getUriForFile throws IllegalArgumentException for a file outside the
        // provider's configured paths.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, getMimeType(file.getName()));
        // The read grant lets the receiving app open the content URI; NEW_TASK allows the start
        // from a context that isn't an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CustomToast.showToast(context, "没有可以打开该文件的应用", 1000);
        }
    }

    private static String getMimeType(String fileName) {
        int dot = fileName.lastIndexOf('.');
        String extension = dot < 0 ? "" : fileName.substring(dot + 1).replace(" ", "").toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return type == null ? "*/*" : type;
    }

    /**
     * Downloads url into the app's external cache under fileName, then opens it.
     */
    public static void downLoadOpenFile(final Activity activity, String url, String fileName) {
        final DialogUtil dialogUtil = new DialogUtil(activity);
        dialogUtil.showProgressDialog("正在下载...");
        final File file = new File(activity.getExternalCacheDir(), fileName);
        Request request = new Request.Builder().url(OkHttpHelper.redirect(url)).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // OkHttp calls back on a worker thread, so both outcomes go through finish to
                // reach the UI thread.
                finish(activity, dialogUtil, null);
            }

            @Override
            public void onResponse(Response response) {
                File saved = null;
                if (response.isSuccessful()) {
                    // saved is set only after the whole body is written, so a copy that fails
                    // partway is reported as a failed download.
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                        saved = file;
                    } catch (IOException e) {
                        LogUtils.e("FileUtils", "download failed: " + e.getMessage());
                    }
                } else {
                    try {
                        // A non-success body is closed unread to release its connection.
                        response.body().close();
                    } catch (Exception e) {
                        LogUtils.e("FileUtils", "close failed: " + e.getMessage());
                    }
                }
                finish(activity, dialogUtil, saved);
            }
        });
    }

    /**
     * A null file means the download failed.
     */
    private static void finish(final Activity activity, final DialogUtil dialogUtil, final File file) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogUtil.closeProgressDialog();
                if (file == null) {
                    CustomToast.showToast(activity, "文件下载失败", 1000);
                } else {
                    openFile(activity, file);
                }
            }
        });
    }
}
