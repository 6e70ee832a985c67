/*
 * Shows the upgrade error dialog on the UI thread. DownloadFirmwareThread queues
 * ShowUpgradeErrorDialog before this task, so the dialog is built first.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

final class ShowExistingErrorDialogTask implements Runnable {
    private final DownloadFirmwareThread thread;

    ShowExistingErrorDialogTask(DownloadFirmwareThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        thread.device.mUpgradeExceptionDialog.show();
    }
}
