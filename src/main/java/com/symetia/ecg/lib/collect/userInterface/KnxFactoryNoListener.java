/*
 * On the no button, dismisses exitDialog before finishing KnxFacoryActivity. The field must
 * already hold a dialog.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class KnxFactoryNoListener implements SelfDialogs.onNoOnclickListener {
    final KnxFacoryActivity activity;

    KnxFactoryNoListener(KnxFacoryActivity knxFacoryActivity) {
        this.activity = knxFacoryActivity;
    }

    @Override
    public final void onNoClick() {
        this.activity.exitDialog.dismiss();
        this.activity.finish();
    }
}
