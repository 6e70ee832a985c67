/*
 * Decodes one recorder frame into 16-bit samples for each lead and holds them with the lead-off
 * byte, the power and the frame sequence, which are only read here. decodeLeads must run before
 * getDataFromPackage, which otherwise meets a null array. The public helpers convert between
 * arrays grouped by lead and arrays or bytes interleaved by sample, derive twelve leads from
 * eight, double the sample rate and format or parse hex strings.
 */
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
                // Sample i of lead n starts at offset + 16 * i + 2 * n, so the frame must hold
                // offset + 16 * points bytes. The high byte keeps its sign and the low byte is
                // masked: 0x01,0x02 gives 258 and 0xFF,0xFE gives -2.
                int at = offset + (i << 4) + (lead << 1);
                leads[lead][i] = (short) ((frame[at] << 8) | (frame[at + 1] & 0xff));
            }
        }
    }

    public short[][] getDataFromPackage() {
        // Returns a deep copy, so callers can change the result without touching the decoded
        // samples.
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
            // Bit i belongs to lead i: a leadFall of 0x05 gives [1, 0, 1, 0, 0, 0, 0, 0].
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
                // Interleaves by sample and assumes every row is as long as the first: rows [a0,
                // a1] and [b0, b1] become [a0, b0, a1, b1].
                newArray[j * arrayTwoDimens.length + i] = arrayTwoDimens[i][j];
            }
        }
        return newArray;
    }

    public short[][] transformOneDimenArrayToTwoDimensArray(short[] arrayOneDimen) {
        // Reverses the interleave for eight leads; a length not divisible by eight drops the
        // remainder, so 20 values give 2 samples per lead and the last 4 are lost.
        short[][] newArray = new short[LEAD_COUNT][arrayOneDimen.length / LEAD_COUNT];
        for (int i = 0; i < LEAD_COUNT; i++) {
            for (int j = 0; j < arrayOneDimen.length / LEAD_COUNT; j++) {
                newArray[i][j] = arrayOneDimen[j * LEAD_COUNT + i];
            }
        }
        return newArray;
    }

    /** 由 I、II 导联算出 III、aVR、aVL、aVF，得到十二导联 */
    public short[][] get12LeadsDataFromSourceArray(short[][] source) {
        short[][] result = new short[12][source[0].length];
        for (int j = 0; j < source[0].length; j++) {
            result[0][j] = source[0][j];
            result[1][j] = source[1][j];
            // The source needs at least eight rows. With I = 100 and II = 300, this gives III =
            // 200, aVR = -200, aVL = -50 and aVF = 250; the double results are truncated toward
            // zero by the short cast.
            result[2][j] = (short) (source[1][j] - source[0][j]);
            result[3][j] = (short) (-0.5 * (source[1][j] + source[0][j]));
            result[4][j] = (short) (source[0][j] - 0.5 * source[1][j]);
            result[5][j] = (short) (source[1][j] - 0.5 * source[0][j]);
            for (int i = 6; i < 12; i++) {
                // Rows 6 to 11 copy source rows 2 to 7 unchanged.
                result[i][j] = source[i - 4][j];
            }
        }
        return result;
    }

    /** 250Hz 插值为 500Hz：每两个采样点之间插入其平均值 */
    public short[][] getleadsFrom250Hzto500Hz(short[][] data) {
        short[][] result = new short[data.length][data[0].length * 2];
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                // The last sample has no successor, so it is repeated: [10, 21] becomes [10, 15,
                // 21, 21]. The sum is an int, so it cannot overflow before halving.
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
        // Because * binds tighter than <<, the size is leads * samples * 2 and each offset is 2 *
        // lead + 2 * sample * leads. A value of 258 is written as 0x02, then 0x01.
        byte[] result = new byte[leadCount * twoDimenArray[0].length << 1];
        for (int i = 0; i < leadCount; i++) {
            for (int j = 0; j < twoDimenArray[i].length; j++) {
                result[(i << 1) + (j * leadCount << 1)] = (byte) twoDimenArray[i][j];
                result[(i << 1) + (j * leadCount << 1) + 1] = (byte) (twoDimenArray[i][j] >> 8);
            }
        }
        return result;
    }

    /** 每个字节写作 "序号:hh;"，空数组为 null */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Example: {0x0A, 0xFF} gives "0:0a;1:ff;".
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
        // Reverses bytesToHexString1: "0aff" gives {10, -1}, and hex letters parse in either case.
        // An odd length ignores the last character, a non-hex pair throws NumberFormatException
        // and null throws NullPointerException.
        byte[] result = new byte[hexString.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }
}
