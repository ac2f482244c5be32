package com.telvebex.module.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final boolean LOG_DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.telvebex.module.common";
  public static final String BUILD_TYPE = "release";
}
