/*
 * Wraps a library device manager for the app: most methods forward straight to it, while this
 * class registers itself as that manager's connection listener and turns status and pairing codes
 * into calls on two app listeners. Calls must run in order: a subclass assigns
 * mVelnovelDeviceManager, init registers this object and stores the main listener, and connect
 * starts a link. Status updates then arrive in onUpdateDeviceStatus, and pairing updates arrive in
 * onUpdateDevicePairing, which finishes the handshake and marks the link fully connected.
 * onDestroy disconnects and unregisters, undoing init.
 */
package com.alpha.cnogamodule.device;

import android.bluetooth.BluetoothDevice;

import com.alpha.cnogamodule.R;
import com.velnovel.singular.mobile.dci.common.utils.Loglog;
import com.velnovel.singular.mobile.dci.constants.DeviceConstant;
import com.velnovel.singular.mobile.dci.device.VelnovelDeviceManager;
import com.velnovel.singular.mobile.dci.device.DeviceInfo;
import com.velnovel.singular.mobile.dci.device.IOnDeviceMessagesListener;
import com.velnovel.singular.mobile.dci.device.IOnLeScanListener;
import com.velnovel.singular.mobile.dci.device.IOnUpdateDeviceConnectionListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Forwards every call to mVelnovelDeviceManager, which a subclass must assign before any method here
 * runs. Its DeviceConstant is the library's class, not
 * com.alpha.cnogamodule.constants.DeviceConstant.
 */
public class AppDeviceManager implements IOnUpdateDeviceConnectionListener {
    private static final String TAG = "AppDeviceManager";

    protected VelnovelDeviceManager mVelnovelDeviceManager;
    /**
     * Set in init and read directly by onUpdateDeviceStatus, so init must have run before any
     * status update is delivered.
     */
    private AppDeviceManagerListener listener;
    /**
     * Optional; while it is null, Bluetooth errors reported in onUpdateDeviceStatus are not shown.
     */
    private BluetoothErrorListener bluetoothErrorListener;

    /**
     * Call this only after mVelnovelDeviceManager is assigned. From then on, status and pairing
     * updates reach the given listener.
     */
    public void init(AppDeviceManagerListener listener) {
        mVelnovelDeviceManager.regOnUpdateDeviceConnectionListener(this);
        this.listener = listener;
    }

    public void regBluetoothErrorListener(BluetoothErrorListener bluetoothErrorListener) {
        this.bluetoothErrorListener = bluetoothErrorListener;
    }

    public void unRegBluetoothErrorListener() {
        this.bluetoothErrorListener = null;
    }

    public int getDeviceType() {
        return mVelnovelDeviceManager.getDeviceType();
    }

    public boolean checkSupportBLE() {
        return mVelnovelDeviceManager.checkSupportBLE();
    }

    public boolean isEnabled() {
        return mVelnovelDeviceManager.isEnabled();
    }

    public void scanLeDevice(boolean enable) {
        mVelnovelDeviceManager.scanLeDevice(enable);
    }

    public CopyOnWriteArrayList<BluetoothDevice> getDevices() {
        return mVelnovelDeviceManager.getDevices();
    }

    public void regLeScanListener(IOnLeScanListener listener) {
        mVelnovelDeviceManager.regLeScanListener(listener);
    }

    public void unRegLeScanListener(IOnLeScanListener listener) {
        mVelnovelDeviceManager.unRegLeScanListener(listener);
    }

    public boolean isDeviceConnected() {
        return mVelnovelDeviceManager.isDeviceConnected();
    }

    public String getConnectedDeviceAddress() {
        return mVelnovelDeviceManager.getConnectedDeviceAddress();
    }


    public void getDeviceStatus() {
        mVelnovelDeviceManager.getDeviceStatus();
    }

    public DeviceInfo getDeviceInfo(){
       return mVelnovelDeviceManager.getDeviceInfo();
    }

    public void getDeviceTemperature() {
        mVelnovelDeviceManager.getDeviceTemperature();
    }

    public void getChamberTemperature() {
        mVelnovelDeviceManager.getChamberTemperature();
    }

    public void getTissueTemperature() {
        mVelnovelDeviceManager.getTissueTemperature();
    }

    public void startSelfTest(int type) {
        Loglog.i(TAG, "startSelfTest " + type);
        mVelnovelDeviceManager.startSelfTest(type);
    }

    public void restoreFactoryDefaults() {
        mVelnovelDeviceManager.restoreFactoryDefaults();
    }

