package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;
import com.symetia.ecg.axd.lib.collect.btTools.BluetoothConnector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Downloads the Holter record that the recorder holds (500 Hz): finds the recorder by model name
 * or MAC, connects over the classic Bluetooth socket, asks for the record, collects its data
 * frames (AA 58, 266 bytes, one-byte sequence) in a ring, re-requests the frames whose sequence
 * numbers were skipped, and once nothing more arrives CheckResultTimerTask saves them in order as
 * a .bin and broadcasts its path.
 */
public class BTHolterPlaybackTool {
    final String TAG = "BTHolterPlaybackTool";
    /** The version request that VersionCmdTask sends; the reply (AA 55 86 ...) carries the firmware version. */
    static final byte[] VERSION_CMD = {(byte) -86, (byte) 85, (byte) -86, (byte) 8, (byte) 0, (byte) 0, (byte) 93};
    /** The record request, in the recorder's command frame AA 55 cmd len ... CB. */
    static final byte[] READ_RECORD_CMD = {(byte) 0xaa, 0x55, 0x01, 0x03, 0x02, 0x02, 0x00, 0x00, 0x02, (byte) 0xcb};

    final Context mContext;
    final Activity mSourceActivity;
    String mTargetModel;
    List<String> mTargetMacs;
    String mTargetMac;
    boolean mReceiveRemoteDeviceFlag = true;
    boolean mFoundTargetDevice;
    float mCurrentVersionDetails;
    InputStream mBTInputStream;
    OutputStream mBTOutputStream;
    private BluetoothConnector.BluetoothSocketWrapper mSocket;
    private final BroadcastReceiver mDiscoveryReceiver;
    /** Message 120 ends a search that found nothing. */
    final Handler mHandlerEvent = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 120) BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        }
    };

    final int MAX_EFFECTIVE_LENGTH = 154000;
    int ATotalPackageLength2 = 267;
    final byte[] mDataReceiveTotal = new byte[MAX_EFFECTIVE_LENGTH + 2000];
    int mIndexTotal;
    int mIndexTotalRead;
    long mIndexTotalReadBytes;
    long mIndexTotalWriteBytes;
    volatile boolean mReadFlag2;
    int mBlockCount2;
    /** 200 checks, 10 ms apart, without anything new end the record. */
    int mBlockMaxCount2 = 200;
    int mLastRead2;
    int mLastTotal2;
    Timer mCheckResultTimer2;
    TimerTask mCheckResultTimerTask2;
    private Timer mLostPackageTimer;

    CompletePackageData2[] mCompletePackageDataBuffer2 = new CompletePackageData2[65536];
    int mTotalPackageIndex2;
    final List<CompletePackageData2> mCompletePackageData2List = new ArrayList<>();
    final List<LostPackageInfo> mLostPackageArrays = new ArrayList<>();
    boolean mWriteLostCmdFlag = true;
    /** The sequence number the next new frame should carry, and how often it wrapped past 255. */
    private int mNextSequence;
    private int mSequenceCycle;

    public BTHolterPlaybackTool(Activity activity, String targetModel, List<String> targetMacs) {
        mSourceActivity = activity;
        mContext = activity.getApplicationContext();
        mTargetModel = targetModel;
        mTargetMacs = targetMacs;
        mDiscoveryReceiver = createDiscoveryReceiver();
    }

    BroadcastReceiver createDiscoveryReceiver() {
        return new BluetoothDiscoveryReceiver(this);
    }

    /** Searches for the recorder, for at most 12 s. */
    public void start() {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mContext.registerReceiver(mDiscoveryReceiver, filter);
        BluetoothAdapter.getDefaultAdapter().startDiscovery();
        mHandlerEvent.sendEmptyMessageDelayed(120, 12000);
    }

    /** Connects off the main thread, then asks the recorder its version; its reply starts DeviceSupportJudgeThread. */
    void connectTargetDevice(final String mac) {
        mFoundTargetDevice = true;
        mHandlerEvent.removeMessages(120);
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                try {
                    mSocket = new BluetoothConnector(mContext, adapter.getRemoteDevice(mac), true, adapter, null).connect();
                    mBTInputStream = mSocket.getInputStream();
                    mBTOutputStream = mSocket.getOutputStream();
                    startReading();
                    mBTOutputStream.write(VERSION_CMD);
                } catch (IOException e) {
                    Log.i("blb", TAG + ": connect failed " + e);
                }
            }
        }).start();
    }

    /**
     * Recorders that report a firmware version keep records; it is then read, else no data is
     * reported.
     */
    void judgeDeviceSupportHolterOrNot(float versionDetails) {
        if (versionDetails <= 0) {
            mContext.sendBroadcast(new android.content.Intent("com.symetia.holter.time.fixed.ecg.no.data"));
            return;
        }
        try {
            mBTOutputStream.write(READ_RECORD_CMD);
        } catch (IOException e) {
            Log.i("blb", TAG + ": read command failed " + e);
        }
    }

    void startReading() {
        mReadFlag2 = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[2048];
                try {
                    int length;
                    while (mReadFlag2 && (length = mBTInputStream.read(buffer)) > 0) {
                        dealReceiveData(buffer, length);
                        if (mCurrentVersionDetails <= 0 && readVersion(buffer, length)) {
                            new DeviceSupportJudgeThread(BTHolterPlaybackTool.this).start();
                        }
                    }
                } catch (IOException e) {
                    Log.i("blb", TAG + ": read ended " + e);
                }
            }
        }).start();
        mCheckResultTimer2 = new Timer();
        mCheckResultTimerTask2 = createCheckTask();
        mCheckResultTimer2.schedule(mCheckResultTimerTask2, 10, 10);
        mLostPackageTimer = new Timer();
        mLostPackageTimer.schedule(new LostPackageTimerTask(this), 100, 100);
    }

    /** The firmware version of a version reply, read as ReceiveDataFromDevice reads a 2.0 recorder's (len 0x0F). */
    boolean readVersion(byte[] b, int length) {
        for (int i = 0; i + 10 < length; i++) {
            if (b[i] == (byte) 0xaa && b[i + 1] == 0x55 && b[i + 2] == (byte) 0x86) {
                mCurrentVersionDetails = Float.parseFloat(b[i + 9] + "." + b[i + 10]);
                return true;
            }
        }
        return false;
    }

    TimerTask createCheckTask() {
        return new CheckResultTimerTask(this);
    }

    /** Into the ring; what runs past its end is written again at its start. */
    synchronized void dealReceiveData(byte[] result, int realLen) {
        for (int j = 0; j < realLen; j++) {
            if (mIndexTotal + j < mDataReceiveTotal.length) mDataReceiveTotal[mIndexTotal + j] = result[j];
            if (mIndexTotal + j >= MAX_EFFECTIVE_LENGTH) {
                mDataReceiveTotal[mIndexTotal + j - MAX_EFFECTIVE_LENGTH] = result[j];
            }
        }
        mIndexTotal = (mIndexTotal + realLen) % MAX_EFFECTIVE_LENGTH;
        mIndexTotalWriteBytes += realLen;
    }

    /**
     * Looks for one whole frame from fromIndex; returns where the next search starts.
     */
    int checkAndConstructObject2(byte[] src, int fromIndex, int toMaxIndex) {
        for (int i = fromIndex; i < toMaxIndex - ATotalPackageLength2; i++) {
            if (src[i] == (byte) 0xaa && src[i + 1] == 0x58 && frameChecks(src, i)) {
                byte[] frame = new byte[ATotalPackageLength2 - 1];
                System.arraycopy(src, i, frame, 0, frame.length);
                storeFrame(frame, frame[2] & 0xff);
                return i + frame.length;
            }
        }
        return toMaxIndex - ATotalPackageLength2;
    }

    /** The XOR of the data bytes and the check byte is 0. */
    boolean frameChecks(byte[] src, int i) {
        byte check = 0;
        for (int j = i + 6; j <= i + ATotalPackageLength2 - 3; j++) {
            check ^= src[j];
        }
        return check == 0;
    }

    void storeFrame(byte[] frame, int sequence) {
        mCompletePackageDataBuffer2[frameIndex(sequence)] = new CompletePackageData2(frame, false, 1);
    }

    /**
     * A re-sent frame takes the place of its lost entry; a new one after a gap files each skipped
     * sequence number as lost.
     */
    final int frameIndex(int sequence) {
        synchronized (mLostPackageArrays) {
            for (LostPackageInfo info : mLostPackageArrays) {
                if (!info.isReceived() && (info.getPackageNumber() & 0xff) == sequence) {
                    info.markReceived();
                    Log.i("blb", "lost information: received again, info:" + info);
                    return info.getIndex();
                }
            }
            while (mNextSequence != sequence) {
                mLostPackageArrays.add(new LostPackageInfo((byte) mNextSequence, mSequenceCycle * 256 + mNextSequence));
                advanceSequence();
            }
            int index = mSequenceCycle * 256 + sequence;
            advanceSequence();
            mTotalPackageIndex2 = Math.max(mTotalPackageIndex2, index + 1);
            return index;
        }
    }

    private void advanceSequence() {
        mNextSequence = (mNextSequence + 1) % 256;
        if (mNextSequence == 0) mSequenceCycle++;
    }

    /** Stops reading and the timers, closes the socket and stops listening for the recorder. */
    public void destroyResource() {
        mReadFlag2 = false;
        mHandlerEvent.removeMessages(120);
        if (mLostPackageTimer != null) mLostPackageTimer.cancel();
        if (mCheckResultTimer2 != null) mCheckResultTimer2.cancel();
        try {
            if (mSocket != null) mSocket.close();
        } catch (IOException ignored) {
        }
        try {
            mContext.unregisterReceiver(mDiscoveryReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * One frame the recorder skipped: its one-byte sequence number, where it belongs, and whether
     * it was asked for again and came.
     */
    static final class LostPackageInfo {
        private final byte packageNumber;
        private final int index;
        private boolean received;
        private boolean written;
        private long sendTime;
        private long lastSendTime;

        LostPackageInfo(byte packageNumber, int index) {
            this.packageNumber = packageNumber;
            this.index = index;
        }

        byte getPackageNumber() {
            return packageNumber;
        }

        int getIndex() {
            return index;
        }

        boolean isReceived() {
            return received;
        }

        void markReceived() {
            received = true;
        }

        boolean isWritten() {
            return written;
        }

        void markWritten() {
            written = true;
        }

        void setSendTime(long sendTime) {
            this.sendTime = sendTime;
        }

        long getLastSendTime() {
            return lastSendTime;
        }

        void setLastSendTime(long lastSendTime) {
            this.lastSendTime = lastSendTime;
        }

        @Override
        public String toString() {
            return "package " + (packageNumber & 0xff) + " at " + index + (received ? ", received" : "") + (written ? ", asked at " + sendTime : "");
        }
    }
}
