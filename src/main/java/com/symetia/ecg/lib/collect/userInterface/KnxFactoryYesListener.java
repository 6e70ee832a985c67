/*
 * On the yes button, dismisses the activity's finishDialog and then finishes KnxFacoryActivity.
 * finishDialog is read at click time, so it must be set.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class KnxFactoryYesListener implements SelfDialogs.onYesOnclickListener {
    final KnxFacoryActivity activity;

    KnxFactoryYesListener(KnxFacoryActivity knxFacoryActivity) {
        this.activity = knxFacoryActivity;
    }

    @Override
    public final void onYesClick() {
        this.activity.finishDialog.dismiss();
        this.activity.finish();
    }
}
