/*
 * Upload callback that logs the server result and moves handling to the UI thread. It passes the
 * reply text, the response and itself to UploadResultHandler, so the handler can reach both the
 * activity and the ECGData.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.otherTools.UploadEcgResult;

final class UploadResultCallback implements UploadEcgResult {
   final EcgCollectingActivity activity;
   final ECGData data;

   UploadResultCallback(EcgCollectingActivity owner0, ECGData data) {
      this.activity = owner0;
      this.data = data;
   }

   public final void uploadResult(boolean result, String returnInfo, UploadEcgResponse response) {
      Log.i("blb", "server response:result:" + result + ", " + returnInfo);
      this.activity.runOnUiThread(new UploadResultHandler(this, returnInfo, response));
   }
}
