/*
 * Keeps the state of one monitoring session in a lazily created singleton. start records the
 * device and marks it connected, and sendData counts bytes only while connected. Heart rates are
 * stored, alarms are counted, and stop logs the totals. init resets the counters and should come
 * before a new session, because stop leaves them unchanged.
 */
package com.symetia.ecg.axd.lib.collect.tutelage;

import android.util.Log;

/**
 * 监护模式：开始后接收实时的十二导联数据、设备状态与心率，心率报警由调用方限定频率后交给它。
 */
public class TutelageManager {
    private static final String TAG = "TutelageManager";
    private static TutelageManager instance;
    private String deviceMac;
    private boolean connected;
    private long sentBytes;
    private int lastHeartRate;
    private int alarmCount;

    public static synchronized TutelageManager getInstance() {
        if (instance == null) {
            instance = new TutelageManager();
        }
        return instance;
    }

    /** 监护所需的全局准备 */
    public static void prepare() {
        Log.i(TAG, "prepare");
    }

    public void init() {
        connected = false;
        sentBytes = 0;
        lastHeartRate = 0;
        alarmCount = 0;
    }

    public boolean isAvailable() {
        // True only while no session is started, so a caller can tell that it may start one.
        return !connected;
    }

    public void start(String mac) {
        deviceMac = mac;
        connected = true;
        Log.i(TAG, "start " + mac);
    }

    public void stop() {
        connected = false;
        Log.i(TAG, "stop " + deviceMac + ", sent " + sentBytes + " bytes, alarms " + alarmCount);
    }

    public boolean isConnected() {
        return connected;
    }

    public void sendData(byte[] data) {
        if (connected) {
            // Data sent before start or after stop is not counted.
            sentBytes += data.length;
        }
    }

    /** 1：电量或导联状态未知 */
    public void sendStatus(int status) {
        Log.i(TAG, "status " + status);
    }

    public void onHeartRate(int heartRate) {
        lastHeartRate = heartRate;
    }

    /** 已报警次数 */
    public int getAlarmCount() {
        return alarmCount;
    }

    /** type 2：心率超出范围 */
    public void triggerAlarm(int type) {
        alarmCount++;
        // Logs the heart rate last passed to onHeartRate, or 0 if none came after init.
        Log.w(TAG, "alarm " + type + ", heart rate " + lastHeartRate);
    }

}
