/*
 * Menu item handler for holter mode. It acts only while the menu is open: it closes the menu, sets
 * collectMode to 2 and shows the holter view, and from then on the collect button opens the holter
 * dialogs.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;

final class HolterModeClickListener2 implements View.OnClickListener
{
	final KnxFacoryActivity activity;
	
	HolterModeClickListener2(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		// 判断设备是否支持holter
		String sv = AppBluetoothMsg.g_remoteDeviceVersionSourceString;
		// This support result is only logged and does not gate the switch.
		// CollectToggleClickListener3 checks holter support again on the collect click.
		boolean isH = InteractMonitorData.judgeCurrentDeviceSupportHolter(sv);
		Log.i("blb", "----version msg:" + isH);
		if (this.activity.menuLayout.getVisibility() == View.VISIBLE)
		{
			this.activity.menuLayout.setVisibility(View.GONE);
			activity.collectMode = 2;
			activity.showHolterView();
		}
	}
}
