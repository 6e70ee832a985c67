/*
 * Handler that finishes the collecting activity on a message whose what is 123; other messages
 * only get the base handling.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

final class FinishHandler extends Handler {
    final EcgCollectingActivity activity;

    FinishHandler(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 123) {
            this.activity.finish();
        }
    }
}
