/*
 * Shows a Holter start failure notice on the activity, then schedules HolterStartFailedDismisser
 * on dialogHandler one second later to close it and finish the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartFailedDialogTask implements Runnable {
    final CollectMonitorCallback callback;
    HolterStartFailedDialogTask(CollectMonitorCallback monitorCallback) {
        callback = monitorCallback;
    }

    @Override
    public final void run() {
        NoticeDialog dialog = new NoticeDialog(this.callback.activity);
        dialog.setNoticeMessage("动态心电Holter启动失败");
        dialog.show();
        callback.activity.dialogHandler.postDelayed(new HolterStartFailedDismisser(this, dialog), 1000L);
    }

}
