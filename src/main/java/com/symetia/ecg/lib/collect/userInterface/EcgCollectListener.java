/*
 * Turns monitor callbacks into screen changes for the collecting activity: connection and
 * Bluetooth events set the status line, power and electrode reports fill the power and lead lines,
 * heart-rate and package reports drive the heart display and countdown, and a saved file becomes
 * an ECGData record sent to playback or to FinishCollectTask. Callbacks share state through the
 * activity's fields, such as isPaused, collectState, remainingTime and isWaiting, so earlier
 * callbacks decide what later ones do. Holter command results and a version failure end in dialogs
 * that finish the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.ECGData;
import com.symetia.ecg.axd.lib.collect.bean.HolterInfo;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.playback.userInterface.EcgPlaybackActivity;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.utils.ProjectUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Receives the monitor callbacks for one EcgCollectingActivity and writes them straight into its
 * views and state fields; the dialogs and activity starts it triggers are run through the UI
 * thread or the activity's handlers.
 */
final class EcgCollectListener extends InteractMonitorData {
	final EcgCollectingActivity activity;

	/**
	 * The loading view id is found by name at run time, so getIdentifier returns 0 if the package
	 * defines no loading_gifview id.
	 */
	EcgCollectListener(EcgCollectingActivity activity, Activity context, int connectType, boolean autoConnect, int collectTime, String deviceMac, List deviceList) {
		super(context, connectType, autoConnect, collectTime, 1, deviceMac, deviceList,
				context.getResources().getIdentifier("loading_gifview", "id", context.getPackageName()), 12);
		this.activity = activity;
	}

