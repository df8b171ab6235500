package com.ralrirel.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String FLAVOR = "";
    public static final String APPLICATION_ID = "com.ralrirel.app";
    public static final String BUILD_TYPE = "debug";
    public static final String GIT_REVISION = "";
    public static final String BUILD_DATE = "2016-3-15 13:42:46";
    public static final String VERSION_NAME = "";
    public static final int VERSION_CODE = 130;
}
