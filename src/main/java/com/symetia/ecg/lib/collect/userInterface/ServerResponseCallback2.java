/*
 * Turns the outcome of an OkHttp request into a result message for the activity. A network
 * failure, a parsed reply and a JSON error each end in one message with what 301, sent to the
 * activity's resultHandler. In that message, arg1 is 1 for success and 0 for failure, and the
 * bundle carries ret_code and err_msg. A successful reply first fills the activity's allowEcgData
 * and macAddresses fields, so whoever handles the message can read them.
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

final class ServerResponseCallback2 implements Callback {
    final KXBEcgCollectingActivity activity;
    /**
     * Called only from onFailure, with false and an empty string.
     */
    final ServerResponseResult resultCallback;

    ServerResponseCallback2(KXBEcgCollectingActivity activity, ServerResponseResult callback) {
        this.activity = activity;
        this.resultCallback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // The caller's callback is told first; then the failure message with ret_code "11601" is
        // queued.
        this.resultCallback.responseResult(false, "");
        Message msg = this.activity.resultHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("ret_code", "11601");
        b.putString("err_msg", "请求错误");
        msg.arg1 = 0;
        msg.setData(b);
        msg.what = 301;
        this.activity.resultHandler.sendMessage(msg);
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            // Reading the body can throw IOException. That exception is rethrown through
            // sneakyThrow below instead of being reported as a message.
            String resData = response.body().string();
            Log.i("blb", "-------request server count's response string:" + resData);
            try {
                JSONObject json = new JSONObject(resData);
                // optInt returns 0 when code is missing or not a number, so such a reply takes
                // this success branch. If it also lacks a data object, getJSONObject throws and
                // the catch reports "11602".
                if (json.optInt("code") == 0) {
                    Log.i("blb", "----------response successful");
                    JSONObject json1 = json.getJSONObject("data");
                    // optString yields an empty string when allow_ecg_data is absent.
                    this.activity.allowEcgData = json1.optString("allow_ecg_data");
                    JSONArray macAddrArray = json1.optJSONArray("mac_addr");
                    // A missing or empty mac_addr array leaves macAddresses as it was.
                    if (macAddrArray != null && macAddrArray.length() > 0) {
                        for (int i = 0; i < macAddrArray.length(); i++) {
                            String macTmp = (String) macAddrArray.getJSONObject(i).get("mac_addr");
                            // The list is created on first use and entries are only appended. For
                            // example, two successful replies that each carry the same two
                            // addresses leave four entries.
                            if (this.activity.macAddresses == null) {
                                this.activity.macAddresses = new ArrayList<>();
                                this.activity.macAddresses.add(macTmp);
                            } else {
                                this.activity.macAddresses.add(macTmp);
                            }
                        }
                    }
                    Log.i("blb", "start interface");
                    Message msg = this.activity.resultHandler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("ret_code", "00000");
                    b.putString("err_msg", "");
                    msg.arg1 = 1;
                    msg.setData(b);
                    msg.what = 301;
                    this.activity.resultHandler.sendMessage(msg);
                } else if (json.optInt("code") == 11049 && this.activity.macAddresses != null && this.activity.macAddresses.size() > 0) {
                    Log.i("blb", "start interface");
                    Message msg2 = this.activity.resultHandler.obtainMessage();
                    Bundle b2 = new Bundle();
                    b2.putString("ret_code", "00000");
                    b2.putString("err_msg", "");
                    msg2.arg1 = 1;
                    msg2.setData(b2);
                    msg2.what = 301;
                    this.activity.resultHandler.sendMessage(msg2);
                } else {
                    Message msg3 = this.activity.resultHandler.obtainMessage();
                    Bundle b3 = new Bundle();
                    // Any other code is passed on as text. For example, code 10003 becomes
                    // ret_code "10003", with the server's msg as err_msg and arg1 0.
                    b3.putString("ret_code", json.optInt("code") + "");
                    b3.putString("err_msg", json.optString("msg"));
                    msg3.arg1 = 0;
                    msg3.setData(b3);
                    msg3.what = 301;
                    this.activity.resultHandler.sendMessage(msg3);
                }
            } catch (JSONException e) {
                // Malformed JSON, a missing data object, or a mac_addr entry that is not an
                // object, is reported as ret_code "11602".
                Log.i("blb", "----------JSONExceptione");
                Message msg4 = this.activity.resultHandler.obtainMessage();
                Bundle b4 = new Bundle();
                b4.putString("ret_code", "11602");
                b4.putString("err_msg", "json转化错误");
                msg4.arg1 = 0;
                msg4.setData(b4);
                msg4.what = 301;
                this.activity.resultHandler.sendMessage(msg4);
            }
        } catch (Throwable th) {
            // Anything thrown above and not handled leaves onResponse with its own type unchanged.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
