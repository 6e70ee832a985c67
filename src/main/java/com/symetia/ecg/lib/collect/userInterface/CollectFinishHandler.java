/*
 * Handler that finishes the activity when it gets a message whose what is 123; the base handler
 * sees every message, and any other what is otherwise ignored.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

final class CollectFinishHandler extends Handler {
    final EcgCollectingActivity activity;

    CollectFinishHandler(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 123:
                activity.finish();
                break;
        }
    }
}
