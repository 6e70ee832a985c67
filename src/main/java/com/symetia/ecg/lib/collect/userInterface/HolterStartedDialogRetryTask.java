/*
 * Shows the Holter-started notice after a successful start command, then schedules
 * HolterStartedDismisserRetry on dialogHandler one second later to close it and finish the
 * activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartedDialogRetryTask implements Runnable {
    final CollectMonitorCallback callback;
    HolterStartedDialogRetryTask(CollectMonitorCallback monitorCallback) {
        callback = monitorCallback;
    }

    @Override
    public final void run() {
        NoticeDialog dialog = new NoticeDialog(this.callback.activity);
        dialog.setNoticeMessage("动态心电Holter已启动");
        dialog.show();
        callback.activity.dialogHandler.postDelayed(new HolterStartedDismisserRetry(this, dialog), 1000L);
    }
}
