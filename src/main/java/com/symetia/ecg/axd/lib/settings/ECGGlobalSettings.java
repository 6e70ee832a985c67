/*
 * Holds process-wide settings in static fields with plain getters and setters. Nothing is
 * persisted, so values last only as long as the process, and nothing is synchronized or volatile,
 * so a write on one thread has no guaranteed visibility on another.
 */
package com.symetia.ecg.axd.lib.settings;

/**
 * 全局设置：宿主（如 KnxAppProxy、KnxModule）写入，采集、上传各页面读取。
 */
public class ECGGlobalSettings {
    // 1：uniapp 调用；2：需校验设备授权
    private static int sdkMode = 0;
    // true：自动检测（连接采集仪）
    private static boolean collectMode = false;
    private static boolean ecgcollectvoice = true;
    // "0"：心电模式；"1"：工厂模式
    private static String observerMode = "0";
    // "0"：由 App 计算心率
    private static String calEcgHR = "0";
    // null 或 "1"：默认导联模式
    private static String leadModel = null;
    private static boolean directConnection = false;
    private static String appId;
    private static String appSecret;
    private static String ecgCardNo;
    private static String ecgCardKey;

    /**
     * No range check: any int is stored; the field comment gives meaning only to 1 and 2, with 0
     * as the default.
     */
    public static void setSDKMode(int mode) {
        sdkMode = mode;
    }

    public static int getSDKMode() {
        return sdkMode;
    }

    public static void setCollectMode(boolean mode) {
        collectMode = mode;
    }

    public static boolean getCollectMode() {
        return collectMode;
    }

    public static void setEcgcollectvoice(boolean voice) {
        ecgcollectvoice = voice;
    }

    public static boolean isEcgcollectvoice() {
        return ecgcollectvoice;
    }

    /**
     * Any string is accepted; the field comment defines only "0" and "1".
     */
    public static void setObserverMode(String mode) {
        observerMode = mode;
    }

    public static String getObserverMode() {
        return observerMode;
    }

    /**
     * No code in the class assigns calEcgHR, so this returns "0".
     */
    public static String getCalEcgHR() {
        return calEcgHR;
    }

    /**
     * leadModel is never assigned in the class, so this returns null, which the field comment
     * reads as the default lead mode.
     */
    public static String getLeadModel() {
        return leadModel;
    }

    /**
     * No code in the class assigns directConnection, so this returns false.
     */
    public static boolean getDirectConnection() {
        return directConnection;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppSecret(String secret) {
        appSecret = secret;
    }

    public static void setEcgCardNo(String cardNo) {
        ecgCardNo = cardNo;
    }

    public static void setEcgCardKey(String cardKey) {
        ecgCardKey = cardKey;
    }
}
