/*
 * Parses the upload description as JSON on the UI thread. A code of 0 stores ecg_id, shows a
 * toast, broadcasts the UploadEcgResponse within the app's package and finishes the activity. Any
 * other code, or text that is not JSON, shows the upload-failed dialog for the same ECGData and
 * reports a code and message to access$33900.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.Intent;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadResultRunnable implements Runnable {
    final UploadEcgResultHandler handler;
    final String responseMessage;
    final UploadEcgResponse response;

    UploadResultRunnable(UploadEcgResultHandler uploadEcgResultHandler, String s, UploadEcgResponse uploadEcgResponse) {
        this.handler = uploadEcgResultHandler;
        this.responseMessage = s;
        this.response = uploadEcgResponse;
    }

    @Override
    public final void run() {
        // These defaults ensure access$33900 still gets a code and message in the catch branch.
        String code = "11216";
        String msg = "上传失败";
        int responseCode = 0;
        try {
            JSONObject jsonObject = new JSONObject(this.responseMessage);
            if (jsonObject.optInt("code") == responseCode) {
                JSONObject jSONObject = jsonObject.optJSONObject("data");
                // A missing data object gives an empty ecgId, and optString also returns "" for a
                // missing ecg_id key.
                this.handler.activity.ecgId = jSONObject != null ? jSONObject.optString("ecg_id") : "";
                Toast.makeText(this.handler.activity, "上传成功", Toast.LENGTH_SHORT).show();
                // setPackage limits the broadcast to receivers in this app's package.
                Intent intent = new Intent("com.dallatec.collect_upload.result").setPackage(this.handler.activity.getPackageName());
                intent.putExtra("ecg_upload_one_finish_notice", this.response);
                this.handler.activity.sendBroadcast(intent);
                this.handler.activity.finish();
            } else {
                // getString throws if either key is missing. A missing msg lands in the catch with
                // code already replaced by the response value.
                code = jsonObject.getString("code");
                msg = jsonObject.getString("msg");
                this.handler.activity.showUploadFailed(msg, this.handler.data);
                KXBEcgCollectingActivity.access$33900(this.handler.activity, code, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.handler.activity.showUploadFailed(this.handler.activity.getString(R.string.wr_ecg_failed_upload_notice_content), this.handler.data);
            KXBEcgCollectingActivity.access$33900(this.handler.activity, code, msg);
        }
    }
}
