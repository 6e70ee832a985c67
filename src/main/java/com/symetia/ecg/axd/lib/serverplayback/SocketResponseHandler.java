package com.symetia.ecg.axd.lib.serverplayback;

import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;
import com.symetia.ecg.axd.lib.serverplayback.socket.interfaces.SocketClientResponseInterface;
import com.symetia.ecg.axd.lib.serverplayback.socket.thread.SocketReceiveThread;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the stream one package (128 bytes) at a time and hands each to the activity's handler.
 * When the stream ends, the receive thread that calls it is shut down (its loop ends, the socket closes).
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
            ((SocketReceiveThread) Thread.currentThread()).shutdown();
            return;
        }
        activity.handler.obtainMessage(what, new EffectivePackageData(data)).sendToTarget();
    }
}
