/*
 * Wraps one remote BluetoothDevice with how it is reached (c_3 = 0 for a socket, d = 1 for GATT)
 * and a connect status that the adapter and GATT callbacks update.
 */
package com.symetia.ecg.axd.lib.collect.btConnectBridge;

import android.bluetooth.BluetoothDevice;

/**
 * 一台远端蓝牙设备及其连接方式（经典蓝牙 socket 或 BLE 的一个 GATT 特征）与连接状态。
 */
public class BluetoothIBridgeDevice {
    /** 经典蓝牙（SPP socket） */
    public static final int c_3 = 0;
    /** BLE（GATT） */
    public static final int d = 1;
    public static final int DEVICE_TYPE_CLASSIC = c_3;
    public static final int DEVICE_TYPE_BLE = d;

    public enum ConnectStatus {
        DISCONNECTED, CONNECTING, CONNECTED
    }

    private final BluetoothDevice device;
    /**
     * Defaults to c_3, so a device is treated as classic until setConnectionType is called.
     */
    private int connectionType = c_3;
    private boolean found;
    /**
     * Volatile because connect threads and GATT callbacks write it while callers poll isConnected
     * from other threads.
     */
    private volatile ConnectStatus connectStatus = ConnectStatus.DISCONNECTED;
    public String deviceInfo;

    BluetoothIBridgeDevice(BluetoothDevice device) {
        this.device = device;
        // Built once here; a null device name prints as "null" before the address.
        this.deviceInfo = device.getName() + "(" + device.getAddress() + ")";
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getDeviceAddress() {
        return device.getAddress();
    }

    public int getDeviceType() {
        return connectionType;
    }

    void setConnectionType(int type) {
        connectionType = type;
    }

    void markFound() {
        found = true;
    }

    boolean matches(BluetoothDevice other, int type) {
        // Both address and type must match, so the same hardware seen over classic and BLE counts
        // as two entries. A null other gives false.
        return other != null && device.getAddress().equals(other.getAddress()) && connectionType == type;
    }

    void setConnectStatus(ConnectStatus status) {
        connectStatus = status;
    }

    public boolean isConnected() {
        return connectStatus == ConnectStatus.CONNECTED;
    }

    @Override
    public String toString() {
        return deviceInfo + (connectionType == d ? " BLE " : " SPP ") + connectStatus;
    }
}
