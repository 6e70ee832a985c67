/*
 * Receives the upload result for one ECGData and hands the server text and response to
 * EcgUploadResultRunnable on the UI thread. It keeps the data so that a failed upload can be
 * offered again.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.otherTools.UploadEcgResult;

final class EcgUploadResultListener implements UploadEcgResult {
    final EcgCollectingActivity activity;
    final ECGData data;

    EcgUploadResultListener(EcgCollectingActivity activity, ECGData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void uploadResult(final boolean result, final String res, final UploadEcgResponse ecgResponse) {
        Log.i("blb", "server response:result:" + result + ", " + res);
        // The result flag is only logged; success is decided later from the response text.
        activity.runOnUiThread(new EcgUploadResultRunnable(this, res, ecgResponse));
    }
}
