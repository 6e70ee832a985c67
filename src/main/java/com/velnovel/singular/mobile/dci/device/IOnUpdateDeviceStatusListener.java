/*
 * Callback that receives a DeviceStatus object describing a device's state.
 */
package com.velnovel.singular.mobile.dci.device;

public interface IOnUpdateDeviceStatusListener {
    public void onUpdateDeviceStatus(DeviceStatus status);
}
