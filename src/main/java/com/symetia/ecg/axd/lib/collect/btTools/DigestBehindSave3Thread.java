/*
 * Saves the packages that follow a digest capture from mCompletePackageDataBuffer3. It copies the
 * ring range from mDigestDataBehindStartIndex up to endIndex into a static list, then writes it
 * with saveCompletePackageData3 together with g_remoteDeviceVersionrate. It empties the list,
 * reports with type 0, and resets the start index to -1.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

/**
 * 摘要后续保存数据线程
 */
final class DigestBehindSave3Thread extends Thread {
    final MonitorMessageHandler2 monitorMessageHandler2;
    final int endndex;
    DigestBehindSave3Thread(MonitorMessageHandler2 monitorMessageHandler,int endIndex) {
        monitorMessageHandler2 = monitorMessageHandler;
        endndex=endIndex;
    }

    @Override
    public final void run() {
        super.run();
        //将摘要数据的后续数据复制到另一个结构体中////////
        for (int i = monitorMessageHandler2.monitorData.mDigestDataBehindStartIndex; i < endndex; ++i) {
            // The end index is exclusive and indices wrap on the 3000-slot ring: start 2995 and
            // end 3005 copy slots 2995 to 2999 and then 0 to 4.
            InteractMonitorData.mRealTimeHeartRatePackage3Behind.add(monitorMessageHandler2.monitorData.mCompletePackageDataBuffer3[i
                    % 3000]);
        }
        //保存摘要数据的后续数据/////////
        final String endFilePath = InteractMonitorData.mBluetoothTools
                .saveCompletePackageData3(
                        InteractMonitorData.mRealTimeHeartRatePackage3Behind,
                        monitorMessageHandler2.monitorData.mTargetBinFileNamePrefix,AppBluetoothMsg.g_remoteDeviceVersionrate);
        //清理后续数据
        InteractMonitorData.mRealTimeHeartRatePackage3Behind.clear();
        File file = new File(endFilePath);
        if (file.exists() && file.length() != 0) {
            monitorMessageHandler2.monitorData.binFileIsAlreadySave(true, file.getName(), file
                    .getAbsolutePath(), 0);
        } else {
            monitorMessageHandler2.monitorData.binFileIsAlreadySave(false, null, null, 0);
        }
        monitorMessageHandler2.monitorData.mDigestDataBehindStartIndex = -1;
    }
}
