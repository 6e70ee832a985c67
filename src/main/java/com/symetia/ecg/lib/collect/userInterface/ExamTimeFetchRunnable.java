/*
 * Sets an ECGData exam time from the Date header of an HTTP response rather than from the device
 * clock, formatted as GMT+8 text; a network error leaves the exam time unchanged.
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

final class ExamTimeFetchRunnable implements Runnable {
	final EcgCollectMonitorCallback owner;
	final ECGData data;
	
	ExamTimeFetchRunnable(EcgCollectMonitorCallback owner2, ECGData data2) {
		this.owner = owner2;
		this.data = data2;
	}
	
	@Override
	public final void run() {
		try {
			URL url = new URL("http://www.baidu.com");//取得资源对象
			URLConnection uc = url.openConnection();//生成连接对象
			// getDate returns 0 when the header is missing, which then formats as 1970-01-01
			// 08:00:00.
			long ld = uc.getDate(); // 读取网站日期时间
			if (uc instanceof HttpURLConnection) ((HttpURLConnection) uc).disconnect();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// The output is GMT+8 whatever the device zone is, so a header of 00:00 UTC becomes
			// 08:00:00.
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			String time = sdf.format(new Date(ld));
			data.setExamTime(time);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
