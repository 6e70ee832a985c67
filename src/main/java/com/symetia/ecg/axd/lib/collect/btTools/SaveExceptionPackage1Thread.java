/*
 * Gathers a window of packages around mCurrentPointerIndex1 from the static
 * mRealTimeHeartRatePackage list. The window runs from mExceptionTimeHasCost seconds before the
 * point to mExceptionTimeExtraNeeded seconds after, at mPackageCountPerSecond packages a second.
 * The packages are saved as a 12-lead file and the result is reported with a last argument of 1.
 * The count, window list and pointer are then reset, the pointer to -1, so a new point can be
 * taken.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.io.File;

final class SaveExceptionPackage1Thread extends Thread {
    final MonitorMessageHandler owner;

    SaveExceptionPackage1Thread(MonitorMessageHandler handler) {
        super();
        owner = handler;
    }

    @Override
    public final void run() {
        super.run();
        owner.monitorData.mExceptionPackage1.clear();
        // Collect the packages around the exception point from the 3000-slot ring buffer.
        for (int i = (owner.monitorData.mCurrentPointerIndex1 - owner.monitorData.mExceptionTimeHasCost * owner.monitorData.mPackageCountPerSecond);
                i < (owner.monitorData.mCurrentPointerIndex1 + owner.monitorData.mExceptionTimeExtraNeeded * owner.monitorData.mPackageCountPerSecond);
                ++i) {
            // Example: pointer 100, 2 seconds before, 3 after and 25 per second give indexes 50
            // through 174, 125 packages.
            owner.monitorData.mExceptionPackage1.add(InteractMonitorData.mRealTimeHeartRatePackage.get(i % 3000));
        }

        String abs = BluetoothTools.saveToFile12Leads(owner.monitorData.mTargetBinFileNamePrefix, owner.monitorData.mExceptionPackage1);
        Log.i("blb", "----blb save data");
        File file = new File(abs);
        if (file.exists() && file.length() != 0L) {
            owner.monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 1);
        } else {
            owner.monitorData.binFileIsAlreadySave(false, null, null, 1);
        }

        Log.i("blb", "-----blb save handler");
        owner.monitorData.mCatchExceptionPackageCount1 = 0;
        owner.monitorData.mExceptionPackage1.clear();
        owner.monitorData.mCurrentPointerIndex1 = -1;
    }
}
