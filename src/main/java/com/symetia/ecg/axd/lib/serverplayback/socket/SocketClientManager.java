/*
 * Wraps one SocketClientThread, which starts as soon as the manager is constructed, and forwards
 * close and send calls to it.
 */
package com.symetia.ecg.axd.lib.serverplayback.socket;

import com.symetia.ecg.axd.lib.serverplayback.socket.thread.SocketClientThread;
import com.symetia.ecg.axd.lib.serverplayback.socket.interfaces.SocketClientResponseInterface;

/**
 * Socket管理器
 * <p>
 * 提供启动客户端Socket线程的方法
 */

public class SocketClientManager {

    private static final String TAG = "a";

    private SocketClientThread socketThread;

    public SocketClientManager(SocketClientResponseInterface socketResponseInterface) {
        socketThread = new SocketClientThread("socketClientThread", socketResponseInterface);
        socketThread.start();
    }

    /**
     * Closes the socket, which ends the receive thread.
     */
    public final void close() {
        socketThread.onSocketShutdownInput();
    }

    public final <T> void send(T data) {
        if (socketThread != null) {
            // data must be a byte[] at runtime; any other type makes this cast throw
            // ClassCastException.
            socketThread.send((byte[]) data);
        }
    }
}
