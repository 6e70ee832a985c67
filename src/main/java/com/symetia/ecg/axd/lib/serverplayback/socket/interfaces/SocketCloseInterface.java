package com.symetia.ecg.axd.lib.serverplayback.socket.interfaces;

/**
 * Told when the receiving side of the socket is shut down.
 */
public interface SocketCloseInterface {
    void onSocketShutdownInput();
}
