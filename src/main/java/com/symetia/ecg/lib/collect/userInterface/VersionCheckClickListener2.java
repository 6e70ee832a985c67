/*
 * Menu entry that logs whether the device's version string is judged to support holter. Then, only
 * while the menu panel is open, it closes the panel, sets collectState to 2 and shows the holter
 * dialog.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;

final class VersionCheckClickListener2 implements View.OnClickListener {
    final EcgCollectingActivity2 activity;

    VersionCheckClickListener2(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The log runs on every click, even when the panel is closed and nothing else happens.
        Log.i("", "----version msg:" + InteractMonitorData.judgeCurrentDeviceSupportHolter( AppBluetoothMsg
                .g_remoteDeviceVersionSourceString));
        if (activity.menuPanel.getVisibility() == View.VISIBLE) {
             activity.menuPanel.setVisibility(View.GONE);
             activity.collectState = 2;
             activity.showHolterDialog();
        }
    }
}
