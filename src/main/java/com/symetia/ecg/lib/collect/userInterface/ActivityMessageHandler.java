/*
 * Dispatches messages posted to this handler into the activity: code 301 carries a bin file count
 * in arg1 that is stored and then shown, code 302 reports a scan timeout, and any other code is
 * ignored.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ActivityMessageHandler extends Handler {

    final EcgCollectingActivity2 activity;
    ActivityMessageHandler(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 301) {
            Object obj = msg.obj;
             activity.binFileCount = msg.arg1;
             activity.updateBinFileCount();
            Log.i("", "receive message");
        } else if (msg.what == 302) {
             activity.onScanTimeout();
        }
    }
}
