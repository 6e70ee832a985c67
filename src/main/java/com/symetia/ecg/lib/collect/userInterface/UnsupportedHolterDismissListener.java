/*
 * Yes handler for CollectStateClickListener's unsupported-holter notice; it dismisses the given
 * dialog and changes no other state.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

/**
 * 设备不支持动态心电，点击确定
 */
final class UnsupportedHolterDismissListener implements SelfDialogs.onYesOnclickListener {
    final CollectStateClickListener parent;
    final SelfDialogs dialog;

    UnsupportedHolterDismissListener(CollectStateClickListener parent, SelfDialogs dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onYesClick() {
        dialog.dismiss();
    }
}
