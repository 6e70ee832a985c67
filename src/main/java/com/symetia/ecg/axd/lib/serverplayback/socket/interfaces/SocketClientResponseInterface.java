package com.symetia.ecg.axd.lib.serverplayback.socket.interfaces;

import java.io.InputStream;

/**
 * Reads what the server sends: called again and again with the socket's stream while the
 * connection lasts; what is the message code that the read data goes out under.
 */
public interface SocketClientResponseInterface {
    void onSocketReceive(InputStream inputStream, int what);
}
