/*
 * Runs a bound Android service that owns one BLE GATT connection at a time. A client binds, calls
 * initialize, then calls connect, which returns false until initialize has set bluetoothAdapter.
 * Outgoing packets wait in writeQueue and go out one at a time under the writeInProgress flag.
 * Incoming bytes reach registered IOnDataAvailableListener objects, and characteristic values can
 * be broadcast as intents. Unbinding closes the GATT client.
 */
package com.velnovel.singular.mobile.dci.device;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.velnovel.singular.mobile.dci.common.utils.Loglog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import unnamed.LeGattCallback;

public class BluetoothLeService extends Service {
    private final static String TAG = "BluetoothLeService";
    // 0: disconnected, 1: connecting
    public int connectionState = 0;

    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Current GATT client. It is null before connect and after closeGatt, and while it is null the
     * read, notify, service and write methods do nothing.
     */
    public BluetoothGatt bluetoothGatt;
    /**
     * Address of the last new connection. connect reuses bluetoothGatt only for this same address,
     * and disconnect clears it, so the next connect opens a fresh client.
     */
    public String deviceAddress;
    /**
     * Set when a write is issued. In this class it is cleared only when writeCharacteristic
     * refuses the write or through setWriteInProgress; until then, queued packets wait.
     */
    public boolean writeInProgress = false;
    public Queue writeQueue = new LinkedList<byte[]>();

    public ArrayList<IOnDataAvailableListener> dataListeners = new ArrayList<IOnDataAvailableListener>();

    public final static String EXTRA_DATA =
            "com.velnovel.tensortip.EXTRA_DATA";

    /**
     * These static helpers read or change a given service's state, or forward to its instance
     * methods, for code that holds a BluetoothLeService reference.
     */
    public static int getConnectionState(BluetoothLeService _this) {
        return _this.connectionState;
    }

    public static int setConnectionState(BluetoothLeService _this, int state) {
        _this.connectionState = state;
        return state;
    }

    public static BluetoothGatt getBluetoothGatt(BluetoothLeService _this) {
        return _this.bluetoothGatt;
    }

    public static void writeNextFromQueue(BluetoothLeService _this) {
        _this.writeNextFromQueue();
    }

    public static boolean setWriteInProgress(BluetoothLeService _this, boolean inProgress) {
        _this.writeInProgress = inProgress;
        return inProgress;
    }

    public static void sendBroadcastAction(BluetoothLeService _this, String action) {
        _this.broadcastAction(action);
    }

    public static void sendBroadcastUpdate(BluetoothLeService _this, String action,
                                           BluetoothGattCharacteristic characteristic) {
        _this.broadcastUpdate(action, characteristic);
    }

    public static void dispatchDataAvailable(BluetoothLeService _this, byte[] data) {
        _this.notifyDataListeners(data);
    }

    public final void broadcastAction(final String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    /**
     * When the value is non-empty, EXTRA_DATA holds the bytes decoded as a default-charset string,
     * then a newline, then each byte as two uppercase hex digits and a space. Bytes 0x48 0x69 give
     * "Hi\n48 69 ", and byte -1 gives "FF ". A null or empty value sends the intent without the
     * extra.
     */
    public final void broadcastUpdate(final String action, final BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);

        byte[] data = characteristic.getValue();

        if (data != null && data.length > 0) {
            final StringBuilder stringBuilder = new StringBuilder(data.length);
            int length = data.length;
            for (int i = 0; i < length; i++) {
                stringBuilder.append(String.format("%02X ", data[i]));
            }
            intent.putExtra(EXTRA_DATA,
                    new String(data) + "\n" + stringBuilder.toString());
        }
        sendBroadcast(intent);
    }


