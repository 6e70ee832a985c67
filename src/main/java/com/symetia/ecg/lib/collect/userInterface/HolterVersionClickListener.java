/*
 * Click handler for the holter entry of the mode menu. When the menu is open, it closes the menu,
 * sets collectMode to 2 and shows the holter view; when the menu is closed, the click only logs.
 * The log line records whether the device version supports holter.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;

final class HolterVersionClickListener implements View.OnClickListener {
    final xEcgCollectingActivity activity;

    HolterVersionClickListener(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        Log.i("EcgCollect", "----version msg:" + InteractMonitorData.judgeCurrentDeviceSupportHolter(AppBluetoothMsg.g_remoteDeviceVersionSourceString));
        if (this.activity.modeMenuLayout.getVisibility() == View.VISIBLE) {
            this.activity.modeMenuLayout.setVisibility(View.GONE);
            this.activity.collectMode = 2;
            xEcgCollectingActivity.showHolterCollectMode(this.activity);
        }
    }
}
