/*
 * When ECGGlobalSettings.getObserverMode() equals "1", the click opens the stop confirmation
 * dialog through the activity's static helper. Any other value starts collection at once.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeClickListener4 implements View.OnClickListener {
    final EcgCollectingActivity activity;

    @Override
    public final void onClick(View view) {
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            EcgCollectingActivity.showStopConfirmDialog(this.activity);
        } else {
            this.activity.startCollect();
        }
    }

    ObserverModeClickListener4(EcgCollectingActivity ecgCollectingActivity) {
        this.activity = ecgCollectingActivity;
    }
}
