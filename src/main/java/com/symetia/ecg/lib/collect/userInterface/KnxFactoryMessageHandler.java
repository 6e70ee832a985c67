/*
 * Turns messages for KnxFacoryActivity into UI changes. Code 309 shows loadingDialog, 310 cancels
 * it, and 311 writes a duration string from msg.obj into durationText.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

final class KnxFactoryMessageHandler extends Handler {
    final KnxFacoryActivity activity;

    KnxFactoryMessageHandler(KnxFacoryActivity knxFacoryActivity) {
        this.activity = knxFacoryActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 308) {
        } else if (msg.what == 309) {
            this.activity.loadingDialog.show();
        } else if (msg.what == 310) {
            this.activity.loadingDialog.cancel();
        } else if (msg.what == 311) {
            // Only update the duration text for the currently shown device
            if (this.activity.durationText != null && this.activity.currentDevice != null && this.activity.currentDeviceHash == this.activity.currentDevice.hashCode()) {
                // For code 311, msg.obj must be a String, or the cast throws. String.valueOf turns
                // a null obj into the text "null".
                String duration = (String) msg.obj;
                this.activity.durationText.setText("监测时长：" + String.valueOf(duration));
            }
        } else {
            int i = msg.what;
        }
    }
}
