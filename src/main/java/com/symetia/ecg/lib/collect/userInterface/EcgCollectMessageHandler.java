/*
 * Routes messages posted to EcgCollectingActivity's handler into activity calls. Code 301 carries
 * a result code in arg1 and triggers checkUserInfoAndStartSearch. Code 302 triggers
 * showCountdownFinishDialog.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Main-thread handler for EcgCollectingActivity. Only what 301 and 302 are acted on; other codes are
 * dropped.
 */
final class EcgCollectMessageHandler extends Handler {
    final EcgCollectingActivity activity;

    EcgCollectMessageHandler(EcgCollectingActivity ecgCollectActivity) {
        this.activity = ecgCollectActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 301) {
            Object messageObject = msg.obj;
            // The result code is stored on the activity before checkUserInfoAndStartSearch runs,
            // so that call can read the new value.
            this.activity.resultCode = msg.arg1;
            int resultCode = this.activity.resultCode;
            EcgCollectingActivity.checkUserInfoAndStartSearch(this.activity);
            Log.i("blb", "receive message");
        } else if (msg.what == 302) {
            EcgCollectingActivity.showCountdownFinishDialog(this.activity);
        }
    }
}
