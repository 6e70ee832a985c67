/*
 * Logs at error, info or verbose level under the fixed tag "ecg", with no on/off switch, unlike
 * LogUtil.
 */
package com.symetia.ecg.axd.lib.utils;

import android.util.Log;

/**
 * 统一标签的日志输出。
 */
public class LogUtils {
    private static final String TAG = "ecg";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}
