/*
 * Ticks once a second during Bluetooth discovery: every message raises countdown and requeues
 * message 1 a second later. At exactly 20, if there is a listener, both bluetoothIBridge fields
 * are null and discovery is still running, it cancels discovery and reports
 * discoverFinished(false).
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class DiscoverCountdownHandler extends Handler {

    final ReceiveDataFromDevice device;

    DiscoverCountdownHandler(ReceiveDataFromDevice device) {
        super();
        this.device = device;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        Log.i("BtDiscover", "--------discoverFinished----false");
        if (this.device.countdown == 20 && this.device.connectedResultListener != null && this.device.bluetoothIBridgeAdapter == null && this.device.bluetoothIBridgeDevice == null && this.device.mBTAdapter != null && this.device.mBTAdapter.isDiscovering()) {
            this.device.mBTAdapter.cancelDiscovery();
            this.device.countdown = 0;
            // Drops the queued ticks, so the post below leaves a single pending one.
            this.device.cutdownHandler.removeMessages(1);
            this.device.connectedResultListener.discoverFinished(false);
        }

        ++this.device.countdown;
        this.device.cutdownHandler.sendEmptyMessageDelayed(1, 1000L);
    }
}
