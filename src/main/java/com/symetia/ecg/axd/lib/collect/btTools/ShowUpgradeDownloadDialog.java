/*
 * Builds and shows the download progress dialog on the UI thread and stores it in mDownLoadFile.
 * OnFirmwareDownloadedTask, CancelUpgradeDownloadListener and UpgradeErrorConfirmListener close it
 * later. Its only button cancels the upgrade.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;

final class ShowUpgradeDownloadDialog implements Runnable {
    final ReceiveDataFromDevice device;

    ShowUpgradeDownloadDialog(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        this.device.mDownLoadFile = new CustomDownLoadDialog(AppBluetoothMsg.g_reviewActivity, true, true);
        device.mDownLoadFile.setMessageText("下载升级文件中......");
        device.mDownLoadFile.setYesButton("取消升级", new CancelUpgradeDownloadListener(this));
        device.mDownLoadFile.show();
    }
}
