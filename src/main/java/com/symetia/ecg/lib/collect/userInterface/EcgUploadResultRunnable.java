/*
 * Reads an upload's JSON reply on the UI thread. Code 0 stores the returned ecg_id, shows a
 * success toast, broadcasts the response to this app's own package and finishes the activity. Any
 * other code, or text that is not JSON, shows the upload confirm dialog for the same ECGData and
 * reports a code and message through uploadResultNotice.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.Intent;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class EcgUploadResultRunnable implements Runnable {
    final EcgUploadResultListener listener;
    final String message;
    final UploadEcgResponse response;

    EcgUploadResultRunnable(EcgUploadResultListener listener, String message, UploadEcgResponse response) {
        this.listener = listener;
        this.message = message;
        this.response = response;
    }

    @Override
    public void run() {
        // These defaults are reported only when parsing fails, because the non-zero path
        // overwrites them from the reply.
        String retCode = "11216";
        String errMsg = "上传失败";
        try {
            JSONObject jObj = new JSONObject(message);
            // optInt gives 0 when code is missing or not numeric, so a reply without a code takes
            // the success path.
            if (jObj.optInt("code") == 0) {
                JSONObject dataObj = jObj.optJSONObject("data");
                // A missing data object leaves ecgId empty instead of throwing.
                listener.activity.ecgId = dataObj != null ? dataObj.optString("ecg_id") : "";
                Toast.makeText(listener.activity, "上传成功", Toast.LENGTH_SHORT).show();
                //发送广播，通知外部采集结果已上传
                Intent intent = new Intent("com.dallatec.collect_upload.result").setPackage(listener.activity.getPackageName());
                intent.putExtra("ecg_upload_one_finish_notice", response);
                listener.activity.sendBroadcast(intent);
                listener.activity.finish();
            } else {
                // getString throws JSONException when code or msg is absent, which moves control
                // to the catch block and its fixed notice.
                retCode = jObj.getString("code");
                errMsg = jObj.getString("msg");
                listener.activity.showUploadConfirm(errMsg, listener.data);
                listener.activity.uploadResultNotice(retCode, errMsg);
            }
        } catch (JSONException e) {
            //这里给出固定提示
            e.printStackTrace();
            listener.activity.showUploadConfirm(listener.activity.getString(R.string.wr_ecg_failed_upload_notice_content), listener.data);
            listener.activity.uploadResultNotice(retCode, errMsg);
        }
    }
}
