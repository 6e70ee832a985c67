/*
 * Maps the network type from NetworkUtil to a report label: 2G and 3G both give "3g", 4G gives
 * "4g", and any other value gives "wifi".
 */
package com.symetia.ecg.axd.lib.utils;

import android.content.Context;

/**
 * 上报用的网络状态："3g"、"4g" 或 "wifi"。
 */
public class Util {
    public static String getNetworkState(Context context) {
        NetworkUtil.NetWorkType type = NetworkUtil.getNetworkType(context);
        if (type == NetworkUtil.NetWorkType.NET_2_G || type == NetworkUtil.NetWorkType.NET_3_G) {
            return "3g";
        } else if (type == NetworkUtil.NetWorkType.NET_4_G) {
            return "4g";
        }
        return "wifi";
    }
}
