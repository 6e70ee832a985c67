/*
 * Server response callback that only writes a log line and always returns true, whatever result
 * and msg contain.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class LoggingResponseResult implements ServerResponseResult {
    final EcgCollectingActivity2 activity;

    LoggingResponseResult(EcgCollectingActivity2 ecgCollectingActivity2) {
        this.activity = ecgCollectingActivity2;
    }

    @Override
    public final boolean responseResult(boolean result, String msg) {
        Log.i("", "response1:");
        return true;
    }
}
