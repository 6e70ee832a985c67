/*
 * Receives each chunk of BLE bytes, wraps it in a ByteArrayInputStream and hands it to one reader
 * on the owner, chosen by DATA_READ_TYPE_FLAG. The flag must therefore hold the expected response
 * type before the device's reply arrives. Flag values other than 0, 6, 4, 5, 11, 9, 13, 101 and 15
 * drop the chunk. An exception from any reader is logged, and when mHandlerDigestRealTime exists a
 * message with what 886 is sent to it.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeAdapter;

import java.io.ByteArrayInputStream;

final class ReadDataDispatcher
implements BluetoothIBridgeAdapter.OnLeConnectorReadListener {
    final ReceiveDataFromDevice device;

    ReadDataDispatcher(ReceiveDataFromDevice receiveDataFromDevice) {
        this.device = receiveDataFromDevice;
    }

    @Override
    public final void onRead(byte[] bytes) {
        // Each chunk gets a fresh stream, so a reader sees only the bytes of this one callback.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        try {
            if (this.device.DATA_READ_TYPE_FLAG == 0) {
                this.device.readData(byteArrayInputStream);
                return;
            }
            if (this.device.DATA_READ_TYPE_FLAG == 6) {
                this.device.sendStartCmdToDeviceAfterReadVersion(byteArrayInputStream);
                return;
            }
            if (this.device.DATA_READ_TYPE_FLAG == 4) {
                this.device.readDeviceStatusInReadThread(byteArrayInputStream);
                return;
            }
            if (this.device.DATA_READ_TYPE_FLAG == 5) {
                this.device.readUpgradeResponseInReadThread(byteArrayInputStream);
                return;
            }
            if (this.device.DATA_READ_TYPE_FLAG == 11) {
                this.device.read24HoursResponse(byteArrayInputStream);
                return;
            }
            if (this.device.DATA_READ_TYPE_FLAG == 9) {
                this.device.readDeviceCollectInfoCmdToDevice(byteArrayInputStream);
                return;
            }
            if (this.device.DATA_READ_TYPE_FLAG == 13) {
                this.device.readSdMemberInfo(byteArrayInputStream);
                return;
            }
            if (this.device.DATA_READ_TYPE_FLAG == 101) {
                this.device.readEndCmdToDevice(byteArrayInputStream);
                return;
            }
            // Any flag value not tested above falls through here and the chunk is discarded
            // without a log.
            if (this.device.DATA_READ_TYPE_FLAG != 15) return;
            this.device.readHardwareSupportCmd(byteArrayInputStream);
            return;
        }
        catch (Exception exception) {
            Log.e("blbsocket", "-----exception read:" + exception.getMessage());
            // The 886 message is sent only when the static handler has been set; otherwise the
            // failure is only logged.
            if (InteractMonitorData.mHandlerDigestRealTime != null) {
                Message message = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
                message.what = 886;
                InteractMonitorData.mHandlerDigestRealTime.sendMessage(message);
            }
            exception.printStackTrace();
            return;
        }
    }
}
