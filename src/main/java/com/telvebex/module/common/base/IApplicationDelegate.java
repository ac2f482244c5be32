package com.telvebex.module.common.base;

/**
 * Application lifecycle callbacks that mirror Application's onCreate, onTerminate, onLowMemory and
 * onTrimMemory.
 */
public interface IApplicationDelegate {
    void onCreate();
    void onTerminate();
    void onLowMemory();
    void onTrimMemory(int level);
}
