/*
 * Runs one second after the notice from HolterStartedDialogRetryTask: it cancels that dialog if it
 * still shows, then finishes the collecting activity unless it has been destroyed.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.NoticeDialog;

final class HolterStartedDismisserRetry implements Runnable {
    final HolterStartedDialogRetryTask parent;
    final NoticeDialog dialog;
    HolterStartedDismisserRetry(HolterStartedDialogRetryTask task, NoticeDialog noticeDialog) {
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
