/*
 * Sends HTTP requests through one shared OkHttpClient and delivers every result to a BaseCallback
 * on the main thread. Each public method builds one kind of request and passes its URL through
 * redirect first: a GET, form fields, a form string that is already encoded, or a multipart image
 * upload. It then hands the request to request, which calls onRequestBefore on the calling thread
 * and enqueues the call. The body is read on the OkHttp worker thread, and onSuccess, onError or
 * onFailure is posted to the main looper.
 */
package com.telvebex.module.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.lzy.imagepicker.bean.ImageItem;
import com.telvebex.module.common.model.ImageItemBean;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * okhttp3的请求封装，地址经过com.lannoria.family.utils.OkHttpHelper.redirect
 */
public class OkHttpHelper {

    /**
     * Created on the first getInstance call and then shared, so every request uses the one client
     * built in the constructor.
     */
    private static OkHttpHelper mInstance;
    private final OkHttpClient mHttpClient;
    /**
     * Bound to the main looper, so every callback runs on the UI thread whatever thread the
     * response arrived on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OkHttpHelper() {
        mHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so that two threads calling it for the first time at once cannot build two
     * clients.
     */
    public static synchronized OkHttpHelper getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpHelper();
        }
        return mInstance;
    }

    public void get(String url, BaseCallback<String> callback) {
        request(new Request.Builder().url(redirect(url)).get().build(), callback);
    }

    /**
     * 表单提交
     */
    public void post(String url, Map<String, String> params, BaseCallback<String> callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // A null value is sent as an empty field rather than dropped; a null map throws
            // NullPointerException.
            body.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        request(new Request.Builder().url(redirect(url)).post(body.build()).build(), callback);
    }

    /**
     * 提交已编码好的表单串(如加密后的登录参数)
     */
    public void loginPost(String url, String params, BaseCallback<String> callback) {
        // The string is sent unchanged as the body, so it must already be URL-encoded.
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), params);
        request(new Request.Builder().url(redirect(url)).post(body).build(), callback);
    }

    /**
     * 上传图片，每张一个"file"部分
     */
    public void picPost(String url, List<ImageItemBean> images, BaseCallback<String> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (ImageItemBean image : images) {
            File file = new File(image.path);
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        request(new Request.Builder().url(redirect(url)).post(body.build()).build(), callback);
    }

    /**
     * 上传审批附件图片，每张一个"file"部分，文件名用图片的name
     */
    public void picApprovalPost(String url, List<ImageItem> images, BaseCallback<String> callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (ImageItem image : images) {
            // Unlike picPost, the uploaded file name comes from image.name rather than from the
            // path.
            body.addFormDataPart("file", image.name, RequestBody.create(MediaType.parse("image/*"), new File(image.path)));
        }
        request(new Request.Builder().url(redirect(url)).post(body.build()).build(), callback);
    }

    private static String redirect(String url) {
        // Every URL goes through this static method of a same-named helper in another package
        // before it is used.
        return com.lannoria.family.utils.OkHttpHelper.redirect(url);
    }

    private void request(final Request request, final BaseCallback<String> callback) {
        // Runs synchronously on the caller's thread, before the network call starts.
        callback.onRequestBefore();
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    // string() blocks until the whole body is read, so it runs here on the OkHttp
                    // thread and only the finished string is posted.
                    final String result = response.body().string();
                    mHandler.post(() -> {
                        // isSuccessful means a code from 200 to 299. Any other code goes to
                        // onError with that code and a null third argument, and the body read
                        // above is dropped.
                        if (response.isSuccessful()) {
                            callback.onSuccess(response, result);
                        } else {
                            callback.onError(response, response.code(), null);
                        }
                    });
                } catch (final IOException e) {
                    // A failure while reading the body is reported like a network failure,
                    // together with the original request.
                    mHandler.post(() -> callback.onFailure(request, e));
                }
            }
        });
    }
}
