package com.telvebex.module.common.utils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttpHelper的请求回调，均在主线程执行
 */
public abstract class BaseCallback<T> {

    /**
     * 请求发出之前
     */
    public abstract void onRequestBefore();

    /**
     * 网络失败
     */
    public abstract void onFailure(Request request, Exception e);

    /**
     * 状态码为2xx，t为返回的字符串
     */
    public abstract void onSuccess(Response response, T t);

    /**
     * 状态码不是2xx
     */
    public abstract void onError(Response response, int errorCode, Exception e);
}
