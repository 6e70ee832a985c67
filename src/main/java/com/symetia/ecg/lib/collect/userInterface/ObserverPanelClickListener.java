/*
 * Acts only while the mode panel is visible. It hides the panel and then sets the mode from the
 * global observer mode: "1" gives collectMode 5 with the observer idle view, and "0" gives
 * collectMode 0 with a normal reset. Any other value hides the panel but leaves the mode
 * unchanged.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverPanelClickListener implements View.OnClickListener {

	final KXBEcgCollectingActivity activity;
	ObserverPanelClickListener(KXBEcgCollectingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.modePanel.getVisibility() == View.VISIBLE) {
			activity.modePanel.setVisibility(View.GONE);
			if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
				activity.collectMode = 5;
				activity.showObserverIdle();
			} else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
				activity.collectMode = 0;
				activity.resetNormalCollect();
			}
		}
		
	}
	
}
