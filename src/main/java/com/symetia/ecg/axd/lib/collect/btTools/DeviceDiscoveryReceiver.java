/*
 * Watches Bluetooth discovery broadcasts for a ReceiveDataFromDevice and connects to the first
 * found device that matches the target. A broadcast is handled only while the owner's action flag
 * equals the current flag of ReceiveActionController. A matched device clears
 * mReceiveRemoteDeviceFlag, records its MAC on the owner and in AppBluetoothMsg, stops the
 * countdown and calls connectTargetDevice. When discovery finishes, the listener is told whether
 * the adapter and bridge device are present. The other actions are only logged.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ReceiveActionController;

final class DeviceDiscoveryReceiver
extends BroadcastReceiver {
    final ReceiveDataFromDevice device;

    DeviceDiscoveryReceiver(ReceiveDataFromDevice receiveDataFromDevice) {
        this.device = receiveDataFromDevice;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts tagged with an old action flag are ignored, so a receiver left over from an
        // earlier session does nothing.
        if (this.device.mReceiveActionIntFlag != ReceiveActionController.getInstance().getActionFlag()) {
            return;
        }
        // These string constants are the platform's BluetoothDevice and BluetoothAdapter action
        // names.
        if (action.equals("android.bluetooth.device.action.FOUND")) {
            BluetoothDevice bluetoothDevice = (BluetoothDevice)intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            String name = bluetoothDevice.getName();
            // The device name is lower-cased before the check, but mTargetModel is used as it is,
            // so only a lower-case model string can match. A name containing "conx" is also
            // accepted.
            if (this.device.mTargetModel != null && this.device.mReceiveRemoteDeviceFlag && name != null && (name.toLowerCase().contains(this.device.mTargetModel) || name.toLowerCase().contains("conx"))) {
                // When a MAC list is given, only listed addresses are accepted, compared without
                // regard to case. The first match connects and ends the loop.
                if (this.device.mTargetMacs != null && 0 != this.device.mTargetMacs.size()) {
                    for (int i = 0; i < this.device.mTargetMacs.size(); ++i) {
                        if (!((String)this.device.mTargetMacs.get(i)).equalsIgnoreCase(bluetoothDevice.getAddress())) continue;
                        // Clearing this flag makes later FOUND broadcasts skip the connect path,
                        // so only one device is connected per discovery.
                        this.device.mReceiveRemoteDeviceFlag = false;
                        this.device.mTargetMac = (String)this.device.mTargetMacs.get(i);
                        AppBluetoothMsg.mTargetMac = this.device.mTargetMac;
                        Log.v("DEVIDE", "device---3--->" + bluetoothDevice);
                        // Zeroing countdown and removing pending what==1 messages stops the
                        // countdown that cutdownHandler drives.
                        this.device.countdown = 0;
                        this.device.cutdownHandler.removeMessages(1);
                        this.device.connectTargetDevice(bluetoothDevice, "onDeviceConnected---");
                        break;
                    }
                } else {
                    // With no MAC list, any device whose name matches is connected.
                    Log.v("DEVIDE", "device---3--->" + bluetoothDevice);
                    this.device.countdown = 0;
                    this.device.cutdownHandler.removeMessages(1);
                    this.device.mReceiveRemoteDeviceFlag = false;
                    this.device.mTargetMac = bluetoothDevice.getAddress();
                    AppBluetoothMsg.mTargetMac = this.device.mTargetMac;
                    this.device.connectTargetDevice(bluetoothDevice, "onDeviceConnected--1-");
                }
            }
        }
        if (action.equals("android.bluetooth.adapter.action.DISCOVERY_FINISHED")) {
            Log.i("lyj", "--------finished");
            // The countdown stops here too, whether or not a device was found.
            this.device.countdown = 0;
            this.device.cutdownHandler.removeMessages(1);
            // Reports false when the adapter or the bridge device is missing, and true otherwise.
            // Nothing is reported when the listener is missing.
            if (this.device.connectedResultListener == null || this.device.bluetoothIBridgeAdapter == null || this.device.bluetoothIBridgeDevice == null) {
                if (this.device.connectedResultListener != null) {
                    this.device.connectedResultListener.discoverFinished(false);
                }
                Log.i("lyj", "--------discoverFinished----false");
            } else {
                this.device.connectedResultListener.discoverFinished(true);
                Log.i("lyj", "--------discoverFinished----true");
            }
        }
        if (action.equals("android.bluetooth.adapter.action.DISCOVERY_STARTED")) {
            Log.i("lyj", "--------started");
        }
        if (action.equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
            Log.i("lyj", "--------ACTION_ACL_DISCONNECTED");
        }
        if (action.equals("android.bluetooth.device.action.ACL_CONNECTED")) {
            Log.i("wxl", "-----connect before");
        }
    }
}
