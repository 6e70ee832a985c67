/*
 * Converts between Java values and byte arrays for fixed-width binary fields: joining and slicing
 * arrays, encoding and decoding integers, hex strings and zero-padded GBK text. Byte order differs
 * by method: intToByteArray writes little-endian, while shortToByteArray, getShortInt and getInt
 * use big-endian.
 */
package com.velnovel.singular.mobile.dci.common.utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class TypeConvert {
    public static byte[] mergeByteArray(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    public static ArrayList<byte[]> sliceByteArray(byte[] rawArray, int[] sliceLength) {
        // Cuts consecutive pieces from the front, e.g. lengths {2, 3} on six bytes give bytes 0–1
        // and 2–4 and leave the last byte out. Lengths summing past the array make arraycopy
        // throw.
        ArrayList<byte[]> result = new ArrayList<>(sliceLength.length);
        int pos = 0;
        for (int i = 0; i < sliceLength.length; i++) {
            byte[] dstRaw = new byte[sliceLength[i]];
            System.arraycopy(rawArray, pos, dstRaw, 0, sliceLength[i]);
            result.add(dstRaw);
            pos += sliceLength[i];
        }

        return result;
    }

    public static byte[] intToByteArray(int raw) {
        int BYTE_COUNT = 4;
        byte[] result = new byte[BYTE_COUNT];
        int unit = 0xFF;
        for (int i = 0; i < BYTE_COUNT; i++) {
            // Lowest byte first: 0x12345678 becomes 78 56 34 12.
            result[i] = (byte) (raw & unit);
            raw >>= 8;
        }

        return result;
    }

    public static byte[] shortToByteArray(short raw) {
        int BYTE_COUNT = 2;
        byte[] result = new byte[BYTE_COUNT];
        for (int i = 0; i < BYTE_COUNT; i++) {
            // Highest byte first: 0x1234 becomes 12 34.
            int offset = (result.length - 1 - i) * 8;
            result[i] = (byte) ((raw >>> offset) & 0xFF);
        }
        return result;
    }

    public static String byteToHexString(byte[] b) {
        if (b == null || b.length < 0) return null;
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < b.length; i++) {
            int v = b[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Values below 16 get a leading zero so each byte is two lowercase digits, e.g. 0x0A
            // gives "0a".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public static byte[] getGBKByte(String raw, int size) {
        byte[] result = new byte[1];
        try {
            result = raw.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The text is padded with zero bytes up to size, e.g. "AB" with size 4 gives 41 42 00 00.
        // Text longer than size makes the array size negative, which throws
        // NegativeArraySizeException.
        int remainSize = size - result.length;
        byte[] RemainByte = new byte[remainSize];
        return TypeConvert.mergeByteArray(result, RemainByte);
    }

    public static String getGBKString(byte[] raw, int size) {
        String result = null;
        try {
            // trim also strips the zero padding added by getGBKByte, since it removes characters
            // up to U+0020.
            result = new String(raw, "GBK").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static char getChar(byte[] raw) {
        return (char) raw[0];
    }

    public static byte[] charToByteArray(char raw) {
        byte[] b = new byte[1];
        b[0] = (byte) raw;
        return b;
    }

    public static int getCharInt(byte[] raw) {
        return (int) getChar(raw);
    }

    public static int getShortInt(byte[] raw) {
        int v0 = (raw[0] & 0xFF) << 8;
        int v1 = (raw[1] & 0xFF);
        // The short cast sign-extends, so bytes FF FE give -2.
        return (short) (v0 | v1);
    }

    public static int getInt(byte[] bytes, int num) {
        if (bytes == null) {
            throw new IllegalArgumentException("byte array is null!");
        }

        if (num > 4) {
            throw new IllegalArgumentException("byte array size > 4 !");
        }

        int result = 0;
        for (int i = 0; i < num; i++) {
            // Reads the first num bytes as an unsigned big-endian value, e.g. {0x01, 0x02} with
            // num 2 gives 258. With num 4, a set top bit gives a negative int.
            result = (result << 8) | (bytes[i] & 0xff);
        }
        return result;
    }
}
