package com.velnovel.singular.mobile.sdk.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.velnovel.singular.mobile.sdk.constants.DeviceConstant;
import com.velnovel.singular.mobile.sdk.measurement.DeviceManager;

import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CapabilitiesListener;
import unnamed.DeviceInfo;

/**
 * This class handle the device operation.
 */
public class VelnovelDeviceManager {
    private static final String TAG = VelnovelDeviceManager.class.getSimpleName();

    /**
     * Created once, on the first getInstance call. The context given then is kept for the life of
     * the process.
     */
    private static VelnovelDeviceManager sInstance = null;

    //Device connect status
    public boolean isConnected = false;

    // device scan period
    public static final long SCAN_PERIOD = 10000;

    private Context mContext = null;

    private DeviceManager mBluetoothLeManager = null;

    private VelnovelDeviceManager(Context context) {
        this.mContext = context;
        // The BLE manager is fetched through its own getInstance with the same context. Every call
        // below delegates to that one shared object.
        this.mBluetoothLeManager = DeviceManager.getInstance(context);
    }

    /**
     * Get instance of VelnovelDeviceManager, only need initial one time.
     * 
     * @param context
     * @return VelnovelDeviceManager
     */
    public static VelnovelDeviceManager getInstance(Context context) {
        // Only the first call builds the instance. Later calls return it and ignore their context
        // argument.
        if (null == sInstance) {
            sInstance = new VelnovelDeviceManager(context);
        }

        return sInstance;
    }

    /**
     * Get device type.
     * 
     * @return int
     */
    public int getDeviceType() {
        return mBluetoothLeManager.getDeviceType2();
    }

    /**
     * Reset the saved device type in case the device type is different from current connected
     * device.
     * 
     */
    public void resetDeviceType() {
        mBluetoothLeManager.resetState();
    }

    /**
     * Check whether device supports BLE,
     * 
     * @return boolean
     */
    public boolean checkSupportBLE() {
        // The answer comes from initBluetoothAdapter(), so asking the question also runs that
        // initialisation.
        return mBluetoothLeManager.initBluetoothAdapter();
    }

    /**
     * Check whether the bluetooth is enabled,
     * 
     * @return boolean
     */
    public boolean isEnabled() {
        return mBluetoothLeManager.isBluetoothEnabled();
    }

    /**
     * Start or stop the scan.
     * 
     * @param toggle :To start the scan with true and to stop with false.
     */
    public void scanLeDevice(boolean toggle) {
        mBluetoothLeManager.scanLeDevices(toggle);
    }

    /**
     * Register the devices listener to update the scan result.
     * 
     * @param listener: device listener.
     */
    public void regLeScanListener(IOnLeScanListener listener) {
        mBluetoothLeManager.addLeScanListener(listener);
    }

    /**
     * Unregister the devices listener.
     * 
     * @param listener: device listener.
     */
    public void unRegLeScanListener(IOnLeScanListener listener) {
        mBluetoothLeManager.removeLeScanListener(listener);
    }

    /**
     * Register the connection status listener.
     * 
     * @param listener
     */
    public void regOnUpdateDeviceConnectionListener(IOnUpdateDeviceConnectionListener listener) {
        mBluetoothLeManager.addConnectionListener(listener);

    }

    /**
     * Unregister the connection status listener.
     * 
     * @param listener
     */
    public void unRegOnUpdateDeviceConnectionListener(IOnUpdateDeviceConnectionListener listener) {
        mBluetoothLeManager.removeConnectionListener(listener);
    }

    /**
     * Check whether the device is connected.
     * 
     * @return boolean
     */
    public boolean isDeviceConnected() {
        return mBluetoothLeManager.isConnected();
    }

    /**
     * Get connected device address.
     * 
     * @return String
     */
    public String getConnectedDeviceAddress() {
        return mBluetoothLeManager.getConnectedAddress();
    }

    /**
     * Connect to device with device address.
     * 
     * @param address: device address.
     */
    public void connect(String address) {
        mBluetoothLeManager.connect(address);
    }

    /**
     * Get pairing code.
     * 
     * @param address: device address.
     * @return String
     */
    public String getPairingCode(String address) {
        return mBluetoothLeManager.getPairingCode();
    }

    /**
     * Device matched send response after receiving the pairing code.
     */
    public void sendFinalPairingRequest() {
        mBluetoothLeManager.requestFinalPairing();
    }

    /**
     * Disconnect the device.
     */
    public void disConnect() {
        // This clears only this class's public flag. isDeviceConnected() asks the BLE manager and
        // never reads this field, so the two can differ.
        isConnected = false;
        mBluetoothLeManager.disconnect();
    }

    /**
     * Get all scanned device.
     * 
     * @return CopyOnWriteArrayList
     */
    public CopyOnWriteArrayList<BluetoothDevice> getDevices() {
        return mBluetoothLeManager.getScannedDevices();
    }

    /**
     * Get measurement parameters by device type
     * 
     * @param deviceType: device type.
     * @return String[]:device parameters.
     */
    public String[] getParamByDeviceType(int deviceType) {
        // Only the two known type codes map to key lists. Any other value, including 0, returns
        // null, so callers must check. The returned array is the shared static one, so writing
        // into it changes every later result.
        if (deviceType == DeviceParameterConstant.DEVICE_TYPE_VSM) {
            return DeviceParameterConstant.STATS_VSM;
        } else if (deviceType == DeviceParameterConstant.DEVICE_TYPE_MTX) {
            return DeviceParameterConstant.STATS_MTX_ALL;
        }

        return null;
    }

