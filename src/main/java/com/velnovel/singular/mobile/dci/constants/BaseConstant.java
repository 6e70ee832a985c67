/*
 * Holds app-wide settings, storage key names, paging defaults and marker strings as public static
 * final fields that other classes read directly; the class has no state and no methods.
 */
package com.velnovel.singular.mobile.dci.constants;

public class BaseConstant {
    public final static String COMMON_TAG = "Example Devices";

    /**
     * Both flags are compile-time constants, so Java copies their values into every class that
     * reads them, and each of those classes must be recompiled after a change.
     */
    public final static boolean IS_SDK = true;

    public final static boolean IS_DEBUG = false;

    public static final String SP_APP_NAME = "Velnovel";

    public static final String ACCOUNT_LIST = "AccountList";

    public static final String ACCOUNT_NAME_LIST = "AccountNameList";

    public static final String CURRENT_ACCOUNT = "CurrentAccount";

    public static final String AREA_NAME = "areaName";

    public static final String NO_ICON = "NoIcon";

    public static final String UNKNOWN_Name = "UnknownName";

    public static final String START_INDEX = "startIndex";

    public static final String INDEX_SIZE = "indexSize";

    /**
     * This holds the four-letter text, not a null reference, so it matches only an equals check
     * against that exact string.
     */
    public static final String NULL = "null";

    public static final int START_YEAR = 2015;

    public static final int START_MONTH = 9;

    public static final int START_DAY = 1;

    public static final int DEFAULT_PAGE_SIZE = 10;

    public static final int DEFAULT_PAGE_INDEX = 1;

    public static final int DEFAULT_LOAD_PAGE_SIZE = 11;

    public static final int DEFAULT_MAX_PAGE_SIZE = 30;

    /**
     * This is a float, so dividing a byte count by it keeps the fraction: for example, 1536 / 1024
     * = 1.5 kilobytes.
     */
    public static final float FILE_SIZE_RATIO = 1024;

    public static final String VERSION_NEW = "0";

    public static final String VERSION_SYNCHRONIZED = "1";

    public static final int TYPE_HISTORY = 101;

    public static final String ALL_HISTORY_NAME = "Data.zip";

}
