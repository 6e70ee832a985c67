/*
 * Click handler for the normal-collect entry of the mode menu. With the menu open, it closes the
 * menu and then picks mode 5 with the observer view when the observer setting is "1", or mode 0
 * with the normal view when it is "0". Any other setting value only closes the menu.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeStartClickListener2 implements View.OnClickListener {
    final xEcgCollectingActivity activity;

    ObserverModeStartClickListener2(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.modeMenuLayout.getVisibility() == View.VISIBLE) {
            this.activity.modeMenuLayout.setVisibility(View.GONE);
            if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                this.activity.collectMode = 5;
                this.activity.showObserverCollectMode();
            } else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                this.activity.collectMode = 0;
                this.activity.showNormalCollectMode();
            }
        }
    }
}
