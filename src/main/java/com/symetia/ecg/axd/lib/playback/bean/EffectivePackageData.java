package com.symetia.ecg.axd.lib.playback.bean;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One package of the recorder's effective data: 8 channels (I, II, V1 to V6) of 16-bit
 * little-endian samples, interleaved sample by sample, 8 samples in 128 bytes.
 */
public class EffectivePackageData {
    private static final int LEADCOUNT = 8;
    private final byte[] mData;

    public EffectivePackageData(byte[] data) {
        mData = data;
    }

    /**
     * Rows are the 8 channels, columns their samples in time order.
     */
    public short[][] getDataFromPackage() {
        ByteBuffer buffer = ByteBuffer.wrap(mData).order(ByteOrder.LITTLE_ENDIAN);
        short[][] result = new short[LEADCOUNT][mData.length / 2 / LEADCOUNT];
        for (int i = 0; i < result[0].length; i++) {
            for (int lead = 0; lead < LEADCOUNT; lead++) {
                result[lead][i] = buffer.getShort();
            }
        }
        return result;
    }
}
