/*
 * Handles Yes on the holter confirm dialog by cancelling it, without reopening the holter setting
 * dialog as the No path does.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelHolterConfirmYesListener implements SelfDialogs.onYesOnclickListener{
    final /* synthetic */ TestEcgCollectingActivity activity;
    CancelHolterConfirmYesListener(TestEcgCollectingActivity a) { activity=a;}
    @Override
    public final void onYesClick() {
        activity.holterConfirmDialog.cancel();
    }
}
