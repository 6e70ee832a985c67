/*
 * Closes whichever dialog is held in activity.selfDialog when its yes button is pressed, reading
 * that field at click time.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DialogDismissYesListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectingActivity activity;

    DialogDismissYesListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        activity.selfDialog.dismiss();
    }
}
