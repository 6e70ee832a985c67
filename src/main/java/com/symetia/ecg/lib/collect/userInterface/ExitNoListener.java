/*
 * Pressing no on the activity's yes/no dialog cancels that dialog and then finishes the activity,
 * closing the collecting screen.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class ExitNoListener implements TitleContentYesNoDialog.onNoOnclickListener {
    final EcgCollectingActivity activity;

    ExitNoListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {
        activity.yesNoDialog.cancel();
        activity.finish();
    }
}
