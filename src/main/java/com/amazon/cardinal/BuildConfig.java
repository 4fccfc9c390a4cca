package com.amazon.cardinal;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IS_HERMES_ENABLED = true;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = true;
  public static final String APPLICATION_ID = "com.amazon.cardinal";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "knight";
  public static final int VERSION_CODE = 291696200;
  public static final String VERSION_NAME = "1.0.216962.0";
}
