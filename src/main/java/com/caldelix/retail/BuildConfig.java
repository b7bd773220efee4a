package com.caldelix.retail;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.caldelix.retail";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "huawei";
  public static final int VERSION_CODE = 49;
  public static final String VERSION_NAME = "2.2.9";
  public static final String HOST_URL = "http://api.example";
  public static final boolean LOG_DEBUG = true;
}
