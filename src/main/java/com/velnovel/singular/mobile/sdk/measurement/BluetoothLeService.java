package com.velnovel.singular.mobile.sdk.measurement;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.velnovel.singular.mobile.sdk.common.utils.Loglog;
import com.velnovel.singular.mobile.sdk.device.IOnDataAvailableListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Internal use only class, service to handle the device operation..
 *
 */
public class BluetoothLeService extends Service {
    /**
     * Log tag.
     */
    private final static String TAG = "BluetoothLeService";

    /**
     * Receivers must register for these exact strings. Every broadcast from this service uses one
     * of them.
     */
    public static final String ACTION_GATT_CONNECTED = "com.velnovel.tensortip.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.velnovel.tensortip.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.velnovel.tensortip.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.velnovel.tensortip.ACTION_DATA_AVAILABLE";
    public static final String ACTION_LIGHT_STATUS_AVAILABLE = "com.velnovel.tensortip.ACTION_LIGHT_STATUS_AVAILABLE";
    public static final String EXTRA_DATA = "com.velnovel.tensortip.EXTRA_DATA";

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    /**
     * Uses the private STATE_* codes below, not BluetoothProfile values. The forward reference
     * compiles because they are compile-time constants.
     */
    private int connectionState = STATE_DISCONNECTED;

    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;

    private String bluetoothDeviceAddress;

    //write queue
    private volatile boolean writeInProgress = false; // Flag to indicate delayed write in progress
    /**
     * A raw queue whose elements are byte[] messages. sendNextWrite casts each one back on poll.
     */
    private Queue writeQueue = new LinkedList(); // Write queue

    /**
     * Listeners are called in registration order for every read result and notification.
     */
    private ArrayList<IOnDataAvailableListener> dataListeners = new ArrayList<IOnDataAvailableListener>();

    /**
     * The callback variable to implement the BLE operation.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        /**
         * The callback function to change the connection status .
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            // status is not checked; newState alone decides the branch.
            if(newState == BluetoothProfile.STATE_CONNECTED) {

                connectionState = STATE_CONNECTED;
                broadcastAction(ACTION_GATT_CONNECTED);
                Loglog.i(TAG, "Connected to GATT server. ConnectionState:" + connectionState);

                //deal with extra keys when connect in the middle
                writeInProgress = false;

                // Attempts to discover services after successful connection.
                boolean discover = bluetoothGatt.discoverServices();
                // The return value only says whether discovery started. The outcome arrives later
                // in onServicesDiscovered.
                Loglog.i(TAG, "Start service discovery:" + discover);

            } else if(newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The GATT object is not closed here, so a later connect() to the same address can
                // try to reuse it.
                connectionState = STATE_DISCONNECTED;
                Loglog.i(TAG, "Disconnected from GATT server. ConnectionState:" + connectionState);
                broadcastAction(ACTION_GATT_DISCONNECTED);

                //deal with extra keys when disconnect in the middle of the write
                writeInProgress = false;
            }
        }

        /**
         * The callback function when the services has been discovered.
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Only success is broadcast. On failure the status is just logged, and no
            // ACTION_GATT_SERVICES_DISCOVERED arrives.
            if(status == BluetoothGatt.GATT_SUCCESS) {
                broadcastAction(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                Loglog.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        /**
         * The callback function when characteristic has been read.
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            Loglog.i(TAG, "onCharacteristicRead");
            // Failed reads produce neither a broadcast nor a listener call.
            if(status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
                notifyDataAvailable(characteristic.getValue());
            }
        }

        /**
         * The callback function when characteristic has been "Notify".
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // Notifications go out under a different action than reads, but reach the same data
            // listeners.
            broadcastUpdate(ACTION_LIGHT_STATUS_AVAILABLE, characteristic);
            notifyDataAvailable(characteristic.getValue());
        }

        /**
         * The callback function when characteristic has been write.
         */
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            // Cleared whatever the status, then the next queued message is sent. This keeps at
            // most one write outstanding at a time.
            writeInProgress = false; // Reset the write in progress flag

