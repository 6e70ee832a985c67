/*
 * Network callback that only logs: a success logs the response body at error level, or an empty
 * string if reading it fails, and a failure logs the exception; nothing is passed to the activity
 * or to the callback owner.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

final class LogResponseNetCall implements OkHttpUtil.NetCall {
	final EcgCollectMonitorCallback owner;
	
	LogResponseNetCall(EcgCollectMonitorCallback owner2) { this.owner = owner2; }
	
	@Override
	public final void success(Call call, Response response) {
		String result = "";
		try {
			result = response.body().string();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Log.e("------------result", "-----------" +result);
	}
	
	@Override
	public final void failed(Call call, IOException e) {
		LogUtils.v("e--->" + e.toString());
	}
}
