/*
 * Acts on an upload reply on the UI thread by parsing the reply text as JSON. Code 0 stores the
 * returned ecg_id, shows a success toast, broadcasts the response within the app's package and
 * finishes the activity. Any other code, or text that is not valid JSON, reopens the upload
 * confirmation dialog with the same ECGData and broadcasts the failure code and message.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.Intent;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadResultHandler implements Runnable {
   final UploadResultCallback owner;
   final String message;
   final UploadEcgResponse response;

   UploadResultHandler(UploadResultCallback callback, String message, UploadEcgResponse response) {
      this.owner = callback;
      this.message = message;
      this.response = response;
   }

   public final void run() {
      // These defaults are used when parsing fails; a parsed non-zero reply overwrites both.
      String errorCode = "11216";
      String errorString = "上传失败";

      try {
         JSONObject resultJson = new JSONObject(this.message);
         // optInt returns 0 when "code" is missing or not a number, so such a reply counts as
         // success.
         if(resultJson.optInt("code") == 0) {
            JSONObject resultData = resultJson.optJSONObject("data");
            // Without a "data" object the id is empty, as UploadEcgCallback reads such a reply.
            this.owner.activity.deviceName = resultData != null ? resultData.optString("ecg_id") : "";
            Toast.makeText(this.owner.activity, "上传成功", Toast.LENGTH_SHORT).show();
            // setPackage limits delivery to receivers in this app's own package.
            Intent localIntent = new Intent("com.dallatec.collect_upload.result").setPackage(this.owner.activity.getPackageName());
            localIntent.putExtra("ecg_upload_one_finish_notice", this.response);
            localIntent.putParcelableArrayListExtra("ecg_upload_finish_notice", new java.util.ArrayList<>(java.util.Collections.singletonList(this.response)));
            this.owner.activity.sendBroadcast(localIntent);
            this.owner.activity.finish();
         } else {
            // If "msg" is missing, getString throws and control jumps to the catch, with errorCode
            // already set to the reply's code.
            errorCode = resultJson.getString("code");
            errorString = resultJson.getString("msg");
            this.owner.activity.showUploadConfirmDialog(errorString, this.owner.data);
            EcgCollectingActivity.sendUploadResultBroadcast(this.owner.activity, errorCode, errorString);
         }
      } catch (JSONException ex) {
         ex.printStackTrace();
         this.owner.activity.showUploadConfirmDialog(this.owner.activity.getString(R.string.wr_ecg_failed_upload_notice_content), this.owner.data);
         EcgCollectingActivity.sendUploadResultBroadcast(this.owner.activity, errorCode, errorString);
      }

   }
}
