/*
 * Server response callback that ignores both the success flag and the result text, writes a fixed
 * log line and always returns true.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class HelpResponseResult implements ServerResponseResult {
    final HelpPageHolder parent;

    HelpResponseResult(HelpPageHolder parent) { this.parent = parent; }

    @Override
    public boolean responseResult(boolean success, String result) {
        Log.i("blb", "response1:");
        return true;
    }
}
