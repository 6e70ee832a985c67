/*
 * Handles No on the preview mode dialog by cancelling it and finishing the activity, so declining
 * preview leaves the screen.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class ExitOnNoListener implements TitleContentYesNoDialog.onNoOnclickListener{
    final /* synthetic */ TestEcgCollectingActivity activity;
    ExitOnNoListener(TestEcgCollectingActivity a) { activity=a;}

    @Override
    public final void onNoClick() {
        activity.previewModeDialog.cancel();
        activity.finish();
    }
}
