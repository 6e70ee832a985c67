/*
 * Closes the SelfDialogs passed in when its yes button is pressed. CollectButtonClickListener2
 * attaches it to the dialog shown for firmware versions below 2.14.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

class UnsupportedDeviceDismissListener2 implements SelfDialogs.onYesOnclickListener {
    private final CollectButtonClickListener2 owner;
    private final SelfDialogs dialog;

    UnsupportedDeviceDismissListener2(CollectButtonClickListener2 owner, SelfDialogs dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onYesClick() {
        dialog.dismiss();
    }
}
