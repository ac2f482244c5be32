/*
 * Calls the static getBoolean(String, boolean) of miui.util.FeatureParser by reflection, and
 * returns defaultValue when that class or method is missing or the call throws.
 */
package com.lannoria.family.utils;

import java.lang.reflect.Method;

/**
 * 读取系统的功能开关（小米系统的 miui.util.FeatureParser）；其他系统上没有该类，返回默认值。
 */
public class FeatureParser {

    public static boolean getBoolean(String name, boolean defaultValue) {
        try {
            Method method = Class.forName("miui.util.FeatureParser").getMethod("getBoolean", String.class, boolean.class);
            return (Boolean) method.invoke(null, name, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
