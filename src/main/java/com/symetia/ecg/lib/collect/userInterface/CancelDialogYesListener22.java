/*
 * Yes-button callback that cancels the activity's holterUserChoiceDialog. It keeps only a
 * reference to the activity and holds no state of its own.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelDialogYesListener22 implements SelfDialogs.onYesOnclickListener {
    final xEcgCollectingActivity activity;

    CancelDialogYesListener22(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onYesClick() {
        this.activity.holterUserChoiceDialog.cancel();
    }
}
