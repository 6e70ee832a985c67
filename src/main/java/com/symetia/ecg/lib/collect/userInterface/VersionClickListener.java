/*
 * Click handler that checks whether the remote device version string supports Holter and logs the
 * answer; then, if the switch panel is visible, it hides the panel, sets the collect state and
 * refreshes the Holter display.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;

final class VersionClickListener implements View.OnClickListener {
    final EcgCollectingActivity activity;

    VersionClickListener(EcgCollectingActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View arg0) {
        // The support result is only logged; it does not change what the tap does.
        boolean supported = InteractMonitorData.judgeCurrentDeviceSupportHolter(AppBluetoothMsg.g_remoteDeviceVersionSourceString);
        Log.i("blb", "----version msg:" + supported);
        if (activity.switchHolterRestingLayout.getVisibility() == View.VISIBLE) {
            activity.switchHolterRestingLayout.setVisibility(View.GONE);
            // State 2 must be set before the Holter view is shown; the next collect click reads it.
            activity.collectState = 2;
            EcgCollectingActivity.showHolterState(activity);
        }
    }
}
