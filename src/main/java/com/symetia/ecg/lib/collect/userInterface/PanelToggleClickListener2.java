/*
 * Toggles the mode panel between VISIBLE and GONE and leaves a panel in any other visibility state
 * alone. On opening, it highlights the entry for the current collectMode and uses global settings
 * to decide which entries are shown.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class PanelToggleClickListener2 implements View.OnClickListener {

    final KXBEcgCollectingActivity activity;
    PanelToggleClickListener2(KXBEcgCollectingActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {

		if(activity.modePanel.getVisibility()==View.VISIBLE){

			activity.modePanel.setVisibility(View.GONE);
		}else if(activity.modePanel.getVisibility()==View.GONE){
			activity.modePanel.setVisibility(View.VISIBLE);
			// #79D47F marks the active entry and #595959 the rest. Modes 0 and 5 mark normal, 2
			// marks holter, 3 and 7 mark exception, and 9 and 10 mark monitor. Any other mode,
			// such as running mode 1, keeps the colours from the last opening.
			if(activity.collectMode==0 || activity.collectMode==5){
				activity.normalModeText.setTextColor(Color.parseColor("#79D47F"));
				activity.exceptionModeText.setTextColor(Color.parseColor("#595959"));
				activity.holterModeText.setTextColor(Color.parseColor("#595959"));
				activity.monitorModeText.setTextColor(Color.parseColor("#595959"));
			}else if(activity.collectMode==2){
				activity.normalModeText.setTextColor(Color.parseColor("#595959"));
				activity.exceptionModeText.setTextColor(Color.parseColor("#595959"));
				activity.holterModeText.setTextColor(Color.parseColor("#79D47F"));
				activity.monitorModeText.setTextColor(Color.parseColor("#595959"));
			}else if(activity.collectMode==3 || activity.collectMode==7 ){
				activity.normalModeText.setTextColor(Color.parseColor("#595959"));
				activity.exceptionModeText.setTextColor(Color.parseColor("#79D47F"));
				activity.holterModeText.setTextColor(Color.parseColor("#595959"));
				activity.monitorModeText.setTextColor(Color.parseColor("#595959"));
			}else if(activity.collectMode==9 || activity.collectMode==10 ){
				activity.normalModeText.setTextColor(Color.parseColor("#595959"));
				activity.exceptionModeText.setTextColor(Color.parseColor("#595959"));
				activity.holterModeText.setTextColor(Color.parseColor("#595959"));
				activity.monitorModeText.setTextColor(Color.parseColor("#79D47F"));
			}
			// Observer mode "1" hides the exception entry; any other value, including "0", shows
			// it.
			if("1".equals(ECGGlobalSettings.getObserverMode())){
				activity.exceptionModeText.setVisibility(View.GONE);
			}else{
				activity.exceptionModeText.setVisibility(View.VISIBLE);
			}
			// The monitor entry is shown only for this one exact app id, and every other id hides
			// it.
			if ("axdVyfoslzB".equals(ECGGlobalSettings.getAppId())){
				activity.monitorModeText.setVisibility(View.VISIBLE);
			}else{
				activity.monitorModeText.setVisibility(View.GONE);
			}
		}
		
	}
}
