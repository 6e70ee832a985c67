/*
 * Handles the confirm button of the required-upgrade dialog. It reports the launch to the tracking
 * callback with "0.0" as the current version and true as the last argument, then closes the dialog
 * and starts the upgrade.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class RequiredUpgradeConfirmListener implements SelfDialogMix.onYesOnclickListener {
	private final ShowRequiredUpgradeDialog task;

	RequiredUpgradeConfirmListener(ShowRequiredUpgradeDialog task) {
		this.task = task;
	}

	@Override
	public final void onYesClick() {
		if (task.device.onFirmwareUpgradeActionTracking != null) {
			task.device.onFirmwareUpgradeActionTracking.onLaunchFirmwareUpgrade("0.0", String.valueOf(task.newVersion), true);
		}
		task.device.mForceUpgradeDialog.cancel();
		task.device.upgradeDeviceVersion(task.url);
	}
}
