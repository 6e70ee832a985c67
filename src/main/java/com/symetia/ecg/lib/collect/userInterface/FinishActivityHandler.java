/*
 * Handler that finishes the collecting activity when it receives a message whose what is 123;
 * after the default handling, all other messages are ignored.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

final class FinishActivityHandler extends Handler {
    final xEcgCollectingActivity activity;
    FinishActivityHandler(xEcgCollectingActivity collectingActivity) {
        activity = collectingActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if(message.what == 123) {
            activity.finish();
        }
    }
}
