/*
 * Handles the cancel button of the firmware download dialog by closing that dialog and then
 * disconnecting the device.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;

final class CancelUpgradeDownloadListener implements CustomDownLoadDialog.onYesOnclickListener {
    private final ShowUpgradeDownloadDialog task;

    CancelUpgradeDownloadListener(ShowUpgradeDownloadDialog task) {
        this.task = task;
    }

    @Override
    public final void onYesClick() {
        task.device.mDownLoadFile.cancel();
        task.device.disconnectedDevice();
    }
}
