/*
 * Checks that a string is non-null and not only whitespace, so "  " gives false.
 */
package com.telvebex.module.common.utils;

public class StringUtils {

    /**
     * 不为null且含有非空白字符
     */
    public static boolean hasText(String str) {
        return str != null && str.trim().length() > 0;
    }
}
