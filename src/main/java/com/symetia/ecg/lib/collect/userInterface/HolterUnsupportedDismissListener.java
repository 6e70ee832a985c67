/*
 * Yes handler for the dialog that CollectToggleClickListener2 shows for firmware below 2.14; it
 * only dismisses the dialog it was given.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class HolterUnsupportedDismissListener implements SelfDialogs.onYesOnclickListener {

	final CollectToggleClickListener2 outer;
	final SelfDialogs dialog;
    HolterUnsupportedDismissListener(CollectToggleClickListener2 outer, SelfDialogs dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

	@Override
	public final void onYesClick() {
		dialog.dismiss();
	}
	
}
