/*
 * Writes the completed package data on a worker thread, using mFactoryCatchDataModeBehind and the
 * bin file prefix. It then reports to InteractMonitorData through binFileIsAlreadySave with type
 * 0, passing name and path only when the file exists and is non-empty.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import java.io.File;

/**
 * 
 * 保存已处理好的完整的bin数据，通过保存进程进行操作
 */
final class CompletePackageSaveThread extends Thread {
	final InteractMonitorData mInstance;
	CompletePackageSaveThread(InteractMonitorData mInstance) {
		this.mInstance = mInstance;
	}

	@Override
	public final void run() {
		super.run();
		final String fileFullPath = InteractMonitorData.mBluetoothTools
				.saveCompletePackageData(mInstance.mFactoryCatchDataModeBehind,mInstance.mTargetBinFileNamePrefix);
		File file = new File(fileFullPath);
		if (file.exists() && file.length() != 0) {
			mInstance.binFileIsAlreadySave(true, file.getName(),
					file.getAbsolutePath(), 0);
		} else {
			mInstance.binFileIsAlreadySave(false, null, null, 0);
		}
	}
}
