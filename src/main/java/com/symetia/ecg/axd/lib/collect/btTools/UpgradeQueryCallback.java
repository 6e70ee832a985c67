/*
 * Handles the OkHttp response of an upgrade query and passes the decision on to the device. The
 * body is parsed as JSON, and only a code of 0 goes further, with datas read as a single object.
 * Mode 1 always passes result 4 with the server version. Any other mode maps key_ind to a result
 * and acts only when is_upload is "1" and no ECG collection is running. Every other outcome,
 * including network failure and parse errors, posts message 456 to mHandlerEvent.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.lib.collect.userInterface.EcgCollectingActivity;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class UpgradeQueryCallback implements OkHttpUtil.NetCall {
    private final ReceiveDataFromDevice device;
    private final int mode;
    private final float currentVersion;

    UpgradeQueryCallback(ReceiveDataFromDevice device, int mode, float currentVersion) {
        this.device = device;
        this.mode = mode;
        this.currentVersion = currentVersion;
    }

    @Override
    public final void success(Call call, Response response) {
        try {
            int flag;
            // OkHttp lets the body be read only once, so it is read into a string here before
            // parsing.
            String result = response.body().string();
            LogUtils.e("result--->" + result);
            JSONObject jsonObject = new JSONObject(result);
            int codeR = jsonObject.optInt("code");
            if (codeR == 0) {
                JSONObject subObject = jsonObject.getJSONObject("datas");
                if (1 == mode) {
                    // The server version is stored in the device's objVersion and also passed on
                    // from there.
                    device.objVersion = Float.parseFloat(subObject.optString("version_name"));
                    Integer.parseInt(subObject.optString("key_ind"));
                    String newsUrl = subObject.optString("url");
                    String memo = subObject.optString("memo");
                    device.getUpgradeCompareResult(4, newsUrl, memo, currentVersion, device.objVersion);

                } else {
                    String isUpload = subObject.optString("is_upload");
                    device.objVersion = Float.parseFloat(subObject.optString("version_name"));
                    int keyInd = Integer.parseInt(subObject.optString("key_ind"));
                    String newsUrl = subObject.optString("url");
                    String memo = subObject.optString("memo");
                    // key_ind 0 keeps flag 1, key_ind 1 gives 2, and any other value gives 0. For
                    // example, key_ind 1 with is_upload "1" while idle calls
                    // getUpgradeCompareResult with 2.
                    flag = 1;
                    if (keyInd == 0) {
                        Log.i("blb", "not upgrade data");
                    } else if (keyInd == 1) {
                        Log.i("blb", "force upgrade data");
                        flag = 2;
                    } else {
                        flag = 0;
                    }
                    // optString returns an empty string for a missing key, so a missing is_upload
                    // and an empty one both post 456.
                    if (null != isUpload && !"".equals(isUpload)) {
                        if (isUpload.equals("1")) {
                            // While collection is running, the result is not passed on and 456 is
                            // posted instead.
                            if (EcgCollectingActivity.isCollecting) {
                                device.mHandlerEvent.sendEmptyMessage(456);
                            } else {
                                device.getUpgradeCompareResult(flag, newsUrl, memo, currentVersion, device.objVersion);
                            }
                        } else {
                            device.mHandlerEvent.sendEmptyMessage(456);
                        }
                    } else {
                        device.mHandlerEvent.sendEmptyMessage(456);
                    }
                }
            } else {
                device.mHandlerEvent.sendEmptyMessage(456);
            }
        } catch (Exception e) {
            e.printStackTrace();
            device.mHandlerEvent.sendEmptyMessage(456);
        }
    }

    /**
     * A network failure posts the same 456 as a rejected response.
     */
    @Override
    public final void failed(Call call, IOException e) {
        LogUtils.v("e--->" + e.toString());
        device.mHandlerEvent.sendEmptyMessage(456);
    }
}
