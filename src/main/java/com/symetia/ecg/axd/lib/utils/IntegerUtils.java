/*
 * Packs each int of the array into four bytes, most significant byte first; an empty array gives
 * an empty result.
 */
package com.symetia.ecg.axd.lib.utils;

/**
 * 整数数组转为字节（每个整数 4 字节，高位在前）。
 */
public class IntegerUtils {
    public static byte[] toBytes(int[] values) {
        byte[] result = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            // Each (byte) cast keeps the low 8 bits of the shift: 0x01020304 gives 01 02 03 04,
            // and -1 gives FF FF FF FF.
            result[i * 4] = (byte) (values[i] >> 24);
            result[i * 4 + 1] = (byte) (values[i] >> 16);
            result[i * 4 + 2] = (byte) (values[i] >> 8);
            result[i * 4 + 3] = (byte) values[i];
        }
        return result;
    }
}
