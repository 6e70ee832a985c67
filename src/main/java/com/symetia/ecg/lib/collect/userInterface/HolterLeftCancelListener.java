/*
 * Left-button handler for the holter user-info dialog that only cancels holterUserInfoDialog and
 * submits none of the entered values.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.HolterUserInfoDialog;

final class HolterLeftCancelListener implements HolterUserInfoDialog.LeftTvEvent {
	final KXBEcgCollectingActivity activity;
	
	HolterLeftCancelListener(KXBEcgCollectingActivity owner) { this.activity = owner; }
	
	@Override
	public final void leftTvEvent() {
		activity.holterUserInfoDialog.cancel();
	}
}
