/*
 * Saves the packages from mDigestDataBehindStartIndex up to, but not including, endIndex from
 * mCompletePackageDataBuffer2 at index % 3000, so indexes past 2999 wrap to slot 0. They go
 * through a shared static list that is emptied after saveCompletePackageData2. The result is
 * reported with a last argument of 0 (success means an existing, non-empty file), and the start
 * index then returns to -1.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

final class SaveBehindPackage2Thread extends Thread {
    final MonitorMessageHandler owner;
    final int endIndex;

    SaveBehindPackage2Thread(MonitorMessageHandler handler, int i) {
        super();
        owner = handler;
        endIndex = i;
    }

    @Override
    public final void run() {
        super.run();
        for (int i = owner.monitorData.mDigestDataBehindStartIndex; i < endIndex; ++i) {
            InteractMonitorData.mRealTimeHeartRatePackage2Behind.add(owner.monitorData.mCompletePackageDataBuffer2[i % 3000]);
        }

        String abs = InteractMonitorData.mBluetoothTools.saveCompletePackageData2(InteractMonitorData.mRealTimeHeartRatePackage2Behind, owner.monitorData.mTargetBinFileNamePrefix);
        InteractMonitorData.mRealTimeHeartRatePackage2Behind.clear();
        File file = new File(abs);
        if (file.exists() && file.length() != 0L) {
            owner.monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 0);
        } else {
            owner.monitorData.binFileIsAlreadySave(false, null, null, 0);
        }

        owner.monitorData.mDigestDataBehindStartIndex = -1;
    }
}
