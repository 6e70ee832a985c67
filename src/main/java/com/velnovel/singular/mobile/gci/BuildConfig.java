package com.velnovel.singular.mobile.gci;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.velnovel.singular.mobile.gci";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "mtx";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "2.3";
}
