package com.alpha.cnogamodule.device;

import android.bluetooth.BluetoothDevice;

/**
 * A device found by the scan, as the scan list shows it.
 */
public class VelnovelDevice {
    private final BluetoothDevice mDevice;
    private final boolean mAvailable;

    public VelnovelDevice(BluetoothDevice device, boolean available) {
        mDevice = device;
        mAvailable = available;
    }

    public String getAddress() {
        return mDevice.getAddress();
    }

    public String getName() {
        return mDevice.getName();
    }

    public boolean isAvailable() {
        return mAvailable;
    }
}
