/*
 * Shows the Holter start-failure notice and posts its dismissal one second later on delayHandler,
 * where DismissHolterStartFailedDialogTask closes it and finishes the activity;
 * sendHolterCmdResult runs it after a failed command.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartFailedTask implements Runnable {
    final EcgCollectListener listener;

    HolterStartFailedTask(EcgCollectListener ecgCollectListener) {
        this.listener = ecgCollectListener;
    }

    @Override
    public final void run() {
        NoticeDialog dialog = new NoticeDialog(this.listener.activity);
        dialog.setNoticeMessage("动态心电Holter启动失败");
        dialog.show();
        this.listener.activity.delayHandler.postDelayed(new DismissHolterStartFailedDialogTask(this, dialog), 1000L);
    }
}
