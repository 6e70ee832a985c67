/*
 * Forwards firmware upgrade results to InteractMonitorData.requestUpgradeStatus, passing "1" for
 * success and "2" for failure.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

final class FirmwareUpgradeListenerAdapter
implements ReceiveDataFromDevice.OnFirmwareUpgradeListener {
    final InteractMonitorData data;

    FirmwareUpgradeListenerAdapter(InteractMonitorData interactMonitorData) {
        this.data = interactMonitorData;
    }

    @Override
    public final void onUpgradeSuccess() {
        this.data.requestUpgradeStatus("1");
    }

    @Override
    public final void onUpgradeFailure() {
        this.data.requestUpgradeStatus("2");
    }
}
