/*
 * Builds every server endpoint by appending a fixed path to one shared base URL, so after
 * setBaseUrl all getters return URLs on the new server.
 */
package com.symetia.ecg.axd.lib.settings;

/**
 * 心电服务器的接口地址。服务器地址是一个设置（setBaseUrl），默认指向本机。
 */
public class ApiUrls {
    private static String baseUrl = "http://127.0.0.1:8080";

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /** 心电记录上传 */
    public static String getUploadUrl() {
        return baseUrl + "/ecg/upload";
    }

    /** 采集异常反馈 */
    public static String getFeedbackUrl() {
        return baseUrl + "/feedback";
    }

    /** 固件版本查询 */
    public static String getServerUrl() {
        // Despite its name, this returns the firmware version query endpoint, not the bare server
        // address.
        return baseUrl + "/firmware/query";
    }

    /** 固件下载地址查询 */
    public static String getFirmwareUpdateUrl() {
        return baseUrl + "/firmware/update";
    }

    public static String getFirmwareLogUrl() {
        return baseUrl + "/firmware/log";
    }

    public static String getUpgradeStatusUrl() {
        return baseUrl + "/firmware/upgrade_status";
    }

    public static String getDefaultHelpUrl() {
        return baseUrl + "/help/default.html";
    }

    public static String getOtherLeadModeHelpUrl() {
        return baseUrl + "/help/other_lead.html";
    }
}
