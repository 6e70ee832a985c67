/*
 * Menu entry that acts only while the menu panel is open. It closes the panel, then reads the
 * observer mode setting: "1" selects factory idle at state 5, and "0" selects digest idle at state
 * 0 with the view restarted.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeClickListener5 implements View.OnClickListener {

    final EcgCollectingActivity2 activity;
    ObserverModeClickListener5(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if ( activity.menuPanel.getVisibility() == android.view.View.VISIBLE) {
             activity.menuPanel.setVisibility(View.GONE);
            // Any other value only closes the panel; a null setting matches neither branch, since
            // equalsIgnoreCase returns false for null.
            if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) { //factory模式
                 activity.collectState = 5;
                 activity.showFactoryIdle();
            } else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                 activity.collectState = 0;
                 activity.restartCollect();
            }
        }
    }
}
