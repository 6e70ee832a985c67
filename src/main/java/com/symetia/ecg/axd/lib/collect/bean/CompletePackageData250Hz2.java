/*
 * Decodes a fixed 138-byte 250Hz packet: the frame number is at byte 2 and eight 16-byte points
 * start at byte 6, so lead-off lands at 134 and battery at 135.
 */
package com.symetia.ecg.axd.lib.collect.bean;

/**
 * 250Hz 记录仪的一包数据（138 字节）：帧头 AA 58、帧序号、3 字节保留，
 * 8 个采样点（128 字节），导联脱落、电量、校验、帧尾。
 */
public class CompletePackageData250Hz2 extends BaseCompletePackageData {
    private static final int POINTS = 8;

    public CompletePackageData250Hz2(byte[] totalData) {
        frameSequence = totalData[2] & 0xff;
        decodeLeads(totalData, 6, POINTS);
        leadFall = totalData[6 + (POINTS << 4)];
        power = totalData[7 + (POINTS << 4)];
    }
}
