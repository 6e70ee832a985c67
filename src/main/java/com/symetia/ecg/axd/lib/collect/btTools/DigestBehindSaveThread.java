/*
 * Saves the packages that follow a digest capture from mCompletePackageDataBuffer2. It copies the
 * ring range from mDigestDataBehindStartIndex up to endIndex into a static list and writes it with
 * saveCompletePackageData2. It then empties the list, reports with type 0, and resets the start
 * index to -1.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

/**
 * 摘要后续保存数据线程
 */
final class DigestBehindSaveThread extends Thread {
    final MonitorMessageHandler2 clinstance;
    final int endndex;
    DigestBehindSaveThread(MonitorMessageHandler2 monitorMessageHandler,int endIndex) {
        clinstance = monitorMessageHandler;
        endndex=endIndex;
    }

    @Override
    public final void run() {
        super.run();
        //将摘要数据的后续数据复制到另一个结构体中////////
        for (int i = clinstance.monitorData.mDigestDataBehindStartIndex; i < endndex; ++i) {
            // The end index is exclusive, and i % 3000 wraps positions past the ring size, so
            // index 3001 reads slot 1.
            InteractMonitorData.mRealTimeHeartRatePackage2Behind.add(clinstance.monitorData.mCompletePackageDataBuffer2[i % 3000]);
        }
        //保存摘要数据的后续数据/////////
        final String endFilePath = InteractMonitorData.mBluetoothTools.saveCompletePackageData2(InteractMonitorData.mRealTimeHeartRatePackage2Behind, clinstance.monitorData.mTargetBinFileNamePrefix);
        //清理后续数据
        InteractMonitorData.mRealTimeHeartRatePackage2Behind.clear();
        File file = new File(endFilePath);
        if (file.exists() && file.length() != 0) {
            clinstance.monitorData.binFileIsAlreadySave(true, file.getName(), file.getAbsolutePath(), 0);
        } else {
            clinstance.monitorData.binFileIsAlreadySave(false, null, null, 0);
        }
        clinstance.monitorData.mDigestDataBehindStartIndex = -1;
    }
}
