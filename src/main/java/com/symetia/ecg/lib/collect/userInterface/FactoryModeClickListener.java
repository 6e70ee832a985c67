/*
 * Menu entry that acts only while the menu panel is open. It closes the panel, sets collectState
 * to 9 and shows monitor mode, so the next collect-button click starts holter monitoring.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class FactoryModeClickListener implements View.OnClickListener {

    final EcgCollectingActivity2 activity;

    FactoryModeClickListener(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if ( activity.menuPanel.getVisibility() == android.view.View.VISIBLE) {
             activity.menuPanel.setVisibility(View.GONE);
             activity.collectState = 9;
             activity.showMonitorMode();
        }
    }
}
