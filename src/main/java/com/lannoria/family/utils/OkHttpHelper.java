/*
 * Wraps one OkHttp 2 client in a lazily created singleton and turns each helper call into an
 * asynchronous request whose callbacks arrive on the main thread. Every public request method
 * first passes its URL through redirect. It then builds a body of the matching kind (form, raw
 * form string, JSON or multipart) and hands the request to request. request calls onRequestBefore
 * on the caller's thread and enqueues the call. It reads the body on OkHttp's worker thread, then
 * posts onSuccess, onError or onFailure to the main looper.
 */
package com.lannoria.family.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.lzy.imagepicker.bean.ImageItem;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求工具类（okhttp 2）
 */
public class OkHttpHelper {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * Held statically, so every caller shares one client with its timeouts and connection pool.
     */
    private static OkHttpHelper mInstance;
    private OkHttpClient mHttpClient;
    private Handler mHandler;

    private OkHttpHelper() {
        mHttpClient = new OkHttpClient();
        mHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
        mHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        mHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        // Bound to the main looper, so callbacks can touch views whichever thread enqueued the
        // request.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized OkHttpHelper getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpHelper();
        }
        return mInstance;
    }

    /**
     * 系统属性 lannoria.server 设置时，用它替换 url 的协议、主机和端口（路径和参数不变）；未设置时 url 不变
     */
    public static String redirect(String url) {
        String server = System.getProperty("lannoria.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int host = url.indexOf("://");
        if (host < 0) {
            return url;
        }
        int path = host + 3;
        while (path < url.length() && "/?#".indexOf(url.charAt(path)) < 0) {
            path++;
        }
        // Dropping one trailing slash keeps the joined URL from getting a double slash before the
        // path.
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(path);
    }

    public void get(String url, BaseCallback callback) {
        request(new Request.Builder().url(redirect(url)).get().build(), callback);
    }

    public void JinJiuGet(String url, BaseCallback callback) {
        get(url, callback);
    }

    public void delete(String url, BaseCallback callback) {
        request(new Request.Builder().url(redirect(url)).delete().build(), callback);
    }

    /** 表单提交，params 可为 null，为 null 的值按空串提交 */
    public void post(String url, Map<String, String> params, BaseCallback callback) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // Without parameters, an empty body with the form media type is sent instead of the built
        // form.
        RequestBody body = params == null || params.isEmpty() ? RequestBody.create(FORM, "") : builder.build();
        request(new Request.Builder().url(redirect(url)).post(body).build(), callback);
    }

    public void searchPost(String url, Map<String, String> params, BaseCallback callback) {
        post(url, params, callback);
    }

    /** 提交已编码好的表单串（如加密后的登录参数） */
    public void loginPost(String url, String param, BaseCallback callback) {
        // param is sent as-is under the form media type, so it must already be encoded key=value
        // pairs.
        request(new Request.Builder().url(redirect(url)).post(RequestBody.create(FORM, param)).build(), callback);
    }

    /** 提交 json */
    public void videoPost(String url, JSONObject json, BaseCallback callback) {
        // String.valueOf turns a null JSONObject into the text "null" rather than throwing.
        RequestBody body = RequestBody.create(JSON, String.valueOf(json));
        request(new Request.Builder().url(redirect(url)).post(body).build(), callback);
    }

    /** 以 multipart 表单上传图片，每张图片一个 file 字段 */
    public void picPost(String url, List<ImageItem> images, BaseCallback callback) {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        for (ImageItem image : images) {
            File file = new File(image.path);
            // Every image goes under the same field name "file", with its file name taken from the
            // path; a null images list throws here.
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        request(new Request.Builder().url(redirect(url)).post(builder.build()).build(), callback);
    }

    /** 以 multipart 表单提交参数和图片，每张图片一个 file 字段（文件名取 ImageItem.name） */
    public void uploadImgWithParasPost(String url, Map<String, Object> paras, List<ImageItem> images, BaseCallback callback) {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        // Text fields come before the images, each value converted with String.valueOf; paras and
        // images must both be non-null.
        for (Map.Entry<String, Object> entry : paras.entrySet()) {
            builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
        }
        for (ImageItem image : images) {
            builder.addFormDataPart("file", image.name, RequestBody.create(MediaType.parse("image/*"), new File(image.path)));
        }
        request(new Request.Builder().url(redirect(url)).post(builder.build()).build(), callback);
    }

    private void request(final Request request, final BaseCallback callback) {
        // Runs synchronously on the calling thread before the call is queued.
        callback.onRequestBefore();
        mHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Request request, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                // The body is read here on OkHttp's worker thread because string() blocks on I/O.
                // It is read for unsuccessful responses too, which consumes and closes the body.
                final String resString = response.body().string();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.isSuccessful()) {
                            callback.onSuccess(response, resString);
                        } else {
                            // Non-2xx responses go to onError with the status code and no
                            // exception; the body text already read is not passed on.
                            callback.onError(response, response.code(), null);
                        }
                    }
                });
            }
        });
    }
}
