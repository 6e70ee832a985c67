/*
 * Handles the confirm button of the optional upgrade dialog. It reports the launch with both
 * versions to the tracking callback when one is set, closes the dialog, and starts the upgrade
 * from the stored URL.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class OptionalUpgradeConfirmListener implements SelfDialogMix.onYesOnclickListener {
	private final ShowOptionalUpgradeDialog task;

	OptionalUpgradeConfirmListener(ShowOptionalUpgradeDialog task) {
		this.task = task;
	}

	@Override
	public final void onYesClick() {
		if (task.device.onFirmwareUpgradeActionTracking != null) {
			task.device.onFirmwareUpgradeActionTracking.onLaunchFirmwareUpgrade(String.valueOf(task.currentVersion), String.valueOf(task.newVersion), false);
		}
		task.device.mSelectUpgradeDialog.cancel();
		task.device.upgradeDeviceVersion(task.url);
	}
}
