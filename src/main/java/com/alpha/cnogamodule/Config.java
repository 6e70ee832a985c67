package com.alpha.cnogamodule;

import com.alpha.cnogamodule.device.BleAppDeviceManager;

/**
 * Set by the scan screen once a device is paired; the console's screens read it.
 */
public class Config {
    public static BleAppDeviceManager mBleAppDeviceManager;
}
