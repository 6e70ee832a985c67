/*
 * Yes handler for the dialog that CollectToggleClickListener2 shows when a holter run is already
 * active; it only dismisses the dialog it was given.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class HolterRunningDismissListener2 implements SelfDialogs.onYesOnclickListener {

	final CollectToggleClickListener2 outer;
	final SelfDialogs dialog;
    HolterRunningDismissListener2(CollectToggleClickListener2 outer, SelfDialogs dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }

	@Override
	public final void onYesClick() {
		dialog.dismiss();
	}
	
}
