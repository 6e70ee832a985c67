package com.symetia.ecg.axd.lib.collect.btConnectBridge.test;

/**
 * One queued notification: the bytes that the provider sends on the ANCS notification source.
 */
public final class GattNotification {
    private final byte[] bytes;

    public GattNotification(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
