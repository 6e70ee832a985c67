/*
 * Works on a background thread. It saves the packages collected in mRealTimeHeartRatePackageBehind
 * through mBluetoothTools under the target file prefix. It then reports through
 * binFileIsAlreadySave with type 0: true with the file name and path when the file exists and is
 * not empty, otherwise false with nulls.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

final class SaveBinFileThread
extends Thread {
    final MonitorMessageHandler2 owner;

    SaveBinFileThread(MonitorMessageHandler2 monitorMessageHandler2) {
        this.owner = monitorMessageHandler2;
    }

    public final void run() {
        super.run();
        String path = InteractMonitorData.mBluetoothTools.saveCompletePackageData(InteractMonitorData.mRealTimeHeartRatePackageBehind, this.owner.monitorData.mTargetBinFileNamePrefix);
        // The list is cleared even when saving failed, so those packages are not kept for a retry.
        InteractMonitorData.mRealTimeHeartRatePackageBehind.clear();
        File file = new File(path);
        if (!file.exists() || file.length() == 0) {
            this.owner.monitorData.binFileIsAlreadySave(false, null, null, 0);
            return;
        }
        this.owner.monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 0);
    }
}
