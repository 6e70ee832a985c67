/*
 * Server response callback that posts a ServerResponseRunnable to the UI thread and returns true
 * on every call, whatever result and message it receives.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ServerResponseListener4 implements ServerResponseResult {
    final xEcgCollectingActivity activity;

    ServerResponseListener4(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final boolean responseResult(boolean result, String msg) {
        this.activity.runOnUiThread(new ServerResponseRunnable(this));
        return true;
    }
}
