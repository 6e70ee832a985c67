package com.talvivio.cradlesdk.utils;

/**
 * CRC-32 of the firmware image that the upgrade's end packet carries: init, then accumulate over
 * the (padded) image.
 */
public class CRC32 {
    private final java.util.zip.CRC32 mCrc = new java.util.zip.CRC32();

    public void init() {
        mCrc.reset();
    }

    /** Adds the first size bytes of data and returns the CRC so far. */
    public int accumulate(byte[] data, int size) {
        mCrc.update(data, 0, size);
        return (int) mCrc.getValue();
    }
}
