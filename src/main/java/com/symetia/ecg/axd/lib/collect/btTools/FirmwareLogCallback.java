/*
 * Stores the log id from the reply to a firmware-upgrade tracking request into the shared
 * firmwareUpgradeTrackingLogID of InteractMonitorData, and resets it to the empty string when the
 * request or parsing fails.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class FirmwareLogCallback implements OkHttpUtil.NetCall {
    final InteractMonitorData monitorData;

    FirmwareLogCallback(InteractMonitorData interactMonitorData) {
        this.monitorData = interactMonitorData;
    }

    @Override
    public final void success(Call call, Response response) throws IOException {
        try {
            String resultMsg = response.body().string();
            JSONObject object = new JSONObject(resultMsg);

            // org.json optInt yields 0 when "code" is absent, so such a reply takes the success
            // branch. A non-zero code leaves the previous id unchanged.
            int code = object.optInt("code");
            if (code == 0) {
                // getJSONObject throws JSONException when "datas" is missing, which sends control
                // to the catch below.
                JSONObject datas = object.getJSONObject("datas");
                monitorData.firmwareUpgradeTrackingLogID = datas.optString("log_id", "");
            }

            Log.d("InteractMonitorData", "success: " + resultMsg);
        } catch (JSONException e) {
            // On a malformed reply the log id is reset to the empty string.
            Log.d("InteractMonitorData", "parse failed: " + e.getMessage());
            monitorData.firmwareUpgradeTrackingLogID = "";
        }
    }

    @Override
    public final void failed(Call call, IOException e) {
        Log.d("InteractMonitorData", "failed: " + e.getMessage());

        monitorData.firmwareUpgradeTrackingLogID = "";
    }
}
