/*
 * Handles Yes on the activity's confirm dialog by only cancelling it. Unlike the No path, nothing
 * else in the activity is called.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class CancelConfirmDialogYesListener implements TitleContentYesNoDialog.onYesOnclickListener{
    final /* synthetic */ TestEcgCollectingActivity activity;
    CancelConfirmDialogYesListener(TestEcgCollectingActivity a) { activity=a;}
    @Override
    public final void onYesClick() {
        activity.confirmDialog.cancel();
    }
}
