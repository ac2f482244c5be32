/*
 * Receives the outcome of an HttpClient request on the main thread. For each request exactly one
 * of the three methods runs, with a String or ResponseBody result depending on the builder's
 * bodyType.
 */
package com.telvebex.module.common.http;

/**
 * HttpClient的请求结果回调，在主线程执行
 */
public interface OnResultListener<T> {

    void onSuccess(T result);

    /**
     * 服务器返回了非2xx的状态码，或没有响应体(如204)
     */
    void onError(int status, String message);

    /**
     * 网络或读取失败
     */
    void onFailure(String msg);
}
