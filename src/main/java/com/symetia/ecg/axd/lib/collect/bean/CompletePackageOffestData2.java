package com.symetia.ecg.axd.lib.collect.bean;

/**
 * 3.0 版协议的一包数据：帧头 AA 58、帧序号、数据段长度（2 字节）、1 字节保留，
 * 数据段（采样点，导联脱落，电量），校验、帧尾 CB。
 */
public class CompletePackageOffestData2 extends BaseCompletePackageData {

    public CompletePackageOffestData2(byte[] totalData) {
        int length = ((totalData[3] & 0xff) << 8) | (totalData[4] & 0xff);
        frameSequence = totalData[2] & 0xff;
        int points = (length - 2) / 16;
        decodeLeads(totalData, 6, points);
        leadFall = totalData[6 + (points << 4)];
        power = totalData[7 + (points << 4)];
    }

    /** 250Hz 插值为 500Hz：每两个采样点之间插入其平均值 */
    public short[][] getleadsFrom250Hzto500Hz(short[][] data) {
        short[][] result = new short[data.length][data[0].length * 2];
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                short next = j + 1 < data[i].length ? data[i][j + 1] : data[i][j];
                result[i][2 * j] = data[i][j];
                result[i][2 * j + 1] = (short) ((data[i][j] + next) / 2);
            }
        }
        return result;
    }

    /** 十二导联数据按采样点交错、每值低位在前转为字节 */
    public byte[] get12LeadDataByteArray(short[][] twoDimenArray) {
        int leadCount = twoDimenArray.length;
        byte[] result = new byte[leadCount * twoDimenArray[0].length << 1];
        for (int i = 0; i < leadCount; i++) {
            for (int j = 0; j < twoDimenArray[i].length; j++) {
                result[(i << 1) + (j * leadCount << 1)] = (byte) twoDimenArray[i][j];
                result[(i << 1) + (j * leadCount << 1) + 1] = (byte) (twoDimenArray[i][j] >> 8);
            }
        }
        return result;
    }
}
