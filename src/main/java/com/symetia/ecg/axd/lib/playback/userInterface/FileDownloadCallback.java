/*
 * OkHttp callback for the ECG download started by EcgDownloadCallback. A successful response is
 * streamed in 2048-byte chunks into the target file. The file's absolute path goes into the
 * activity's mBinFileAbsPath1, and DownloadDoneTask is posted after 200 ms. A transport failure, a
 * non-2xx status or an I/O error posts DownloadFailedTask with the same delay instead. Posting
 * through the activity's handler moves both tasks onto that handler's looper thread, off OkHttp's
 * worker thread.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

final class FileDownloadCallback implements Callback {
	final EcgDownloadCallback playbackCallback;
	final File file;

	FileDownloadCallback(EcgDownloadCallback playbackCallback, File file) {
		this.playbackCallback = playbackCallback;
		this.file = file;
	}

	@Override
	public final void onFailure(Call call, IOException e) {
		Log.e("blb","playback info:" + e.toString());
		playbackCallback.activity.mHandler.postDelayed(new DownloadFailedTask(playbackCallback), 200);
	}

	@Override
	public final void onResponse(Call call, Response response) {
		InputStream is = null;
		byte[] buf = new byte[2048];
		int len = 0;
		FileOutputStream fos = null;
		try {
			// isSuccessful is true only for codes 200–299. For any other code, the body is closed
			// before failure is reported.
			if (!response.isSuccessful()) {
				Log.e("blb","playback info:http " + response.code());
				response.body().close();
				playbackCallback.activity.mHandler.postDelayed(new DownloadFailedTask(playbackCallback), 200);
				return;
			}
			// contentLength is -1 when the length is unknown; total and current are only logged.
			long total = response.body().contentLength();
			Log.e("blb","total------>" + total);
			long current = 0;
			is = response.body().byteStream();
			fos = new FileOutputStream(file);
			// read returns -1 at end of stream. Each write copies only len bytes, so a short final
			// read of 500 bytes writes no leftover buffer bytes.
			while ((len = is.read(buf)) != -1) {
				current += len;
				fos.write(buf, 0, len);
				Log.e("blb","current------>" + current);
			}
			fos.flush();
			LogUtils.i("blbplayback info:down load success");
			// The path is stored before DownloadDoneTask is posted, because that task reads
			// mBinFileAbsPath1 when it runs.
			playbackCallback.activity.mBinFileAbsPath1 = file.getAbsolutePath();
			playbackCallback.activity.mHandler.postDelayed(new DownloadDoneTask(
					FileDownloadCallback.this), 200);
		} catch (IOException e) {
			Log.e("blb","playback info:" + e.toString());
			playbackCallback.activity.mHandler.postDelayed(new DownloadFailedTask(playbackCallback), 200);
		} finally {
			// Runs on every path; a stream that was never opened stays null and is skipped, and
			// close errors are only logged.
			try {
				if (is != null)
					is.close();
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				Log.e("blb","playback info:" + e.toString());
			}
		}
	}
}
