/*
 * Menu click handler for the version item: it hides a visible menuPanel, records item 2 and calls
 * onVersionMenuClicked.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;

final class VersionInfoClickListener implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;

    VersionInfoClickListener(KXBEcgCollectingActivity owner) { this.activity = owner; }

    @Override
    public final void onClick(View v) {
        // This holter-support check on the stored remote version string is logged on every click,
        // even when the panel is hidden and nothing else happens.
        Log.i("blb", "----version msg:" + InteractMonitorData.judgeCurrentDeviceSupportHolter(AppBluetoothMsg.g_remoteDeviceVersionSourceString));

        if (activity.menuPanel.getVisibility() == View.VISIBLE) {
            activity.menuPanel.setVisibility(View.GONE);
            activity.clickedMenuItem = 2;
            KXBEcgCollectingActivity.onVersionMenuClicked(activity);
        }
    }
}
