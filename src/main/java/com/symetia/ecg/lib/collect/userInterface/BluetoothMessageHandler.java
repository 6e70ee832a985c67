/*
 * Reacts to Bluetooth status messages sent to a handler owned by the collecting activity. Codes 1
 * and 2 both drop the current device link, cancel the running collect action and start a new
 * device search. Every other code is only logged.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;

final class BluetoothMessageHandler extends Handler {
    /**
     * Back-reference used to reach the activity's tag text and its collect action.
     */
    final KXBEcgCollectingActivity activity;

    BluetoothMessageHandler(KXBEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Log.e("-------handler1", "-----------" + msg.what);
        Log.e("-------handlerTag", "-----------" + this.activity.tagText);
        // Cases 1 and 2 run identical steps, so a change to one normally belongs in both.
        switch (msg.what) {
            case 1:
                // The link is dropped before the search restarts; a null global receiver skips the
                // disconnect but the restart still runs.
                if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
                    AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
                }
                // With no collect action, the message only disconnects and nothing restarts.
                if (this.activity.collectAction != null) {
                    this.activity.collectAction.cancelCurrentCollectAction();
                    this.activity.collectAction.startSearch();
                    return;
                }
                return;
            case 2:
                if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
                    AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
                }
                if (this.activity.collectAction != null) {
                    this.activity.collectAction.cancelCurrentCollectAction();
                    this.activity.collectAction.startSearch();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
