/*
 * Streams a URL, after OkHttpHelper.redirect, into the caller's output stream in 8 KB chunks and
 * reports the bytes so far after each chunk. The caller owns and closes the output stream; the
 * input stream and connection are closed here even when reading fails.
 */
package com.lannoria.family.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 大文件下载：边读边写入给定的输出流，并报告进度。
 */
public class DownloadUtils {

    public interface DownloadListener {
        void onProgress(long downloaded, long total);
    }

    public static void downloadLargeFile(String url, OutputStream os, DownloadListener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(OkHttpHelper.redirect(url)).openConnection();
        try (InputStream is = connection.getInputStream()) {
            long total = connection.getContentLengthLong();
            long downloaded = 0;
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
                downloaded += len;
                // getContentLengthLong is -1 when the server sends no length; then progress is
                // never reported.
                if (total > 0) {
                    listener.onProgress(downloaded, total);
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