    /**
     * Check the device information.
     * 
     */
    public void checkDeviceInfo() {
        mBluetoothLeManager.handleDeviceType();
    }

    /**
     * Get scan time.
     * 
     * @return long
     */
    public long getScanPeriod() {
        // The value comes from DeviceManager.getScanTimeout(), not from SCAN_PERIOD above, so the
        // two may differ.
        return DeviceManager.getScanTimeout();
    }

    /**
     * Get the measurement capabilities from clinic device.
     * 
     * @return byte[]
     */
    public byte[] getMeasurementCapabilities() {
        return mBluetoothLeManager.loadMeasurementCapabilities();
    }

    /**
     * Register capability change listener.
     * 
     * @param listener
     */
    public void regOnUpdateDeviceCapabilitiesListener(CapabilitiesListener listener) {
        mBluetoothLeManager.addCapabilitiesListener(listener);
    }

    /**
     * Unregister capability change listener.
     * 
     * @param listener
     */
    public void unRegOnUpdateDeviceCapabilitiesListener(CapabilitiesListener listener) {
        mBluetoothLeManager.removeCapabilitiesListener(listener);
    }

    /**
     * Request the device status.
     * 
     */
    public void getDeviceStatus() {
        // This only sends a battery status request and returns nothing. The name notwithstanding,
        // no DeviceStatus is produced here.
        mBluetoothLeManager.requestBatteryStatus();
    }

    /**
     * Get device virtual arm cuff.
     * 
     */
    public void getDeviceVirtualArmCuff() {
        mBluetoothLeManager.requestVirtualArmCuff();
    }

    /**
     * Get device hemoglobin sensitivity.
     * 
     */
    public void getDeviceHemoglobinSensitivity() {
        mBluetoothLeManager.requestHemoglobinSensitivity();
    }

    /**
     * Set device virtual arm cuff.
     * 
     * @param value
     */
    public void setDeviceVirtualArmCuff(int value) {
        mBluetoothLeManager.setVirtualArmCuff(value);
    }

    /**
     * Set device hemoglobin sensitivity.
     * 
     * @param value
     */
    public void setDeviceHemoglobinSensitivity(int value) {
        mBluetoothLeManager.setHemoglobinSensitivity(value);
    }

    /**
     * Request self test of device.
     * 
     * @param selType
     */
    public void startSelfTest(int selType) {
        mBluetoothLeManager.startSelfTest(selType);
    }

    /**
     * Restore factory default of device.
     * 
     */
    public void restoreFactoryDefaults() {
        mBluetoothLeManager.restoreFactoryDefaults();
    }

    /**
     * Reset device.
     * 
     */
    public void reset() {
        mBluetoothLeManager.resetDevice();
    }

    /**
     * Interface to register session messages listener
     * 
     * @param key
     * @param listener : messages listener.
     */
    public void registerDeviceMessages(String key, IOnDeviceMessagesListener listener) {
        mBluetoothLeManager.addDeviceMessageListener(key, listener);
    }

    /**
     * Interface to unregister session messages listener
     * 
     * @param key
     * @param listener : messages listener.
     */
    public void unRegisterDeviceMessages(String key, IOnDeviceMessagesListener listener) {
        mBluetoothLeManager.removeDeviceMessageListener(key, listener);
    }

    /**
     * Get device support type.
     * 
     * @return
     */
    public DeviceConstant.deviceSupportType getDeviceSupportType() {
        return mBluetoothLeManager.getDeviceSupportType();
    }

    /**
     * Start measure.
     * 
     */
    public void startMeasurement() {
        this.mBluetoothLeManager.startMeasurement();
    }

    /**
     * Stop measure.
     * 
     */
    public void stopMeasurement() {
        this.mBluetoothLeManager.stopMeasurement();
    }

    /**
     * Get device version.
     * 
     * @return
     */
    public String getDeviceVersion() {

        DeviceInfo deviceInfo = DeviceManager.loadDeviceInfo();

        // Returns null when no DeviceInfo has been loaded, rather than an empty string.
        return deviceInfo == null ? null : deviceInfo.getVersion();
    }

    /**
     * Mark the device to full connected.
     * 
     * @param value
     */
    public void setFullConnected(boolean value) {
        this.mBluetoothLeManager.setActive(value);
    }

    /**
     * Get device capabilities.
     * 
     */
    public void getDeviceCapabilities() {
        // This is the same call as getMeasurementCapabilities(), but the returned bytes are
        // dropped. Use that method to read them.
        this.mBluetoothLeManager.loadMeasurementCapabilities();
    }

    /**
     * Unregister device connection listener.
     * 
     * @param listener
     */
    public void unRegDeviceConnectionListener(IOnUpdateDeviceConnectionListener listener) {
        // Same effect as unRegOnUpdateDeviceConnectionListener(); both remove from the connection
        // listener list.
        mBluetoothLeManager.removeConnectionListener(listener);
    }
}
