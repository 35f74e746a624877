package com.pelrirex;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.self_help_group_velnorel_one_hen";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dashboard";
  public static final int VERSION_CODE = 1028;
  public static final String VERSION_NAME = "4.4.0";
}
