/*
 * Forwards the start of a firmware upgrade, with its date, node id and log-id flag, unchanged to
 * InteractMonitorData.requestLogID.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

final class FirmwareUpgradeTrackingAdapter
implements ReceiveDataFromDevice.OnFirmwareUpgradeActionTracking {
    final InteractMonitorData data;

    FirmwareUpgradeTrackingAdapter(InteractMonitorData interactMonitorData) {
        this.data = interactMonitorData;
    }

    @Override
    public final void onLaunchFirmwareUpgrade(String date, String nodeid, boolean shouldRequestLogID) {
        this.data.requestLogID(date, nodeid, shouldRequestLogID);
    }
}
