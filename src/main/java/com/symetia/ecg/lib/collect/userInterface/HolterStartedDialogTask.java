/*
 * Shows the Holter-started notice when the device disconnects during a Holter recording; one
 * second later, through dialogHandler, HolterStartedDismisser closes it and finishes the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartedDialogTask implements Runnable {
    final CollectMonitorCallback callback;
    HolterStartedDialogTask(CollectMonitorCallback monitorCallback) {
        callback = monitorCallback;
    }

    @Override
    public final void run() {
        NoticeDialog dialog = new NoticeDialog(this.callback.activity);
        dialog.setNoticeMessage("动态心电Holter已启动");
        dialog.show();
        callback.activity.dialogHandler.postDelayed(new HolterStartedDismisser(this, dialog), 1000L);
    }
}
