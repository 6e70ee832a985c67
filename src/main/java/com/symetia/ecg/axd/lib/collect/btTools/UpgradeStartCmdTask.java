/*
 * Timer task that writes the owner's mUpgradeStartCmdBytes to the device on each run when an
 * adapter exists; a write error is caught and logged, so the task's Timer keeps running.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.util.TimerTask;

final class UpgradeStartCmdTask extends TimerTask {

    final ReceiveDataFromDevice device;

    UpgradeStartCmdTask(ReceiveDataFromDevice device) {
        super();
        this.device = device;
    }

    @Override
    public final void run() {
        try {
            if (this.device.bluetoothIBridgeAdapter != null) {
                this.device.bluetoothIBridgeAdapter.write(this.device.bluetoothIBridgeDevice, this.device.mUpgradeStartCmdBytes);
            }

            // Logged even when there was no adapter and no write happened.
            Log.i("BtCollect", "upgrade bytes data12");
        } catch (Exception e) {
            Log.i(this.device.Tag, "write upgrade cmd to device error");
            Log.i("BtCollect", "upgrade bytes data11");
        }

    }

}
