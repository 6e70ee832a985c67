/*
 * Saves a window of packages around mCurrentPointerIndex2 from mCompletePackageDataBuffer3 at
 * index % 3000. The window covers mExceptionTimeHasCost seconds before and
 * mExceptionTimeExtraNeeded seconds after, at mPackageCountPerSecond a second. It is saved with
 * AppBluetoothMsg.g_remoteDeviceVersionrate and reported with a last argument of 1. The window
 * list is then emptied and the pointer, shared with the other channel-2 savers, reset to -1.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.io.File;

final class SaveExceptionPackage3Thread extends Thread {
    final MonitorMessageHandler owner;

    SaveExceptionPackage3Thread(MonitorMessageHandler handler) {
        super();
        owner = handler;
    }

    @Override
    public final void run() {
        super.run();
        owner.monitorData.mExceptionPackage3.clear();
        for (int i = owner.monitorData.mCurrentPointerIndex2 - owner.monitorData.mExceptionTimeHasCost * owner.monitorData.mPackageCountPerSecond;
                i < owner.monitorData.mCurrentPointerIndex2 + owner.monitorData.mExceptionTimeExtraNeeded * owner.monitorData.mPackageCountPerSecond;
                ++i) {
            owner.monitorData.mExceptionPackage3.add(owner.monitorData.mCompletePackageDataBuffer3[i % 3000]);
        }

        String abs = BluetoothTools.saveToFile12Leads3(owner.monitorData.mTargetBinFileNamePrefix, owner.monitorData.mExceptionPackage3, AppBluetoothMsg.g_remoteDeviceVersionrate);
        Log.i("blb", "----blb save data");
        File file = new File(abs);
        if (file.exists() && file.length() != 0L) {
            owner.monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 1);
        } else {
            owner.monitorData.binFileIsAlreadySave(false, null, null, 1);
        }

        Log.i("blb", "-----blb save handler");
        owner.monitorData.mExceptionPackage3.clear();
        owner.monitorData.mCurrentPointerIndex2 = -1;
    }
}
