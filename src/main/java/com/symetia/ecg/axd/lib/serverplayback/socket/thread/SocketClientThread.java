/*
 * Opens one TCP connection on its own thread and publishes the socket and its output stream under
 * the object's lock. It then starts a SocketReceiveThread, handing it the input stream, the
 * response callback and itself as the close listener. send may be called before the connection is
 * ready: it waits on the same monitor that run signals with notifyAll, so a write goes out as soon
 * as the stream exists. When the input side is reported shut down, onSocketShutdownInput closes
 * the socket. host and port are static, so set them before start for them to apply.
 */
package com.symetia.ecg.axd.lib.serverplayback.socket.thread;

import android.util.Log;

import com.symetia.ecg.axd.lib.serverplayback.socket.interfaces.SocketClientResponseInterface;
import com.symetia.ecg.axd.lib.serverplayback.socket.interfaces.SocketCloseInterface;
import com.symetia.ecg.axd.lib.serverplayback.socket.utils.SocketStreams;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Connects to the monitor stream server, hands the socket's input to a SocketReceiveThread and
 * writes what send gets. host and port are the server's setting.
 */
public class SocketClientThread extends Thread implements SocketCloseInterface {
    private static final String TAG = "b";
    public static String host = "127.0.0.1";
    public static int port = 8766;

    private final SocketClientResponseInterface responseCallback;
    private Socket socket;
    private OutputStream outputStream;
    private SocketReceiveThread receiveThread;

    public SocketClientThread(String name, SocketClientResponseInterface responseCallback) {
        super(name);
        this.responseCallback = responseCallback;
    }

    @Override
    public void run() {
        try {
            // The blocking connect happens here, off the caller's thread; if it fails,
            // outputStream stays null and each send gives up after its 5 s wait.
            Socket connected = new Socket(host, port);
            // Both fields are set and waiters woken in one synchronized block, so a send waiting
            // on the same lock sees the socket and the stream together.
            synchronized (this) {
                socket = connected;
                outputStream = connected.getOutputStream();
                notifyAll();
            }
            receiveThread = new SocketReceiveThread(getName(), connected.getInputStream(), responseCallback, this);
            receiveThread.start();
        } catch (IOException e) {
            Log.e(TAG, "connect failed: " + e);
        }
    }

    /**
     * Waits up to 5 s for the connection, then writes data.
     */
    public synchronized void send(byte[] data) {
        try {
            // Deadline for the wait: a call at t = 1000 ms loops until t = 6000 ms unless the
            // stream appears first.
            long end = System.currentTimeMillis() + 5000;
            while (outputStream == null && System.currentTimeMillis() < end) {
                // wait(100) releases the lock so run can enter its synchronized block; notifyAll
                // ends the wait early, and the 100 ms cap rechecks the deadline even without a
                // notify.
                wait(100);
            }
            // Still null after the deadline means no connection; the data is then dropped with no
            // error logged.
            if (outputStream != null) {
                outputStream.write(data);
                outputStream.flush();
            }
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "send failed: " + e);
        }
    }

    @Override
    public void onSocketShutdownInput() {
        // Closing the socket also closes its output stream, so a later send's write throws an
        // IOException, which is caught and logged.
        SocketStreams.closeQuietly(socket);
    }
}
