/*
 * Routes messages posted to the collecting screen's handler. Code 301 stores the received data
 * index and redraws the wave, and code 302 runs the end-of-collection step; any other code is
 * ignored.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ActivityMessageHandler2 extends Handler {
    final xEcgCollectingActivity activity;

    ActivityMessageHandler2(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 301) {
            // arg1 is stored before the redraw, so refreshEcgWave works from the new index.
            this.activity.receivedDataIndex = msg.arg1;
            xEcgCollectingActivity.refreshEcgWave(this.activity);
            Log.i("EcgCollect", "receive message");
        } else if (msg.what == 302) {
            xEcgCollectingActivity.onCollectFinished(this.activity);
        }
    }
}
