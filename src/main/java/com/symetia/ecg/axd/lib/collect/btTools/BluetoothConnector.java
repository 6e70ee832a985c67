/*
 * Opens an RFCOMM socket to one classic Bluetooth device, trying each service UUID in order until
 * one connects, and returns a thin wrapper over the socket's streams and close. The UUID list is
 * fixed at construction. connect cancels discovery first and rethrows the last failure if every
 * UUID fails.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 经典蓝牙 socket 连接：依次尝试给定的 UUID（未给时用 SPP），secure 为 false 时用不加密的 socket。
 */
public class BluetoothConnector {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final BluetoothDevice device;
    private final boolean secure;
    private final BluetoothAdapter adapter;
    private final List<UUID> uuids;

    public BluetoothConnector(Context context, BluetoothDevice device, boolean secure, BluetoothAdapter adapter, List<UUID> uuids) {
        this.device = device;
        this.secure = secure;
        this.adapter = adapter;
        // A null or empty list falls back to a one-element list holding the serial port UUID. The
        // loop in connect therefore runs at least once, and last is set whenever it is thrown.
        this.uuids = uuids == null || uuids.isEmpty() ? Collections.singletonList(SPP_UUID) : uuids;
    }

    public BluetoothSocketWrapper connect() throws IOException {
        if (adapter != null) {
            // Android documents that an ongoing discovery slows down connection attempts.
            adapter.cancelDiscovery();
        }
        IOException last = null;
        for (UUID uuid : uuids) {
            BluetoothSocket socket = secure ? device.createRfcommSocketToServiceRecord(uuid)
                    : device.createInsecureRfcommSocketToServiceRecord(uuid);
            try {
                socket.connect();
                return new BluetoothSocketWrapper(socket);
            } catch (IOException e) {
                last = e;
                // The failed socket is closed before the next UUID is tried. If close itself
                // throws, that exception leaves connect at once.
                socket.close();
            }
        }
        throw last;
    }

    public static class BluetoothSocketWrapper {
        private final BluetoothSocket socket;

        BluetoothSocketWrapper(BluetoothSocket socket) {
            this.socket = socket;
        }

        public InputStream getInputStream() throws IOException {
            return socket.getInputStream();
        }

        public OutputStream getOutputStream() throws IOException {
            return socket.getOutputStream();
        }

        public void close() throws IOException {
            socket.close();
        }
    }
}