    /**
     * Gives a bound client in the same process the service instance itself, so it can call methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // After using a given device, you should make sure that BluetoothGatt.close() is called
        // such that resources are cleaned up properly. Here close() is
        // invoked when the UI is disconnected from the Service.
        closeGatt();
        return super.onUnbind(intent);
    }

    public final IBinder binder = new LocalBinder();

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    public boolean initialize() {
        // Get a reference to BluetoothAdapter through BluetoothManager.
        if (bluetoothManager == null) {
            // The manager is looked up once and cached, but the adapter is read again on each
            // call.
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Loglog.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Loglog.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    public void clearDataListeners() {
        if (dataListeners != null) {
            dataListeners.clear();
        }
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     * @return Return true if the connection is initiated successfully. The connection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public boolean connect(final String address) {
        if (bluetoothAdapter == null || address == null) {
            Loglog.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        if (bluetoothGatt != null) {
            // Previously connected device.  Try to reconnect.
            if (deviceAddress != null && address.equals(deviceAddress)) {
                Loglog.d(TAG, "Try to Use an existing mBluetoothGatt for connection.");

                // Reuse path: if the existing client's connect() starts, state becomes 1 and
                // deviceAddress is kept. If it returns false or throws, that client is closed and
                // a new one is made below.
                try {
                    if (bluetoothGatt.connect()) {
                        Loglog.w(TAG, "connecting");
                        connectionState = 1;
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bluetoothGatt.close();
            } else {
                //close the previous connection
                bluetoothGatt.close();
            }
        }

        Loglog.e(TAG, "Device address is: " + address);
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Loglog.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect parameter to false.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);


        Loglog.d(TAG, "Trying to create a new connection.");
        // Recorded after connectGatt, so a later connect with this address takes the reuse path.
        // State 1 means an attempt has started, not that it succeeded.
        deviceAddress = address;
        connectionState = 1;
        return true;
    }

    /**
     * Returns at once when there is no client. The field becomes null only if close() does not
     * throw.
     */
    public void closeGatt() {
        if (bluetoothGatt == null) {
            return;
        }
        try {
            bluetoothGatt.close();
            bluetoothGatt = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public void disconnect() {
        // The bluetoothGatt object is kept, not closed, but deviceAddress is cleared, so the next
        // connect closes it and creates a new client.
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Loglog.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        try {
            bluetoothGatt.disconnect();
            deviceAddress = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The result only says whether the read was issued; the value arrives later through
     * gattCallback.
     */
    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Loglog.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        return bluetoothGatt.readCharacteristic(characteristic);
    }


    /**
     * Only switches notification delivery locally; no descriptor is written here.
     */
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                                 boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Loglog.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        return bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }


    /**
     * Returns null rather than an empty list when no client exists.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        if (bluetoothGatt == null) return null;

        return bluetoothGatt.getServices();
    }

    /**
     * Sends at most one queued packet. It returns with the queue untouched while a write is
     * pending, when the queue is empty, or when the client, the service found by NOTIFY_CHAR_UUID
     * or its WRITE_CHAR_UUID characteristic is missing. Example: enqueueWrite(A) on an idle
     * service sends A and sets the flag; enqueueWrite(B) then only queues B, which goes out once
     * the flag is cleared and this method runs again.
     */
    public final void writeNextFromQueue() {
        if (writeInProgress)
            return;
        if (writeQueue.size() == 0)
            return;
        if (bluetoothGatt == null)
            return;
        BluetoothGattService service = bluetoothGatt.getService(CommonDeviceManager.NOTIFY_CHAR_UUID);
        if (service == null)
            return;
        BluetoothGattCharacteristic blution1 = service.getCharacteristic(CommonDeviceManager.WRITE_CHAR_UUID);
        if (blution1 == null)
            return;
        // If writeCharacteristic refuses the write, the flag is cleared, but the polled packet is
        // not put back in the queue.
        writeInProgress = true;
        blution1.setValue((byte[]) writeQueue.poll());
        if (!bluetoothGatt.writeCharacteristic(blution1))
            writeInProgress = false;
    }

    public void enqueueWrite(byte[] data) {
        writeQueue.add(data);
        writeNextFromQueue();
    }

    /**
     * Null is ignored. Adding the same listener twice makes it receive each packet twice.
     */
    public void addDataListener(IOnDataAvailableListener listener) {
        synchronized (dataListeners) {
            if (listener != null)
                dataListeners.add(listener);
        }
    }

    /**
     * Listeners run in the order they were added, on the calling thread.
     */
    public final void notifyDataListeners(byte[] data) {
        for (IOnDataAvailableListener l : dataListeners) {
            l.onDataAvailable(data);
        }
    }

    /**
     * Created with this service at construction and passed to connectGatt in connect.
     */
    public final BluetoothGattCallback gattCallback = new LeGattCallback(this);

}
