/*
 * Runnable whose single action is showing the owner's mNoticeUpgradeFinishDialog each time it
 * runs.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

final class UpgradeFinishRunnable implements Runnable {

    final ReceiveDataFromDevice device;

    UpgradeFinishRunnable(ReceiveDataFromDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        this.device.mNoticeUpgradeFinishDialog.show();
    }
}
