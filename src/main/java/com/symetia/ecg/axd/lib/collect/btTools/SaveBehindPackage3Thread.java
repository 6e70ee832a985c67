/*
 * Saves the packages from mDigestDataBehindStartIndex up to, but not including, endIndex from
 * mCompletePackageDataBuffer3 at index % 3000, so indexes past 2999 wrap to slot 0.
 * saveCompletePackageData3 also receives AppBluetoothMsg.g_remoteDeviceVersionrate. The shared
 * static list is emptied afterwards and the result is reported with a last argument of 0. The
 * start index then returns to -1.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

final class SaveBehindPackage3Thread extends Thread {
    final MonitorMessageHandler owner;
    final int endIndex;

    SaveBehindPackage3Thread(MonitorMessageHandler handler, int i) {
        super();
        owner = handler;
        endIndex = i;
    }

    @Override
    public final void run() {
        super.run();
        for (int i = owner.monitorData.mDigestDataBehindStartIndex; i < endIndex; ++i) {
            InteractMonitorData.mRealTimeHeartRatePackage3Behind.add(owner.monitorData.mCompletePackageDataBuffer3[i % 3000]);
        }

        String abs = InteractMonitorData.mBluetoothTools.saveCompletePackageData3(InteractMonitorData.mRealTimeHeartRatePackage3Behind, owner.monitorData.mTargetBinFileNamePrefix, AppBluetoothMsg.g_remoteDeviceVersionrate);
        InteractMonitorData.mRealTimeHeartRatePackage3Behind.clear();
        File file = new File(abs);
        if (file.exists() && file.length() != 0L) {
            owner.monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 0);
        } else {
            owner.monitorData.binFileIsAlreadySave(false, null, null, 0);
        }

        owner.monitorData.mDigestDataBehindStartIndex = -1;
    }
}
