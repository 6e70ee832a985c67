/*
 * Queries the upgrade server for firmware versions on a background thread and decides whether the
 * device should be upgraded. It reads the whole response and parses it as JSON, then acts only
 * when the code field is 0. The device's mDeviceVersionFlag chooses the rules: flags 2 and 4
 * compare against a 2.x release, and flag 3 accepts any differing version. A candidate goes to
 * getUpgradeCompareResult with result 0, 1 or 2, while the other paths post 456, or 666 below
 * version 2.0. A nonzero code, or a flag other than 2, 3 or 4, posts nothing.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

final class QueryUpgradeServerThread extends Thread {
	private final float currentVersion;
	private final ReceiveDataFromDevice device;

	private final URL url;

	QueryUpgradeServerThread(ReceiveDataFromDevice device, URL url, float currentVersion) {
		this.device = device;
		this.url = url;
		this.currentVersion = currentVersion;
	}

	@Override
	public final void run() {
		super.run();

		Log.i("blb", "into access server thread");

		HttpURLConnection mConnection = null;
		try {
			mConnection = (HttpURLConnection) url.openConnection();
			mConnection.setRequestMethod("GET");
			mConnection.setConnectTimeout(5000);
			mConnection.setReadTimeout(5000);

			// Lines are joined without separators, which leaves the JSON meaning unchanged because
			// line breaks there are only whitespace.
			InputStream is = mConnection.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String temp;
			StringBuilder sb = new StringBuilder();
			while ((temp = br.readLine()) != null) {
				sb.append(temp);
			}
			is.close();

			Log.i("blb", "result string:" + sb + "，current version:" + currentVersion);

			JSONObject rootObject = new JSONObject(sb.toString());
			int errorCode = rootObject.optInt("code");
			if (errorCode == 0) {
				JSONArray dataArray = rootObject.getJSONArray("datas");
				if (device.mDeviceVersionFlag == 2 || device.mDeviceVersionFlag == 4) {
					// Versions below 2.0 post 666, 2.x versions are compared against the last
					// entry of datas, and 3.0 or above post 456.
					if (currentVersion < 2.0F) {
						device.mHandlerEvent.sendEmptyMessage(666);
					} else if (currentVersion < 3.0F) {
						// An empty datas array makes getJSONObject(-1) throw, and the catch turns
						// that into message 456.
						JSONObject subObject = dataArray.getJSONObject((dataArray.length() - 1));

						float newVersion = Float.parseFloat(subObject.optString("version_name"));
						int flag = Integer.parseInt(subObject.optString("key_ind"));
						String url = subObject.optString("url");
						String memo = subObject.optString("memo");

						// Only a 2.x server version is considered. Example: current 2.1 and server
						// 2.3 with key_ind 1 give result 2. A server version of 2.1 or lower stays
						// in range but gives result 0.
						if (newVersion >= 2.0F && newVersion < 3.0F) {
							int result = 0;
							if (currentVersion < newVersion) {
								if (flag == 0) {
									Log.i("blb", "not upgrade data");
									result = 1;
								} else if (flag == 1) {
									Log.i("blb", "force upgrade data");
									result = 2;
								}
							}

							Log.i("blb", "version result:" + result);

							device.getUpgradeCompareResult(result, url, memo, currentVersion, newVersion);
							return;
						}
						// Reached when the server version lies outside 2.0 to below 3.0.
						device.mHandlerEvent.sendEmptyMessage(456);
					} else {
						device.mHandlerEvent.sendEmptyMessage(456);
					}

					Log.i("blb", "effective data length:" + dataArray.length());
				} else if (device.mDeviceVersionFlag == 3) {
					// Each pass reads the last entry and then either returns or breaks, so at most
					// one pass runs. An empty array runs no pass and posts nothing.
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject subObject = dataArray.getJSONObject((dataArray.length() - 1));

						float newVersion = Float.parseFloat(subObject.optString("version_name"));
						int flag = Integer.parseInt(subObject.optString("key_ind"));
						String url = subObject.optString("url");
						String memo = subObject.optString("memo");

						// Exact float comparison, so any differing version counts, older as well
						// as newer. key_ind 0 gives 1, key_ind 1 gives 2, and other values leave
						// 0.
						if (newVersion != currentVersion) {
							int result = 0;
							if (flag == 0) {
								Log.i("blb", "not upgrade data");
								result = 1;
							} else if (flag == 1) {
								Log.i("blb", "force upgrade data");
								result = 2;
							}

							Log.i("blb", "version result:" + result);

							device.getUpgradeCompareResult(result, url, memo, currentVersion, newVersion);
							return;
						} else {
							device.mHandlerEvent.sendEmptyMessage(456);
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			device.mHandlerEvent.sendEmptyMessage(456);
		} finally {
			if (mConnection != null) {
				mConnection.disconnect();
			}
		}
	}
}
