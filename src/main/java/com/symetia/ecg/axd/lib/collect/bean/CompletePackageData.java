/*
 * Decodes one protocol-1 packet into frame number, lead samples, lead-off byte and battery byte,
 * locating them from the big-endian length in bytes 3 and 4.
 */
package com.symetia.ecg.axd.lib.collect.bean;

/**
 * 通信协议 1 的一包数据：帧头 2 字节、帧序号、长度（2 字节），随后是数据段
 * （采样点、导联脱落、电量），最后是校验与帧尾。
 */
public class CompletePackageData extends BaseCompletePackageData {

    public CompletePackageData(byte[] totalData) {
        int length = ((totalData[3] & 0xff) << 8) | (totalData[4] & 0xff);
        frameSequence = totalData[2] & 0xff;
        // Each point takes 16 bytes, and the length also counts two trailing bytes. For example,
        // length 130 gives 8 points, so lead-off sits at 5 + 128 = 133 and power at 134.
        int points = (length - 2) / 16;
        decodeLeads(totalData, 5, points);
        leadFall = totalData[5 + (points << 4)];
        power = totalData[6 + (points << 4)];
    }

    public short[] getOneGuideDataSet() {
        return leads[0].clone();
    }

}
