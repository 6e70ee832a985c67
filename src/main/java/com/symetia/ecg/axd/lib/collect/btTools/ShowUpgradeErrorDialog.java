/*
 * Builds the upgrade error dialog on the UI thread and stores it in mUpgradeExceptionDialog
 * without showing it. ShowExistingErrorDialogTask, queued right after, shows it, and its confirm
 * button goes to UpgradeErrorConfirmListener.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class ShowUpgradeErrorDialog implements Runnable {
    final DownloadFirmwareThread thread;

    ShowUpgradeErrorDialog(DownloadFirmwareThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        thread.device.mUpgradeExceptionDialog = new SelfDialogMix(AppBluetoothMsg.g_reviewActivity, false);
        thread.device.mUpgradeExceptionDialog.setTitleText((CharSequence) "温馨提示");
        thread.device.mUpgradeExceptionDialog.setMessageText("升级发生了异常，请重新升级");
        thread.device.mUpgradeExceptionDialog.setYesButton("我知道了", new UpgradeErrorConfirmListener(this));
    }
}
