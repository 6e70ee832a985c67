/*
 * Drives one BLE connection on top of the BleManager base class. During discovery,
 * isRequiredServiceSupported looks up the data-transfer characteristics, plus optional device-info
 * and battery ones, and stores them in fields. initialize then queues notification handlers,
 * reads, an MTU request and notification enabling, and send writes commands to the RX
 * characteristic. TX data and battery levels go to the BLE_ManagerCallbacks passed to
 * setCallbacks. A disconnect or invalidated services clear every stored characteristic, so send
 * does nothing until the next discovery.
 */
package com.talvivio.cradlesdk.cradle;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.UUID;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.observer.ConnectionObserver;

public class BLE_Manager extends BleManager {
    private final static String TAG = "BLE_Manager";

    /* BluetoothGatt services and characteristics that are supported by the device */
    /* Device Information Service */
    private static final UUID DEVICE_INFO_SERVICE_UUID = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");

    private static final UUID MANUFACTURER_NAME_CHAR_UUID = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");
    private static final UUID MODEL_NUMBER_CHAR_UUID = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb"); // 0x2A24
    private static final UUID SYSTEM_ID_CHAR_UUID = UUID.fromString("00002a23-0000-1000-8000-00805f9b34fb"); // 0x2A23

    /* Battery Service */
    private static final UUID BATTERY_SERVICE_UUID = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private static final UUID BATTERY_CHAR_UUID = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    /* Data Transfer Service */
    private static final UUID DATA_TRANSFER_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The app writes commands to RX and receives device data as TX notifications; both must exist
     * for the device to count as supported.
     */
    private static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");

    /* Hold all characteristics found */
    private BluetoothGattCharacteristic mTXCharacteristic, mRXCharacteristic;
    /**
     * The device-info and battery characteristics are optional and stay null when their services
     * are missing.
     */
    private BluetoothGattCharacteristic mModelCharacteristic, mSystemIDCharacteristic, mManufacturer_name_Characteristic;
    private BluetoothGattCharacteristic mBatteryCharacteristic;

    // false when the RX characteristic lacks write-with-response, so writes are split
    private boolean mUseLongWrite = true;
    // record whether the required services are supported
    private boolean mSupported = false;

    /* Callbacks */
    BLE_ManagerCallbacks mCallbacks;

    public BLE_Manager(@NonNull final Context context) {
        super(context);
    }

    /**
     * The observer receives connection-state events from the base class. The notification handlers
     * call the callbacks object directly, so it must be set before data arrives.
     */
    public void setCallbacks(ConnectionObserver observer, BLE_ManagerCallbacks callbacks) {
        setConnectionObserver(observer);
        mCallbacks = callbacks;
    }

    @NonNull
    @Override
    protected BleManagerGattCallback getGattCallback() {
        return new MyManagerGattCallback();
    }

    public void refreshCache() {
        refreshDeviceCache().enqueue();
    }

    @Override
    public int getMtu() {
        return super.getMtu();
    }

    @Override
    protected boolean shouldClearCacheWhenDisconnected() {
        // Returning true makes the base class drop the GATT service cache on every disconnect, so
        // a reconnect runs a fresh discovery.
        return true;
    }

    /* define and override of the BluetoothGattCallback */
    private class MyManagerGattCallback extends BleManagerGattCallback {

        /**
         * Runs only after the required services were found. Requests execute in queue order:
         * handlers are attached first, then the reads, the MTU request and finally notification
         * enabling.
         */
        @Override
        protected void initialize() {
            Log.w(TAG, "initialize");

            setNotificationCallback(mTXCharacteristic).with((device, data) -> {
                Log.w(TAG, "received " + (
                        data.size() < 2 ? "" : String.format("%02x %02x", data.getByte(1), data.getByte(2))
                ));
                mCallbacks.onDataReceived(device, data.getValue());
            });

            setNotificationCallback(mBatteryCharacteristic).with((device, data) -> {
                // Battery level is a single unsigned byte, and values above 100 are dropped.
                // Example: 0x64 is reported as 100, while 0xC8 (200) is ignored.
                if (data.size() == 1) {
                    int battery = data.getIntValue(Data.FORMAT_UINT8, 0);
                    if (battery >= 0 && battery <= 100)
                        mCallbacks.onBatteryLevelChanged(battery);
                }
            });

            readCharacteristic(mModelCharacteristic).with((device, data) -> {
                Log.w(TAG, "\"Model: " + data.getStringValue(0) + "\"");
            }).enqueue();

            readCharacteristic(mSystemIDCharacteristic).with((device, data) -> {
                Log.w(TAG, "\"SystemID: " + data.getStringValue(0) + "\"");
            }).enqueue();

            readCharacteristic(mManufacturer_name_Characteristic).with((device, data) -> {
                Log.w(TAG, "\"ManufacturerName: " + data.getStringValue(0) + "\"");
            }).enqueue();

            readCharacteristic(mBatteryCharacteristic).with((device, data) -> {
                if (data.size() == 1) {
                    int battery = data.getIntValue(Data.FORMAT_UINT8, 0);
                    if (battery >= 0 && battery <= 100)
                        mCallbacks.onBatteryLevelChanged(battery);
                }
            }).enqueue();

            // Asks for a 260-byte MTU; the device may grant less, and the granted value is logged.
            requestMtu(260).with((device, mtu) -> {
                Log.i(TAG, "MTU = " + mtu);
            }).enqueue();
            enableNotifications(mTXCharacteristic).enqueue();
            enableNotifications(mBatteryCharacteristic).enqueue();
        }

