/*
 * Connects to ECG recorders over Bluetooth through one process-wide instance. Classic devices get
 * an SPP socket on a background thread, while BLE devices go through a GattLink callback that
 * looks for a notify-and-write characteristic. Connection outcomes are posted to the main-thread
 * EventHandler, which passes them to the registered EventReceivers. Live links sit in
 * ConnectionManager, which handles writes, socket or GATT lookup and disconnects. BLE
 * notifications reach the single OnLeConnectorReadListener through leRead, and destroy disconnects
 * every listed device and drops that listener.
 */
package com.symetia.ecg.axd.lib.collect.btConnectBridge;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 连接心电采集仪的蓝牙桥：经典蓝牙设备走 SPP socket，BLE 设备走一个 GATT 特征。
 * 连接结果在主线程上通知登记的 EventReceiver；socket 由使用者取去读，BLE 的通知交给读监听。
 */
public class BluetoothIBridgeAdapter {
    private static final String TAG = "BluetoothIBridgeAdapter";
    /**
     * The standard Serial Port Profile UUID, which the RFCOMM socket needs to reach the device's
     * serial service.
     */
    static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static BluetoothIBridgeAdapter instance;

    private final Context context;
    private final List<EventReceiver> eventReceivers = new ArrayList<>();
    private final EventHandler handler = new EventHandler(this);
    final ConnectionManager connectionManager = new ConnectionManager(handler);
    /**
     * Volatile because GATT callbacks read it on a binder thread while callers set or clear it
     * from other threads.
     */
    private volatile OnLeConnectorReadListener onLeConnectorReadListener;

    public interface EventReceiver {
        void onDeviceConnected(BluetoothIBridgeDevice device);

        void onDeviceConnectFailed(BluetoothIBridgeDevice device, String reason);
    }

    public interface DataReceiver {
        void onDataReceived(BluetoothIBridgeDevice device, byte[] data, int length);
    }

    public interface OnLeConnectorReadListener {
        void onRead(byte[] bytes);
    }

    /** 在主线程上把连接事件分发给登记的 EventReceiver */
    static final class EventHandler extends Handler {
        static final int MSG_CONNECTED = 6;
        static final int MSG_CONNECT_FAILED = 7;
        static final int MSG_DISCONNECTED = 8;
        private final BluetoothIBridgeAdapter adapter;

        EventHandler(BluetoothIBridgeAdapter adapter) {
            super(Looper.getMainLooper());
            this.adapter = adapter;
        }

        @Override
        public void handleMessage(Message msg) {
            // Receivers are walked over a copy, so a receiver that registers or clears receivers
            // from its callback does not disturb this loop. Messages other than connected and
            // connect-failed call no receiver method.
            BluetoothIBridgeDevice device = (BluetoothIBridgeDevice) msg.obj;
            for (EventReceiver receiver : adapter.receivers()) {
                if (msg.what == MSG_CONNECTED) {
                    receiver.onDeviceConnected(device);
                } else if (msg.what == MSG_CONNECT_FAILED) {
                    // The "reason" key must match the one connectFailed puts in the message data.
                    receiver.onDeviceConnectFailed(device, msg.getData().getString("reason"));
                }
            }
        }
    }

    private BluetoothIBridgeAdapter(Context context) {
        // Keeps the application context so the singleton does not hold an Activity. A null context
        // stays null, and later BLE connects then pass null to connectGatt.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized BluetoothIBridgeAdapter getInstance(Context context) {
        // Only the first call's context is used; later arguments are ignored.
        if (instance == null) {
            instance = new BluetoothIBridgeAdapter(context);
        }
        return instance;
    }

    private synchronized List<EventReceiver> receivers() {
        return new ArrayList<>(eventReceivers);
    }

    public synchronized void registerEventReceiver(EventReceiver receiver) {
        // Null and already-registered receivers are skipped, so each receiver gets each event
        // once.
        if (receiver != null && !eventReceivers.contains(receiver)) {
            eventReceivers.add(receiver);
        }
    }

    public synchronized void unregisterAllEventReceivers() {
        eventReceivers.clear();
    }

    public void setOnLeConnectorReadListener(OnLeConnectorReadListener listener) {
        onLeConnectorReadListener = listener;
    }

    void leRead(byte[] bytes) {
        // Copied to a local so that a concurrent destroy clearing the field between the check and
        // the call cannot cause a NullPointerException.
        OnLeConnectorReadListener listener = onLeConnectorReadListener;
        if (listener != null) {
            listener.onRead(bytes);
        }
    }

    /** 连接设备：结果经 EventReceiver 通知 */
    public void connectDevice(final BluetoothIBridgeDevice device) {
        if (device == null) {
            return;
        }
        device.setConnectStatus(BluetoothIBridgeDevice.ConnectStatus.CONNECTING);
        // BLE returns at once. The rest happens in GattLink callbacks, which either report failure
        // or hand the link to ConnectionManager.
        if (device.getDeviceType() == BluetoothIBridgeDevice.DEVICE_TYPE_BLE) {
            device.getDevice().connectGatt(context, false, new GattLink(this, device));
            return;
        }
        // socket.connect blocks until it succeeds or fails, so each classic connect runs on its
        // own thread.
        new Thread("IBridgeConnect") {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    socket = device.getDevice().createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    connectionManager.addSocketConnection(socket, device);
                } catch (IOException | SecurityException e) {
                    // The half-made socket is closed before the failure is reported, so a failed
                    // attempt leaves no open RFCOMM channel.
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                    connectFailed(device, e.getMessage());
                }
            }
        }.start();
    }

    void connectFailed(BluetoothIBridgeDevice device, String reason) {
        Log.i(TAG, "connect failed: " + reason);
        // May run on the connect thread or a GATT callback thread. The status changes immediately,
        // while receivers hear of it later on the main thread.
        device.setConnectStatus(BluetoothIBridgeDevice.ConnectStatus.DISCONNECTED);
        Message msg = handler.obtainMessage(EventHandler.MSG_CONNECT_FAILED, device);
        msg.getData().putString("reason", reason);
        handler.sendMessage(msg);
    }

    void disconnected(BluetoothIBridgeDevice device) {
        // Only updates the status; no event reaches receivers when a link drops.
        device.setConnectStatus(BluetoothIBridgeDevice.ConnectStatus.DISCONNECTED);
    }

    public void write(BluetoothIBridgeDevice device, byte[] data) {
        if (data != null) {
            // Always written without requesting a response, and null data is ignored.
            connectionManager.writeData(device, data, data.length, false);
        }
    }

    public BluetoothSocket getBluetoothSocket(BluetoothIBridgeDevice device) {
        return connectionManager.getSocket(device);
    }

    public BluetoothGatt getBluetoothGatt(BluetoothIBridgeDevice device) {
        return connectionManager.getGatt(device);
    }

    public List<BluetoothIBridgeDevice> getConnectedDevices() {
        return connectionManager.getConnectedDevices();
    }

    /** 断开一台设备 */
    public void disconnectDevice(BluetoothIBridgeDevice device) {
        if (device != null) {
            connectionManager.disconnect(device);
        }
    }

    /** 断开全部设备，不再接收 BLE 数据 */
    public void destroy() {
        // Event receivers stay registered after this; unregisterAllEventReceivers clears them
        // separately.
        for (BluetoothIBridgeDevice device : connectionManager.getConnectedDevices()) {
            connectionManager.disconnect(device);
        }
        onLeConnectorReadListener = null;
    }
}
