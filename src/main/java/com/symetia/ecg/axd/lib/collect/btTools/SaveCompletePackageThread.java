/*
 * Writes whatever packages were gathered elsewhere in the static mRealTimeHeartRatePackageBehind
 * list, empties it, and reports the result with a last argument of 0. Success means the returned
 * file exists and is non-empty; no index is reset here.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

final class SaveCompletePackageThread extends Thread {
    final MonitorMessageHandler owner;

    SaveCompletePackageThread(MonitorMessageHandler handler) {
        super();
        owner = handler;
    }

    @Override
    public final void run() {
        super.run();
        String abs = InteractMonitorData.mBluetoothTools.saveCompletePackageData(InteractMonitorData.mRealTimeHeartRatePackageBehind, owner.monitorData.mTargetBinFileNamePrefix);
        InteractMonitorData.mRealTimeHeartRatePackageBehind.clear();
        File file = new File(abs);
        if (file.exists() && file.length() != 0L) {
            owner.monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 0);
        } else {
            owner.monitorData.binFileIsAlreadySave(false, null, null, 0);
        }
    }
}
