/*
 * Stand-in for lidroid xUtils (com.lidroid.xutils), which no registry serves: HttpUtils with only the
 * download that the app calls, handed on to okhttp.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lannoria.family.utils.OkHttpHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gives nothing back from download, unlike the library's HttpUtils, whose download returns an
 * HttpHandler that can cancel the transfer, so a download started here cannot be stopped by the
 * caller.
 */
public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Fetches url (sent on to the servers' stand-in by the app's setting) and writes it to target. The
     * callback hears on the main thread: onStart, onLoading about once a second and once at the end,
     * then onSuccess with the written file, or onFailure.
     */
    public void download(String url, final String target, final RequestCallBack<File> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        callback.onStart();
        CLIENT.newCall(new Request.Builder().url(OkHttpHelper.redirect(url)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(new HttpException(e.getMessage()), e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final long total = response.body().contentLength();
                    final File file = new File(target);
                    long current = 0;
                    long reported = System.currentTimeMillis();
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            current += n;
                            if (System.currentTimeMillis() - reported >= 1000) {
                                reported = System.currentTimeMillis();
                                loading(total, current);
                            }
                        }
                    }
                    loading(Math.max(total, current), current);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(new ResponseInfo<File>(file));
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    response.close();
                }
            }

            private void loading(final long total, final long current) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoading(total, current, false);
                    }
                });
            }
        });
    }
}
