/*
 * Integer codes for the form a response is delivered in. The Type annotation lets lint restrict
 * int parameters to these five values.
 */
package com.telvebex.module.common.http;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 数据类型描述注解
 */
public class DataType {

    /**
     * String数据，具体需要转化成 JSONObject、JSONArray "2"、"3"
     */
    public static final int STRING = 1;

    /**
     * XML 数据
     */
    public static final int XML = 2;

    /**
     * JSONObject 对象数据
     */
    public static final int JSON_OBJECT = 3;

    /**
     * JSONArray 数组数据
     */
    public static final int JSON_ARRAY = 4;

    /**
     * ResponseBody 默认的返回值
     */
    public static final int RESPONSE_BODY = 5;

    /**
     * SOURCE retention means the annotation is checked at build time only and is absent at
     * runtime.
     */
    @IntDef({STRING, XML, JSON_OBJECT, JSON_ARRAY, RESPONSE_BODY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
