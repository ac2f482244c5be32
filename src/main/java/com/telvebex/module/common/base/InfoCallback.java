package com.telvebex.module.common.base;

/**
 * Async result callback, where success and error both deliver data of type T.
 */
public interface InfoCallback<T>  {
    void onSuccess(T data);

    void onError(int errorCode, T data);
}
