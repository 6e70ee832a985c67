/*
 * Runs on the UI thread after a firmware download succeeds. It closes the download dialog, shows
 * the write-to-device dialog, and sends the upgrade command to the device.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

final class OnFirmwareDownloadedTask implements Runnable {
    private final DownloadFirmwareThread thread;

    OnFirmwareDownloadedTask(DownloadFirmwareThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        thread.device.mDownLoadFile.cancel();
        thread.device.mWriteBinFileToDeviceDialog.show();
        thread.device.sendUpgradeDeviceVersionCmdToDevice();
    }
}
