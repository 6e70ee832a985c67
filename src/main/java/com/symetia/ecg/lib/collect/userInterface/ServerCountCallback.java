/*
 * Handles the reply to a server count request. It records a result code in the activity's
 * resultIntent, reports failures to the ServerResponseResult listener, and posts message 301 to
 * messageHandler with arg1 1 for success or 0 for failure. On success it also stores the server's
 * allow_ecg_data value on the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class ServerCountCallback implements Callback {
    final xEcgCollectingActivity activity;
    final ServerResponseResult result;
    ServerCountCallback(xEcgCollectingActivity collectingActivity, ServerResponseResult responseResult) {
        activity = collectingActivity;
        result = responseResult;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // On a network failure it records code 11601 with an empty error message, and the 301
        // message carries an empty body.
        this.result.responseResult(false, "");
        this.activity.resultIntent.putExtra("ret_code", "11601");
        this.activity.resultIntent.putExtra("err_msg", "");
        Message message = this.activity.messageHandler.obtainMessage();
        message.obj = "";
        message.arg1 = 0;
        message.what = 301;
        this.activity.messageHandler.sendMessage(message);
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // The response body can be read only once, so it is kept as a string for logging, parsing
        // and the error paths.
        String body = response.body().string();
        Log.i("blb", "-------request server count\'s response string:" + body);

        try {
            JSONObject json = new JSONObject(body);
            // optInt returns 0 when "code" is absent, so a reply without it also takes this
            // branch; a missing "data" object then throws and lands in the catch.
            if (json.optInt("code") == 0) {
                Log.i("blb", "----------response successful");
                JSONObject resData = json.getJSONObject("data");
                String allow_ecg_data = resData.optString("allow_ecg_data");
                activity.allowEcgData = allow_ecg_data;
                activity.resultIntent.putExtra("ret_code", "00000");
                Log.i("blb", "start interface");
                Message msg = activity.messageHandler.obtainMessage();
                msg.obj = body;
                msg.arg1 = 1;
                msg.what = 301;
                activity.messageHandler.sendMessage(msg);
            } else {
                // A nonzero code only logs: no result code, listener call or message is produced.
                Log.i("blb", "request server count3");
            }
        } catch (JSONException e) {
            // For an unparseable body it records code 11602, and the raw body goes out as err_msg,
            // to the listener and in the message.
            activity.resultIntent.putExtra("ret_code", "11602");
            activity.resultIntent.putExtra("err_msg", body);
            result.responseResult(false, body);
            Message msg = activity.messageHandler.obtainMessage();
            msg.obj = body;
            msg.arg1 = 0;
            msg.what = 301;
            activity.messageHandler.sendMessage(msg);
        }

    }
}
