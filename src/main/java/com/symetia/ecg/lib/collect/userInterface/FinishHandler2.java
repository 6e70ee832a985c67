/*
 * Handler that passes every message to the base handler first; only a message whose what is 123
 * then finishes the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

final class FinishHandler2 extends Handler {
    final KnxFacoryActivity activity;

    FinishHandler2(KnxFacoryActivity activity) { this.activity = activity; }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 123) {
            activity.finish();
        }
    }
}
