/*
 * Server response callback that writes one fixed log line and returns true, whatever success flag
 * or message it receives.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ResponseLogListener implements ServerResponseResult {
    final EcgCollectingActivity activity;

    @Override
    public final boolean responseResult(boolean z, String str) {
        Log.i("blb", "response1:");
        return true;
    }

    ResponseLogListener(EcgCollectingActivity ecgCollectingActivity) {
        this.activity = ecgCollectingActivity;
    }
}
