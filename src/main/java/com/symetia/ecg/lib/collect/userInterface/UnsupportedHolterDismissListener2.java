/*
 * Yes handler for the dialog that CollectStateClickListener3 shows for firmware below 2.14; it
 * only dismisses the dialog it was given.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class UnsupportedHolterDismissListener2 implements SelfDialogs.onYesOnclickListener {

	final CollectStateClickListener3 outer;
	final SelfDialogs dialog;
    UnsupportedHolterDismissListener2(CollectStateClickListener3 outer, SelfDialogs dialog) {
        this.outer = outer;
        this.dialog = dialog;
    }
	
	@Override
	public final void onYesClick() {
		
		dialog.dismiss();
		
	}
	
}
