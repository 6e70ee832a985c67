/*
 * Dispatches a view click by the current ECGGlobalSettings.getObserverMode value, with no dialog
 * involved. "1" goes to handleObserverModeOne, "2" to handleObserverModeTwo, and anything else to
 * handleNormalMode.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

class ObserverModeClickListener10 implements View.OnClickListener {
    final TestEcgCollectingActivity collectActivity;

    ObserverModeClickListener10(TestEcgCollectingActivity activity) {
        collectActivity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            collectActivity.handleObserverModeOne();
        } else if (ECGGlobalSettings.getObserverMode().equals("2")) {
            collectActivity.handleObserverModeTwo();
        } else {
            collectActivity.handleNormalMode();
        }
    }
}
