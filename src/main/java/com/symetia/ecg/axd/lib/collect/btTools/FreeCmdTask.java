/*
 * Periodically resends the stored command bytes to the connected Bluetooth device while the shared
 * free-signal flag stays set, and counts each successful write. Any write failure cancels its
 * timer and clears the shared timer and task fields.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.util.TimerTask;

final class FreeCmdTask extends TimerTask {
	final ReceiveDataFromDevice device;

	FreeCmdTask(ReceiveDataFromDevice receiveDataFromDevice) {
		super();
		device = receiveDataFromDevice;
	}

	@Override
	public final void run() {
		if (device.mFreeSignal2) {
			if (device.bluetoothIBridgeAdapter != null) {
				try {
					device.bluetoothIBridgeAdapter.write(device.bluetoothIBridgeDevice, device.mFreeCmd2);
					device.mWriteFreeCmdCount++;
				} catch (Exception e) {
					device.mFreeErrorCount2++;
					Log.i("lyj", "-----------result free error blb receive");
					e.printStackTrace();
					// The flag is cleared only once failures reach the maximum, but the timer is
					// cancelled after every failure.
					if (device.mFreeErrorCount2 >= device.mFreeErrorMaxCount2) {
						device.mFreeSignal2 = false;
					}
					try {
						device.mTimerFree2.cancel();
					} catch (Exception ex) {
						Log.i("blb", "cancel free timer 2 exception");
					} finally {
						device.mTimerFree2 = null;
						device.mTaskFree2 = null;
					}
				}
			}
		}
	}
};
