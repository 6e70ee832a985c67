/*
 * Exit dialog "yes" handler that dismisses exitDialog and then finishes the activity, so the
 * dialog is closed before the activity goes.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ExitYesListener2 implements SelfDialogs.onYesOnclickListener {
	final KXBEcgCollectingActivity activity;
	
	ExitYesListener2(KXBEcgCollectingActivity owner) { this.activity = owner; }
	
	@Override
	public final void onYesClick() {
		activity.exitDialog.dismiss();
		activity.finish();
	}
}
