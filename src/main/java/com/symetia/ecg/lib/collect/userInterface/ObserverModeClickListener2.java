/*
 * With the mode menu open, closes it and, from the global observer mode, enters factory mode
 * (state 5) for "1" or ECG mode (state 0) for "0", ignoring case.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class ObserverModeClickListener2 implements View.OnClickListener {
    final EcgCollectingActivity activity;

    ObserverModeClickListener2(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.modeMenuLayout.getVisibility() == View.VISIBLE) {
            activity.modeMenuLayout.setVisibility(View.GONE);
            // Any other observer-mode value only closes the menu and keeps modeState as it was.
            if ("1".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {//工厂调试模式
                activity.modeState = 5;
                activity.showFactoryMode();
            } else if ("0".equalsIgnoreCase(ECGGlobalSettings.getObserverMode())) {//心电模式
                activity.modeState = 0;
                activity.showEcgMode();
            }
        }
    }
}
