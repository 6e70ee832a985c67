/*
 * Background thread that writes the packages in mFactoryCatchDataModeBehind2 to a .bin file at
 * their own rate. It reports success only when that file exists and is non-empty, then resets
 * mFactoryCatchDataBehindStartIndexDistance to -1.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

final class SaveBehindData2Thread extends Thread {
    final InteractMonitorData monitorData;

    SaveBehindData2Thread(InteractMonitorData interactMonitorData) {
        this.monitorData = interactMonitorData;
    }

    @Override
    public final void run() {
        super.run();
        // The save call also empties mFactoryCatchDataModeBehind2 when writing succeeds.
        String path = monitorData.mBluetoothTools.saveCompletePackageData2(monitorData.mFactoryCatchDataModeBehind2, monitorData.mTargetBinFileNamePrefix);
        File file = new File(path);
        if (file.exists() && file.length() != 0) {
            monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 0);
        } else {
            monitorData.binFileIsAlreadySave(false, null, null, 0);
        }
        monitorData.mFactoryCatchDataBehindStartIndexDistance = -1;
    }
}
