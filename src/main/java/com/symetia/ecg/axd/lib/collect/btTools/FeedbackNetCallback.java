/*
 * Handles the reply to the disconnect feedback request sent by BluetoothStateReceiver by logging
 * it: the body text on success, or the exception text on failure.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

final class FeedbackNetCallback implements OkHttpUtil.NetCall{
    final BluetoothStateReceiver aInstance;

    FeedbackNetCallback(BluetoothStateReceiver blb){
        aInstance = blb;
    }
    @Override
    public void success(Call call, Response response) {
        // If reading the body throws, the logged result stays an empty string.
        String Result = "";
        try {
            Result = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtils.v(Result);
    }

    @Override
    public void failed(Call call, IOException e) {
        LogUtils.v( "e--->" + e.toString());
    }
}
