/*
 * Saves an exception window on a worker thread. It rebuilds mExceptionPackage2 from
 * mCompletePackageDataBuffer2 around mCurrentPointerIndex2, clearing it first so leftovers are not
 * written, and saves it with saveToFile12Leads2. It reports the result with type 1, then clears
 * the list and sets the pointer back to -1.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.io.File;

/**
 * 异常保存线程
 */
final class ExceptionSaveThread extends Thread {
    final MonitorMessageHandler2 messageHandler;

    ExceptionSaveThread(MonitorMessageHandler2 monitorMessageHandler) {
        messageHandler = monitorMessageHandler;
    }

    @Override
    public final void run() {
        super.run();
        messageHandler.monitorData.mExceptionPackage2.clear();
        // The window runs from mExceptionTimeHasCost seconds before the pointer up to, but not
        // including, mExceptionTimeExtraNeeded seconds after it. For example, pointer 600, 3 s
        // before, 7 s after and 10 packages per second copy indices 570 to 669, each read modulo
        // 3000.
        for (int i = messageHandler.monitorData.mCurrentPointerIndex2 - messageHandler.monitorData.mExceptionTimeHasCost
                * messageHandler.monitorData.mPackageCountPerSecond; i < messageHandler.monitorData.mCurrentPointerIndex2
                + messageHandler.monitorData.mExceptionTimeExtraNeeded
                * messageHandler.monitorData.mPackageCountPerSecond; ++i) {
            messageHandler.monitorData.mExceptionPackage2.add(messageHandler.monitorData.mCompletePackageDataBuffer2[i
                    % 3000]);
        }
        final String filePath = InteractMonitorData.mBluetoothTools
                .saveToFile12Leads2(messageHandler.monitorData.mTargetBinFileNamePrefix,
                        messageHandler.monitorData.mExceptionPackage2);
        Log.i("blb", "----blb save data");
        File file = new File(filePath);
        if (file.exists() && file.length() != 0) {
            messageHandler.monitorData.binFileIsAlreadySave(true, file.getName(),
                    file.getAbsolutePath(), 1);
        } else {
            messageHandler.monitorData.binFileIsAlreadySave(false, null, null,
                    1);
        }
        Log.i("blb", "-----blb save handler");
        messageHandler.monitorData.mExceptionPackage2.clear();
        messageHandler.monitorData.mCurrentPointerIndex2 = -1;
    }
}
