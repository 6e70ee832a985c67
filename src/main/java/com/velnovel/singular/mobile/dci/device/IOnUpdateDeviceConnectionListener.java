/*
 * Callbacks that report a pairing result and a connection status as integers.
 */
package com.velnovel.singular.mobile.dci.device;

public interface IOnUpdateDeviceConnectionListener{
   public  void onUpdateDevicePairing(int result);
   public  void onUpdateDeviceStatus(int status);
}
