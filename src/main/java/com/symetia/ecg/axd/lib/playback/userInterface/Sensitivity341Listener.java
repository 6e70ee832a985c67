/*
 * Receives a sensitivity value from the lead-I guide view and shows its text form in the
 * analyzer's sensitivity label, reaching that label through the GuideDataHandler's panel.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.util.Log;
import android.util.TypedValue;

import com.symetia.ecg.axd.lib.playback.others.SensitivityInfoCallBack;

final class Sensitivity341Listener implements SensitivityInfoCallBack {
    final GuideDataHandler handler;

    Sensitivity341Listener(GuideDataHandler guideDataHandler) {
        this.handler = guideDataHandler;
    }

    @Override  // com.symetia.ecg.axd.lib.playback.others.SensitivityInfoCallBack
    public void sensitivityInfoReady(int sensitivity) {
        // The size is in pixels at 2.5 times baseTextSize; a baseTextSize of 16 gives a 40 px
        // label.
        this.handler.panel.sensitivityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.handler.panel.baseTextSize * 2.5f);
        this.handler.panel.sensitivityText.setText(EcgAnalyzer.access$20500(sensitivity));
        Log.i("acme", "341 view sensitivity");
    }
}
