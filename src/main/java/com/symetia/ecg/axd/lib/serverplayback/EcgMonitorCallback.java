package com.symetia.ecg.axd.lib.serverplayback;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The monitor info names the recording to watch: it is asked for over the socket, and the server
 * then streams its packages.
 */
final class EcgMonitorCallback implements Callback {
    final ServerPlaybackActivity activity;

    EcgMonitorCallback(ServerPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("ecgplay", "monitor info failed: " + e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String ecgId = JSON.parseObject(response.body().string()).getString("ecgId");
        Log.i("ecgplay", "monitor info: ecg " + ecgId);
        activity.socketClient.send((ecgId + "\n").getBytes(StandardCharsets.UTF_8));
    }
}
