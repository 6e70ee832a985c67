/*
 * Feeds the simulation handler: each timer run posts message 611 carrying the next package from
 * mSimulationDataSetSource. The index wraps to 0 once it reaches the list size, so the source
 * replays in a loop; this requires a non-empty source list.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Message;

import java.util.TimerTask;

/**
 * 定时循环发送模拟数据
 */
final class SimulationDataTimerTask extends TimerTask {
	final InteractMonitorData aInstance;
	SimulationDataTimerTask(InteractMonitorData interactMonitorData) {
		aInstance = interactMonitorData;
	}
	@Override
	public final void run() {
		final Message message = aInstance.mHandlerDigestSimulation
				.obtainMessage();
		message.what = 611;
		//循环发数据---------------------------
		if(aInstance.mSimulationDataIndex>=aInstance.mSimulationDataSetSource.size()){
			aInstance.mSimulationDataIndex=0;
		}
		message.obj = aInstance.mSimulationDataSetSource
				.get(aInstance.mSimulationDataIndex);
		++aInstance.mSimulationDataIndex;
		aInstance.mHandlerDigestSimulation.sendMessage(message);
	}

}
