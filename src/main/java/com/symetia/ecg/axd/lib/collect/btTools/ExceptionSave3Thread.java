/*
 * Saves a 12-lead exception window on a worker thread. It rebuilds mExceptionPackage3 from
 * mCompletePackageDataBuffer3 around mCurrentPointerIndex2, clearing it first so leftovers are not
 * written. It saves the list with saveToFile12Leads3, passing g_remoteDeviceVersionrate, and
 * reports the result with type 1. Finally it clears the list and sets the pointer back to -1.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.io.File;

/**
 * 异常保存线程  12导联
 */
final class ExceptionSave3Thread extends Thread {
    final MonitorMessageHandler2 monitorMessageHandler2;

    ExceptionSave3Thread(MonitorMessageHandler2 monitorMessageHandler) {
        monitorMessageHandler2 = monitorMessageHandler;
    }

    @Override
    public final void run() {
        super.run();
        monitorMessageHandler2.monitorData.mExceptionPackage3.clear();
        // The window starts mExceptionTimeHasCost seconds before the pointer and ends, exclusive,
        // mExceptionTimeExtraNeeded seconds after it, at mPackageCountPerSecond packages per
        // second. For example, pointer 2980, 4 s before, 6 s after and 10 per second copy indices
        // 2940 to 3039; the modulo maps 3000 to 3039 onto slots 0 to 39.
        for (int i = monitorMessageHandler2.monitorData.mCurrentPointerIndex2
                - monitorMessageHandler2.monitorData.mExceptionTimeHasCost
                * monitorMessageHandler2.monitorData.mPackageCountPerSecond; i
                < monitorMessageHandler2.monitorData.mCurrentPointerIndex2
                + monitorMessageHandler2.monitorData.mExceptionTimeExtraNeeded
                * monitorMessageHandler2.monitorData.mPackageCountPerSecond; ++i) {
            monitorMessageHandler2.monitorData.mExceptionPackage3.add(monitorMessageHandler2.monitorData.mCompletePackageDataBuffer3[i
                    % 3000]);
        }
        final String filePath = InteractMonitorData.mBluetoothTools
                .saveToFile12Leads3(monitorMessageHandler2.monitorData.mTargetBinFileNamePrefix,
                        monitorMessageHandler2.monitorData.mExceptionPackage3,
                        AppBluetoothMsg.g_remoteDeviceVersionrate);
        Log.i("blb", "----blb save data");
        File file = new File(filePath);
        if (file.exists() && file.length() != 0) {
            monitorMessageHandler2.monitorData.binFileIsAlreadySave(true, file.getName(),
                    file.getAbsolutePath(), 1);
        } else {
            monitorMessageHandler2.monitorData.binFileIsAlreadySave(false, null, null,
                    1);
        }
        Log.i("blb", "-----blb save handler");
        monitorMessageHandler2.monitorData.mExceptionPackage3.clear();
        monitorMessageHandler2.monitorData.mCurrentPointerIndex2 = -1;
    }
}
