/*
 * Holds the error codes and texts returned to callers as string constants. ECG_UNAUTHORIZED_CODE
 * and ECG_UNAUTHORIZED_MSG are aliases of the ECG_NOT_AUTHORIZED pair, so both names carry the
 * same code and text.
 */
package com.symetia.ecg.axd.lib.settings;

/**
 * 回传给调用方的错误码与说明。
 */
public class ErrorCodes {
    /** 设备未授权心电功能（SDK 模式 2 校验设备授权时） */
    public static final String ECG_NOT_AUTHORIZED = "11207";
    public static final String ECG_NOT_AUTHORIZED_DESC = "设备未授权采集心电";
    public static final String ECG_UNAUTHORIZED_CODE = ECG_NOT_AUTHORIZED;
    public static final String ECG_UNAUTHORIZED_MSG = ECG_NOT_AUTHORIZED_DESC;
    /** 回放没有数据源 */
    public static final String NO_SOURCE_ERROR_CODE = "11301";
    public static final String NO_SOURCE_ERROR_MESSAGE = "没有可回放的心电数据";
}
