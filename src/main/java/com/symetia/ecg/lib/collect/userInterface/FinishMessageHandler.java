/*
 * Finishes the collecting activity when it receives a message with code 123. Any other code goes
 * only to the base handler, which does nothing else here.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

final class FinishMessageHandler extends Handler {
    final KXBEcgCollectingActivity activity;

    FinishMessageHandler(KXBEcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 123) {
            this.activity.finish();
        }
    }
}
