/*
 * Drives a firmware upgrade of a Bluetooth device over one shared socket. connect opens the socket
 * and its streams, and startVersionCheck queries the device. CaptureThread polls the input stream,
 * reads each reply according to the state field, parses the version, asks for the device status
 * and starts a firmware lookup thread. startUpgrade sends a start frame with the image's CRC and
 * size. Each device acknowledgement then posts a message to UpgradeHandler, which calls sendBlock
 * to write the next 128-byte block until an end byte goes out. Fields are package-private because
 * helper runnables, threads and the handler read and change them.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.btTools.BluetoothConnector;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;
import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;
import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Timer;

public final class UpgradeTool {

    /**
     * Stays null when the platform has no Bluetooth adapter; in that case the constructor only
     * shows a toast.
     */
    public BluetoothAdapter bluetoothAdapter;

    String binFileName;
    Activity activity;
    private Context context;
    /**
     * Listens for ACL connect and disconnect broadcasts once connect registers it on the upgrade
     * activity.
     */
    public BroadcastReceiver connectionReceiver;
    /**
     * Static, so every UpgradeTool instance sees the same socket; connectSocket sets it, and
     * closeStreams closes and clears it.
     */
    public static BluetoothConnector.BluetoothSocketWrapper sharedSocket = null;
    InputStream inputStream = null;
    OutputStream outputStream = null;
    String deviceAddress = null;
    String logTag = "UpgradeDeviceVersion";
    /**
     * Index of the next 128-byte block to send; sendBlock advances it after each written frame,
     * and ProgressUpdater turns it into progress.
     */
    int blockIndex = 0;
    ProgressBar progressBar;
    /**
     * Whole firmware image, loaded by startUpgrade and sliced into 128-byte blocks by sendBlock.
     */
    byte[] firmwareData;
    /**
     * Byte count returned by the read in startUpgrade; this value, not the array length, goes into
     * the size field of the start frame.
     */
    private int firmwareBytesRead;
    /**
     * Parsed from the device's version reply, or forced to 2.11 when the status reply ends in 01;
     * the firmware lookup threads pass it on.
     */
    float deviceVersion;
    /**
     * CaptureThread checks this on each loop pass and returns when it is false.
     */
    boolean running;
    /**
     * 0 until a version reply arrives, then 1 or 2 depending on the reply's third byte; only 2
     * builds the start frame and sends the AT frame on result check.
     */
    int protocolVersion = 0;
    CaptureThread captureThread;
    /**
     * Selects how CaptureThread reads the next reply: 6 for version, 4 for device status, 5 for
     * block transfer, 7 for upgrade result.
     */
    int state;
    /**
     * Keeps the end-of-transfer byte to one per upgrade even when several 167 messages are queued.
     */
    boolean endSent = false;
    /**
     * Counts 8B 01 8A 00 status frames during transfer; it goes 1, 2 and back to 0, and only the
     * first of each pair starts AckTimerTask.
     */
    private int ackCount = 0;
    /**
     * Start-upgrade frame, rebuilt in place by each startUpgrade call.
     */
    byte[] cmdBuffer = new byte[15];
    /**
     * Set by the first 'C' reply so that only one 'C' starts block sending.
     */
    private boolean ackReceived;
    /**
     * True after status reply 8c028e0000 and false after 8c028e0001; gates AckTimerTask and the
     * disconnect message sent when the socket closes.
     */
    private boolean retryEnabled = true;
    SelfDialogMix upgradeConfirmDialog;
    SelfDialogMix versionDialog;
    SelfDialogMix tipDialog;
    CustomDownLoadDialog loadingDialog;
    CustomDownLoadDialog upgradeDialog;
    CustomDownLoadDialog disconnectDialog;
    CustomDownLoadDialog failDialog;
    CustomDownLoadDialog finishDialog;
    CustomDownLoadDialog retryDialog;
    CustomDownLoadDialog errorDialog;
    /**
     * Created in a field initializer, so it binds to the Looper of the thread that constructs
     * UpgradeTool, and that thread must have a Looper.
     */
    Handler handler = new UpgradeHandler(this);

    /**
     * Keeps the application context for toasts and the connector, then prepares the adapter and
     * the broadcast receiver; any exception is only logged, which can leave connectionReceiver
     * null.
     */
    public UpgradeTool(Activity activity) {
        context = activity.getApplicationContext();
        try {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                Toast.makeText(context, " No devices supporting Bluetooth! ", Toast.LENGTH_SHORT).show();
            }

            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                Log.i("blb", "-----------bluetooth open success");
            } else {
                Log.i("blb", "----------bluetooth open error");
            }

            connectionReceiver = new BluetoothStateReceiver(this);
        } catch (Exception e) {
            Log.e("bt",e.toString());
        }
    }

    /**
     * Connects through BluetoothConnector to deviceAddress and stores the socket in sharedSocket;
     * a failed connect clears it. Returns true only when sharedSocket is non-null afterwards, so
     * with a null address it reports whether an earlier socket is still held.
     */
    private boolean connectSocket() {
        BluetoothDevice device = null;
        boolean a = true;
        if (deviceAddress != null) {
            device = this.bluetoothAdapter.getRemoteDevice(deviceAddress);

            BluetoothConnector connector = new BluetoothConnector(context,
                    device, true, bluetoothAdapter, null);

            Log.i("blb", "-----connect before");
            try {
                UpgradeTool.sharedSocket = connector.connect();
                Log.i("blb", "------------connect");
            } catch (Exception senfe) {
                UpgradeTool.sharedSocket = null;
                Log.i("blb", "-------get failed");
            }
        }

        if (UpgradeTool.sharedSocket == null) {
            a = false;
        }

        return a;
    }

    /**
     * Each close has its own try, so a failure on one still lets the others close; a field is
     * nulled only after its close succeeds, and a later call skips those already nulled.
     */
    public final void closeStreams() {
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
        } catch (Exception e) {
            Log.i(logTag, "close socket exception");
        }

        try {
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
        } catch (Exception e) {
            Log.i(logTag, "close socket exception");
        }

        try {
            if (UpgradeTool.sharedSocket != null) {
                UpgradeTool.sharedSocket.close();
                UpgradeTool.sharedSocket = null;
            }
        } catch (Exception e) {
            Log.i(logTag, "close socket exception");
        }
    }

    /**
     * Stores the activity used for UI work, registers connectionReceiver on it and connects to
     * address. Returns true as soon as a socket exists, even if getting its streams threw and left
     * them null; the result of connectSocket is not used, and sharedSocket is checked instead.
     */
    public final boolean connect(Activity activityUpgrade, String address) {
        activity = activityUpgrade;

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        this.activity.registerReceiver(connectionReceiver, filter);
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }

        boolean b = false;
        try {
            deviceAddress = address;

            Log.i("blb", "-------connect try");
            connectSocket();

            if (UpgradeTool.sharedSocket != null) {
                 try {
                    inputStream = UpgradeTool.sharedSocket.getInputStream();
                    outputStream = UpgradeTool.sharedSocket.getOutputStream();

                    Log.i("blb", "----get socket successful:");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("blb", "----------e:" + e.toString());
                }
                b = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }

        return b;
    }

    public final void startVersionCheck() {
        // The state is set before the thread starts and before the query is written, so the first
        // reply is parsed as a version reply.
        state = 6;
        // Unlike startUpgrade and startResultCheck, this creates a thread only when none exists,
        // so an earlier thread that has finished is not replaced.
        if (captureThread == null) {
            captureThread = new CaptureThread();

            running = true;
            if (!captureThread.isAlive()) {
                captureThread.start();
            }
        }

        // Frame layout used throughout: AA 55, command code, payload length, XOR of code and
        // length, the payload, then an XOR of the payload when there is one, then CB. Here the
        // code is 6 with no payload.
        byte[] deviceVersionCmd = {(byte) 0xAA, 0x55, 0x06, 0x00, 0x06, (byte) 0xCB};
        try {
            // A null outputStream, when connect was not called or failed, throws here and is only
            // logged.
            outputStream.write(deviceVersionCmd);
            Log.i("blb", "----write 2.0 cmd");
        } catch (Exception e) {
            Log.i("blb", "----write 2.0 version cmd error");
        }

        // VersionCheckTask runs once, 200 ms after the query.
        new Timer().schedule(new VersionCheckTask(this), 200);
    }

    /**
     * Builds and writes one 133-byte block frame: 01, block number nn + 1 as a byte, its bitwise
     * complement, 128 data bytes and a big-endian CRC of the data. Block numbers wrap, so nn = 255
     * sends 00 and FF.
     */
    final int sendBlock(int nn) {
        byte[] messages = new byte[2 + 1 + 128 + 2];
        messages[0] = 0x01;
        messages[1] = (byte) (nn + 1);
        messages[2] = (byte) ~messages[1];
        Log.i("blb", "upgrade bytes data8");
        // For a 300-byte image, nn = 0 and 1 copy full blocks, nn = 2 copies the last 44 bytes and
        // pads with 1A, and nn = 3 starts the end sequence. An image that is an exact multiple of
        // 128 reaches the final else for its last block.
        if ((nn + 1) * 128 > firmwareData.length && nn * 128 < firmwareData.length) {
            System.arraycopy(firmwareData, nn * 128, messages, 3, firmwareData.length - nn * 128);
            // j starts right after the copied bytes (44 + 3 = 47 in the example) and fills through
            // index 130, the last data byte.
            for (int j = firmwareData.length - nn * 128 + 3; j < 131; j++) {
                messages[j] = 0x1A;
            }
            Log.i("blb", "upgrade bytes data1");
        } else if (nn * 128 >= firmwareData.length) {
            // Past the end no frame is written and blockIndex stays the same, so every later ACK
            // posts another 167; endSent keeps the end byte to one.
            handler.sendEmptyMessageDelayed(167, 50);
            Log.i("blb", "upgrade bytes data2");
            // Returns the block number read back from a signed byte, plus one: 2 for nn = 0, but
            // -127 for nn = 127.
            return messages[1] + 1;
        } else if ((nn + 1) * 128 < firmwareData.length) {
            System.arraycopy(firmwareData, nn * 128, messages, 3, 128);
            Log.i("blb", "upgrade bytes data3");
        } else {
            System.arraycopy(firmwareData, nn * 128, messages, 3, 128);
            Log.i("blb", "upgrade bytes data 128");
        }
        // The CRC covers only the 128 data bytes. crc lies in 0 to 0xFFFF, so /256 and %256 give
        // the high and low byte; for example, 0x1234 gives 12 then 34.
        int crc = computeCrc(messages, 3, 128);
        messages[messages.length - 2] = (byte) (crc / 256);
        messages[messages.length - 1] = (byte) (crc % 256);
        try {
            outputStream.write(messages);
            Log.i("blb", "upgrade bytes data10write bin data to device successful");
        } catch (IOException e1) {
            e1.printStackTrace();
            Log.i("blb", "upgrade bytes data9write bin data to device error");
        }
        // The updater reads blockIndex when it runs on the UI thread, which may be before or after
        // the increment below.
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            progressBar = (ProgressBar) upgradeDialog.findViewById(R.id.wr_download_processBar);
            activity.runOnUiThread(new ProgressUpdater(this));
        }

        Log.i("blb", "---------upgrade bytes data4:" + toHex(messages, messages.length));
        // Advanced even when the write failed, so the next ACK moves on to the following block.
        blockIndex++;
        return messages[1] + 1;
    }

    /**
     * Posts message 165 carrying nn, so UpgradeHandler calls sendBlock on the handler's thread
     * after timeMs; nn is the blockIndex value at posting time.
     */
    private void scheduleBlock(int nn, int timeMs) {
        Message message = handler.obtainMessage();
        message.what = 165;
        message.arg1 = nn;
        handler.sendMessageDelayed(message, timeMs);
        Log.i("blb", "upgrade bytes data7");
    }

    /**
     * Switches CaptureThread to transfer mode and resets the per-upgrade counters. For protocol 2
     * it loads the image from the doctor folder on external storage and sends the start frame, and
     * block sending then waits for the device's 'C'. For protocol 0 or 1 it only sets the state
     * and resets the counters.
     */
    public final void startUpgrade() {
        state = 5;
        // A thread that has exited, for example after a read error, is replaced so that replies
        // are read again.
        if (captureThread == null || !captureThread.isAlive()) {
            captureThread = new CaptureThread();
            running = true;
            captureThread.start();
        }

        ackCount = 0;
        blockIndex = 0;
        endSent = false;
        ackReceived = false;

        if (protocolVersion == 1) {

        } else if (protocolVersion == 2) {
            // Start frame header: code 0x0B and an 8-byte payload, whose XOR 0x0B ^ 0x08 = 0x03
            // fills byte 4.
            cmdBuffer[0] = (byte) 0xAA;
            cmdBuffer[1] = (byte) 0x55;
            cmdBuffer[2] = 0x0B;
            cmdBuffer[3] = 0x08;
            cmdBuffer[4] = (byte) (cmdBuffer[2] ^ cmdBuffer[3]);

            FileInputStream in = null;
            String binFilePath = Environment.getExternalStorageDirectory() + "/doctor/" + binFileName;
            try {
                in = new FileInputStream(binFilePath);
                Log.i("blb", "binFilePath:" + binFileName + ", length:" + in.available());
            } catch (Exception e) {
                // A missing file returns before anything is sent, with state left at 5.
                Log.i(logTag, "assert bin file not found exception");
                return;
            }

            try {
                // available() on a file stream gives the bytes left, so this sizes the array to
                // the whole file; the read below may still return fewer.
                firmwareData = new byte[in.available()];

                Log.i("blb", "-------bin file size:" + firmwareData.length);
                firmwareBytesRead = in.read(firmwareData);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(logTag, "read assert file error");
            }
            // The CRC covers the entire image and uses the same routine as each block.
            int crc = computeCrc(firmwareData, 0, firmwareData.length);
            byte[] crcBytes = new byte[2];
            // crcBytes holds low then high, and the frame takes high then low, so a CRC of 0xABCD
            // puts AB in byte 5 and CD in byte 6.
            crcBytes[0] = (byte) crc;
            crcBytes[1] = (byte) (crc >> 8);

            Log.i("blb", "--all file crc result:" + toHex(crcBytes, 2));
            cmdBuffer[5] = crcBytes[1];
            cmdBuffer[6] = crcBytes[0];

            // ByteBuffer is big-endian by default, so 70000 bytes (0x00011170) become 00 01 11 70
            // in bytes 7 to 10.
            ByteBuffer buffer = ByteBuffer.allocate(Integer.SIZE / 8);
            buffer.putInt(firmwareBytesRead);
            byte[] sizeBytes = buffer.array();

            cmdBuffer[7] = sizeBytes[0];  //size
            cmdBuffer[8] = sizeBytes[1];
            cmdBuffer[9] = sizeBytes[2];
            cmdBuffer[10] = sizeBytes[3];
            cmdBuffer[11] = 0x02;
            cmdBuffer[12] = 0x0C;
            // Byte 13 is seeded with byte 5, and bytes 6 to 12 are XORed into it, giving the XOR
            // of the whole payload; the assignment also drops the value left by a previous call on
            // this reused buffer.
            cmdBuffer[13] = cmdBuffer[5];
            for (int i = 6; i < cmdBuffer.length - 2; i++) {
                cmdBuffer[cmdBuffer.length - 2] = (byte) (cmdBuffer[i] ^ cmdBuffer[cmdBuffer.length - 2]);
            }
            cmdBuffer[cmdBuffer.length - 1] = (byte) 0xCB;

            try {
                outputStream.write(cmdBuffer);
            } catch (IOException e) {
                e.printStackTrace();
                Log.i(logTag, "write start upgrade cmd first");
            }
            Log.i(logTag, "upgrade action call, str:" + toHex(cmdBuffer, cmdBuffer.length));
        }
    }

    /**
     * Switches CaptureThread to result mode. For protocol 2, message 169 sends the AT frame after
     * 500 ms, and a reply containing aa558d018c00ff then runs UpgradeResultRunnable.
     */
    void startResultCheck() {
        state = 7;
        if (captureThread == null || !captureThread.isAlive()) {
            captureThread = new CaptureThread();
            running = true;
            captureThread.start();
        }

        if (protocolVersion == 2) {
            handler.sendEmptyMessageDelayed(169, 500);
        }
    }

    /**
     * Shows the upgrade dialog on the UI thread, builds the progress dialog that sendBlock
     * updates, and starts UpgradeFileThread with the given path.
     */
    void beginUpgrade(String path) {
        activity.runOnUiThread(new UpgradeDialogRunnable(this));
        upgradeDialog = new CustomDownLoadDialog(activity, false, true);
        upgradeDialog.setTipText("升级文件准备完毕，升级中，请勿关闭心电记录仪电源！请勿执行其他操作！");
        new UpgradeFileThread(this, path).start();
    }

    /**
     * Types 0, 1 and 2 pick the no-update, prompt and forced-prompt runnables, and other values do
     * nothing; the prompt runnables take detail before info.
     */
    void showUpdatePrompt(int type, String info, String detail) {
        if (type == 0) {
            activity.runOnUiThread(new NoUpdateRunnable(this));
        } else if (type == 1) {
            activity.runOnUiThread(new UpdatePromptRunnable(this, detail, info));
        } else if (type == 2) {
            activity.runOnUiThread(new ForcedUpdatePromptRunnable(this, detail, info));
        }
    }

    /**
     * Byte-wise CRC-16 in the common shift-and-XOR form of the CCITT polynomial, starting from 0,
     * over bytes offset to offset + till - 1; till is a count, not an end index. An empty range
     * returns 0, and the last mask keeps every result within 16 bits.
     */
    private static int computeCrc(byte[] bytes, int offset, int till) {
        int a = 0;

        for (int i = offset; i < offset + till; i++) {
            a &= 0xFFFF;
            a = (((a << 8) | (a >> 8)) & 0xFFFF) ^ (bytes[i] & 0xFF);
            a = ((a & 0xFF) >> 4) ^ (a & 0xFFFF);
            a = ((a & 0xFFFF) << 12) ^ (a & 0xFFFF);
            a = (((a & 0xFF) << 5) ^ (a & 0xFFFF)) & 0xFFFF;
        }

        return a;
    }

    // true when at least minCount of the first length bytes are 'S' (0x53)
    private static boolean checkStr(byte[] bytes, int minCount, int length) {
        int count = 0;
        for (int i = 0; i < length; i++) {
            if (bytes[i] == 0x53) {
                count++;
            }
        }
        return count >= minCount;
    }

    /**
     * Background reader: polls available() and, when bytes wait, reads them and reacts according
     * to state; with nothing to read it sleeps 10 ms. Any exception in a pass ends the thread, so
     * startUpgrade and startResultCheck replace a dead one.
     */
    final class CaptureThread extends Thread {
        private int retryDelay = 50;

        public CaptureThread() {}

        @Override
        public final void run() {
            Log.w("loop", "enter capture thread");
            try {
                // The stream is captured once, so a thread started before connect set inputStream
                // returns at once, and clearing the field later does not reach this reference.
                InputStream stream = inputStream;
                if (stream == null) {
                    return;
                }
                while (true) {
                    if (!running) {
                        return;
                    }

                    try {
                        int received = stream.available();
                        if (received > 0) {
                            //升级
                            if (state == 5) {

                                try {
                                    byte[] readBuff = new byte[200];

                                    // Each pass uses a fresh zero-filled buffer and reads at most
                                    // 180 bytes, so checks below that look past received see
                                    // zeros, not old data.
                                    received = stream.read(readBuff, 0, 180);
                                    String str = toHex(readBuff, received);
                                    Log.i("blb", "----upgrade bytes result:" + str);
                                    Log.i("blb", "upgrade bytes data6");
                                    // Checked in order: the aa558d018c00ffcb reply closes the
                                    // streams, eight or more 'S' bytes schedule the AT frame in
                                    // 1.5 s, the first 'C' starts block sending, and anything else
                                    // is searched for '%%%', status frames and ACK.
                                    if (received >= 8 && str.contains("aa558d018c00ffcb")) {
                                        closeStreams();
                                    } else if (received >= 8 && checkStr(readBuff, 8, received)) {
                                        handler.sendEmptyMessageDelayed(168, 1500);
                                    } else if (readBuff[0] == 0x43 && !ackReceived) {
                                        scheduleBlock(blockIndex, 400);
                                        ackReceived = true;
                                    } else {
                                        boolean isSendCmd168 = false;
                                        // Any run of three '%' bytes in the reply skips both the
                                        // status handling and the ACK below.
                                        for (int i = 0; i < received - 3; i++) {
                                            if (readBuff[i] == 0x25 && readBuff[i + 1] == 0x25 && readBuff[i + 2] == 0x25) {
                                                isSendCmd168 = true;
                                                continue;
                                            }
                                        }

                                        if (!isSendCmd168) {
                                            boolean ackHandled = false;
                                            // Looks at the first 10 offsets for 8B 01 8A 00, which
                                            // fits the frame layout as code 0x8B, length 1, XOR
                                            // 0x8A and payload 0; indices reach at most 12, inside
                                            // the 200-byte buffer.
                                            for (int i = 0; i < 10; i++) {
                                                if (readBuff[i] == (byte) 0x8B && readBuff[i + 1] == 0x01 && readBuff[i + 2] == (byte) 0x8A && readBuff[i + 3] == 0) {
                                                    ackCount++;

                                                    // On the first of a pair, AckTimerTask runs after
                                                    // 800 ms when retryEnabled is set; the second of the
                                                    // pair only resets the count.
                                                    if (ackCount == 1) {
                                                        if (retryEnabled) {
                                                            new Timer().schedule(new AckTimerTask(UpgradeTool.this), 800);
                                                        }
                                                        Log.i("blb", "upgrade bytes data5");
                                                        ackHandled = true;
                                                        break;
                                                    }
                                                    else if (ackCount == 2) {
                                                        ackCount = 0;
                                                        ackHandled = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            // A first byte of 0x06, with no status frame found,
                                            // sends the next block after 50 ms, so the device's
                                            // replies pace the transfer.
                                            if (!ackHandled && readBuff[0] == 0x06) {
                                                //--ACK
                                                scheduleBlock(blockIndex, 50);
                                            }
                                        }
                                    }
                                } catch (IOException e) {
                                    Log.i("exception:", e.toString());
                                    e.printStackTrace();
                                }
                            } else if (state == 6) {
                                Log.i("blb", "----read versionData:");

                                byte[] versionData = new byte[300];
                                try {
                                    received = stream.read(versionData);
                                    Log.i("blb", "----version msg:" + toHex(versionData, received));
                                    // i stops three short of received, so i + 2 stays within the
                                    // bytes read. AA 55 86 marks a protocol 2 device and AA 55 AA
                                    // a protocol 1 device; the first match wins.
                                    for (int i = 0; i < received - 3; i++) {
                                        if (versionData[i] == (byte) 0xAA && versionData[i + 1] == (byte) 0x55 && versionData[i + 2] == (byte) 0x86) {
                                            Log.i("blb", "---2.0 remote device is connected");
                                            protocolVersion = 2;

                                            // Joins two signed bytes as decimal text, so bytes 2
                                            // and 11 give "2.11", while 1 and 5 give 1.5, just as
                                            // 1 and 50 do.
                                            deviceVersion = Float.parseFloat(versionData[i + 9] + "." + versionData[i + 1 + 9]);

                                            //升级入口控制
                                            state = 4;

                                            if (captureThread == null || !captureThread.isAlive()) {
                                                captureThread = new CaptureThread();
                                                running = true;
                                                captureThread.start();
                                            }

                                            if (protocolVersion == 2) {
                                                // Status query: code 0x0C with no payload; its reply
                                                // is read under state 4, set above so the reply is
                                                // not taken for a version.
                                                byte[] readDeviceStatus = {(byte) 0xAA, 0x55, 0x0C, 0x00, 0x0C, (byte) 0xCB};
                                                try {
                                                    outputStream.write(readDeviceStatus);
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                    Log.i(logTag, "write device status error");
                                                }
                                            }

                                            break;
                                        } else if (versionData[i] == (byte) 0xAA && versionData[i + 1] == (byte) 0x55 && versionData[i + 2] == (byte) 0xAA) {
                                            Log.i("blb", "---1.0 remote device is connected");

                                            protocolVersion = 1;

                                            // Protocol 1 devices get only the legacy notice, and
                                            // state stays 6.
                                            activity.runOnUiThread(new LegacyDeviceRunnable(UpgradeTool.this));
                                            break;
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.i("blb", "----read version msg error:" + e.getMessage());
                                }
                            } else if (state == 4) {
                                byte[] deviceStatusData = new byte[300];
                                try {
                                    received = stream.read(deviceStatusData);
                                    String str = toHex(deviceStatusData, received);
                                    // Status reply with code 8C, length 2 (XOR 0x8E = 0x8C ^ 0x02)
                                    // and payload 00 00 or 00 01. The two lookup threads run the
                                    // same code, so the paths differ only in retryEnabled and the
                                    // forced version 2.11.
                                    if (str.contains("8c028e0000")) {
                                        retryEnabled = true;
                                        //联网获取升级文件
                                        new FirmwareUrlThread(UpgradeTool.this).start();
                                    } else if (str.contains("8c028e0001")) {
                                        retryEnabled = false;
                                        deviceVersion = 2.11f;

                                        //直接下载2.11进行升级
                                        new FirmwareUrlRetryThread(UpgradeTool.this).start();
                                    }
                                } catch (Exception e) {
                                    Log.i("blb_BTReadThread", "exception in read device status");
                                }
                            } else if (state == 7) {
                                byte[] resultMsg = new byte[150];
                                try {
                                    received = stream.read(resultMsg);
                                    String str = toHex(resultMsg, received);
                                    Log.i("blb", "----result msg:" + str);
                                    // Matches the result reply without the trailing CB that the
                                    // state 5 close check also requires.
                                    if (str.contains("aa558d018c00ff")) {
                                        activity.runOnUiThread(new UpgradeResultRunnable(UpgradeTool.this));
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // Idle wait between polls; an interruption here throws and ends the
                            // loop through the catch below.
                            sleep(10);
                        }
                    } catch (Exception e) {
                        Log.e("blb", "-----exception read:" + e.getMessage());
                        if (e.getMessage().equals("socket closed")) {
                            if (!UpgradeTool.this.retryEnabled) {
                                if (InteractMonitorData.mHandlerDigestRealTime != null) {
                                    Message disconnectMsg = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
                                    disconnectMsg.what = 0x376;
                                    InteractMonitorData.mHandlerDigestRealTime.sendMessage(disconnectMsg);
                                }
                            }
                        }
                        e.printStackTrace();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将字节数组的前 size 个字节转换为十六进制字符串
     *
     * @param bytes 原始数据流
     * @param size  字节长度
     * @return 十六进制字符串，bytes 为空时返回 null
     */
    private static String toHex(byte[] bytes, int size) {
        StringBuilder stringBuilder = new StringBuilder();
        if (bytes != null && bytes.length > 0) {
            for (int i = 0; i < size; i++) {
                // & 0xFF turns the signed byte into 0 to 255, and short results get a leading 0,
                // so 0x0A gives 0a and -1 gives ff. The lower-case output is what the contains
                // checks above match. size is not checked against bytes.length, and a size of -1
                // from a closed stream yields an empty string.
                String hexStr = Integer.toHexString(bytes[i] & 0xFF);
                if (hexStr.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hexStr);
            }
            String toHexStr = stringBuilder.toString();
            return toHexStr;
        }
        return null;
    }

}
