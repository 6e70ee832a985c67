/*
 * Toggles the mode menu and, when opening it, highlights the item for the current modeState in
 * green with the rest grey. It then sets which items are visible from global settings.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class MenuToggleClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    MenuToggleClickListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A layout that is neither VISIBLE nor GONE, such as INVISIBLE, is left unchanged by the
        // click.
        if (activity.modeMenuLayout.getVisibility() == View.VISIBLE) {
            activity.modeMenuLayout.setVisibility(View.GONE);
        } else if (activity.modeMenuLayout.getVisibility() == View.GONE) {
            activity.modeMenuLayout.setVisibility(View.VISIBLE);
            // States 0 and 5 highlight the ECG item, 2 the holter item, 3 and 7 the debug item,
            // and 9 and 10 the monitor item. States 1, 4, 6 and 8 match no branch, so the colours
            // from the previous opening stay.
            if (activity.modeState == 0 || activity.modeState == 5) {
                activity.ecgModeItem.setTextColor(Color.parseColor("#79D47F"));
                activity.debugModeItem.setTextColor(Color.parseColor("#595959"));
                activity.holterModeItem.setTextColor(Color.parseColor("#595959"));
                activity.monitorModeItem.setTextColor(Color.parseColor("#595959"));
            } else if (activity.modeState == 2) {
                activity.ecgModeItem.setTextColor(Color.parseColor("#595959"));
                activity.debugModeItem.setTextColor(Color.parseColor("#595959"));
                activity.holterModeItem.setTextColor(Color.parseColor("#79D47F"));
                activity.monitorModeItem.setTextColor(Color.parseColor("#595959"));
            } else if (activity.modeState == 3 || activity.modeState == 7) {
                activity.ecgModeItem.setTextColor(Color.parseColor("#595959"));
                activity.debugModeItem.setTextColor(Color.parseColor("#79D47F"));
                activity.holterModeItem.setTextColor(Color.parseColor("#595959"));
                activity.monitorModeItem.setTextColor(Color.parseColor("#595959"));
            } else if (activity.modeState == 9 || activity.modeState == 10) {
                activity.ecgModeItem.setTextColor(Color.parseColor("#595959"));
                activity.debugModeItem.setTextColor(Color.parseColor("#595959"));
                activity.holterModeItem.setTextColor(Color.parseColor("#595959"));
                activity.monitorModeItem.setTextColor(Color.parseColor("#79D47F"));
            }

            // Observer mode "1" hides the debug item; any other value, including null, shows it.
            if ("1".equals(ECGGlobalSettings.getObserverMode())) {
                activity.debugModeItem.setVisibility(View.GONE);
            } else {
                activity.debugModeItem.setVisibility(View.VISIBLE);
            }
            // The monitor item appears only when getAppId() equals this exact literal; any other
            // id, or null, hides it.
            if ("YOUR_APP_ID".equals(ECGGlobalSettings.getAppId())) {
                activity.monitorModeItem.setVisibility(View.VISIBLE);
            } else {
                activity.monitorModeItem.setVisibility(View.GONE);
            }
        }
    }
}
