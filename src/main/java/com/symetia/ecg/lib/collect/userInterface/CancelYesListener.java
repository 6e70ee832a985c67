/*
 * Yes-button callback for a dialog that only cancels the activity's cancelDialog and touches no
 * other activity state.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelYesListener implements SelfDialogs.onYesOnclickListener {

    final EcgCollectingActivity2 activity;
    CancelYesListener(EcgCollectingActivity2 activity) {
         this.activity = activity;
    }

    @Override
    public final void onYesClick() {
         activity.cancelDialog.cancel();
    }
}
