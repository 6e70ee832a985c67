/*
 * Drives one BLE connection from link-up to data. Once connected, it discovers services, picks the
 * first characteristic that supports both notify and write, turns notifications on and hands the
 * link to ConnectionManager. Notifications then go to the DeviceConnection's receivers and to the
 * adapter's read listener. A disconnect counts as a failed connect until a DeviceConnection has
 * been attached.
 */
package com.symetia.ecg.axd.lib.collect.btConnectBridge;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import java.util.UUID;

/**
 * 一台 BLE 设备的 GATT 连接过程：连上后查找服务，取第一个既能通知又能写的特征，
 * 打开通知后把连接交给 ConnectionManager；之后的通知数据交给适配器的读监听。
 */
final class GattLink extends BluetoothGattCallback {
    /**
     * The standard Client Characteristic Configuration descriptor UUID, which is written to make
     * the peripheral start sending notifications.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final BluetoothIBridgeAdapter adapter;
    private final BluetoothIBridgeDevice device;
    /**
     * Set through setConnection when a DeviceConnection is built around this link; while it is
     * null, the link is still being set up.
     */
    private DeviceConnection connection;

    GattLink(BluetoothIBridgeAdapter adapter, BluetoothIBridgeDevice device) {
        this.adapter = adapter;
        this.device = device;
    }

    void setConnection(DeviceConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // No connection yet means setup never finished, so this is reported as a connect
            // failure; otherwise it is a dropped link.
            if (connection == null) {
                adapter.connectFailed(device, "gatt status " + status);
            } else {
                adapter.disconnected(device);
            }
            // Closed in both cases to release the GATT client.
            gatt.close();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        for (BluetoothGattService service : gatt.getServices()) {
            for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                int p = ch.getProperties();
                if ((p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                        && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                    // Enabling notifications locally only lets Android deliver them; the
                    // descriptor write asks the device to send them.
                    gatt.setCharacteristicNotification(ch, true);
                    BluetoothGattDescriptor config = ch.getDescriptor(CLIENT_CONFIG);
                    // Without the descriptor only the local switch is set, and the link is handed
                    // over anyway.
                    if (config != null) {
                        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        gatt.writeDescriptor(config);
                    }
                    adapter.connectionManager.addGattConnection(this, gatt, ch, device);
                    return;
                }
            }
        }
        // Reached when no service has a characteristic that supports both notify and write.
        adapter.connectFailed(device, "no notify and write characteristic");
        gatt.disconnect();
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        byte[] value = characteristic.getValue();
        if (connection != null) {
            connection.received(value);
        }
        adapter.leRead(value);
    }
}
