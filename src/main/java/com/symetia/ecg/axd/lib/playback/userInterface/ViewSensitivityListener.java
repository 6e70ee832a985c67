/*
 * Performs the same sensitivity-label update as Sensitivity341Listener, but reaches the analyzer
 * through WaveformHandler.owner and does not log.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.util.TypedValue;

import com.symetia.ecg.axd.lib.playback.others.SensitivityInfoCallBack;

final class ViewSensitivityListener implements SensitivityInfoCallBack {
    final WaveformHandler panel;

    ViewSensitivityListener(WaveformHandler waveformHandler) {
        this.panel = waveformHandler;
    }

    @Override  // com.symetia.ecg.axd.lib.playback.others.SensitivityInfoCallBack
    public void sensitivityInfoReady(int sensitivity) {
        // COMPLEX_UNIT_PX sets raw pixels rather than sp, so the label size does not follow the
        // system font scale.
        this.panel.owner.sensitivityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.panel.owner.baseTextSize * 2.5f);
        this.panel.owner.sensitivityText.setText(EcgAnalyzer.access$20500(sensitivity));
    }
}
