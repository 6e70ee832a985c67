/*
 * Yes-handler for the version notice from CollectionShutdownTask. It posts a
 * VersionDialogDismissTask on mainHandler to run 500 ms later instead of acting at once.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class VersionDialogClickListener implements SelfDialogs.onYesOnclickListener {
    final CollectionShutdownTask parent;

    VersionDialogClickListener(CollectionShutdownTask parent) {
        this.parent = parent;
    }

    @Override
    public void onYesClick() {
        parent.host.collectActivity.mainHandler.postDelayed(new VersionDialogDismissTask(this), 500);
    }
}
