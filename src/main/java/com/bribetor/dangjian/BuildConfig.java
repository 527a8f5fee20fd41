package com.bribetor.dangjian;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bribetor.dangjian";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "local";
    public static final int VERSION_CODE = 603;
    public static final String VERSION_NAME = "6.0.3";
}
