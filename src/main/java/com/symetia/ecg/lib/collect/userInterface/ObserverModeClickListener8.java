/*
 * Chooses the collect action from the global observer mode. When
 * ECGGlobalSettings.getObserverMode() is "1" it calls access$31600 and returns; otherwise it calls
 * onCollectClick.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeClickListener8 implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;

    ObserverModeClickListener8(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public final void onClick(View view) {
        // The mode string must be non-null, since equals is called on it.
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            KXBEcgCollectingActivity.access$31600(this.activity);
            return;
        }
        this.activity.onCollectClick();
    }
}
