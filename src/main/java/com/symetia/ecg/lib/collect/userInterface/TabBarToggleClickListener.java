/*
 * Toggles the mode menu and, when opening it, colors and filters its entries. The entry that
 * matches the current collectState gets #79D47F and the others get #595959. The observer entry is
 * hidden while observer mode is "1", and the tutelage entry is shown only for one app id.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class TabBarToggleClickListener implements View.OnClickListener{
    final /* synthetic */ TestEcgCollectingActivity activity;
    TabBarToggleClickListener(TestEcgCollectingActivity a) { activity=a;}
    @Override
    public final void onClick(View arg0) {
        // A menu that is INVISIBLE matches neither branch, so the press does nothing.
        if(activity.modeMenuLayout.getVisibility()==View.VISIBLE){
            activity.modeMenuLayout.setVisibility(View.GONE);
        }else if(activity.modeMenuLayout.getVisibility()==View.GONE){
            activity.modeMenuLayout.setVisibility(View.VISIBLE);

            //需要做一个颜色变化
            if(0==activity.collectState ||5==activity.collectState){
                activity.restingModeText.setTextColor(Color.parseColor("#79D47F"));
                activity.observerModeText.setTextColor(Color.parseColor("#595959"));
                activity.holterModeText.setTextColor(Color.parseColor("#595959"));
                activity.tutelageModeText.setTextColor(Color.parseColor("#595959"));
            }
            else if(2==activity.collectState){
                activity.restingModeText.setTextColor(Color.parseColor("#595959"));
                activity.observerModeText.setTextColor(Color.parseColor("#595959"));
                activity.holterModeText.setTextColor(Color.parseColor("#79D47F"));
                activity.tutelageModeText.setTextColor(Color.parseColor("#595959"));
            }else if(3==activity.collectState||7==activity.collectState){
                activity.restingModeText.setTextColor(Color.parseColor("#595959"));
                activity.observerModeText.setTextColor(Color.parseColor("#79D47F"));
                activity.holterModeText.setTextColor(Color.parseColor("#595959"));
                activity.tutelageModeText.setTextColor(Color.parseColor("#595959"));
            }else if(9==activity.collectState||10==activity.collectState){
                activity.restingModeText.setTextColor(Color.parseColor("#595959"));
                activity.observerModeText.setTextColor(Color.parseColor("#595959"));
                activity.holterModeText.setTextColor(Color.parseColor("#595959"));
                activity.tutelageModeText.setTextColor(Color.parseColor("#79D47F"));
            }

            // Visibility is recomputed on every opening, so a change to the global settings takes
            // effect the next time the menu opens.
            if("1".equals(ECGGlobalSettings.getObserverMode())){
                activity.observerModeText.setVisibility(View.GONE);
            }else{
                activity.observerModeText.setVisibility(View.VISIBLE);
            }

            //仅指定的应用显示该选项
            if ("YOUR_APP_ID".equals(ECGGlobalSettings.getAppId())){
                activity.tutelageModeText.setVisibility(View.VISIBLE);
            }else {
                activity.tutelageModeText.setVisibility(View.GONE);
            }
        }
    }
}
