/*
 * Used by WaveformHandler for message 6 when second261BgContainer is visible. It sets the
 * analyzer's label to formatSensitivity(val) at 2.5 × pixelPerMm px, for example 15 px at 6 px/mm.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.util.TypedValue;

import com.symetia.ecg.axd.lib.playback.others.SensitivityInfoCallBack;

final class WaveformTextCallback implements SensitivityInfoCallBack
{
    final WaveformHandler owner;
    WaveformTextCallback(WaveformHandler handler)
    {
        owner = handler;
	}

	@Override
	public final void sensitivityInfoReady(int val) {
		owner.owner.sensitivityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.5f * owner.owner.pixelPerMm);
		owner.owner.sensitivityText.setText(EcgAnalyzer.formatSensitivity(val));
	}
}