	@Override
	public final void connectedRemoteDevice() {
		// The remote MAC is kept in the activity's tag and also sent in the broadcast below,
		// together with the send time as a millisecond string.
		this.activity.tag = this.getRemoteDeviceMac();
		Drawable drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyalianjizho);
		this.activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
		this.activity.bluetoothStatusText.setText("已连接");
		this.activity.sendBroadcast(new Intent("ecg.knx.remote.connected.macAddress").putExtra("ecg_connected_mac", this.activity.tag).putExtra("ecg_send_broadcast_time", System.currentTimeMillis() + ""));
		// remainingTime is zeroed here and later overwritten by each totalPackageIndex call.
		this.activity.remainingTime = 0;
		this.activity.showCollectDataState();
	}

	@Override
	public final void disconnectedRemoteDevice() {
		// On disconnect the connection icon shows closed, and the lead and power lines drop to
		// placeholder text with no icon.
		Drawable drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
		this.activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
		this.activity.bluetoothStatusText.setText("已断开");
		this.activity.leadFallStatusText.setText("---");
		this.activity.leadFallStatusText.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
		this.activity.powerStatusText.setText("---");
		this.activity.powerStatusText.setCompoundDrawablesWithIntrinsicBounds((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);

		// Blocks the calling thread for one second before a notice is chosen; an interrupt only
		// prints the trace and carries on.
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		// isPaused is true after a successful Holter command, so a disconnect then shows the
		// Holter-started notice, which finishes the activity; otherwise the disconnect dialog
		// opens only while connectFailDialog exists and is not showing.
		if (this.activity.isPaused) {
			this.activity.runOnUiThread(new HolterStartedTask(this));
		} else if (this.activity.connectFailDialog != null && !this.activity.connectFailDialog.isShowing()) {
			this.activity.disconnectedDialog.show();
		}

	}

	/**
	 * Left empty: only bluetoothOffing and bluetoothOning below change the status line.
	 */
	@Override
	public final void bluetoothOff() {
	}

	@Override
	public final void bluetoothOffing() {
		Drawable drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyaguanb);
		this.activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
		this.activity.bluetoothStatusText.setText("蓝牙关闭");
	}

	@Override
	public final void bluetoothOn() {
	}

	@Override
	public final void bluetoothOning() {
		Drawable drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
		this.activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
		this.activity.bluetoothStatusText.setText("蓝牙打开");
	}

	@Override
	public final void discoveryFinish(int result) {
		// Result 1 shows the connect-failure dialog only when the disconnect dialog exists and is
		// not up; any other result does nothing.
		if (result == 1 && this.activity.disconnectedDialog != null && !this.activity.disconnectedDialog.isShowing()) {
			this.activity.connectFailDialog.show();
		}

	}

	@Override
	public final void binFileIsAlreadySave(boolean saved, String fileName, String absPath, int sourceType) {
		if (saved) {
			this.activity.timeHandler.post(new FileSavedTask(this));
			String targetMac = "";
			String deviceVersion = "";
			// Target MAC and device version come from the global Bluetooth receiver only in
			// collect mode; otherwise both stay empty strings in the record.
			if (ECGGlobalSettings.getCollectMode()) {
				targetMac = AppBluetoothMsg.g_receiveDataFromDevice.getTargetMac();
				deviceVersion = "" + AppBluetoothMsg.g_receiveDataFromDevice.getRemoteConnectedDeviceVersion();
			}

			// The record holds file name and path, save time in milliseconds, target MAC, device
			// version, phone brand, model and SDK level, the library version string, the
			// activity's labels, app version code, source type as text and a local timestamp as
			// exam time.
			ECGData data = new ECGData(fileName, absPath, System.currentTimeMillis(), targetMac, deviceVersion,
					"" + Build.BRAND,
					"" + Build.MODEL, "1.5.4", this.activity.getPackageName(), "" + Build.VERSION.SDK_INT,
					this.activity.label, this.activity.modeLabel,
					"" + EcgCollectingActivity.getAppVersionCode(this.activity), String.valueOf(sourceType),
					(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
			// The exam time is replaced before the steps below run.
			if (ProjectUtil.isNetworkAvailable(this.activity)) {
				// Run directly rather than posted, so a fetched network time is already in data
				// when the record is handed on; if the fetch throws, the local time set above
				// stays.
				new NetworkTimeSyncTask(this, data).run();
			} else {
				data.setExamTime((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date()));
			}

			// Observer mode 1 opens playback with the upload flag, 0 hands the record to
			// FinishCollectTask on the UI thread, and any other value only logs.
			if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
				Intent intent = new Intent(this.activity, EcgPlaybackActivity.class);
				intent.putExtra("ecg_source_obj", data);
				intent.putExtra("isuploadactivity", true);
				this.activity.startActivity(intent);
			} else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {
				this.activity.runOnUiThread(new FinishCollectTask(this, data, sourceType));
			}

			Log.i("blb", "file name:" + fileName + ", absPath:" + absPath + ", obsermode:" + ECGGlobalSettings.getObserverMode() + ", file source type:" + this.activity.collectState + ", " + sourceType);
		} else {
			Log.i("blb", "file not exist:");
		}

	}

	@Override
	public final void heartRateChangeCallBack(int heartRate) {
		Log.v("hateChangeCallBac", String.valueOf(heartRate));
		// A value of -1 leaves the display untouched. Values 20 to 310 are shown, 60 to 100 with
		// the green heart and colour and the rest red, so 45 or 120 show red; values such as 15 or
		// 350 show --.
		if (heartRate != -1) {
			if (heartRate <= 310 && heartRate >= 20) {
				if (heartRate <= 100 && heartRate >= 60) {
					this.activity.heartRateImage.setImageResource(R.drawable.ecg_lv);
					EcgCollectingActivity.startHeartAnimation(this.activity);
					this.activity.heartRateText.setText(String.valueOf(heartRate));
					this.activity.heartRateText.setTextColor(Color.parseColor("#03C874"));
				} else {
					this.activity.heartRateImage.setImageResource(R.drawable.ecg_hong);
					EcgCollectingActivity.startHeartAnimation(this.activity);
					this.activity.heartRateText.setText(String.valueOf(heartRate));
					this.activity.heartRateText.setTextColor(Color.parseColor("#F85A46"));
				}

				this.activity.heartRateText.setText(String.valueOf(heartRate));
			} else {
				this.activity.heartRateText.setText("--");
			}
		}
	}

	@Override
	public final void refreshPower_LeadFall(int power, int[] leadStates) {
		// powerLevel takes any value, but only 0 to 4 change the icon and text, from empty to
		// full; other values keep the previous display.
		this.activity.powerLevel = power;
		Drawable drawable;
		if (power == 0) {
			drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_kumedianliang);
			this.activity.powerStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
			this.activity.powerStatusText.setText("没电");
		} else if (power == 1) {
			drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_didianliang);
			this.activity.powerStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
			this.activity.powerStatusText.setText("低电量");
		} else if (power == 2) {
			drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_zhongdianliang);
			this.activity.powerStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
			this.activity.powerStatusText.setText("中电量");
		} else if (power == 3) {
			drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_gandianliang);
			this.activity.powerStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
			this.activity.powerStatusText.setText("高电量");
		} else if (power == 4) {
			drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_mandianliang);
			this.activity.powerStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
			this.activity.powerStatusText.setText("满电量");
		}

		// Each entry equal to 1 adds its name and a comma: indexes 0 and 1 are leads 1 and 2,
		// indexes 2 to 7 are V1 to V6, and indexes from 8 up add nothing.
		String fallenLeads = new String("");
		for (int index = 0; index < leadStates.length; index++) {
			if (leadStates[index] == 1) {
				switch (index) {
					case 0:
						fallenLeads = fallenLeads + "1,";
						break;
					case 1:
						fallenLeads = fallenLeads + "2,";
						break;
					case 2:
						fallenLeads = fallenLeads + "V1,";
						break;
					case 3:
						fallenLeads = fallenLeads + "V2,";
						break;
					case 4:
						fallenLeads = fallenLeads + "V3,";
						break;
					case 5:
						fallenLeads = fallenLeads + "V4,";
						break;
					case 6:
						fallenLeads = fallenLeads + "V5,";
						break;
					case 7:
						fallenLeads = fallenLeads + "V6,";
						break;
					default:
						break;
				}
			}
		}

		String statusText;
		// Any fallen lead among the first eight takes this branch; the loop below reads indexes 0
		// to 7, so leadStates needs at least eight entries here.
		if (fallenLeads != null & fallenLeads.length() != 0) {
			fallenLeads.substring(0, fallenLeads.length() - 1);
			// Build separate descriptions of the fallen limb leads and chest leads
			String chestLeads = "胸导";
			String limbLeads = "";
			// Example: states {1,0,1,0,1,0,0,0} give limb text 肢导左上 and chest text 胸导V1,V3, since
			// a comma is added only after the first name of each group.
			for (int index = 0; index < 8; index++) {
				if (index == 0 && leadStates[index] == 1) {
					limbLeads = "肢导左上";
				}
				if (index == 1 && leadStates[index] == 1) {
					if (limbLeads != null && limbLeads.length() != 0) {
						limbLeads = limbLeads + ",肢导左下";
					} else {
						limbLeads = limbLeads + "肢导左下";
					}
				}
				if (index == 2 && leadStates[index] == 1) {
					chestLeads = chestLeads + "V1";
				}
				if (index == 3 && leadStates[index] == 1) {
					if (chestLeads.equals("胸导")) {
						chestLeads = chestLeads + "V2";
					} else {
						chestLeads = chestLeads + ",V2";
					}
				}
				if (index == 4 && leadStates[index] == 1) {
					if (chestLeads.equals("胸导")) {
						chestLeads = chestLeads + "V3";
					} else {
						chestLeads = chestLeads + ",V3";
					}
				}
				if (index == 5 && leadStates[index] == 1) {
					if (chestLeads.equals("胸导")) {
						chestLeads = chestLeads + "V4";
					} else {
						chestLeads = chestLeads + ",V4";
					}
				}
				if (index == 6 && leadStates[index] == 1) {
					if (chestLeads.equals("胸导")) {
						chestLeads = chestLeads + "V5";
					} else {
						chestLeads = chestLeads + ",V5";
					}
				}
				if (index == 7 && leadStates[index] == 1) {
					if (chestLeads.equals("胸导")) {
						chestLeads = chestLeads + "V6";
					} else {
						chestLeads = chestLeads + ",V6";
					}
				}
			}

			String limbStatus = limbLeads + "导联脱落";
			String chestStatus = chestLeads + "导联脱落";
			// A limb text that is only the suffix means no limb lead is off, so the upper line is
			// cleared and set INVISIBLE; otherwise it shows.
			if (limbStatus.equals("导联脱落")) {
				((TextView) this.activity.findViewById(R.id.lead_fall_status_up)).setText("");
				((TextView) this.activity.findViewById(R.id.lead_fall_status_up)).setVisibility(View.INVISIBLE);
			} else {
				((TextView) this.activity.findViewById(R.id.lead_fall_status_up)).setText(limbStatus);
				((TextView) this.activity.findViewById(R.id.lead_fall_status_up)).setVisibility(View.VISIBLE);
			}

			// Only the prefix means no chest lead is off, so the lower line is emptied but, unlike
			// the upper one, stays visible.
			if (chestStatus.equals("胸导导联脱落")) {
				((TextView) this.activity.findViewById(R.id.lead_fall_status)).setText("");
			} else {
				((TextView) this.activity.findViewById(R.id.lead_fall_status)).setText(chestStatus);
			}

			drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolyichang);
			// The activity reads isLeadNormal as the latest lead result: false here, true in the
			// branch below.
			this.activity.isLeadNormal = false;
			statusText = "导联异常";
		} else {
			((TextView) this.activity.findViewById(R.id.lead_fall_status_up)).setText("");
			((TextView) this.activity.findViewById(R.id.lead_fall_status)).setText("");
			((TextView) this.activity.findViewById(R.id.lead_fall_status_up)).setVisibility(View.INVISIBLE);
			drawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_daolzhengc);
			this.activity.isLeadNormal = true;
			statusText = "导联正常";
		}

		this.activity.leadFallStatusText.setCompoundDrawablesWithIntrinsicBounds(drawable, (Drawable) null, (Drawable) null, (Drawable) null);
		this.activity.leadFallStatusText.setText(statusText);
	}

	@Override
	public final void sendHolterCmdResult(boolean success) {
		Log.i("blb", "holter result:" + success);
		// isPaused records whether the Holter started and is read later by
		// disconnectedRemoteDevice; either notice task shows for one second and then finishes the
		// activity.
		if (success) {
			this.activity.isPaused = true;
			this.activity.runOnUiThread(new HolterStartResultTask(this));
		} else {
			this.activity.isPaused = false;
			this.activity.runOnUiThread(new HolterStartFailedTask(this));
		}

	}

	@Override
	public final void connectedSuccess() {
		this.activity.refreshConnectedView();
	}

	@Override
	public final void holterMemberInfo(HolterInfo info) {
	}

	@Override
	public final void totalPackageIndex(int packageIndex) {
		// The package index is kept as remainingTime. From 5 on the digest button is enabled, and
		// the Holter/resting switch is enabled only while isWaiting is false, which then flips to
		// true so later calls skip it.
		this.activity.remainingTime = packageIndex;
		if (packageIndex >= 5) {
			this.activity.digestPictureText.setEnabled(true);
			if (!this.activity.isWaiting) {
				this.activity.switchHolterRestingImage.setEnabled(true);
				this.activity.isWaiting = !this.activity.isWaiting;
			}

			// The countdown runs only while its text is VISIBLE and collectState is 6 or 8.
			if (this.activity.countTimerText.getVisibility() == View.VISIBLE && (this.activity.collectState == 6 || this.activity.collectState == 8)) {
				// Elapsed count is packageIndex minus lastTickTime: with lastTickTime 100 and
				// packageIndex 9701 the difference 9601 exceeds 9600, so the digest button is
				// clicked; below that each call only redraws the countdown.
				long index = packageIndex;
				EcgCollectingActivity.showFactoryCountdownState(this.activity, EcgCollectingActivity.formatMonitorTime(index - this.activity.lastTickTime));
				if (index - this.activity.lastTickTime > 9600L) {
					this.activity.digestPictureText.performClick();
				}
			}
		}

	}

	@Override
	public final void refreshExtraLeftTime(int leftSeconds) {
		// Negative seconds or a missing notice view leave the text as is. Index 7 is the space
		// before the number: for 25 the span [7,11) covers " 25 ", and for 5 the span [7,10)
		// covers " 5 ".
		if (leftSeconds >= 0 && this.activity.collectingNoticeText != null) {
			SpannableString notice = new SpannableString("正在采集，还剩 " + leftSeconds + " 秒结束");
			if (leftSeconds >= 10) {
				notice.setSpan(new RelativeSizeSpan(1.5F), 7, 11, 17);
				notice.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, 17);
			} else {
				notice.setSpan(new RelativeSizeSpan(1.5F), 7, 10, 17);
				notice.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 10, 17);
			}

			this.activity.collectingNoticeText.setText(notice);
		}

	}

	@Override
	public final void getVersionFailed() {
		// The yes listener dismisses this dialog and then finishes the activity, so a failed
		// version read ends the collection screen.
		SelfDialogs dialog = new SelfDialogs(this.activity, false, "#03C874");
		dialog.setNotice(false, (String) null);
		dialog.setMessageText("获取版本号失败");
		dialog.setYesButton("我知道了", new VersionFailedYesListener(this, dialog));
		dialog.show();
	}
}
