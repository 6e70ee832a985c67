/*
 * Menu click handler whose action depends on the global observer mode: "1" opens the observer-mode
 * item, and "0" opens the charging item.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeClickListener7 implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;

    ObserverModeClickListener7(KXBEcgCollectingActivity owner) { this.activity = owner; }

    @Override
    public final void onClick(View v) {
        // Clicks while the panel is hidden do nothing.
        if (activity.menuPanel.getVisibility() == View.VISIBLE) {
            activity.menuPanel.setVisibility(View.GONE);

            // Both comparisons ignore case; any other mode value still hides the panel but leaves
            // clickedMenuItem alone and calls neither handler.
            if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                activity.clickedMenuItem = 7;
                KXBEcgCollectingActivity.onObserverModeMenuClicked(activity);
            } else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
                activity.clickedMenuItem = 3;
                KXBEcgCollectingActivity.onChargingMenuClicked(activity);
            }
        }
    }
}
