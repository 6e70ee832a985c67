/*
 * On the Holter dialog's yes click, posts HolterFinishRunnable to the activity's mainHandler with
 * a 500 ms delay rather than acting at once.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class HolterYesListener implements SelfDialogs.onYesOnclickListener {
    final KXBEcgCollectingActivity activity;

    HolterYesListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public final void onYesClick() {
        this.activity.mainHandler.postDelayed(new HolterFinishRunnable(this), 500);
    }
}
