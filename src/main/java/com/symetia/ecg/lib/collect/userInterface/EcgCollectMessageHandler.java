package com.symetia.ecg.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Main-thread handler for EcgCollectActivity. Only what 301 and 302 are acted on; other codes are
 * dropped.
 */
final class EcgCollectMessageHandler extends Handler {
    final EcgCollectActivity activity;

    EcgCollectMessageHandler(EcgCollectActivity ecgCollectActivity) {
        this.activity = ecgCollectActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 301) {
            Object messageObject = msg.obj;
            // arg1 is stored into resultCode before access$21100 runs.
            this.activity.resultCode = msg.arg1;
            int resultCode = this.activity.resultCode;
            EcgCollectActivity.access$21100(this.activity);
            Log.i("blb", "receive message");
        } else if (msg.what == 302) {
            EcgCollectActivity.access$21200(this.activity);
        }
    }
}
