/*
 * Toggles the menu panel between visible and gone. When opening it, it recolours the four menu
 * texts by collectState group and uses the global settings to show or hide the observer mode and
 * app id entries. A panel in the INVISIBLE state matches neither branch and stays as it is.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class PanelToggleClickListener implements View.OnClickListener {
    final EcgCollectingActivity2 activity;

    PanelToggleClickListener(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if ( activity.menuPanel.getVisibility() == android.view.View.VISIBLE) {
             activity.menuPanel.setVisibility(View.GONE);
        } else if ( activity.menuPanel.getVisibility() == android.view.View.GONE) {
             activity.menuPanel.setVisibility(View.VISIBLE);
            // States are grouped as idle (0, 5), reset (2), capture or factory stopped (3, 7) and
            // holter (9, 10). Any other state, such as 1, 4, 6 or 8, keeps the texts' current
            // colours.
            if ( activity.collectState == 0 ||  activity.collectState == 5) {
                 activity.collectTimeText.setTextColor(Color.parseColor(""));
                 activity.observerModeText.setTextColor(Color.parseColor(""));
                 activity.dataText.setTextColor(Color.parseColor(""));
                 activity.appIdText.setTextColor(Color.parseColor(""));
            } else if ( activity.collectState == 2) {
                 activity.collectTimeText.setTextColor(Color.parseColor(""));
                 activity.observerModeText.setTextColor(Color.parseColor(""));
                 activity.dataText.setTextColor(Color.parseColor(""));
                 activity.appIdText.setTextColor(Color.parseColor(""));
            } else if ( activity.collectState == 3 ||  activity.collectState == 7) {
                 activity.collectTimeText.setTextColor(Color.parseColor(""));
                 activity.observerModeText.setTextColor(Color.parseColor(""));
                 activity.dataText.setTextColor(Color.parseColor(""));
                 activity.appIdText.setTextColor(Color.parseColor(""));
            } else if ( activity.collectState == 9 ||  activity.collectState == 10) {
                 activity.collectTimeText.setTextColor(Color.parseColor(""));
                 activity.observerModeText.setTextColor(Color.parseColor(""));
                 activity.dataText.setTextColor(Color.parseColor(""));
                 activity.appIdText.setTextColor(Color.parseColor(""));
            }
            // The observer mode entry is hidden only when the setting equals the empty string; a
            // null value would show it, since "".equals(null) is false.
            String receptorNum = ECGGlobalSettings.getObserverMode();
            if ("".equals(receptorNum)) {
                 activity.observerModeText.setVisibility(View.GONE);
            } else {
                 activity.observerModeText.setVisibility(View.VISIBLE);
            }
            // The app id entry works the other way round: it is shown only when the app id equals
            // the empty string and hidden once one is set.
            String appId = ECGGlobalSettings.getAppId();
            if ("".equals(appId)) {
                 activity.appIdText.setVisibility(View.VISIBLE);
            } else {
                 activity.appIdText.setVisibility(View.GONE);
            }
        }
    }
}
