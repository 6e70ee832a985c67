/*
 * Background thread that repeatedly hands a socket input stream to a response callback until
 * shutdown is called. Before looping, it ensures an ecgDataTest folder and a downloud.bin file
 * exist on external storage and empties that file. shutdown, called from another thread, sets the
 * stop flag, notifies the close callback and closes the stream.
 */
package com.symetia.ecg.axd.lib.serverplayback.socket.thread;

import android.os.Environment;
import android.util.Log;

import com.symetia.ecg.axd.lib.serverplayback.socket.utils.SocketStreams;
import com.symetia.ecg.axd.lib.serverplayback.socket.interfaces.SocketClientResponseInterface;
import com.symetia.ecg.axd.lib.serverplayback.socket.interfaces.SocketCloseInterface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 接收数据线程
 */
public class SocketReceiveThread extends Thread {

    //用于打印日志
    private static final String TAG = "c";

    //套接字输入流
    private InputStream inputStream;
    private SocketClientResponseInterface responseCallback;
    private SocketCloseInterface closeCallback;
    private volatile String label;
    private volatile boolean stopped = false;

    public SocketReceiveThread(String label, InputStream inputStream,
                               SocketClientResponseInterface responseCallback, SocketCloseInterface closeCallback) {
        this.label = label;
        this.inputStream = inputStream;
        this.responseCallback = responseCallback;
        this.closeCallback = closeCallback;
    }

    @Override
    public void run() {
        Thread localThread = Thread.currentThread();
        String str = localThread.getName();
        // The old name is kept in str so the finally block can restore it; the thread carries the
        // new name only while processing.
        localThread.setName("Processing-" + this.label);
        File directory = new File(Environment.getExternalStorageDirectory() + "/ecgDataTest/");
        if (!directory.exists()) {
            // mkdir creates only the final directory level.
            directory.mkdir();
        }
        File file = new File(directory, "downloud.bin");
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            // Opening the stream without append and closing it truncates the file to zero bytes,
            // so each run starts from an empty file.
            new FileOutputStream(file).close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Exits when shutdown sets stopped (the callback calls it when the stream ends);
            // volatile makes the flag visible across threads.
            while (!this.stopped) {
                if (this.inputStream == null) {
                    continue;
                }
                if (this.responseCallback != null) {
                    // The loop calls the callback again as soon as it returns, passing the same
                    // stream and 100 each time.
                    this.responseCallback.onSocketReceive(this.inputStream, 100);
                }
            }
        } finally {
            SocketStreams.closeQuietly(this.inputStream);
            localThread.setName(str);
            Log.i(TAG, "SocketReceiveThread finish");
        }
    }

    public final void shutdown() {
        // The flag is set before the interrupt and the stream close, so the loop stops once the
        // current callback returns.
        this.stopped = true;
        interrupt();
        if (this.inputStream != null) {
            if (this.closeCallback != null) {
                // The close callback is notified only while a stream is still held, so a second
                // shutdown call skips it.
                this.closeCallback.onSocketShutdownInput();
            }
            SocketStreams.closeQuietly(this.inputStream);
            this.inputStream = null;
        }
    }
}
