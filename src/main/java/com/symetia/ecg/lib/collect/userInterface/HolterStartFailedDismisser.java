/*
 * Cancels the failure notice if it is still showing, then finishes the collecting activity unless
 * it has already been destroyed; it runs one second after the notice appears.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartFailedDismisser implements Runnable {
    final HolterStartFailedDialogTask parent;
    final NoticeDialog dialog;
    HolterStartFailedDismisser(HolterStartFailedDialogTask task, NoticeDialog noticeDialog) {
        parent = task;
        dialog = noticeDialog;
    }

    @Override
    public final void run() {
        if(dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }

        if(!parent.callback.activity.isDestroyed()) {
            parent.callback.activity.finish();
        }
    }

}
