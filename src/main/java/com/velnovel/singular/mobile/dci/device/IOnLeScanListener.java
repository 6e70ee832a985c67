/*
 * Callbacks for each BLE scan result and for the scan's final status.
 */
package com.velnovel.singular.mobile.dci.device;

import android.bluetooth.BluetoothDevice;

public interface IOnLeScanListener {
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord);

    public void onLeScanFinished(int status);

}
