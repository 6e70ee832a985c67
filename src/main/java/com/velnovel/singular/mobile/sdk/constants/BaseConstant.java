/*
 * Holds shared compile-time constants for paging, stored keys, tags and file names, with no state
 * or methods. Each value is inlined into the code that reads it, so changing one needs that code
 * rebuilt.
 */
package com.velnovel.singular.mobile.sdk.constants;

public class BaseConstant {

    public static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * As a constant false, any branch guarded by this flag is dropped by the compiler.
     */
    public static final boolean IS_DEBUG = false;
    public static final boolean IS_SDK = true;          //don't change this!!!

    public static final String VERSION_SYNCHRONIZED = "1";
    public static final String VERSION_NEW = "0";

    /**
     * This is the four-character text "null", not a Java null reference.
     */
    public static final String NULL = "null";

    public static final String INDEX_SIZE = "indexSize";
    public static final String START_INDEX = "startIndex";

    public static final String COMMON_TAG = "Velnovel Medical";
    public static final String UNKNOWN_Name = "UnknownName";
    /**
     * Declared as a float, so dividing an int by it gives a fractional result, e.g. 1536 / 1024f =
     * 1.5.
     */
    public static final float FILE_SIZE_RATIO = 1024f;
    public static final String SP_APP_NAME = "Velnovel";
    public static final String CURRENT_ACCOUNT = "CurrentAccount";
    public static final String ACCOUNT_LIST = "AccountList";
    public static final String ACCOUNT_NAME_LIST = "AccountNameList";
    public static final String NO_ICON = "NoIcon";
    public static final String AREA_NAME = "areaName";
    public static final String ALL_HISTORY_NAME = "Data.zip";
    public static final int DEFAULT_LOAD_PAGE_SIZE = 11;
    public static final int DEFAULT_MAX_PAGE_SIZE = 30;
    public static final int DEFAULT_PAGE_INDEX = 1;
    public static final int START_YEAR = 2015;
    public static final int START_MONTH = 9;
    public static final int START_DAY = 1;
    public static final int TYPE_HISTORY = 101;
}
