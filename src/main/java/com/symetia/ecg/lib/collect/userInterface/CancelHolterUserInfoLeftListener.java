/*
 * Handles the left action of the holter user info dialog by cancelling the dialog. Nothing entered
 * in it is submitted.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

final class CancelHolterUserInfoLeftListener implements HolterUserInfoDialog.LeftTvEvent{
    final /* synthetic */ TestEcgCollectingActivity activity;
    CancelHolterUserInfoLeftListener(TestEcgCollectingActivity a) { activity=a;}
    @Override
    public final void leftTvEvent() {
        activity.holterUserInfoDialog.cancel();
    }
}
