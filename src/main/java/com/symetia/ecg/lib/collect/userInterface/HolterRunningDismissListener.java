/*
 * Yes handler for the holter-running notice from CollectButtonClickListener; it dismisses the
 * dialog it was built with and touches no activity state.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * 动态心电进行中，点击确定
 */
final class HolterRunningDismissListener implements SelfDialogs.onYesOnclickListener {
    final CollectButtonClickListener parent;
    final SelfDialogs dialog;

    HolterRunningDismissListener(CollectButtonClickListener parent, SelfDialogs dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onYesClick() {
        dialog.dismiss();
    }
}
