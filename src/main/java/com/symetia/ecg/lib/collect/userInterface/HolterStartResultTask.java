/*
 * Shows the Holter-started notice after a successful command, then one second later on
 * delayHandler DismissHolterStartResultDialogTask closes it and finishes the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartResultTask implements Runnable {
    final EcgCollectListener listener;

    HolterStartResultTask(EcgCollectListener ecgCollectListener) {
        this.listener = ecgCollectListener;
    }

    @Override
    public final void run() {
        NoticeDialog dialog = new NoticeDialog(this.listener.activity);
        dialog.setNoticeMessage("动态心电Holter已启动");
        dialog.show();
        this.listener.activity.delayHandler.postDelayed(new DismissHolterStartResultDialogTask(this, dialog), 1000L);
    }
}
