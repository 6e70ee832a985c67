/*
 * Cancels the Holter-started notice if it is still on screen, then finishes the collecting
 * activity unless it has already been destroyed; it is posted one second after the notice appears.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartedDismisser implements Runnable {
    final HolterStartedDialogTask parent;
    final NoticeDialog dialog;
    HolterStartedDismisser(HolterStartedDialogTask task, NoticeDialog noticeDialog) {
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
