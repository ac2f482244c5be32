/*
 * Stand-in for lidroid xUtils (com.lidroid.xutils), which no registry serves: the error that a failed
 * download reports.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }
}
