/*
 * Handles the no button of exitDialog: it cancels the dialog, then finishes the activity, so
 * choosing no closes the collecting screen.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class ExitNoListener2 implements TitleContentYesNoDialog.onNoOnclickListener {
    final EcgCollectingActivity2 activity;
    ExitNoListener2(EcgCollectingActivity2 activity) {
       this.activity = activity;
    }

    @Override
    public final void onNoClick() {
         activity.exitDialog.cancel();
         activity.finish();
    }
}
