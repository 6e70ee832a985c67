/*
 * Handles the confirm button of the upgrade error dialog. It disconnects the device, closes the
 * error dialog, and closes the download dialog as well when one exists and is still showing.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class UpgradeErrorConfirmListener implements SelfDialogMix.onYesOnclickListener {
    private final ShowUpgradeErrorDialog task;

    UpgradeErrorConfirmListener(ShowUpgradeErrorDialog task) {
        this.task = task;
    }

    @Override
    public final void onYesClick() {
        task.thread.device.disconnectedDevice();
        task.thread.device.mUpgradeExceptionDialog.cancel();
        // The null check covers the case where no download dialog has been built.
        if (task.thread.device.mDownLoadFile != null) {
            if (task.thread.device.mDownLoadFile.isShowing()) {
                task.thread.device.mDownLoadFile.cancel();
            }
        }
    }
}
