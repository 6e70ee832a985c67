/*
 * Chooses the collect state from the global observer mode setting when the switch layout is shown.
 * "1" (in any case) gives state 7 with the holter factory view, and "0" gives state 3 with the
 * exception-catch view.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeClickListener11 implements View.OnClickListener{
    final /* synthetic */ EcgCollectingActivity activity;
    ObserverModeClickListener11(EcgCollectingActivity a) { activity=a;}

    @Override
    public final void onClick(View arg0) {
        if(activity.switchHolterRestingLayout.getVisibility()==View.VISIBLE){
            activity.switchHolterRestingLayout.setVisibility(View.GONE);

            // Any other setting value still hides the layout but leaves collectState and the view
            // unchanged.
            if("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())){
                //切换为观察者模式
                activity.collectState =7;
                EcgCollectingActivity.showHolterFactoryState(activity);
            }else if("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())){
                //切换为普通终端模式
                activity.collectState =3;
                EcgCollectingActivity.showCatchExceptionState(activity);
            }
        }
    }
}
