/*
 * Holds one established link: either a classic socket, or a BLE GATT plus its characteristic, with
 * only one kind set by the chosen constructor. write sends bytes down whichever link exists,
 * received passes GATT notification data to the DataReceivers, and close tears the link down. A
 * socket write failure closes the link and posts MSG_DISCONNECTED to the adapter's handler.
 */
package com.symetia.ecg.axd.lib.collect.btConnectBridge;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * 一条已建立的连接：经典蓝牙的 socket，或 BLE 的 GATT 与读写所用的特征。
 * socket 上的数据由使用者从其输入流读取；GATT 的通知经 GattLink 交给读监听。
 */
final class DeviceConnection {
    private final BluetoothIBridgeDevice device;
    private final BluetoothSocket socket;
    private final GattLink gattLink;
    private final BluetoothGatt gatt;
    private final BluetoothGattCharacteristic characteristic;
    private final BluetoothIBridgeAdapter.EventHandler handler;
    private final List<BluetoothIBridgeAdapter.DataReceiver> dataReceivers;

    DeviceConnection(BluetoothSocket socket, BluetoothIBridgeDevice device, BluetoothIBridgeAdapter.EventHandler handler,
                     List<BluetoothIBridgeAdapter.DataReceiver> dataReceivers) {
        this(socket, null, null, null, device, handler, dataReceivers);
    }

    DeviceConnection(GattLink gattLink, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, BluetoothIBridgeDevice device,
                     BluetoothIBridgeAdapter.EventHandler handler, List<BluetoothIBridgeAdapter.DataReceiver> dataReceivers) {
        this(null, gattLink, gatt, characteristic, device, handler, dataReceivers);
    }

    /**
     * Leaves the unused fields null. For BLE it also registers this object with its GattLink, so
     * later notifications can reach received.
     */
    private DeviceConnection(BluetoothSocket socket, GattLink gattLink, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                             BluetoothIBridgeDevice device, BluetoothIBridgeAdapter.EventHandler handler,
                             List<BluetoothIBridgeAdapter.DataReceiver> dataReceivers) {
        this.socket = socket;
        this.gattLink = gattLink;
        this.gatt = gatt;
        this.characteristic = characteristic;
        this.device = device;
        this.handler = handler;
        this.dataReceivers = dataReceivers;
        if (gattLink != null) {
            gattLink.setConnection(this);
        }
    }

    BluetoothIBridgeDevice getDevice() {
        return device;
    }

    BluetoothSocket getSocket() {
        return socket;
    }

    BluetoothGatt getGatt() {
        return gatt;
    }

    /** GATT 通知的数据交给登记的 DataReceiver */
    void received(byte[] data) {
        // A null receiver list means notifications stop here, but the adapter's read listener
        // still gets them through GattLink.
        if (dataReceivers != null) {
            for (BluetoothIBridgeAdapter.DataReceiver receiver : dataReceivers) {
                receiver.onDataReceived(device, data, data.length);
            }
        }
    }

    /** withResponse 只对 BLE 有意义：为 false 时写入不要求对端应答 */
    void write(byte[] data, int length, boolean withResponse) {
        try {
            if (socket != null) {
                socket.getOutputStream().write(data, 0, length);
                // Flush pushes buffered bytes out at once, so a short command is not held back.
                socket.getOutputStream().flush();
            } else if (gatt != null && characteristic != null) {
                characteristic.setWriteType(withResponse ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                        : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                // Only the first length bytes are sent. If length exceeds data.length, the copy is
                // padded with zeros.
                characteristic.setValue(Arrays.copyOf(data, length));
                gatt.writeCharacteristic(characteristic);
            }
        } catch (IOException e) {
            Log.e("DeviceConnection", "write failed: " + e.getMessage());
            // The link is closed before the disconnect message is posted, so nothing reuses a dead
            // socket.
            close();
            handler.obtainMessage(BluetoothIBridgeAdapter.EventHandler.MSG_DISCONNECTED, device).sendToTarget();
        }
    }

    void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.e("DeviceConnection", "close failed: " + e.getMessage());
        }
        // Runs even if closing the socket failed: disconnect ends the link and close frees the
        // GATT client.
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }
}
