/*
 * Saves a simulated exception window on a worker thread. It rebuilds mExceptionPackageSimulation
 * from mSimulationHeartRatePackage around mCurrentPointerSimulationIndex and saves it with
 * saveToFile12LeadsSimulation. It reports the result with type 1, then resets the packet count to
 * 0, clears the list and sets the pointer back to -1.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.io.File;

/**
 * 异常保存线程
 */
final class SimulationExceptionSaveThread extends Thread {
	final SimulationDataHandler aInstance;

	SimulationExceptionSaveThread(SimulationDataHandler interactMonitorData) {
		aInstance = interactMonitorData;
	}

	@Override
	public final void run() {
		super.run();
		aInstance.interactMonitorData.mExceptionPackageSimulation.clear();
		// Packages per second are doubled here, as in SimulationDataHandler. For example, pointer
		// 500, 2 s before, 8 s after and 25 per second copy indices 400 to 899, each read modulo
		// 3000.
		for (int i = aInstance.interactMonitorData.mCurrentPointerSimulationIndex
				- (aInstance.interactMonitorData.mExceptionTimeHasCost
						* aInstance.interactMonitorData.mPackageCountPerSecond<<1); i < aInstance.interactMonitorData.mCurrentPointerSimulationIndex
				+ (aInstance.interactMonitorData.mExceptionTimeExtraNeeded
						* aInstance.interactMonitorData.mPackageCountPerSecond<<1); ++i) {
			aInstance.interactMonitorData.mExceptionPackageSimulation.add(aInstance.interactMonitorData.mSimulationHeartRatePackage
					.get(i % 3000));
		}
		final String filePath = InteractMonitorData.mBluetoothTools
				.saveToFile12LeadsSimulation(aInstance.interactMonitorData.mExceptionPackageSimulation,
						aInstance.interactMonitorData.mTargetBinFileNamePrefix);
		Log.i("blb", "----blb save data");
		File file = new File(filePath);
		if (file.exists() && file.length() != 0) {
			aInstance.interactMonitorData.binFileIsAlreadySave(true,
					file.getName(), file.getAbsolutePath(), 1);
		} else {
			aInstance.interactMonitorData.binFileIsAlreadySave(false, null, null,
					1);
		}
		Log.i("blb", "-----blb save handler");
		aInstance.interactMonitorData.mCatchExceptionPackageSimulationCount = 0;
		aInstance.interactMonitorData.mExceptionPackageSimulation.clear();
		aInstance.interactMonitorData.mCurrentPointerSimulationIndex = -1;
	}
}
