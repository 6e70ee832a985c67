/*
 * Server response callback that ignores the result and remark, posts an EmptyRunnable to the UI
 * thread and always returns true to its caller.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ServerResponseListener implements ServerResponseResult {

    final EcgCollectingActivity2 activity;
     ServerResponseListener(EcgCollectingActivity2 activity) {
         this.activity = activity;
     }
    @Override
    public final boolean responseResult(boolean result, String remark) {
         activity.runOnUiThread(new EmptyRunnable(this));
        return true;
    }
}
