/*
 * Answers every server response, whatever its success flag and content, by posting an empty
 * Runnable to the UI thread and returning true.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ServerResponseUiListener implements ServerResponseResult{
    final /* synthetic */ TestEcgCollectingActivity activity;
    ServerResponseUiListener(TestEcgCollectingActivity a) { activity=a;}

    @Override
    public final boolean responseResult(boolean successed, String content) {
        activity.runOnUiThread(new EmptyRunnable2(ServerResponseUiListener.this));
        return true;
    }
}