    public void reset() {
        mVelnovelDeviceManager.reset();
    }

    public void setTimeAndDate(int timestamp) {
        mVelnovelDeviceManager.setTimeAndDate(timestamp);
    }

    public void getTimeAndDate() {
        mVelnovelDeviceManager.getTimeAndDate();
    }

    /**
     * Removes the listener from each named message in turn; with no names given, nothing is
     * removed.
     */
    public void unRegisterToDeviceMessages(IOnDeviceMessagesListener listener, String... messageNames) {
        for(String messageName: messageNames) {
            mVelnovelDeviceManager.unRegisterDeviceMessages(messageName, listener);
        }
    }

    /**
     * Registers one listener for every named message, one library call per name, so passing "a"
     * and "b" makes two registrations; with no names the loop does nothing.
     */
    public void registerToDeviceMessages(IOnDeviceMessagesListener listener, String... messageNames) {
        for(String messageName: messageNames) {
            mVelnovelDeviceManager.registerDeviceMessages(messageName, listener);
        }
    }

    public DeviceConstant.deviceSupportType getDeviceSupportType() {
        return mVelnovelDeviceManager.getDeviceSupportType();
    }

    public void connect(String MacAddress) {
        mVelnovelDeviceManager.connect(MacAddress);
    }

    public String getPairingCode(String companyCode) {
        return mVelnovelDeviceManager.getPairingCode(companyCode);
    }

    /**
     * Clears the fully-connected flag before the library disconnect, so the flag is already false
     * when the link drops; only a later completed pairing sets it true again.
     */
    public void disConnect() {
        mVelnovelDeviceManager.setFullConnected(false);
        mVelnovelDeviceManager.disConnect();
    }

    public void startMeasurement() {
        mVelnovelDeviceManager.startMeasurement();
    }

    public void stopMeasurement() {
        mVelnovelDeviceManager.stopMeasurement();
    }

    /**
     * Every status first dismisses the dialog, whatever the code; only the three codes below act
     * further, and any other status stops after the dismissal.
     */
    @Override
    public void onUpdateDeviceStatus(int status) {
        listener.dismissDialog();
        switch (status) {
            case 1001: // connected: request pairing code
                String connectedDeviceMacAddress = mVelnovelDeviceManager.getConnectedDeviceAddress();
                String pairingCode = mVelnovelDeviceManager.getPairingCode(connectedDeviceMacAddress);
                break;
            case 1003: // bluetooth error
                // The Bluetooth error listener is optional, so the error message resource is
                // passed on only while one is registered.
                if(bluetoothErrorListener != null) {
                    bluetoothErrorListener.showBluetoothError(R.string.error_bluetooth);
                }
                break;
            case 1004: // device warning
                listener.showDeviceWarning();
                break;
        }
    }

    /**
     * Drives the pairing handshake: when pairing starts, the final request is sent straight back.
     * Only a completed pairing marks the link fully connected and tells the listener, and a failed
     * pairing clears the flag without telling it. Other codes are ignored.
     */
    @Override
    public void onUpdateDevicePairing(int pairingStatus) {
        switch (pairingStatus) {
            case 1701: // pairing initiated
                mVelnovelDeviceManager.sendFinalPairingRequest();
                break;
            case 1700: // pairing completed
                mVelnovelDeviceManager.setFullConnected(true);
                if (listener != null) {
                    listener.onDeviceConnected();
                }
                break;
            case 1702: // pairing failed
                mVelnovelDeviceManager.setFullConnected(false);
                break;
        }
    }

    /**
     * Disconnects without clearing the fully-connected flag, unlike disConnect, then unregisters
     * this object so no further status or pairing updates reach it.
     */
    public void onDestroy() {
        mVelnovelDeviceManager.disConnect();
        mVelnovelDeviceManager.unRegOnUpdateDeviceConnectionListener(this);
    }

    /**
     * Returns the capability bytes from the library as they come, with no decoding here.
     */
    public byte[] getCapabilities() {
        return mVelnovelDeviceManager.getMeasurementCapabilities();
    }

    /**
     * dismissDialog runs on every status update, showDeviceWarning on the device-warning status,
     * and onDeviceConnected after pairing completes.
     */
    public interface AppDeviceManagerListener {
        void showDeviceWarning();
        void dismissDialog();
        void onDeviceConnected();
    }

    public interface BluetoothErrorListener {
        void showBluetoothError(int errorMessage);
    }
}
