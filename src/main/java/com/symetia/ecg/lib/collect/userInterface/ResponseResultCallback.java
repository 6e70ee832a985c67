/*
 * Server-response callback that ignores both the success flag and the text. It posts an empty
 * ResponseResultRunnable to the UI thread and always returns true.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

    /**
     * 请求结果回调
     */
    final class ResponseResultCallback implements ServerResponseResult {
        final EcgCollectingActivity activity;

        ResponseResultCallback(EcgCollectingActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean responseResult(boolean resultBoolean, String resultStr) {
            activity.runOnUiThread(new ResponseResultRunnable(this));
            return true;
        }
    }
