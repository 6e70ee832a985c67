/*
 * Works on a background thread. It first resets the static frame-format flag and amplitude. Then,
 * depending on the device code and version, it either only sends SD member info or asks the server
 * about an update with type 0.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

final class FirmwareVersionCheckThread
extends Thread {
    final ReceiveDataFromDevice device;

    FirmwareVersionCheckThread(ReceiveDataFromDevice receiveDataFromDevice) {
        this.device = receiveDataFromDevice;
    }

    public final void run() {
        super.run();
        ReceiveDataFromDevice.isNewEcgFrameFormat = false;
        ReceiveDataFromDevice.amplitude = "1/320";
        // && binds tighter than ||, so the hardware version check of 3.0 or higher applies only to
        // device code 1.
        if (ReceiveDataFromDevice.device_code == 6 || ReceiveDataFromDevice.device_code == 7 || ReceiveDataFromDevice.device_code == 8 || ReceiveDataFromDevice.device_code == 9 || ReceiveDataFromDevice.device_code == 11 || ReceiveDataFromDevice.device_code == 1 && AppBluetoothMsg.mHardwareVersion >= 3.0f) {
            this.device.sendSDMemberInfo();
            return;
        }
        // Version "2.18" sends SD member info and then still goes on to the server update request
        // below.
        if (AppBluetoothMsg.mCurrentVersionDetails != null && AppBluetoothMsg.mCurrentVersionDetails.equals("2.18")) {
            this.device.sendSDMemberInfo();
        }
        this.device.requestServerToUpdateData(this.device.mCurrentVersionDetails, this.device.getTargetMac(), 0);
    }
}
