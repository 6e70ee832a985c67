/*
 * Dialog yes-handler that posts a HolterDialogDelayTask on mainHandler to run 500 ms after the
 * click, rather than acting at once.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class HolterDialogClickListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectCallback host;

    HolterDialogClickListener(EcgCollectCallback host) {
        this.host = host;
    }

    @Override
    public void onYesClick() {
        host.collectActivity.mainHandler.postDelayed(new HolterDialogDelayTask(this), 500);
    }
}
