/*
 * Receives raw payloads and battery levels already limited to 0–100 from BLE_Manager's
 * notification and read handlers.
 */
package com.talvivio.cradlesdk.cradle;

import android.bluetooth.BluetoothDevice;

public interface BLE_ManagerCallbacks {
    void onDataReceived(final BluetoothDevice device, final byte[] data);

    void onBatteryLevelChanged(final int batteryLevel);
}
