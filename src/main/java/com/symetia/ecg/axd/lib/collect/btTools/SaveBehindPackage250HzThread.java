/*
 * Saves the 250 Hz packages from mDigestDataBehindStartIndex up to, but not including, endIndex,
 * reading completePackageData250Hz2s at index % 3000. A range from 2990 to 3010 therefore takes
 * slots 2990–2999, then 0–9. The packages pass through a shared static list that is cleared after
 * saving. The result goes to binFileIsAlreadySave with a last argument of 0, and the start index
 * is then set to -1.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

final class SaveBehindPackage250HzThread extends Thread {
    final MonitorMessageHandler owner;
    final int endIndex;

    SaveBehindPackage250HzThread(MonitorMessageHandler handler, int i) {
        super();
        owner = handler;
        endIndex = i;
    }

    @Override
    public final void run() {
        super.run();
        for (int i = owner.monitorData.mDigestDataBehindStartIndex; i < endIndex; ++i) {
            InteractMonitorData.mRealTimeHeartRatePackage250hzBehind.add(owner.monitorData.completePackageData250Hz2s[i % 3000]);
        }

        String abs = InteractMonitorData.mBluetoothTools.saveCompletePackageData2_250hz(InteractMonitorData.mRealTimeHeartRatePackage250hzBehind, owner.monitorData.mTargetBinFileNamePrefix);
        InteractMonitorData.mRealTimeHeartRatePackage250hzBehind.clear();
        File file = new File(abs);
        // Counts as saved only when the returned path names an existing, non-empty file; otherwise
        // null name and path are reported.
        if (file.exists() && file.length() != 0L) {
            owner.monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 0);
        } else {
            owner.monitorData.binFileIsAlreadySave(false, null, null, 0);
        }

        owner.monitorData.mDigestDataBehindStartIndex = -1;
    }
}
