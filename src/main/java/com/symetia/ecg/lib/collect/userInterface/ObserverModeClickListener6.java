/*
 * On each click, picks the display mode from the global observer mode: "1" calls observerModelV,
 * "2" calls observerModelHeartBPM, and any other value calls normalModel.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeClickListener6 implements View.OnClickListener {

    final KXBEcgCollectingActivity activity;
    ObserverModeClickListener6(KXBEcgCollectingActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {

		if(ECGGlobalSettings.getObserverMode().equals("1")){
			activity.observerModelV();
		}else if(ECGGlobalSettings.getObserverMode().equals("2")){
			activity.observerModelHeartBPM();
		}else{
			activity.normalModel();
		}
		
	}
	
}
