/*
 * Builds and shows the force-upgrade dialog on the UI thread. The dialog has only a confirm
 * button, and it is stored in mForceUpgradeDialog so ForceUpgradeConfirmListener can close it. The
 * message joins the current and new versions, both reformatted, with the memo.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.text.TextUtils;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class ShowForceUpgradeDialog implements Runnable {
	final ReceiveDataFromDevice device;
	final float currentVersion;
	final float newVersion;
	final String memo;
	final String url;

	ShowForceUpgradeDialog(ReceiveDataFromDevice device, float currentVersion, float newVersion, String memo, String url) {
		this.device = device;
		this.currentVersion = currentVersion;
		this.newVersion = newVersion;
		this.memo = memo;
		this.url = url;
	}

	@Override
	public final void run() {
		device.mForceUpgradeDialog = new SelfDialogMix(AppBluetoothMsg.g_reviewActivity, false);
		device.mForceUpgradeDialog.setTitleText((CharSequence) "固件升级");
		// Inserting "0" and then "." at index 1 turns 2.1 into "20.1" and then "2.0.1". The output
		// has this form only when the integer part is a single digit.
		StringBuilder sb1 = new StringBuilder(currentVersion + "");
		sb1.insert(1, "0");
		sb1.insert(1, ".");
		StringBuilder sb2 = new StringBuilder(newVersion + "");
		sb2.insert(1, "0");
		sb2.insert(1, ".");
		// A null or empty memo adds nothing after the line break.
		String content = "当前版本" + sb1.toString() + "，可升级到" + sb2.toString() + "\n" + (TextUtils.isEmpty(memo) ? "" : memo);
		device.mForceUpgradeDialog.setMessageText(content);
		device.mForceUpgradeDialog.setYesButton("立即升级", new ForceUpgradeConfirmListener(this));
		device.mForceUpgradeDialog.show();
	}
}
