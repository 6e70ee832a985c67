/*
 * Sends the start command to the device through the monitor; DeviceConnectResultListener posts it
 * to the main looper 500 ms after a successful connection.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

final class StartCmdRunnable implements Runnable {
    final DeviceConnectResultListener owner;

    StartCmdRunnable(DeviceConnectResultListener listener) {
        owner = listener;
    }

    @Override
    public final void run() {
        owner.monitor.sendStartCMDToDevice();
    }
}
