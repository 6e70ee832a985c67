/*
 * Passes device data messages to the collecting activity. A message with what 301 carries a
 * command number in arg1 and its data in the Bundle, 302 triggers follow-up handling, and other
 * values are ignored.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class DataMessageHandler extends Handler {
    final TestEcgCollectingActivity collectActivity;

    DataMessageHandler(TestEcgCollectingActivity activity) {
        collectActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 301) {
            collectActivity.onCommandReceived();
            // commandNumber is stored before handleCommandData runs, so any read of it during that
            // call sees this message's number.
            collectActivity.commandNumber = (int) msg.arg1;    // 收到指令號
            Bundle bundle = msg.getData();
            collectActivity.handleCommandData(bundle);
            Log.i("ecgcollect", "receive message");
        } else if (msg.what == 302) {
            collectActivity.handleFollowUpMessage();
        }

    }
}
