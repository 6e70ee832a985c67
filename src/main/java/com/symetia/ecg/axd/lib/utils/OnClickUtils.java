/*
 * Debounces clicks through one static timestamp shared by every caller, and only an accepted click
 * at least 500 ms after the last accepted one moves it forward.
 */
package com.symetia.ecg.axd.lib.utils;

/**
 * 防止连续点击：距上次有效点击不足 MIN_INTERVAL 毫秒的点击无效。
 */
public class OnClickUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isNotFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
