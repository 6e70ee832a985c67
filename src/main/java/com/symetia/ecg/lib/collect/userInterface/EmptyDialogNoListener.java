/*
 * Handles the No button of a SelfDialogs dialog by doing nothing; the stored activity is never
 * read here.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class EmptyDialogNoListener implements SelfDialogs.onNoOnclickListener {

    final KXBEcgCollectingActivity activity;
    EmptyDialogNoListener(KXBEcgCollectingActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onNoClick() {

		
	}
	
}
