package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * Dismisses the exit dialog and then ends the activity.
 */
final class ExitDialogYesListener implements SelfDialogs.onYesOnclickListener {
    final xEcgCollectingActivity activity;

    ExitDialogYesListener(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onYesClick() {
        this.activity.exitDialog.dismiss();
        this.activity.finish();
    }
}
