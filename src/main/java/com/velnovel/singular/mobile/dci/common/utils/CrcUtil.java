package com.velnovel.singular.mobile.dci.common.utils;

/**
 * CRC-16 (polynomial 0x1021, start 0xFFFF) of a frame; RequestMessage writes it little-endian
 * after the frame.
 */
public class CrcUtil {
    public static int getCrcValue(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }
}
