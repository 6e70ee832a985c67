/*
 * Provides the app's single Bluetooth LE device manager. It fills in the parent's library manager
 * at construction and adds getters and setters for virtual arm cuff, hemoglobin sensitivity and
 * hemoglobin units, each forwarding to the library, with some of them logging first.
 */
package com.alpha.cnogamodule.device;

import android.content.Context;

import com.velnovel.singular.mobile.dci.common.utils.Loglog;
import com.velnovel.singular.mobile.dci.device.VelnovelDeviceManager;

public class BleAppDeviceManager extends AppDeviceManager {
    private static final String TAG = "BleAppDeviceManager";

    protected static BleAppDeviceManager sInstance;

    Context mContext;

    private BleAppDeviceManager(Context context) {
        mVelnovelDeviceManager = VelnovelDeviceManager.getInstance(context);
        mVelnovelDeviceManager = new VelnovelDeviceManager(context);
        mContext = context;
    }

    /**
     * Builds the one instance on the first call; later calls return it and ignore their context,
     * so the first caller's context is the one kept.
     */
    public static BleAppDeviceManager getInstance(Context context) {
        if (sInstance == null)
            sInstance = new BleAppDeviceManager(context);
        return sInstance;
    }

    public void getDeviceVirtualArmCuff() {
        Loglog.i(TAG, "getDeviceVirtualArmCuff");
        mVelnovelDeviceManager.getDeviceVirtualArmCuff();
    }

    public void getDeviceHemoglobinSensitivity() {
        Loglog.i(TAG, "getDeviceHemoglobinSensitivity");
        mVelnovelDeviceManager.getDeviceHemoglobinSensitivity();
    }

    /**
     * Logs the age value and passes it to the library unchanged.
     */
    public void setDeviceVirtualArmCuff(int age) {
        Loglog.i(TAG, "setDeviceVirtualArmCuff: " + age);
        mVelnovelDeviceManager.setDeviceVirtualArmCuff(age);
    }

    public void setDeviceHemoglobinSensitivity(int sensitivity) {
        Loglog.i(TAG, "setDeviceHemoglobinSensitivity: " + sensitivity);
        mVelnovelDeviceManager.setDeviceHemoglobinSensitivity(sensitivity);
    }

    public void getHGBUnits() {
        mVelnovelDeviceManager.getHGBUnits();
    }

    public void setHGBUnits(int Units) {
        mVelnovelDeviceManager.setHGBUnits(Units);
    }
}
