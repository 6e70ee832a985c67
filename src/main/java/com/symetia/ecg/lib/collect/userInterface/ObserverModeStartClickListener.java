/*
 * Makes the same choice from TestEcgCollectingActivity's mode menu: observer mode "1" sets state 7
 * and "0" sets state 3, each followed by the matching view update. These are the idle states of
 * the factory-capture and exception-catch pairs in CollectStateClickListener4.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeStartClickListener implements View.OnClickListener{
    final /* synthetic */ TestEcgCollectingActivity activity;
    ObserverModeStartClickListener(TestEcgCollectingActivity a) { activity=a;}

    @Override
    public final void onClick(View arg0) {

        if(activity.modeMenuLayout.getVisibility()==View.VISIBLE){
            activity.modeMenuLayout.setVisibility(View.GONE);

            // If the menu is hidden or the setting has any other value, collectState stays as it
            // was.
            if("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())){
                activity.collectState=7;
                TestEcgCollectingActivity.access$31400(activity);
            }
            else if("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())){
                activity.collectState=3;
                TestEcgCollectingActivity.access$31100(activity);
            }
        }
    }
}
