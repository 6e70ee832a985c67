/*
 * Yes-button callback of the holter start dialog that only cancels it. The no-button path, in
 * HolterDialogNoListener, moves on to the user info dialog instead.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class CancelHolterDialogYesListener2 implements TitleContentYesNoDialog.onYesOnclickListener {
    final xEcgCollectingActivity activity;

    CancelHolterDialogYesListener2(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onYesClick() {
        this.activity.holterStartDialog.cancel();
    }
}