        /**
         * Fills the characteristic fields during discovery. The return value decides whether the
         * base class goes on to initialize, and only the data-transfer service counts toward it.
         */
        @Override
        public boolean isRequiredServiceSupported(@NonNull final BluetoothGatt gatt) {

            Log.w(TAG, "isRequiredServiceSupported");
            int rxProperties;

            boolean writeRequest = false, writeCommand = false;

            final BluetoothGattService dataTransferService = gatt.getService(DATA_TRANSFER_SERVICE_UUID);
            if (dataTransferService != null) {
                mRXCharacteristic = dataTransferService.getCharacteristic(RX_CHAR_UUID);
                mTXCharacteristic = dataTransferService.getCharacteristic(TX_CHAR_UUID);
            }
            if (mRXCharacteristic != null) {
                rxProperties = mRXCharacteristic.getProperties();
                // These are bit tests on the property mask: PROPERTY_WRITE means write with
                // response, and PROPERTY_WRITE_NO_RESPONSE means write without response.
                writeRequest = (rxProperties & BluetoothGattCharacteristic.PROPERTY_WRITE) > 0;
                writeCommand = (rxProperties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0;
                // When write with response is available, the default write type is forced;
                // otherwise the flag is cleared so that send splits each command.
                if (writeRequest)
                    mRXCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                else
                    mUseLongWrite = false;
            }

            // This is computed before the optional services are looked up, so a missing
            // device-info or battery service never makes a device unsupported.
            mSupported = mRXCharacteristic != null && mTXCharacteristic != null && (writeRequest || writeCommand);

            final BluetoothGattService deviceInfoService = gatt.getService(DEVICE_INFO_SERVICE_UUID);
            if (deviceInfoService != null) {
                Log.w(TAG, "DEVICE_INFO_SERVICE found");

                mManufacturer_name_Characteristic = deviceInfoService.getCharacteristic(MANUFACTURER_NAME_CHAR_UUID);
                mModelCharacteristic = deviceInfoService.getCharacteristic(MODEL_NUMBER_CHAR_UUID);
                mSystemIDCharacteristic = deviceInfoService.getCharacteristic(SYSTEM_ID_CHAR_UUID);
            }
            final BluetoothGattService batteryService = gatt.getService(BATTERY_SERVICE_UUID);
            if (batteryService != null) {
                Log.w(TAG, "BATTERY_SERVICE found");

                mBatteryCharacteristic = batteryService.getCharacteristic(BATTERY_CHAR_UUID);
            }
            return mSupported;
        }

        @Override
        protected boolean isOptionalServiceSupported(@NonNull final BluetoothGatt gatt) {
            // Optional services are never reported as supported, and the base class's result is
            // ignored.
            super.isOptionalServiceSupported(gatt);
            return false;
        }

        @Override
        protected void onDeviceDisconnected() {
            Log.w(TAG, "onDeviceDisconnected");

            // Clearing the references makes send a no-op until the next discovery, and the write
            // flag returns to its default for the next device.
            mRXCharacteristic = null;
            mTXCharacteristic = null;
            mBatteryCharacteristic = null;
            mManufacturer_name_Characteristic = null;
            mModelCharacteristic = null;
            mSystemIDCharacteristic = null;
            mUseLongWrite = true;
        }

        @Override
        protected void onServicesInvalidated() {
            Log.w(TAG, "onServicesInvalidated");

            // Performs the same reset as a disconnect, because the old characteristic objects no
            // longer match the device's services.
            mRXCharacteristic = null;
            mTXCharacteristic = null;
            mBatteryCharacteristic = null;
            mManufacturer_name_Characteristic = null;
            mModelCharacteristic = null;
            mSystemIDCharacteristic = null;
            mUseLongWrite = true;
        }
    }

    /**
     * Drops the command silently when there is no RX characteristic, that is, before discovery or
     * after a disconnect.
     */
    public void send(byte[] cmd) {
        if (mRXCharacteristic == null)
            return;

        if (cmd != null) {
            // The success log reads cmd[1] and cmd[2], so commands are expected to be at least
            // three bytes long.
            final WriteRequest request = writeCharacteristic(
                    mRXCharacteristic, cmd)
                    .with((device, data) ->
                            Log.w(TAG, " sent " + String.format("%02x %02x", cmd[1], cmd[2])));
            if (!mUseLongWrite) {
                // Splitting lets a command larger than one packet go out as several writes when
                // only write without response is available.
                request.split();
            }
            request.enqueue();
        }
    }
}
