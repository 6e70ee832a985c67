/*
 * Saves a 250 Hz exception window on a worker thread. It rebuilds mExceptionPackage2_250hz from
 * the 3000-slot ring around mCurrentPointerIndex2, clearing it first so leftovers are not written,
 * and saves it with saveToFile12Leads2_250hz. It reports the result with type 1, then clears the
 * list and sets the pointer back to -1.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.io.File;

/**
 * 异常保存线程
 */
final class ExceptionSave250HzThread extends Thread {
    final MonitorMessageHandler2 clinstance;

    ExceptionSave250HzThread(MonitorMessageHandler2 monitorMessageHandler) {
        clinstance = monitorMessageHandler;
    }

    @Override
    public final void run() {
        super.run();
        clinstance.monitorData.mExceptionPackage2_250hz.clear();
        // The window runs from mExceptionTimeHasCost seconds before the pointer to
        // mExceptionTimeExtraNeeded seconds after it, at mPackageCountPerSecond packages per
        // second. For example, pointer 1000, 5 s before, 5 s after and 10 per second copy indices
        // 950 to 1049, each read modulo 3000.
        for (int i = clinstance.monitorData.mCurrentPointerIndex2 - clinstance.monitorData.mExceptionTimeHasCost
                * clinstance.monitorData.mPackageCountPerSecond; i < clinstance.monitorData.mCurrentPointerIndex2
                + clinstance.monitorData.mExceptionTimeExtraNeeded
                * clinstance.monitorData.mPackageCountPerSecond; ++i) {
            clinstance.monitorData.mExceptionPackage2_250hz.add(clinstance.monitorData.completePackageData250Hz2s[i
                    % 3000]);
        }
        final String filePath = InteractMonitorData.mBluetoothTools
                .saveToFile12Leads2_250hz(clinstance.monitorData.mTargetBinFileNamePrefix,
                        clinstance.monitorData.mExceptionPackage2_250hz);
        Log.i("blb", "----blb save data");
        File file = new File(filePath);
        if (file.exists() && file.length() != 0) {
            clinstance.monitorData.binFileIsAlreadySave(true, file.getName(),
                    file.getAbsolutePath(), 1);
        } else {
            clinstance.monitorData.binFileIsAlreadySave(false, null, null,
                    1);
        }
        Log.i("blb", "-----blb save handler");
        clinstance.monitorData.mExceptionPackage2_250hz.clear();
        clinstance.monitorData.mCurrentPointerIndex2 = -1;
    }
}
