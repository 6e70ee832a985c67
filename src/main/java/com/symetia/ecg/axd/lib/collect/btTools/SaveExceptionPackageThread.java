/*
 * Works on a background thread. It copies a time window of packages around mCurrentPointerIndex1
 * out of the 3000-entry ring mRealTimeHeartRatePackage, saves them with saveToFile12Leads and
 * reports the result with type 1. It then resets the exception-capture state.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.io.File;

final class SaveExceptionPackageThread
extends Thread {
    final MonitorMessageHandler2 owner;

    SaveExceptionPackageThread(MonitorMessageHandler2 monitorMessageHandler2) {
        this.owner = monitorMessageHandler2;
    }

    public final void run() {
        super.run();
        this.owner.monitorData.mExceptionPackage1.clear();
        // The window runs from mExceptionTimeHasCost seconds before the pointer to
        // mExceptionTimeExtraNeeded seconds after it. For example, pointer 2900, 2 and 3 seconds,
        // 100 packages per second gives i from 2700 to 3199, so the ring is read at 2700 to 2999
        // and then 0 to 199.
        for (int i = this.owner.monitorData.mCurrentPointerIndex1 - this.owner.monitorData.mExceptionTimeHasCost * this.owner.monitorData.mPackageCountPerSecond; i < this.owner.monitorData.mCurrentPointerIndex1 + this.owner.monitorData.mExceptionTimeExtraNeeded * this.owner.monitorData.mPackageCountPerSecond; ++i) {
            this.owner.monitorData.mExceptionPackage1.add(InteractMonitorData.mRealTimeHeartRatePackage.get(i % 3000));
        }
        String path = BluetoothTools.saveToFile12Leads(this.owner.monitorData.mTargetBinFileNamePrefix, this.owner.monitorData.mExceptionPackage1);
        Log.i("blb", "----blb save data");
        File file = new File(path);
        if (file.exists() && file.length() != 0) {
            this.owner.monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 1);
        } else {
            this.owner.monitorData.binFileIsAlreadySave(false, null, null, 1);
        }
        Log.i("blb", "-----blb save handler");
        // The count, the list and the pointer (-1) are reset whether or not the save succeeded.
        this.owner.monitorData.mCatchExceptionPackageCount1 = 0;
        this.owner.monitorData.mExceptionPackage1.clear();
        this.owner.monitorData.mCurrentPointerIndex1 = -1;
    }
}
