/*
 * Decodes a version-3.0 packet like protocol 1, but samples start at byte 6 because one reserved
 * byte follows the length field.
 */
package com.symetia.ecg.axd.lib.collect.bean;

/**
 * 3.0 版协议的一包数据：帧头 AA 58、帧序号、数据段长度（2 字节）、1 字节保留，
 * 数据段（采样点，导联脱落，电量），校验、帧尾 CB。
 */
public class CompletePackageOffestData2 extends BaseCompletePackageData {

    public CompletePackageOffestData2(byte[] totalData) {
        int length = ((totalData[3] & 0xff) << 8) | (totalData[4] & 0xff);
        frameSequence = totalData[2] & 0xff;
        // Integer division drops any remainder. For example, length 130 gives 8 points, with
        // lead-off at 134 and power at 135.
        int points = (length - 2) / 16;
        decodeLeads(totalData, 6, points);
        leadFall = totalData[6 + (points << 4)];
        power = totalData[7 + (points << 4)];
    }

}
