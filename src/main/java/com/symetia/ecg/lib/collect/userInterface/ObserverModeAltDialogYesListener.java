/*
 * On the yes button of observerModeAltDialog it dismisses that dialog, then dispatches on
 * ECGGlobalSettings.getObserverMode. The values "1" and "2" go to their own handlers, and any
 * other value goes to handleNormalMode. This is the same dispatch as ObserverModeClickListener10
 * and ObserverModeDialogYesListener.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

class ObserverModeAltDialogYesListener implements SelfDialogs.onYesOnclickListener {
    final TestEcgCollectingActivity collectActivity;

    ObserverModeAltDialogYesListener(TestEcgCollectingActivity activity) {
        collectActivity = activity;
    }

    @Override
    public void onYesClick() {
        collectActivity.observerModeAltDialog.dismiss();
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            collectActivity.handleObserverModeOne();
        } else if (ECGGlobalSettings.getObserverMode().equals("2")) {
            collectActivity.handleObserverModeTwo();
        } else {
            collectActivity.handleNormalMode();
        }
    }

}
