/*
 * On the exit dialog's save-local button, starts a search through the activity's searchHelper and
 * cancels the exit dialog, leaving EcgCollectingActivity2 open.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.CommonDialog;

final class SaveLocalClickListener2 implements CommonDialog.onSaveLocalOnclickListener {
    final EcgCollectingActivity2 activity;

    @Override
    public final void onSaveLocalClick() {
        this.activity.searchHelper.startSearch();
        this.activity.exitDialog.cancel();
    }

    SaveLocalClickListener2(EcgCollectingActivity2 ecgCollectingActivity2) {
        this.activity = ecgCollectingActivity2;
    }
}
