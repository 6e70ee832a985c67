/*
 * Timer task that writes mFreeCmd1 to the bridge device while mFreeSignal1 is set and the adapter
 * exists. Each successful write adds to mWriteFreeCmdCount, a count shared with FreeCmd2Task. When
 * a write throws, the error count goes up, the signal is cleared once mFreeErrorMaxCount1 is
 * reached, and the timer is cancelled.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.util.TimerTask;

final class FreeCmd1Task
extends TimerTask {
    final ReceiveDataFromDevice device;

    FreeCmd1Task(ReceiveDataFromDevice receiveDataFromDevice) {
        this.device = receiveDataFromDevice;
    }

    @Override
    public final void run() {
        if (this.device.mFreeSignal1 && this.device.bluetoothIBridgeAdapter != null) {
            try {
                this.device.bluetoothIBridgeAdapter.write(this.device.bluetoothIBridgeDevice, this.device.mFreeCmd1);
                ++this.device.mWriteFreeCmdCount;
                return;
            }
            catch (Exception exception) {
                ++this.device.mFreeErrorCount1;
                Log.i("blb", "-----------result free error blb receive");
                exception.printStackTrace();
                // The timer is cancelled after every failed write. The count only decides whether
                // mFreeSignal1 stays set for a timer started later.
                if (this.device.mFreeErrorCount1 >= this.device.mFreeErrorMaxCount1) {
                    this.device.mFreeSignal1 = false;
                }
                try {
                    this.device.mTimerFree1.cancel();
                    return;
                }
                catch (Exception exception2) {
                    Log.i("blb", "----cancel timer free 1 exception");
                    return;
                }
                finally {
                    // Runs on both the normal and the exception path, so the cancelled timer and
                    // its task are always released.
                    this.device.mTimerFree1 = null;
                    this.device.mTaskFree1 = null;
                }
            }
        }
    }
}
