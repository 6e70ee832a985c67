/*
 * Starts an upgrade check on a background thread. While collecting in mode "3", it first reports a
 * failed 24-hour command write. It then resets the shared frame format and amplitude. Depending on
 * the device code, it either sends the hardware-support command or asks the server directly.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.lib.collect.userInterface.EcgCollectingActivity;

final class StartUpgradeCheckThread extends Thread {
	private final ReceiveDataFromDevice device;

	StartUpgradeCheckThread(ReceiveDataFromDevice device) {
		this.device = device;
	}

	@Override
	public final void run() {
		super.run();

		if (EcgCollectingActivity.collectMode.equals("3") && EcgCollectingActivity.isCollecting) {
			device.write24HoursCmdStatus(false);
		}

		ReceiveDataFromDevice.isNewEcgFrameFormat = false;
		ReceiveDataFromDevice.amplitude = "1/320";

		int deviceCode = ReceiveDataFromDevice.device_code;
		// Device codes 6 to 9 and 11, and code 1 with a hardware version of 3.0 or above, go
		// through the hardware-support command. All other codes query the server with mode 0.
		if (deviceCode == 6 || deviceCode == 7 || deviceCode == 8 || deviceCode == 9 || deviceCode == 11 || (deviceCode == 1 && AppBluetoothMsg.mHardwareVersion >= 3.0F)) {
			device.sendHardwareSupportCmd();
		} else {
			device.requestServerToUpdateData(device.mCurrentVersionDetails, device.getTargetMac(), 0);
		}
	}
}
