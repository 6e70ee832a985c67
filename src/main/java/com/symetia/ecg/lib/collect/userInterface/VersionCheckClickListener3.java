/*
 * Logs whether the connected device's version string supports holter. Then, if the mode menu is
 * visible, hides it and enters state 2, the holter state that the collect button later checks the
 * device version for.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;

final class VersionCheckClickListener3 implements View.OnClickListener{
    final /* synthetic */ TestEcgCollectingActivity activity;
    VersionCheckClickListener3(TestEcgCollectingActivity a) { activity=a;}
    @Override
    public final void onClick(View arg0) {
        // The support check is only logged; the switch to state 2 happens whatever its result.
        Log.i("blb","----version msg:"+
                InteractMonitorData
                        .judgeCurrentDeviceSupportHolter(AppBluetoothMsg.
                                g_remoteDeviceVersionSourceString));
        if(activity.modeMenuLayout.getVisibility()==View.VISIBLE){
            activity.modeMenuLayout.setVisibility(View.GONE);
            activity.collectState=2;
            TestEcgCollectingActivity.access$31500(activity);
        }
    }
}
