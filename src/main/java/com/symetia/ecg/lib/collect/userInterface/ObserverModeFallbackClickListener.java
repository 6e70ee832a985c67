/*
 * Applies the same branch as ObserverModeClickListener8. An observer mode of "1" sends the click
 * to access$31600, and any other value sends it to onCollectClick on KXBEcgCollectingActivity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeFallbackClickListener implements View.OnClickListener {
    final KXBEcgCollectingActivity activity;

    ObserverModeFallbackClickListener(KXBEcgCollectingActivity kxbEcgCollectingActivity) {
        this.activity = kxbEcgCollectingActivity;
    }

    @Override
    public final void onClick(View view) {
        // The comparison with "1" is exact, so a value such as " 1" takes the onCollectClick path.
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            KXBEcgCollectingActivity.access$31600(this.activity);
            return;
        }
        this.activity.onCollectClick();
    }
}
