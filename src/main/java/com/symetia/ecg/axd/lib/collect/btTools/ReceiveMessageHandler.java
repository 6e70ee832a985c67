/*
 * Runs device actions for the message codes posted to it: collect-info requests, a fixed command
 * write, upgrade steps and a version-failure callback. Codes it does not match are ignored. The
 * no-argument Handler constructor binds it to the Looper of the creating thread, so it must be
 * built on a thread that has one.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ReceiveMessageHandler extends Handler {
	final ReceiveDataFromDevice device;

	ReceiveMessageHandler(ReceiveDataFromDevice receiveDataFromDevice) {
		super();
		device = receiveDataFromDevice;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 456
				|| msg.what == 458) {
			Log.e("ReceiveDataFromDevice", "handleMessage: ");
			device.sendDeviceCollectInfoCmdToDevice();
		}
		else if (msg.what == 457)
		{
			byte[] cmd = new byte[]{(byte) 0xaa,(byte) 0x55,0x01,0x03,0x02,0x02,0x00,0x00,0x02,(byte) 0xcb};
			String strTime = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date());
			LogUtil.log(strTime, "0xAA, 0x55, 0x01, 0x03, 0x02, 0x02, 0x00, 0x00, 0x02, (byte) 0xCB", 'i');
			if (device.bluetoothIBridgeAdapter != null) {
				device.bluetoothIBridgeAdapter.write(device.bluetoothIBridgeDevice,cmd);
			}
		}
		else if (msg.what == 168) {
			device.writeOpenBt2CmdToDeviceAfterUpgradeSuccessful();
		}
		else if (msg.what == 165) {
			// arg1 carries the index passed to mWriteBinFileContentToDevice.
			int index = msg.arg1;
			device.mWriteBinFileContentToDevice(index);
		}
		else if (msg.what == 167) {
			device.writeUpgradeEndToDevice();
		}else if (msg.what == 666){
			device.connectedResultListener.getVersionFail();
		}
	}
}
