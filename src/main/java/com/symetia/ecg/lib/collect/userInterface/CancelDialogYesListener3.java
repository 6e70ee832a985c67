/*
 * Yes-button callback for the activity's holterUnsupportedDialog: a click cancels that dialog and
 * leaves collectMode and other activity state unchanged.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelDialogYesListener3 implements SelfDialogs.onYesOnclickListener {
    final xEcgCollectingActivity activity;

    CancelDialogYesListener3(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onYesClick() {
        this.activity.holterUnsupportedDialog.cancel();
    }
}
