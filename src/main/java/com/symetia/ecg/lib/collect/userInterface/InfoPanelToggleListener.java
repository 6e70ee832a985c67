/*
 * Toggles the mode menu between shown and gone. On opening, it colours the entry for the current
 * collect mode green and the others grey, and hides the exception entry when the observer setting
 * is "1". For recording modes 1, 4, 6 and 8, or any other value, the colours stay as they were.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class InfoPanelToggleListener implements View.OnClickListener {
    final xEcgCollectingActivity activity;

    InfoPanelToggleListener(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.modeMenuLayout.getVisibility() == View.VISIBLE) {
            this.activity.modeMenuLayout.setVisibility(View.GONE);
        } else if (this.activity.modeMenuLayout.getVisibility() == View.GONE) {
            this.activity.modeMenuLayout.setVisibility(View.VISIBLE);
            // highlight the entry of the current collect mode
            if (this.activity.collectMode == 0 || this.activity.collectMode == 5) {
                this.activity.normalCollectText.setTextColor(Color.parseColor("#79D47F"));
                this.activity.exceptionCollectText.setTextColor(Color.parseColor("#595959"));
                this.activity.holterCollectText.setTextColor(Color.parseColor("#595959"));
            } else if (this.activity.collectMode == 2) {
                this.activity.normalCollectText.setTextColor(Color.parseColor("#595959"));
                this.activity.exceptionCollectText.setTextColor(Color.parseColor("#595959"));
                this.activity.holterCollectText.setTextColor(Color.parseColor("#79D47F"));
            } else if (this.activity.collectMode == 3 || this.activity.collectMode == 7) {
                this.activity.normalCollectText.setTextColor(Color.parseColor("#595959"));
                this.activity.exceptionCollectText.setTextColor(Color.parseColor("#79D47F"));
                this.activity.holterCollectText.setTextColor(Color.parseColor("#595959"));
            }
            // An observer setting of "1" hides the exception entry; any other value, including
            // null, shows it.
            if ("1".equals(ECGGlobalSettings.getObserverMode())) {
                this.activity.exceptionCollectText.setVisibility(View.GONE);
            } else {
                this.activity.exceptionCollectText.setVisibility(View.VISIBLE);
            }
        }
    }
}
