/*
 * Yes-button listener for the failure dialog: cancels the dialog it holds if it is still showing,
 * then finishes the activity reached through the task that built it, unless that activity is
 * already destroyed.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class StartFailedDismissListener implements SelfDialogs.onYesOnclickListener {
    final StartFailedDialogTask parent;
    final SelfDialogs dialog;

    StartFailedDismissListener(StartFailedDialogTask parent, SelfDialogs dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onYesClick() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        if (!parent.holder.activity.isDestroyed()) {
            parent.holder.activity.finish();
        }
    }
}
