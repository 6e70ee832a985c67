/*
 * Replays the simulation data set to its handler as message 611, one element per run, looping back
 * to the start after the last one.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Message;

import java.util.TimerTask;

final class SimulationDataTask extends TimerTask {
	final InteractMonitorData data;

	SimulationDataTask(InteractMonitorData interactMonitorData) {
		super();
		data = interactMonitorData;
	}

	@Override
	public final void run() {
		Message handlerMessage = data.mHandlerDigestSimulation.obtainMessage();
		handlerMessage.what = 611;
		// Resetting before get keeps the index in range, so with three elements the runs send 0,
		// 1, 2, 0. An empty set makes get throw.
		if (data.mSimulationDataIndex >= data.mSimulationDataSetSource.size()) {
			data.mSimulationDataIndex = 0;
		}
		handlerMessage.obj = data.mSimulationDataSetSource
				.get(data.mSimulationDataIndex);
		data.mSimulationDataIndex++;
		data.mHandlerDigestSimulation.sendMessage(handlerMessage);
	}
}
