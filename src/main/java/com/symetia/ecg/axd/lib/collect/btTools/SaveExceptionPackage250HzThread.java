/*
 * Saves a window of 250 Hz packages around mCurrentPointerIndex2, taken from
 * completePackageData250Hz2s at index % 3000. The window covers mExceptionTimeHasCost seconds
 * before and mExceptionTimeExtraNeeded seconds after, at mPackageCountPerSecond a second. The
 * result is reported with a last argument of 1, then the list is emptied and the pointer set to
 * -1. That pointer is shared with SaveExceptionPackage2Thread and SaveExceptionPackage3Thread.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.io.File;

final class SaveExceptionPackage250HzThread extends Thread {
    final MonitorMessageHandler owner;

    SaveExceptionPackage250HzThread(MonitorMessageHandler handler) {
        super();
        owner = handler;
    }

    @Override
    public final void run() {
        super.run();
        owner.monitorData.mExceptionPackage2_250hz.clear();
        for (int i = owner.monitorData.mCurrentPointerIndex2 - owner.monitorData.mExceptionTimeHasCost * owner.monitorData.mPackageCountPerSecond;
                i < owner.monitorData.mCurrentPointerIndex2 + owner.monitorData.mExceptionTimeExtraNeeded * owner.monitorData.mPackageCountPerSecond;
                ++i) {
            // With pointer 2995, 1 second before, 1 after and 25 per second, i runs 2970 to 3019,
            // reading slots 2970–2999 then 0–19.
            owner.monitorData.mExceptionPackage2_250hz.add(owner.monitorData.completePackageData250Hz2s[i % 3000]);
        }

        String abs = BluetoothTools.saveToFile12Leads2_250hz(owner.monitorData.mTargetBinFileNamePrefix, owner.monitorData.mExceptionPackage2_250hz);
        Log.i("blb", "----blb save data");
        File file = new File(abs);
        if (file.exists() && file.length() != 0L) {
            owner.monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 1);
        } else {
            owner.monitorData.binFileIsAlreadySave(false, null, null, 1);
        }

        Log.i("blb", "-----blb save handler");
        owner.monitorData.mExceptionPackage2_250hz.clear();
        owner.monitorData.mCurrentPointerIndex2 = -1;
    }
}
