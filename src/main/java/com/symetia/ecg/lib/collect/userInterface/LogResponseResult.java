/*
 * Server response callback for the factory activity that only writes a fixed log line and returns
 * true, whatever the success flag or result text.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class LogResponseResult implements ServerResponseResult {
    final KnxFacoryActivity activity;

    LogResponseResult(KnxFacoryActivity activity) { this.activity = activity; }

    @Override
    public boolean responseResult(boolean success, String result) {
        Log.i("blb", "response1:");
        return true;
    }
}
