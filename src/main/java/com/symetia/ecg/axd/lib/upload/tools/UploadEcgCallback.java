package com.symetia.ecg.axd.lib.upload.tools;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.EcgUserInfo;
import com.symetia.ecg.axd.lib.upload.bean.UploadEcgResponse;
import com.symetia.ecg.axd.lib.upload.otherTools.UploadEcgResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callback for uploading ECG data.
 */
final class UploadEcgCallback implements Callback {
    /**
     * Stored at construction but not read by any method shown in this class.
     */
    final UploadEcgTools ecgTools; // Reference to the ECG tools instance.
    final UploadEcgResult uploadResultListener; // Listener for the upload result.
    final EcgUserInfo userInfo; // User info associated with the ECG data.

    /**
     * Constructor for UploadEcgCallback.
     *
     * @param tools An instance of UploadEcgTools.
     * @param listener An instance of UploadEcgResult to handle the upload result.
     * @param info The EcgUserInfo object containing user information.
     */
    UploadEcgCallback(UploadEcgTools tools, UploadEcgResult listener, EcgUserInfo info) {
        this.ecgTools = tools;
        this.uploadResultListener = listener;
        this.userInfo = info;
    }

    /**
     * Called when the upload fails.
     *
     * @param call The call that failed.
     * @param e The exception that caused the failure.
     */
    @Override
    public final void onFailure(Call call, IOException e) {
        // Notify the listener about the failure.
        uploadResultListener.uploadResult(false, "", null);
        // The listener hears of the failure before the log line. It gets an empty message because
        // no response body exists on this path.
        Log.i("blb", "error msg:" + e.getMessage()); // Log the error message.
    }

    /**
     * Called when the upload receives a response.
     *
     * @param call The call that received the response.
     * @param response The response received from the server.
     */
    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // Read the response body as a string.
        String responseString = response.body().string();
        // string() consumes the body, so it can be read only once. responseString is the only
        // copy, and every listener call below reuses it.
        Log.i("blb", "-------request server count's response string:" + responseString); // Log the response.

        try {
            JSONObject jsonObject = new JSONObject(responseString); // Parse the response into JSON.
            // optInt gives 0 when "code" is absent or not numeric, so such a reply takes the
            // success branch.
            int code = jsonObject.optInt("code"); // Get the response code.

            if (code == 0) {
                Log.i("blb", "----------response successful"); // Log success.
                JSONObject dataObj = jsonObject.optJSONObject("data"); // Retrieve data object.
                if (dataObj == null) {
                    dataObj = new JSONObject(); // No data object: fields below arrive as empty strings.
                }

                UploadEcgResponse uploadResponse = new UploadEcgResponse(); // Create a response object.
                // The ret code is fixed here and is not taken from the server reply.
                uploadResponse.setRet_code("00000"); // Set a success code.
                // optString gives "" for an absent key, so missing fields arrive as empty strings,
                // never null.
                uploadResponse.setDialTotalNum(dataObj.optString("diag_total_num")); // Set diagnostic total number.
                uploadResponse.setDialUsedNum(dataObj.optString("diag_used_num")); // Set diagnostic used number.
                uploadResponse.setStopDate(dataObj.optString("stop_date")); // Set stop date.
                uploadResponse.setStartDate(dataObj.optString("start_date")); // Set start date.
                uploadResponse.setVerifyTotalNum(dataObj.optString("verify_total_num")); // Set verification total number.
                uploadResponse.setVerifyUsedNum(dataObj.optString("verify_used_num")); // Set verification used number.
                uploadResponse.setMemberId(dataObj.optString("member_id")); // Set member ID.
                uploadResponse.setEcgId(dataObj.optString("ecg_id")); // Set ECG ID.
                uploadResponse.setEcgPath(dataObj.optString("ecg_path")); // Set ECG path.

                // Set additional info from the user info.
                uploadResponse.setPacemakerind("" + userInfo.getPacemakerInd());
                // The pacemaker flag (above) and the physical sign come from the local user info,
                // not from the server reply.
                uploadResponse.setPhysSign(userInfo.getPhysSign());

                // Notify the listener about the successful upload.
                uploadResultListener.uploadResult(true, responseString, uploadResponse);
            } else {
                // Notify the listener about the error.
                uploadResultListener.uploadResult(false, responseString, null);
            }
        } catch (JSONException e) {
            // Both malformed JSON and a non-zero code report failure with the raw body, so the
            // listener can still show or inspect the server text.
            e.printStackTrace(); // Print stack trace for debugging.
            // Notify the listener about the failure.
            uploadResultListener.uploadResult(false, responseString, null);
            Log.i("blb", "error msg:" + e.getMessage()); // Log the error message.
        }
    }
}
