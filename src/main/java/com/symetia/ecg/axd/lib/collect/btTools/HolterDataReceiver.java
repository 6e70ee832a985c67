/*
 * Device receiver used for Holter recording. It forwards the result of writing the 24-hour command
 * to InteractMonitorData and keeps the inherited Bluetooth search.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.content.Context;
import android.util.Log;

final class HolterDataReceiver extends ReceiveDataFromDevice {
	private final InteractMonitorData monitorData;

	HolterDataReceiver(InteractMonitorData monitorData, Context context) {
		super(context);
		this.monitorData = monitorData;
	}

	@Override
	public boolean startBTSearch(int timeoutOutSeconds) {
		// Delegates unchanged to the base class search.
		return super.startBTSearch(timeoutOutSeconds);
	}

	@Override
	public void write24HoursCmdStatus(boolean writeResult) {
		Log.i("blb", "holter write 24 hours cmd's result's status:" + writeResult);
		monitorData.sendHolterCmdResult(writeResult);
	}
}
