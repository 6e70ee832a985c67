/*
 * Dialog "yes" handler that only cancels holterPromptDialog, unlike NoCancelShowListener, which
 * also cancels it but then opens holterInfoDialog.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissYesListener2 implements SelfDialogs.onYesOnclickListener {
	final KXBEcgCollectingActivity activity;
	
	DismissYesListener2(KXBEcgCollectingActivity owner) { this.activity = owner; }
	
	@Override
	public final void onYesClick() {
		activity.holterPromptDialog.cancel();
	}
}
