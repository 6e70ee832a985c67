/*
 * Background thread that writes the packages in mFactoryCatchDataModeBehind3 to a .bin file. It
 * reports success only when that file exists and is non-empty, then resets
 * mFactoryCatchDataBehindStartIndexDistance to -1.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

final class SaveBehindData3Thread extends Thread {
    final InteractMonitorData monitorData;

    SaveBehindData3Thread(InteractMonitorData interactMonitorData) {
        this.monitorData = interactMonitorData;
    }

    @Override
    public final void run() {
        super.run();
        // g_remoteDeviceVersionrate acts as the isRate250 flag: only 0x01 doubles each package to
        // 500 Hz.
        String path = monitorData.mBluetoothTools.saveCompletePackageData3(monitorData.mFactoryCatchDataModeBehind3, monitorData.mTargetBinFileNamePrefix, AppBluetoothMsg.g_remoteDeviceVersionrate);
        File file = new File(path);
        if (file.exists() && file.length() != 0) {
            monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 0);
        } else {
            monitorData.binFileIsAlreadySave(false, null, null, 0);
        }
        monitorData.mFactoryCatchDataBehindStartIndexDistance = -1;
    }
}
