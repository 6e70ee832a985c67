/*
 * Closes a socket or stream, skipping null and swallowing an IOException from close so it never
 * reaches the caller.
 */
package com.symetia.ecg.axd.lib.serverplayback.socket.utils;

import java.io.Closeable;
import java.io.IOException;

public final class SocketStreams {

    private SocketStreams() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
