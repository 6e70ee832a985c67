/*
 * Saves the 250 Hz packages that follow a digest capture. It copies the ring range from
 * mDigestDataBehindStartIndex up to endIndex into a static list and writes it with
 * saveCompletePackageData2_250hz. It then empties the list so the next run starts fresh, reports
 * with type 0, and resets the start index to -1.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

/**
 * 摘要后续保存数据线程
 */
final class DigestBehindSave250HzThread extends Thread {
    final MonitorMessageHandler2 clinstance;
    final int endndex;
    DigestBehindSave250HzThread(MonitorMessageHandler2 monitorMessageHandler,int endIndex) {
        clinstance = monitorMessageHandler;
        endndex=endIndex;
    }

    @Override
    public final void run() {
        super.run();
        //将摘要数据的后续数据复制到另一个结构体中////////
        for (int i = clinstance.monitorData.mDigestDataBehindStartIndex; i < endndex; ++i) {
            // Indices keep growing past the 3000-slot ring, so i % 3000 wraps them: start 2990 and
            // end 3010 copy slots 2990 to 2999 and then 0 to 9.
            InteractMonitorData.mRealTimeHeartRatePackage250hzBehind.add(clinstance.monitorData.completePackageData250Hz2s[i
                    % 3000]);
        }
        //保存摘要数据的后续数据/////////
        final String endFilePath = InteractMonitorData.mBluetoothTools
                .saveCompletePackageData2_250hz(
                        InteractMonitorData.mRealTimeHeartRatePackage250hzBehind,
                        clinstance.monitorData.mTargetBinFileNamePrefix);
        //清理后续数据
        InteractMonitorData.mRealTimeHeartRatePackage250hzBehind.clear();
        File file = new File(endFilePath);
        if (file.exists() && file.length() != 0) {
            clinstance.monitorData.binFileIsAlreadySave(true, file.getName(), file
                    .getAbsolutePath(), 0);
        } else {
            clinstance.monitorData.binFileIsAlreadySave(false, null, null, 0);
        }
        clinstance.monitorData.mDigestDataBehindStartIndex = -1;
    }
}
