/*
 * Confirm handler for the version dialog built by VersionCheckTask. It posts a
 * DismissDialogAndFinishTask on the activity's UI handler to run 500 ms later; that task cancels
 * the dialog and finishes the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class VersionDialogClickListener2 implements SelfDialogs.onYesOnclickListener {
    final VersionCheckTask owner;

    VersionDialogClickListener2(VersionCheckTask task) {
        this.owner = task;
    }

    @Override
    public final void onYesClick() {
        this.owner.holder.activity.uiHandler.postDelayed(new DismissDialogAndFinishTask(this), 500);
    }
}
