/*
 * Stand-in for lidroid xUtils (com.lidroid.xutils), which no registry serves: a finished request's
 * answer, for a download the written file.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
