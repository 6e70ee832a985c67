/*
 * Button handler that disconnects every device the settings bridge reports as connected, or, when
 * none are connected, asks the bridge to connect the activity's target device.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeDevice;

import java.util.List;

final class ClearDevicesClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    ClearDevicesClickListener(SettingsActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        // The button is disabled before any work starts, so further taps cannot repeat the
        // disconnect or connect requests.
        activity.clearButton.setEnabled(false);
        if (activity.bridge != null) {
            List<BluetoothIBridgeDevice> devices = activity.bridge.getConnectedDevices();
            if (devices.size() > 0) {
                for (BluetoothIBridgeDevice device : devices) {
                    activity.bridge.disconnectDevice(device);
                }
            } else if (activity.targetDevice != null) {
                activity.bridge.connectDevice(activity.targetDevice);
            }
        }
    }
}
