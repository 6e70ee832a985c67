/*
 * Handles Yes on the exit dialog: it dismisses the dialog before finishing the activity, so the
 * dialog is not left attached to a closing window.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ExitDialogYesListener implements SelfDialogs.onYesOnclickListener{
    final /* synthetic */ TestEcgCollectingActivity activity;
    ExitDialogYesListener(TestEcgCollectingActivity a) { activity=a;}

    @Override
    public final void onYesClick() {
        activity.exitDialog.dismiss();
        activity.finish();
    }
}