            sendNextWrite(); // Send the next write in the queue
        }
    };

    private void broadcastAction(String action) {
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    private void broadcastUpdate(String action, BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        byte[] data = characteristic.getValue();
        // A null or empty value sends the intent without EXTRA_DATA. Bytes {0x48, 0x69} give
        // "Hi\n48 69 ". Negative bytes print as two hex digits, so -1 gives "FF".
        if(data != null && data.length > 0) {
            // The capacity is only a starting size; each byte adds three characters.
            StringBuilder sb = new StringBuilder(data.length);
            for(byte byteChar : data) {
                sb.append(String.format("%02X ", byteChar));
            }
            intent.putExtra(EXTRA_DATA, new String(data) + "\n" + sb.toString());
        }

        sendBroadcast(intent);
    }

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Make sure that BluetoothGatt.close() is called so that resources are cleaned up
        // properly when the client unbinds from the Service.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    public boolean initialize() {
        // Get a reference to BluetoothAdapter through BluetoothManager.
        if(bluetoothManager == null) {
            // The manager is looked up once and cached, but the adapter is fetched again on every
            // call.
            bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
            if(bluetoothManager == null) {
                Loglog.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if(bluetoothAdapter == null) {
            Loglog.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     *
     * @return Return true if the connection is initiated successfully. The connection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int,
     * int)} callback.
     */
    public boolean connect(final String address) {
        // A null adapter or address returns false without changing any connection state.
        if(bluetoothAdapter == null || address == null) {
            Loglog.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Previously connected device.  Try to reconnect, otherwise fall through to a new connection.
        if(bluetoothGatt != null && bluetoothDeviceAddress != null &&
           address.equals(bluetoothDeviceAddress)) {
            // Reuse is tried only for the same address with a live GATT. If connect() returns
            // false or throws, control falls through to connectGatt below.
            Loglog.d(TAG, "Try to Use an existing mBluetoothGatt for connection.");

            try {
                if(bluetoothGatt.connect()) {
                    Loglog.w(TAG, "connecting");
                    connectionState = STATE_CONNECTING;
                    return true;
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            bluetoothGatt.close();

        } else {
            // Switching to another address closes the old GATT before a new one is created.
            if(null != bluetoothGatt) {
                bluetoothGatt.close();
            }

        }

        Loglog.e(TAG, "Device address is: " + address);
        // getRemoteDevice throws IllegalArgumentException for a malformed address, and that is not
        // caught here.
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if(device == null) {
            Loglog.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // autoConnect is false, so this is a direct attempt. Success or failure is reported
        // through gattCallback.
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        Loglog.d(TAG, "Trying to create a new connection.");
        bluetoothDeviceAddress = address;
        connectionState = STATE_CONNECTING;
        return true;
    }

    /**
     * Disconnects an existing connection or cancel a pending connection. The disconnection result
     * is reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int,
     * int)} callback.
     */
    public void disconnect() {
        if(bluetoothAdapter == null || bluetoothGatt == null) {
            Loglog.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        try {
            bluetoothGatt.disconnect();
            // With the address cleared, the next connect() skips reuse, closes this GATT and opens
            // a fresh one.
            bluetoothDeviceAddress = null;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are
     * released properly.
     */
    public void close() {
        if(bluetoothGatt == null) {
            return;
        }
        try {
            bluetoothGatt.close();
            // Nulling the field makes disconnect, read and notification calls return early until
            // connect() runs again.
            bluetoothGatt = null;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enqueue a write command on a specific characteristic and ensure only 1 write is sent at a
     * time
     * to the device.
     *
     * @param messageByteArray The message byte array need to be sent.
     */
    public synchronized void enqueueWrite(byte[] messageByteArray) {
        // If a write is already in flight, the message waits until onCharacteristicWrite drains
        // the queue.
        writeQueue.add(messageByteArray);
        sendNextWrite();
    }

    /**
     * Send queued write message.
     */
    private synchronized void sendNextWrite() {

        // If a write is still in progress, return immediately
        if(writeInProgress == true) {
            return;
        }

        // If there is nothing to send, return immediately
        if(writeQueue.size() == 0) {
            return;
        }

        // Without a GATT or the service, the message stays queued and the flag stays false. Only a
        // later enqueueWrite or write callback will try again.
        if(bluetoothGatt != null) {
            BluetoothGattService RxService = bluetoothGatt.getService(DeviceManager.tertiaryCharacteristicUuid);
            if(RxService != null) {
                // Set before writing so that nested calls return early until onCharacteristicWrite
                // clears it.
                writeInProgress = true; // Set the write in progress flag

                // Get Characteristic
                BluetoothGattCharacteristic RxChar = RxService
                        .getCharacteristic(DeviceManager.secondaryCharacteristicUuid);
                if(RxChar != null) {
                    // Write data
                    RxChar.setValue((byte[])writeQueue.poll()); // Get the value from the queue
                    // (automatically removes it)
                    if(!bluetoothGatt.writeCharacteristic(RxChar)) { // Write the value to the device
                        writeInProgress = false;
                    }
                } else {
                    writeInProgress = false;
                }
            }
        }
    }

    /**
     * Request a read on a given {@code BluetoothGattCharacteristic}. The read result is
     * reported asynchronously through the
     * {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android
     * .bluetooth.BluetoothGattCharacteristic, int)}
     * callback.
     *
     * @param characteristic The characteristic to read from.
     */
    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Returns false without a connection, instead of throwing.
        if(bluetoothAdapter == null || bluetoothGatt == null) {
            Loglog.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }
        return bluetoothGatt.readCharacteristic(characteristic);
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled If true, enable notification.  False otherwise.
     */
    public boolean setCharacteristicNotification(
            BluetoothGattCharacteristic characteristic, boolean enabled) {
        // Returns false when no connection exists; nothing is registered in that case.
        if(bluetoothAdapter == null || bluetoothGatt == null) {
            Loglog.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }

        return bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
    }

    /**
     * Retrieves a list of supported GATT services on the connected device. This should be
     * invoked only after {@code BluetoothGatt#discoverServices()} completes successfully.
     *
     * @return A {@code List} of supported services.
     */
    public List<BluetoothGattService> getSupportedGattServices() {

        // Returns null rather than an empty list when no connection exists.
        if(bluetoothGatt == null) {
            return null;
        }
        return bluetoothGatt.getServices();
    }

    /**
     * Interface to register listener for Data Available.
     */
    public void addDataListener(IOnDataAvailableListener listener) {
        synchronized(dataListeners) {
            // Null is ignored, but duplicates are not checked, so a listener added twice is called
            // twice.
            if(listener != null) {
                dataListeners.add(listener);
            }
        }
    }

    // Clear Listeners

    /**
     * Interface to clear all DataListeners.
     */
    public void clearDataListeners() {
        if(dataListeners != null) {
            synchronized(dataListeners) {
                dataListeners.clear();
            }
        }
    }

    private void notifyDataAvailable(byte[] data) {
        List<IOnDataAvailableListener> listeners;
        synchronized(dataListeners) {
            listeners = new ArrayList<IOnDataAvailableListener>(dataListeners);
        }
        for(IOnDataAvailableListener listener : listeners) {
            listener.onDataAvailable(data);
        }
    }
}
