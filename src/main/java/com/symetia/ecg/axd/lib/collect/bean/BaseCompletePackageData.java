package com.symetia.ecg.axd.lib.collect.bean;

/**
 * 记录仪发来的一包完整数据帧的共同父类：八个导联（I、II、V1~V6）交错排列，
 * 每个采样点 16 字节（每导联 2 字节，高位在前）；导联脱落字节每位对应一个导联，置位为脱落。
 */
public abstract class BaseCompletePackageData {
    protected static final int LEAD_COUNT = 8;
    protected short[][] leads;
    protected byte leadFall;
    protected byte power;
    protected int frameSequence;

    /** 从 frame 的 offset 起读取 points 个采样点 */
    protected void decodeLeads(byte[] frame, int offset, int points) {
        leads = new short[LEAD_COUNT][points];
        for (int i = 0; i < points; i++) {
            for (int lead = 0; lead < LEAD_COUNT; lead++) {
                int at = offset + (i << 4) + (lead << 1);
                leads[lead][i] = (short) ((frame[at] << 8) | (frame[at + 1] & 0xff));
            }
        }
    }

    public short[][] getDataFromPackage() {
        short[][] copy = new short[leads.length][];
        for (int i = 0; i < leads.length; i++) {
            copy[i] = leads[i].clone();
        }
        return copy;
    }

    /** 各导联状态：1 为脱落，0 为正常 */
    public int[] getLeadStatus() {
        int[] status = new int[LEAD_COUNT];
        for (int i = 0; i < LEAD_COUNT; i++) {
            status[i] = (leadFall >> i) & 0x01;
        }
        return status;
    }

    public byte getPower() {
        return power;
    }

    public int getFrameSequence() {
        return frameSequence;
    }

    public short[] transformTwoDimensArrayToOneDimenArray(short[][] arrayTwoDimens) {
        short[] newArray = new short[arrayTwoDimens.length * arrayTwoDimens[0].length];
        for (int i = 0; i < arrayTwoDimens.length; i++) {
            for (int j = 0; j < arrayTwoDimens[i].length; j++) {
                newArray[j * arrayTwoDimens.length + i] = arrayTwoDimens[i][j];
            }
        }
        return newArray;
    }

    public short[][] transformOneDimenArrayToTwoDimensArray(short[] arrayOneDimen) {
        short[][] newArray = new short[LEAD_COUNT][arrayOneDimen.length / LEAD_COUNT];
        for (int i = 0; i < LEAD_COUNT; i++) {
            for (int j = 0; j < arrayOneDimen.length / LEAD_COUNT; j++) {
                newArray[i][j] = arrayOneDimen[j * LEAD_COUNT + i];
            }
        }
        return newArray;
    }

    /** 每个字节写作 "序号:hh;"，空数组为 null */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(i).append(':').append(String.format("%02x", bytes[i] & 0xff)).append(';');
        }
        return sb.toString();
    }

    /** 连续的十六进制字符，空数组为 null */
    public static String bytesToHexString1(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hexStringToByte(String hexString) {
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }
}
