/*
 * Writes to android.util.Log only while the static MYLOG_SWITCH is true; the level char picks the
 * Log method.
 */
package com.symetia.ecg.axd.lib.utils;

import android.util.Log;

/**
 * 调试日志：MYLOG_SWITCH 打开时才输出；level 为 'e'、'w'、'd'、'i'、'v'。
 */
public class LogUtil {
    /**
     * Public and mutable, so any code can turn logging on at run time; it is not volatile, so
     * another thread may see the change late.
     */
    public static boolean MYLOG_SWITCH = false;

    public static void log(String tag, String msg, char level) {
        if (!MYLOG_SWITCH) {
            return;
        }
        switch (level) {
            case 'e':
                Log.e(tag, msg);
                break;
            case 'w':
                Log.w(tag, msg);
                break;
            case 'd':
                Log.d(tag, msg);
                break;
            case 'i':
                Log.i(tag, msg);
                break;
            // Covers 'v' and any other char, e.g. 'x' is logged as verbose.
            default:
                Log.v(tag, msg);
        }
    }
}
