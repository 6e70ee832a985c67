/*
 * Receives connection results from BluetoothIBridgeAdapter for one ReceiveDataFromDevice, sets up
 * how incoming data will be read, and reports the outcome to its connectedResultListener. When the
 * connection succeeds, BLE devices get protocol value 3, a GATT handle and the LE read listener.
 * Other devices get protocol value 2 and the input stream of their socket. A failed connection
 * goes straight to connectFail. label appears only in the connect log line.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeAdapter;
import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeDevice;

import java.io.IOException;

final class ConnectEventReceiver
implements BluetoothIBridgeAdapter.EventReceiver {
    final String label;
    final ReceiveDataFromDevice device;

    ConnectEventReceiver(ReceiveDataFromDevice receiveDataFromDevice, String label) {
        this.device = receiveDataFromDevice;
        this.label = label;
    }

    @Override
    public final void onDeviceConnected(BluetoothIBridgeDevice bluetoothIBridgeDevice) {
        // The log shows whether the connected device is the same object as the stored field; the
        // code below does not depend on that.
        Log.v("ReceiveDataFromDevice", "onDeviceConnected\uff1a" + this.label + bluetoothIBridgeDevice.toString() + ",equal\uff1a" + (this.device.bluetoothIBridgeDevice == bluetoothIBridgeDevice));
        // The branch is chosen from the type of the stored bluetoothIBridgeDevice field, not of
        // the device passed in.
        if (this.device.bluetoothIBridgeDevice.getDeviceType() == BluetoothIBridgeDevice.DEVICE_TYPE_BLE) {
            this.device.curBluetoothConnectedProtocol = 3;
            this.device.bluetoothGatt = this.device.bluetoothIBridgeAdapter.getBluetoothGatt(bluetoothIBridgeDevice);
            // After this call, the adapter sends incoming BLE bytes to the owner's
            // onLeConnectorReadListener instead of to a stream.
            this.device.bluetoothIBridgeAdapter.setOnLeConnectorReadListener(this.device.onLeConnectorReadListener);
        } else {
            // Protocol 2 reads from the socket stream, which is opened only if a socket was
            // returned. A missing socket or an IOException reports failure instead of success.
            this.device.curBluetoothConnectedProtocol = 2;
            this.device.bluetoothSocket = this.device.bluetoothIBridgeAdapter.getBluetoothSocket(bluetoothIBridgeDevice);
            try {
                if (this.device.bluetoothSocket != null) {
                    this.device.mBTInputStream = this.device.bluetoothSocket.getInputStream();
                } else {
                    this.device.connectedResultListener.connectFail();
                    return;
                }
            }
            catch (IOException iOException) {
                iOException.printStackTrace();
                this.device.connectedResultListener.connectFail();
                return;
            }
        }
        // BLE setup always reaches this line. Classic setup reaches it only when the input stream
        // was opened.
        this.device.connectedResultListener.conncetSuc();
    }

    @Override
    public final void onDeviceConnectFailed(BluetoothIBridgeDevice bluetoothIBridgeDevice, String reason) {
        Log.d("ReceiveDataFromDevice", "onDeviceConnectFailed: " + reason + "," + bluetoothIBridgeDevice.toString());
        this.device.connectedResultListener.connectFail();
    }
}
