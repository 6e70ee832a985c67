/*
 * Answers each server response by writing one fixed info log line under the tag acme and returning
 * true.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

// 只是写日志
final class LoggingServerResponseHandler implements ServerResponseResult {
    final TestEcgCollectingActivity activity;

    LoggingServerResponseHandler(TestEcgCollectingActivity av) {
        activity = av;
    }

    @Override
    public final boolean responseResult(boolean z, String msg) {
        // Neither z nor msg goes into the log, so every response yields the same text.
        Log.i("acme", (new StringBuilder()).append("response1:").toString());
        return true;
    }
}
