/*
 * When the activity's switchHolterRestingLayout is visible, a click hides it, sets collectState
 * from ECGGlobalSettings' observer mode and shows the matching view; when the layout is already
 * hidden the click does nothing.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class RestingModeClickListener implements View.OnClickListener{
    final /* synthetic */ EcgCollectingActivity activity;
    RestingModeClickListener(EcgCollectingActivity a) { activity=a;}
    @Override
    public final void onClick(View arg0) {

        if(activity.switchHolterRestingLayout.getVisibility()==View.VISIBLE){
            activity.switchHolterRestingLayout.setVisibility(View.GONE);

            // Mode "1" gives state 5 with showFactoryState and "0" gives state 0 with
            // showCollectDataState; any other mode hides the layout but leaves collectState
            // unchanged.
            if("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())){
                activity.collectState=5;
                activity.showFactoryState();
            }
            else if("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())){
                activity.collectState=0;
                activity.showCollectDataState();
            }
        }
    }
}
