/*
 * Handles Yes on the activity's tip dialog by dismissing it, with no other change to the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissTipDialogYesListener implements SelfDialogs.onYesOnclickListener{
    final /* synthetic */ TestEcgCollectingActivity activity;
    DismissTipDialogYesListener(TestEcgCollectingActivity a) { activity=a;}
    @Override
    public final void onYesClick() {
        activity.tipDialog.dismiss();
    }
}
