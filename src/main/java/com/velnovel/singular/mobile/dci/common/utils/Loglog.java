/*
 * Static wrappers that pass the tag and message straight to android.util.Log at the matching
 * debug, info, warning or error level.
 */
package com.velnovel.singular.mobile.dci.common.utils;

import android.util.Log;

/**
 * The SDK's log calls, passed to android.util.Log.
 */
public class Loglog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
