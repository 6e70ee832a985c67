/*
 * Extends DeviceManagerFacade with device settings calls. Each call casts mBluetoothLeManager, set
 * in the constructor from CogBleDeviceManager.getInstance, and forwards to one CogBleDeviceManager
 * method. The get methods return void and only issue a request.
 */
package com.velnovel.singular.mobile.dci.device;

import android.content.Context;

import unnamed.CogBleDeviceManager;
import unnamed.DeviceManagerFacade;

public class VelnovelDeviceManager extends DeviceManagerFacade {

    static public VelnovelDeviceManager sInstance;

    public VelnovelDeviceManager(Context context) {
        super();
        mBluetoothLeManager = CogBleDeviceManager.getInstance(context);
        mContext = context;
    }

    /**
     * Lazily creates one shared instance. The first context passed is kept, and later calls return
     * that instance whatever context they pass.
     */
    static public VelnovelDeviceManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VelnovelDeviceManager(context);
        }
        return sInstance;
    }

    public void setDeviceHemoglobinSensitivity(int hemoglobinSensitivity) {
        ((CogBleDeviceManager) mBluetoothLeManager).sendMode(hemoglobinSensitivity);
    }

    public void setDeviceVirtualArmCuff(int measureUnit) {
        ((CogBleDeviceManager) mBluetoothLeManager).sendUnits(measureUnit);
    }

    public void setHGBUnits(int preferredGHBUnits) {
        ((CogBleDeviceManager) mBluetoothLeManager).sendLevel(preferredGHBUnits);
    }

    public void getDeviceHemoglobinSensitivity() {
        ((CogBleDeviceManager) mBluetoothLeManager).requestStatus();
    }

    public void getDeviceVirtualArmCuff() {
        ((CogBleDeviceManager) mBluetoothLeManager).requestVirtualArmCuff();
    }

    public void getHGBUnits() {
        ((CogBleDeviceManager) mBluetoothLeManager).requestHgbUnits();
    }
}
