/*
 * Stand-in for Huawei HMS Core (com.huawei.hmf.tasks), which no registry serves. Health data is a device service
 * and is not rebuilt: HMS reports itself missing, and every health request fails.
 */
package com.huawei.hmf.tasks;

/** A finished task: it holds a result or the exception it failed with, and calls listeners at once. */
public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
