/*
 * Timer task that writes mFreeCmd2 to the bridge device while mFreeSignal2 is set and the adapter
 * exists. Each successful write adds to mWriteFreeCmdCount, a count shared with FreeCmd1Task. When
 * a write throws, the error count goes up, the signal is cleared once mFreeErrorMaxCount2 is
 * reached, and the timer is cancelled.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.util.TimerTask;

final class FreeCmd2Task
extends TimerTask {
    final ReceiveDataFromDevice device;

    FreeCmd2Task(ReceiveDataFromDevice receiveDataFromDevice) {
        this.device = receiveDataFromDevice;
    }

    @Override
    public final void run() {
        if (this.device.mFreeSignal2 && this.device.bluetoothIBridgeAdapter != null) {
            try {
                this.device.bluetoothIBridgeAdapter.write(this.device.bluetoothIBridgeDevice, this.device.mFreeCmd2);
                ++this.device.mWriteFreeCmdCount;
                return;
            }
            catch (Exception exception) {
                ++this.device.mFreeErrorCount2;
                Log.i("lyj", "-----------result free error blb receive");
                exception.printStackTrace();
                // The timer is cancelled after every failed write. The count only decides whether
                // mFreeSignal2 stays set for a timer started later.
                if (this.device.mFreeErrorCount2 >= this.device.mFreeErrorMaxCount2) {
                    this.device.mFreeSignal2 = false;
                }
                try {
                    this.device.mTimerFree2.cancel();
                    return;
                }
                catch (Exception exception2) {
                    Log.i("blb", "cancel free timer 2 exception");
                    return;
                }
                finally {
                    // Runs on both the normal and the exception path, so the cancelled timer and
                    // its task are always released.
                    this.device.mTimerFree2 = null;
                    this.device.mTaskFree2 = null;
                }
            }
        }
    }
}
