/*
 * Sends HTTP requests through a Retrofit ApiService configured from a Builder: base URL, relative
 * URL, query or form params, headers, JSON body and how the success result is delivered. The
 * constructor normalizes the base URL and installs an OkHttp interceptor that copies the builder's
 * headers onto every request. It also sends Retrofit callbacks to the main thread. get, post,
 * djPost and djPostHeader each pick an ApiService method and pass the call to request, which turns
 * the outcome into one OnResultListener call. The Builder is kept by reference and read when a
 * request is made, so later Builder calls affect later requests.
 */
package com.telvebex.module.common.http;

import android.os.Handler;
import android.os.Looper;

import com.lannoria.family.utils.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 基于Retrofit(ApiService)的请求，用Builder设置地址、参数和请求头
 */
public class HttpClient {

    private final Builder builder;
    private final ApiService apiService;
    private final HttpUrl baseUrl;

    private HttpClient(Builder builder) {
        this.builder = builder;
        // 基础地址经过OkHttpHelper.redirect，以便统一指向设置中的服务器
        String baseUrl = OkHttpHelper.redirect(builder.baseUrl);
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, so a bad base URL fails
        // in build().
        this.baseUrl = HttpUrl.get(baseUrl);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // header() replaces any header of the same name that the request already has,
                    // so the builder's values win.
                    okhttp3.Request.Builder request = chain.request().newBuilder();
                    for (Map.Entry<String, String> header : builder.headers.entrySet()) {
                        request.header(header.getKey(), header.getValue());
                    }
                    return chain.proceed(request.build());
                })
                .build();
        // 回调在主线程（与 Retrofit 在 Android 上的默认一致）
        Handler mainHandler = new Handler(Looper.getMainLooper());
        apiService = new Retrofit.Builder()
                .baseUrl(this.baseUrl)
                .client(client)
                .callbackExecutor(mainHandler::post)
                .build()
                .create(ApiService.class);
    }

    /**
     * 参数(params)附在地址的查询串上
     */
    public void get(OnResultListener<?> listener) {
        HttpUrl.Builder url = baseUrl.newBuilder(builder.url);
        for (Map.Entry<String, String> param : builder.params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        request(apiService.executeGet(url.build().toString()), listener);
    }

    public void post(OnResultListener<?> listener) {
        request(apiService.post(builder.headers, builder.url, builder.params), listener);
    }

    /**
     * 以JSON请求体(body)提交
     */
    public void djPost(OnResultListener<?> listener) {
        request(apiService.djPost(builder.url, builder.body), listener);
    }

    /**
     * 以JSON请求体(body)提交，带上请求头
     */
    public void djPostHeader(OnResultListener<?> listener) {
        request(apiService.videoPost(builder.headers, builder.url, builder.body), listener);
    }

    @SuppressWarnings("unchecked")
    private void request(Call<ResponseBody> call, final OnResultListener listener) {
        // enqueue returns at once. Both callbacks run through the main-thread executor set in the
        // constructor.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // 无响应体(如204)时没有可交给调用方的内容，与非2xx一样按出错回调
                if (!response.isSuccessful() || response.body() == null) {
                    listener.onError(response.code(), response.message());
                    return;
                }
                try {
                    ResponseBody body = response.body();
                    // With STRING, body.string() reads the whole body into memory and closes it.
                    // Otherwise the open ResponseBody goes to the listener, which must read and
                    // close it.
                    listener.onSuccess(builder.bodyType == DataType.STRING ? body.string() : body);
                } catch (IOException e) {
                    // A read failure while converting the body is reported like a network failure,
                    // not as onError.
                    listener.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onFailure(t.getMessage());
            }
        });
    }

    public static class Builder {
        private String baseUrl;
        private String url;
        /**
         * Both maps are HashMaps, so adding the same key twice keeps only the last value.
         */
        private Map<String, String> params = new HashMap<>();
        private Map<String, String> headers = new HashMap<>();
        private RequestBody body;
        /**
         * Unless bodyType is called, success delivers the raw ResponseBody.
         */
        private int bodyType = DataType.RESPONSE_BODY;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        /**
         * @param type  DataType中的类型，STRING时回调得到字符串
         * @param clazz 回调结果的类型
         */
        public Builder bodyType(@DataType.Type int type, Class<?> clazz) {
            this.bodyType = type;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
