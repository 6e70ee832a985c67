/*
 * Passes each firmware upgrade launch, with its serial, Bluetooth MAC address and status,
 * unchanged to InteractMonitorData.requestLogID.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

final class FirmwareUpgradeTracker implements ReceiveDataFromDevice.OnFirmwareUpgradeActionTracking {
    final InteractMonitorData monitor;

    FirmwareUpgradeTracker(InteractMonitorData data) {
        monitor = data;
    }

    @Override
    public final void onLaunchFirmwareUpgrade(String serial, String btMacAddress, boolean status) {
        monitor.requestLogID(serial, btMacAddress, status);
    }
}
