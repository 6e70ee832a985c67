/*
 * Runnable that sets mProgressBarWrite to mSequenceNum × 128 as a fraction of the upgrade byte
 * count, scaled to the bar's maximum, then logs the same value; for example, sequence 10, 2560
 * bytes and a max of 100 give 50.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

final class WriteProgressUpdater implements Runnable {

    final ReceiveDataFromDevice device;

    WriteProgressUpdater(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        this.device.mProgressBarWrite.setProgress((int) ((double) this.device.mSequenceNum * 128.0D / (double) this.device.mTempAppUpgradeBytes.length * (double) this.device.mProgressBarWrite.getMax()));
        Log.i("BtCollect", "progress value:" + (double) this.device.mSequenceNum * 128.0D / (double) this.device.mTempAppUpgradeBytes.length * (double) this.device.mProgressBarWrite.getMax());
    }
}
