/*
 * Receives a server response for KXBEcgCollectingActivity, writes a fixed log line and returns
 * true whatever the result flag and description are.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class LoggingResponseResult2 implements ServerResponseResult {
    final KXBEcgCollectingActivity activity;

    LoggingResponseResult2(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public final boolean responseResult(boolean result, String description) {
        Log.i("blb", "response1:");
        return true;
    }
}
