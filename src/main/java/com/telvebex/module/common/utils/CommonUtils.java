/*
 * Returns its argument unchanged, or throws NullPointerException without a message when it is
 * null.
 */
package com.telvebex.module.common.utils;

public class CommonUtils {

    public static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
