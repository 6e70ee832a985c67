/*
 * Button handler that, when the settings bridge exists, passes each connected device to
 * processDevice, or starts discovery when none are connected.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeDevice;

import java.util.List;

final class ScanDevicesClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    ScanDevicesClickListener(SettingsActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        // A null bridge makes the tap do nothing.
        if (activity.bridge != null) {
            List<BluetoothIBridgeDevice> devices = activity.bridge.getConnectedDevices();
            // Example: two connected devices lead to two processDevice calls and no discovery;
            // zero devices lead to one startDiscovery call.
            if (devices.size() > 0) {
                for (BluetoothIBridgeDevice device : devices) {
                    activity.bridge.processDevice(device);
                }
            } else {
                activity.bridge.startDiscovery();
            }
        }
    }
}
