/*
 * Right-button handler for the holter user-info dialog: it closes the dialog and then passes
 * height and weight to submitHolterUserInfo.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

final class HolterRightSubmitListener implements HolterUserInfoDialog.RightTvEvent {
	final KXBEcgCollectingActivity activity;
	
	HolterRightSubmitListener(KXBEcgCollectingActivity owner) { this.activity = owner; }
	
	@Override
	public final void rightTvEvent(String height, String weight, String remark,
			boolean isConfirm, String confirmAges) {
		activity.holterUserInfoDialog.cancel();
		// remark, isConfirm and confirmAges are received but not forwarded.
		activity.submitHolterUserInfo(height, weight);
	}
}
