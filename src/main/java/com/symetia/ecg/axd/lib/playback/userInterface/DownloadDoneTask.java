/*
 * Runs after a successful download and passes the activity's current display and filter settings
 * to loadEcgFiles, together with both bin paths and the compare status. It then dismisses the
 * loading dialog. It reaches all of this state through the download callback chain back to
 * EcgPlaybackActivity.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import com.symetia.ecg.axd.lib.utils.LogUtils;

final class DownloadDoneTask implements Runnable {
	final FileDownloadCallback downloader;

	DownloadDoneTask(FileDownloadCallback downloader) {
		this.downloader = downloader;
	}

	@Override
	public final void run() {
		// Any exception from loading is printed, logged and swallowed, so the dialog check below
		// still runs when loading fails.
		try {
			downloader.playbackCallback.activity.mNotifyChange
					.loadEcgFiles(
							downloader.playbackCallback.activity.mBinFileAbsPath1,
							downloader.playbackCallback.activity.mBinFileAbsPath2,
							downloader.playbackCallback.activity.mCompareStatus,
							downloader.playbackCallback.activity.mUnit,
							downloader.playbackCallback.activity.mCalibrationScale,
							downloader.playbackCallback.activity.mBaseFilter,
							downloader.playbackCallback.activity.mFreFilter,
							downloader.playbackCallback.activity.mMuscleFilter,
							downloader.playbackCallback.activity.mBandPassFilter,
							downloader.playbackCallback.activity,
							downloader.playbackCallback.activity.initialScale, 1);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("blbexception:" + e.getMessage());
		}
		// The dialog is cancelled only when it exists and is currently showing.
		if (null != downloader.playbackCallback.activity.mLoadingDialog) {
			if (downloader.playbackCallback.activity.mLoadingDialog
					.isShowing()) {
				downloader.playbackCallback.activity.mLoadingDialog.cancel();
			}
		}
	}
}
