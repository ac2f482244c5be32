package com.lannoria.family.utils;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * OkHttpHelper 的请求回调，均在主线程执行
 */
public abstract class BaseCallback<T> {

    /** 请求发出之前 */
    public abstract void onRequestBefore();

    /** 连接服务器失败 */
    public abstract void onFailure(Request request, Exception e);

    /** 服务器返回成功（2xx） */
    public abstract void onSuccess(Response response, T t);

    /** 服务器返回错误码 */
    public abstract void onError(Response response, int errorCode, Exception e);
}
