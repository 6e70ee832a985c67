/*
 * Handles Yes on the activity's message dialog by cancelling that dialog and doing nothing else.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelMessageDialogYesListener implements SelfDialogs.onYesOnclickListener{
    final /* synthetic */ TestEcgCollectingActivity activity;
    CancelMessageDialogYesListener(TestEcgCollectingActivity a) { activity=a;}

    @Override
    public final void onYesClick() {
        activity.messageDialog.cancel();
    }
}
