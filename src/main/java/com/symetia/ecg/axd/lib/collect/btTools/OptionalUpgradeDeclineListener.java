/*
 * Handles the decline button of the optional upgrade dialog. It closes the dialog and posts
 * message 456 to the device handler, the same message the server checks post when no upgrade
 * follows.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;

final class OptionalUpgradeDeclineListener implements SelfDialogMix.onNoOnclickListener {
	private final ShowOptionalUpgradeDialog task;

	OptionalUpgradeDeclineListener(ShowOptionalUpgradeDialog task) {
		this.task = task;
	}

	@Override
	public final void onNoClick() {
		task.device.mSelectUpgradeDialog.cancel();
		task.device.mHandlerEvent.sendEmptyMessage(456);
	}
}
