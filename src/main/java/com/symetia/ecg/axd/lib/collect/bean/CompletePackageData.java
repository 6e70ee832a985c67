package com.symetia.ecg.axd.lib.collect.bean;

/**
 * 通信协议 1 的一包数据：帧头 2 字节、帧序号、长度（2 字节），随后是数据段
 * （采样点、导联脱落、电量），最后是校验与帧尾。
 */
public class CompletePackageData extends BaseCompletePackageData {

    public CompletePackageData(byte[] totalData) {
        int length = ((totalData[3] & 0xff) << 8) | (totalData[4] & 0xff);
        frameSequence = totalData[2] & 0xff;
        int points = (length - 2) / 16;
        decodeLeads(totalData, 5, points);
        leadFall = totalData[5 + (points << 4)];
        power = totalData[6 + (points << 4)];
    }

    public short[] getOneGuideDataSet() {
        return leads[0].clone();
    }

    /** 由 I、II 导联算出 III、aVR、aVL、aVF，得到十二导联 */
    public short[][] get12LeadsDataFromSourceArray(short[][] source) {
        short[][] result = new short[12][source[0].length];
        for (int j = 0; j < source[0].length; j++) {
            result[0][j] = source[0][j];
            result[1][j] = source[1][j];
            result[2][j] = (short) (source[1][j] - source[0][j]);
            result[3][j] = (short) (-0.5 * (source[1][j] + source[0][j]));
            result[4][j] = (short) (source[0][j] - 0.5 * source[1][j]);
            result[5][j] = (short) (source[1][j] - 0.5 * source[0][j]);
            for (int i = 6; i < 12; i++) {
                result[i][j] = source[i - 4][j];
            }
        }
        return result;
    }
}
