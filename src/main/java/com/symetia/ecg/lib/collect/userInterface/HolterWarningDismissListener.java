/*
 * Closes the SelfDialogs it was built with when its yes button is pressed.
 * CollectButtonClickListener2 attaches it to the warning shown while a Holter run is active.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

 class HolterWarningDismissListener implements SelfDialogs.onYesOnclickListener {
    private final CollectButtonClickListener2 owner;
    private final SelfDialogs dialog;

    HolterWarningDismissListener(CollectButtonClickListener2 owner, SelfDialogs dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onYesClick() {
        dialog.dismiss();
    }
}
