/*
 * No-button callback with an empty body, so pressing no calls nothing on the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class EmptyNoListener2 implements SelfDialogs.onNoOnclickListener {
   final EcgCollectingActivity2 activity;
    EmptyNoListener2(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }
    @Override
    public final void onNoClick() {

    }
}
