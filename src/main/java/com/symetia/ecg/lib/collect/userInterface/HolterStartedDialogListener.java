/*
 * Yes-button listener for the started dialog that waits 500 ms on the activity's uiHandler before
 * DismissAndFinishTask closes the dialog and finishes the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class HolterStartedDialogListener implements SelfDialogs.onYesOnclickListener {
    final DeviceVersionCheckTask parent;

    HolterStartedDialogListener(DeviceVersionCheckTask parent) { this.parent = parent; }

    @Override
    public void onYesClick() {
        parent.holder.activity.uiHandler.postDelayed(new DismissAndFinishTask(this), 500L);
    }
}
