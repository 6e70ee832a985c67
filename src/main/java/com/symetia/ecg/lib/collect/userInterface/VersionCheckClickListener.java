/*
 * Menu item that selects holter mode: it logs the holter-support verdict for the remote device's
 * version string, then, only if the menu is open, closes it, sets modeState to 2 and shows the
 * holter view.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;

final class VersionCheckClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    VersionCheckClickListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        // The verdict is only written to the log; the mode switch below does not depend on it.
        Log.i("EcgCollect", "----version msg:" + InteractMonitorData.judgeCurrentDeviceSupportHolter(AppBluetoothMsg.g_remoteDeviceVersionSourceString));
        if (activity.modeMenuLayout.getVisibility() == View.VISIBLE) {
            activity.modeMenuLayout.setVisibility(View.GONE);
            activity.modeState = 2;
            activity.showHolterMode();
        }
    }
}
