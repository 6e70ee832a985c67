/*
 * Dispatches messages for EcgCollectingActivity2 by their what code. Code 309 shows the progress
 * dialog, 310 cancels it, and 311 writes the monitoring duration from message.obj into
 * monitorDurationText. Code 308 and any code not listed do nothing.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

final class CollectMessageHandler extends Handler {
    final EcgCollectingActivity2 activity;

    CollectMessageHandler(EcgCollectingActivity2 ecgCollectingActivity2) {
        this.activity = ecgCollectingActivity2;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        int i = message.what;
        if (i == 308) {
            return;
        }
        if (i == 309) {
            this.activity.progressDialog.show();
            return;
        }
        if (i != 310) {
            if (i == 311) {
                // Only update the duration while the tag that started it is still current
                if (this.activity.monitorDurationText == null || this.activity.currentTag == null || this.activity.currentTagHash != this.activity.currentTag.hashCode()) {
                    return;
                }
                // message.obj is cast to String, so senders of 311 must put a String there; a null
                // obj is appended as the text "null".
                this.activity.monitorDurationText.setText("监测时长：".concat(String.valueOf((String) message.obj)));
                return;
            }
            return;
        }
        this.activity.progressDialog.cancel();
    }
}
