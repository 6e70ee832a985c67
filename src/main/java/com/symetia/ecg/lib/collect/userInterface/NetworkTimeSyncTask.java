/*
 * Sets the record's exam time from a web server's clock, using the Date header of a plain HTTP
 * response formatted in GMT+8 whatever the device's zone; on IOException the exam time is left
 * unchanged.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.bean.ECGData;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

final class NetworkTimeSyncTask implements Runnable {
	final EcgCollectListener listener;
	final ECGData data;

	NetworkTimeSyncTask(EcgCollectListener listener, ECGData data) {
		this.listener = listener;
		this.data = data;
	}

	@Override
	public final void run() {
		try {
			// Use the server's Date header as the exam time
			URLConnection uc = (new URL("http://www.baidu.com")).openConnection();
			// getDate connects if needed and gives 0 when the header is absent, which then formats
			// as the epoch in GMT+8.
			long serverTime = uc.getDate();
			if (uc instanceof HttpURLConnection) {
				((HttpURLConnection) uc).disconnect();
			}
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			String examTime = format.format(new Date(serverTime));
			this.data.setExamTime(examTime);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
