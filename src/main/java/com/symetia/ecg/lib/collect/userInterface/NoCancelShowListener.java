/*
 * Dialog "no" handler that swaps holterPromptDialog for holterInfoDialog and stretches the info
 * dialog to the full window width.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.Window;
import android.view.WindowManager;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class NoCancelShowListener implements SelfDialogs.onNoOnclickListener {
	final KXBEcgCollectingActivity activity;
	
	NoCancelShowListener(KXBEcgCollectingActivity owner) { this.activity = owner; }
	
	@Override
	public final void onNoClick() {
		activity.holterPromptDialog.cancel();
		
		// The info dialog is not shown once the activity is finishing, but the window sizing below
		// still runs.
		if (!activity.isFinishing())
			activity.holterInfoDialog.show();
		
		final Window dialogWindow = activity.holterInfoDialog.getWindow();
		// 10 px of left and right padding combined with MATCH_PARENT width makes the dialog fill
		// the width apart from small side margins.
		dialogWindow.getDecorView().setPadding(10, 0, 10, 0);
		final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
	}
}
