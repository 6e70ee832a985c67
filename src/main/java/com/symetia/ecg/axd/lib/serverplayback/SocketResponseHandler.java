package com.symetia.ecg.axd.lib.serverplayback;

import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;
import com.symetia.ecg.axd.lib.serverplayback.socket.interfaces.SocketClientResponseInterface;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Reads the stream one package (128 bytes) at a time and hands each to the activity's handler.
 * When the stream ends it throws, which ends the receive thread.
 */
final class SocketResponseHandler implements SocketClientResponseInterface {
    final ServerPlaybackActivity activity;

    SocketResponseHandler(ServerPlaybackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSocketReceive(InputStream inputStream, int what) {
        byte[] data = new byte[128];
        try {
            new DataInputStream(inputStream).readFully(data);
        } catch (IOException e) {
            throw new UncheckedIOException("monitor stream ended", e);
        }
        activity.handler.obtainMessage(what, new EffectivePackageData(data)).sendToTarget();
    }
}
