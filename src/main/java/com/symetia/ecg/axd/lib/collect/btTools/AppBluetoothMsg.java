/*
 * Process-wide connection state is kept in public static fields, so any class can read or change
 * it without holding an instance. A helper resolves the ecg directory under external storage and
 * creates it if it is absent.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 与采集仪连接相关的全局状态：当前的收发对象与采集页面、目标 MAC、设备版本与型号、
 * 是否保存数据、动态心电是否在记录、丢包信息，以及心电文件的工作目录。
 */
public class AppBluetoothMsg {
    public static ReceiveDataFromDevice g_receiveDataFromDevice;
    public static Activity g_reviewActivity;
    /**
     * Starts as an empty string rather than null.
     */
    public static String mTargetMac = "";
    /** 设备协议版本：1、2、3 或 4（2.0 的 250Hz） */
    public static int g_remoteDeviceVersion;
    /** 3.0 协议的采样率标志：1 为 250Hz */
    public static byte g_remoteDeviceVersionrate;
    /** 版本命令的原始回复（十六进制） */
    public static String g_remoteDeviceVersionSourceString = "";
    /** 固件版本号，如 "2.17" */
    public static String mCurrentVersionDetails = "";
    public static String mCurrentMode = "";
    public static int mDeviceCode;
    public static float mHardwareVersion;
    public static boolean issaveData;
    public static boolean isHolterRuning;
    /** 丢包序号与未补回的包 */
    public static String mSdkBody;
    public static String mNoSdkBody;
    public static String user_id;

    /** 心电文件目录（外部存储下的 ecg），以 "/" 结尾 */
    public static String getEcgWorkDirectory(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), "ecg");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly, so dir + "x.bin" gives
        // a path ending in ecg/x.bin.
        return dir.getAbsolutePath() + File.separator;
    }
}
