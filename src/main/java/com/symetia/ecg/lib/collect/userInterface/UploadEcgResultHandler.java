/*
 * Receives the upload result for one ECGData record and logs the result flag and description. It
 * then hands the description and response to UploadResultRunnable on the UI thread.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.otherTools.UploadEcgResult;

final class UploadEcgResultHandler implements UploadEcgResult {
    final KXBEcgCollectingActivity activity;
    final ECGData data;

    UploadEcgResultHandler(KXBEcgCollectingActivity kxbEcgCollectingActivity, ECGData ecgData) {
        this.activity = kxbEcgCollectingActivity;
        this.data = ecgData;
    }

    @Override
    public final void uploadResult(boolean result, String description, final UploadEcgResponse response) {
        Log.i("blb", "server response:result:" + result + ", " + description);
        // runOnUiThread keeps the toast, dialog and finish calls in UploadResultRunnable on the UI
        // thread, whatever thread calls uploadResult.
        this.activity.runOnUiThread(new UploadResultRunnable(this, description, response));
    }
}
