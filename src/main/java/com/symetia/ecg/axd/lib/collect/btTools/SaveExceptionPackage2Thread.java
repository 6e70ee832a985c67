/*
 * Saves a window of packages around mCurrentPointerIndex2 from mCompletePackageDataBuffer2 at
 * index % 3000. The window runs from mExceptionTimeHasCost seconds before to
 * mExceptionTimeExtraNeeded seconds after, at mPackageCountPerSecond a second. The result goes to
 * binFileIsAlreadySave with a last argument of 1 once the file exists and is non-empty. Afterwards
 * the window list is emptied and the shared pointer goes back to -1.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.io.File;

final class SaveExceptionPackage2Thread extends Thread {
    final MonitorMessageHandler owner;

    SaveExceptionPackage2Thread(MonitorMessageHandler handler) {
        super();
        owner = handler;
    }

    @Override
    public final void run() {
        super.run();
        owner.monitorData.mExceptionPackage2.clear();
        for (int i = (owner.monitorData.mCurrentPointerIndex2 - owner.monitorData.mExceptionTimeHasCost * owner.monitorData.mPackageCountPerSecond);
                i < (owner.monitorData.mCurrentPointerIndex2 + owner.monitorData.mExceptionTimeExtraNeeded * owner.monitorData.mPackageCountPerSecond);
                ++i) {
            owner.monitorData.mExceptionPackage2.add(owner.monitorData.mCompletePackageDataBuffer2[i % 3000]);
        }

        String abs = BluetoothTools.saveToFile12Leads2(owner.monitorData.mTargetBinFileNamePrefix, owner.monitorData.mExceptionPackage2);
        Log.i("blb", "----blb save data");
        File file = new File(abs);
        if (file.exists() && file.length() != 0L) {
            owner.monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 1);
        } else {
            owner.monitorData.binFileIsAlreadySave(false, null, null, 1);
        }

        Log.i("blb", "-----blb save handler");
        owner.monitorData.mExceptionPackage2.clear();
        owner.monitorData.mCurrentPointerIndex2 = -1;
    }
}
