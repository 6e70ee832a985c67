/*
 * Maps firmware upgrade results to status strings for InteractMonitorData.requestUpgradeStatus:
 * success sends "1" and failure sends "2".
 */
package com.symetia.ecg.axd.lib.collect.btTools;

final class FirmwareUpgradeStatusListener implements ReceiveDataFromDevice.OnFirmwareUpgradeListener {
    final InteractMonitorData monitor;

    FirmwareUpgradeStatusListener(InteractMonitorData data) {
        monitor = data;
    }

    @Override
    public final void onUpgradeSuccess() {
        monitor.requestUpgradeStatus("1");
    }

    @Override
    public final void onUpgradeFailure() {
        monitor.requestUpgradeStatus("2");
    }
}
