/*
 * Timer task that writes mFreeCmd2 to the device while mFreeSignal2 is set and an adapter exists,
 * counting successes in mWriteFreeCmdCount. A failed write counts toward mFreeErrorMaxCount2 and
 * cancels mTimerFree2.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.util.TimerTask;

final class FreeCmdResendTask extends TimerTask {
    final ReceiveDataFromDevice device;

    FreeCmdResendTask(ReceiveDataFromDevice device) {
        super();
        this.device = device;
    }

    @Override
    public final void run() {
        if (this.device.mFreeSignal2 && this.device.bluetoothIBridgeAdapter != null) {
            try {
                this.device.bluetoothIBridgeAdapter.write(this.device.bluetoothIBridgeDevice, this.device.mFreeCmd2);
                ReceiveDataFromDevice owner = this.device;
                owner.mWriteFreeCmdCount += 1;
            } catch (Exception e) {
                ReceiveDataFromDevice owner = this.device;
                owner.mFreeErrorCount2 += 1;
                Log.i("BtDebug", "-----------result free error blb receive");
                e.printStackTrace();
                if (this.device.mFreeErrorCount2 >= this.device.mFreeErrorMaxCount2) {
                    // Only reaching the limit clears mFreeSignal2, but the timer below is
                    // cancelled on every failure, so with a limit of 3 the first error still stops
                    // the timer.
                    this.device.mFreeSignal2 = false;
                }

                try {
                    this.device.mTimerFree2.cancel();
                } catch (Exception cancelError) {
                    Log.i("BtCollect", "cancel free timer 2 exception");
                } finally {
                    this.device.mTimerFree2 = null;
                    this.device.mTaskFree2 = null;
                }
            }
        }

    }
}
