package com.evvolia.bubbleshooter;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evvolia.bubbleshooter";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 202102234;
  public static final String VERSION_NAME = "2021.02.23";
}
