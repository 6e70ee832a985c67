/*
 * Handles the confirm button of the start-failure dialog built by StartFailureTask. It clears the
 * static exit flag, cancels the dialog if it is still showing and finishes the activity unless it
 * has been destroyed.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class FailureDialogClickListener implements SelfDialogs.onYesOnclickListener {
    final StartFailureTask owner;
    final SelfDialogs dialog;

    FailureDialogClickListener(StartFailureTask task, SelfDialogs dialog) {
        this.owner = task;
        this.dialog = dialog;
    }

    @Override
    public final void onYesClick() {
        // Resets the static flag that VersionCheckTask sets to true during its teardown.
        KXBEcgCollectingActivity.exitRequested = false;
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
        if (!this.owner.holder.activity.isDestroyed()) {
            this.owner.holder.activity.finish();
        }
    }
}
