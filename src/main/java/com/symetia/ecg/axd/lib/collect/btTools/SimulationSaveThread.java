/*
 * Writes the digest packages collected in mListDataSetSimulation with saveToFile12LeadsSimulation,
 * then clears the list right after writing so the next capture starts empty. It reports the result
 * with type 0, with name and path only when the file exists and is non-empty.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

/**
 * 保存模拟数据线程
 */
final class SimulationSaveThread extends Thread {
	final SimulationDataHandler aInstance;
	SimulationSaveThread(SimulationDataHandler interactMonitorData) {
		aInstance = interactMonitorData;

	}
	@Override
	public final void run() {
		super.run();
		final String fileName = InteractMonitorData.mBluetoothTools
				.saveToFile12LeadsSimulation(aInstance.interactMonitorData.mListDataSetSimulation,
						aInstance.interactMonitorData.mTargetBinFileNamePrefix);
		aInstance.interactMonitorData.mListDataSetSimulation.clear();
		File file = new File(fileName);
		if (file.exists() && file.length() != 0) {
			aInstance.interactMonitorData.binFileIsAlreadySave(true, file.getName(), file
					.getAbsolutePath(), 0);
			
		} else {
			aInstance.interactMonitorData.binFileIsAlreadySave(false, null, null, 0);
		}
	}
}
