package com.talrito.callrecorder;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talrito.callrecorder";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "talriTo";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "2.0";
}
