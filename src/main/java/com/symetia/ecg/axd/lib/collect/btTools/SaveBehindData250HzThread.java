/*
 * Background thread that writes the packages in mFactoryCatchDataModeBehind250HZ to a .bin file
 * upsampled to 500 Hz. It reports success only when that file exists and is non-empty, then resets
 * mFactoryCatchDataBehindStartIndexDistance to -1.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

final class SaveBehindData250HzThread extends Thread {
    final InteractMonitorData monitorData;

    SaveBehindData250HzThread(InteractMonitorData interactMonitorData) {
        this.monitorData = interactMonitorData;
    }

    @Override
    public final void run() {
        super.run();
        // The save call also empties mFactoryCatchDataModeBehind250HZ when writing succeeds.
        String path = monitorData.mBluetoothTools.saveCompletePackageData2_250hz(monitorData.mFactoryCatchDataModeBehind250HZ, monitorData.mTargetBinFileNamePrefix);
        File file = new File(path);
        if (file.exists() && file.length() != 0) {
            monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 0);
        } else {
            monitorData.binFileIsAlreadySave(false, null, null, 0);
        }
        monitorData.mFactoryCatchDataBehindStartIndexDistance = -1;
    }
}
