/*
 * Returns ProjectUtil.isNetworkAvailable's answer for the context unchanged.
 */
package com.symetia.ecg.axd.lib.utils;

import android.content.Context;

public class AndroidUtils {
    /** 有可用网络时为 true */
    public static boolean judgeNetWorkStatus(Context context) {
        return ProjectUtil.isNetworkAvailable(context);
    }
}
