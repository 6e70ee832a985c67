/*
 * HTTP callback that only logs. On success it reads the response body as a string and logs it at
 * error level; on failure it logs the exception text through LogUtils.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

    /**
     * 请求结果回调
     * 没有操作
     * 只是打印返回内容
     */
    final class ResultLogNetCall implements OkHttpUtil.NetCall {
        final EcgCollectCallback holder;

        ResultLogNetCall(EcgCollectCallback holder) {
            this.holder = holder;
        }

        @Override
        public void success(Call call, Response response) {
            // Starts empty, so an IOException while reading the body still produces a log line.
            String result = "";
            try {
                result = response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
            Log.e("------------result", "-----------" + result);
        }

        @Override
        public void failed(Call call, IOException e) {
            LogUtils.v("e--->" + e.toString());
        }
    }
