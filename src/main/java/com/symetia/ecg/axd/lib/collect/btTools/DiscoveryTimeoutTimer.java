/*
 * Counts down 60 seconds in 1-second ticks that do nothing. At the end it calls
 * discoveryFinish(View.GONE) only if the loading indicator is still visible, so a search that has
 * already finished is left alone.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.CountDownTimer;
import android.view.View;

/**
 * 搜索结束超时，自动关闭提示框
 */
final class DiscoveryTimeoutTimer extends CountDownTimer {
	final InteractMonitorData interactMonitorData;
	DiscoveryTimeoutTimer(InteractMonitorData monitorData) {
		super(60000, 1000);
		interactMonitorData=monitorData;
	}

	@Override
	public final void onFinish() {
		if (interactMonitorData.imgloading.getVisibility() == View.VISIBLE) {
			interactMonitorData.discoveryFinish(View.GONE);

		}
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}
}
