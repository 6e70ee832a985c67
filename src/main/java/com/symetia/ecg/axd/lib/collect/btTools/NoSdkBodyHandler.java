/*
 * Stores the string payload of what==1 messages in the static AppBluetoothMsg.mNoSdkBody and
 * ignores every other message.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Handler;
import android.os.Message;

final class NoSdkBodyHandler
extends Handler {
    final ReceiveDataFromDevice device;

    NoSdkBodyHandler(ReceiveDataFromDevice receiveDataFromDevice) {
        this.device = receiveDataFromDevice;
    }

    public final void handleMessage(Message message) {
        if (message.what == 1) {
            // Because of the cast, valueOf(Object) is chosen, so a null payload is stored as the
            // text "null".
            AppBluetoothMsg.mNoSdkBody = String.valueOf((String)message.obj);
        }
    }
}
