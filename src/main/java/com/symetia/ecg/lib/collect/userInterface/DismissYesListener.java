/*
 * Yes-button callback that dismisses the activity's messageDialog and changes nothing else.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class DismissYesListener implements SelfDialogs.onYesOnclickListener {
    final EcgCollectingActivity2 activity;
    DismissYesListener(EcgCollectingActivity2 activity) {
       this.activity = activity;
    }

    @Override
    public final void onYesClick() {
         activity.messageDialog.dismiss();
    }
}
