/*
 * On the yes button, dismisses the activity's resetDialog first and then uploads the collected
 * data through EcgCollectingActivity2.uploadCollectData.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class YesResetListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectingActivity2 activity;

    @Override
    public final void onYesClick() {
        this.activity.resetDialog.dismiss();
        EcgCollectingActivity2.uploadCollectData(this.activity);
    }

    YesResetListener(EcgCollectingActivity2 ecgCollectingActivity2) {
        this.activity = ecgCollectingActivity2;
    }
}
