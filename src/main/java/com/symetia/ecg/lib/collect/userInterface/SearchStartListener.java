/*
 * Yes-button listener that restarts the device's search and then cancels the activity's timeout
 * dialog.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class SearchStartListener implements SelfDialogs.onYesOnclickListener {
    final KnxFacoryActivity activity;

    SearchStartListener(KnxFacoryActivity activity) { this.activity = activity; }

    @Override
    public void onYesClick() {
        activity.device.startSearch();
        activity.timeoutDialog.cancel();
    }
}
