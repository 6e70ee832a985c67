/*
 * Handles the server's reply for a playback record. When a bean is present, it prepares a local
 * file in the ECG work directory and starts an asynchronous OkHttp download of the bean's data
 * file, and FileDownloadCallback receives the outcome. A null bean posts DownloadFailedTask to the
 * activity's handler after 200 ms instead. successState and message are never read.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.playback.bean.PlaybackServerBean;
import com.symetia.ecg.axd.lib.playback.others.PlaybackServerResponseResult;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

final class EcgDownloadCallback implements PlaybackServerResponseResult {
	final EcgPlaybackActivity activity;

	EcgDownloadCallback(EcgPlaybackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void result(boolean successState, String message,
			PlaybackServerBean bean) {
		if (null != bean) {
			String fileUrl = bean.getEcgDataFile();
			// The name is the text after the last '/', so "x/y/rec.bin" gives "rec.bin". A URL
			// with no '/' gives -1 + 1 = 0 and keeps the whole string.
			String fileName = fileUrl.substring(fileUrl.lastIndexOf('/')+1);
			File mWorkDir = new File(AppBluetoothMsg.getEcgWorkDirectory(activity));
			if (!mWorkDir.exists()) {
				// mkdir creates only the last directory level, and its result is not checked.
				mWorkDir.mkdir();
			}
			// The directory and name are joined with no separator, so the work directory string
			// must already end with one for the file to land inside it.
			File file = new File(AppBluetoothMsg.getEcgWorkDirectory(activity) +  fileName);
			if (!file.exists()) {
				try {
					// A creation failure is only printed; FileOutputStream later creates or
					// truncates the file anyway.
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			LogUtils.i("blbplayback info:create new file");
			Request request = new Request.Builder().url(fileUrl).build();
			OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
			Call call = okHttpClient.newCall(request);
			// enqueue runs the request off the calling thread, so FileDownloadCallback posts its
			// results back through activity.mHandler.
			call.enqueue(new FileDownloadCallback(EcgDownloadCallback.this, file));
		} else {
			activity.mHandler.postDelayed(new DownloadFailedTask(EcgDownloadCallback.this), 200);
		}
	}
}
