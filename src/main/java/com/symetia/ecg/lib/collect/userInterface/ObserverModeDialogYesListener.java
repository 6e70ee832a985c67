/*
 * Dismisses observerModeDialog on its yes button, then runs the same mode dispatch as
 * ObserverModeClickListener10. "1" and "2" pick their own observer-mode handlers, and any other
 * value of getObserverMode falls back to handleNormalMode.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

class ObserverModeDialogYesListener implements SelfDialogs.onYesOnclickListener {
    final TestEcgCollectingActivity collectActivity;

    ObserverModeDialogYesListener(TestEcgCollectingActivity activity) {
        collectActivity = activity;
    }

    @Override
    public void onYesClick() {
        collectActivity.observerModeDialog.dismiss();
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            collectActivity.handleObserverModeOne();
        } else if (ECGGlobalSettings.getObserverMode().equals("2")) {
            collectActivity.handleObserverModeTwo();
        } else {
            collectActivity.handleNormalMode();
        }
    }

}
