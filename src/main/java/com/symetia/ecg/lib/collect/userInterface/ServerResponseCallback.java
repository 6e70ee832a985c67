/*
 * OkHttp callback that turns a server reply or a failed call into a message 301 on the activity's
 * uiHandler. The message's Bundle carries ret_code and err_msg, and arg1 is 1 for success or 0 for
 * failure. A reply with code 0 also stores allow_ecg_data and appends each returned mac_addr to
 * the activity's isCollectStarted list. Code 11049 counts as success only when that list already
 * holds addresses.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ServerResponseCallback implements Callback {
    final EcgCollectingActivity activity;
    final ServerResponseResult result;

    ServerResponseCallback(EcgCollectingActivity activity, ServerResponseResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Only failed calls are reported to the ServerResponseResult; onResponse never calls it.
        result.responseResult(false, "");
        Message msg = activity.uiHandler.obtainMessage();
        Bundle bundle = new Bundle();
        // A failed call is sent as ret_code 11601 with err_msg '请求错误' (request error); a reply
        // that is not valid JSON is sent below as 11602.
        bundle.putString("ret_code", "11601");
        bundle.putString("err_msg", "请求错误");
        msg.arg1 = 0;
        msg.setData(bundle);
        msg.what = 301;
        activity.uiHandler.sendMessage(msg);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body. If it throws IOException, no message is sent at all.
        String res = response.body().string();
        Log.i("blb", "-------request server count's response string:" + res);
        try {
            JSONObject jObj = new JSONObject(res);
            // optInt gives 0 when code is missing, so such a reply takes this path. getJSONObject
            // then throws if data is absent, and the catch block sends 11602.
            if (jObj.optInt("code") == 0) {
                Log.i("blb", "----------response successful");
                JSONObject dataObj = jObj.getJSONObject("data");
                activity.allowEcgData = dataObj.optString("allow_ecg_data");
                JSONArray jsonArray = dataObj.optJSONArray("mac_addr");
                // Addresses are appended and never replace earlier ones, so repeated successful
                // replies can add the same address more than once. The list is created on the
                // first address.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int array_num = 0; array_num < jsonArray.length(); array_num++) {
                        // get throws JSONException when an entry has no mac_addr, which sends
                        // 11602.
                        String mac_addr = (String) jsonArray.getJSONObject(array_num).get("mac_addr");
                        if (activity.isCollectStarted == null) {
                            activity.isCollectStarted = new ArrayList<String>();
                            activity.isCollectStarted.add(mac_addr);
                        } else {
                            activity.isCollectStarted.add(mac_addr);
                        }
                    }
                }
                Log.i("blb", "start interface");
                Message msg = activity.uiHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("ret_code", "00000");
                bundle.putString("err_msg", "");
                msg.arg1 = 1;
                msg.setData(bundle);
                msg.what = 301;
                activity.uiHandler.sendMessage(msg);
            } else if (jObj.optInt("code") == 11049 && activity.isCollectStarted != null && activity.isCollectStarted.size() > 0) {
                Log.i("blb", "start interface");
                Message msg = activity.uiHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("ret_code", "00000");
                bundle.putString("err_msg", "");
                msg.arg1 = 1;
                msg.setData(bundle);
                msg.what = 301;
                activity.uiHandler.sendMessage(msg);
            } else {
                //出现其它错误
                Message msg = activity.uiHandler.obtainMessage();
                Bundle bundle = new Bundle();
                // The server code is passed on as text: a reply {"code":5,"msg":"x"} sends
                // ret_code '5', err_msg 'x' and arg1 0.
                bundle.putString("ret_code", "" + jObj.optInt("code"));
                bundle.putString("err_msg", jObj.optString("msg"));
                msg.arg1 = 0;
                msg.setData(bundle);
                msg.what = 301;
                activity.uiHandler.sendMessage(msg);
            }

        } catch (JSONException e) {
            Log.i("blb", "----------JSONExceptione");
            Message msg = activity.uiHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("ret_code", "11602");
            bundle.putString("err_msg", "json转化错误");
            msg.arg1 = 0;
            msg.setData(bundle);
            msg.what = 301;
            activity.uiHandler.sendMessage(msg);
        }
    }
}
