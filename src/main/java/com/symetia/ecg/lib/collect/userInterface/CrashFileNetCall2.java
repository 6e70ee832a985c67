/*
 * Network callback tied to the crash log: a success logs the response body and deletes crash.txt
 * from the activity's crashFileDir, while a failure only logs the error and leaves the file in
 * place.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

final class CrashFileNetCall2 implements OkHttpUtil.NetCall {
	final KXBEcgCollectingActivity activity;
	
	CrashFileNetCall2(KXBEcgCollectingActivity owner) { this.activity = owner; }
	
	@Override
	public final void success(Call call, Response response) {
		String result = "";
		try {
			// The body can be read only once; a read error leaves result empty but does not stop
			// the deletion below.
			result = response.body().string();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		LogUtils.v(result);
		String filename = KXBEcgCollectingActivity.crashFileDir + File.separator + "crash.txt";
		File testPngFile = new File(filename);
		// Deletion does not depend on the response text, so any success callback removes the file.
		if (testPngFile.exists()) {
			testPngFile.delete();
		}
	}
	
	
	@Override
	public final void failed(Call call, IOException e) {
		LogUtils.v("e--->" + e.toString());
	}
}
