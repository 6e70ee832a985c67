/*
 * Shows the Holter-started notice when the device disconnects while isPaused is set, then one
 * second later on delayHandler DismissHolterStartedDialogTask closes it and finishes the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartedTask implements Runnable {
    final EcgCollectListener listener;

    HolterStartedTask(EcgCollectListener ecgCollectListener) {
        this.listener = ecgCollectListener;
    }

    @Override
    public final void run() {
        NoticeDialog dialog = new NoticeDialog(this.listener.activity);
        dialog.setNoticeMessage("动态心电Holter已启动");
        dialog.show();
        this.listener.activity.delayHandler.postDelayed(new DismissHolterStartedDialogTask(this, dialog), 1000L);
    }
}
