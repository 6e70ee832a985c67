/*
 * Used by WaveformHandler for message 4 when first262BgContainer is visible. Once sensitivity is
 * ready, it sets the analyzer's sensitivity label from formatSensitivity(val) and logs.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.util.Log;
import android.util.TypedValue;

import com.symetia.ecg.axd.lib.playback.others.SensitivityInfoCallBack;

final class Handler262TextCallback implements SensitivityInfoCallBack
{
    final WaveformHandler owner;
    Handler262TextCallback(WaveformHandler handler)
    {
	    owner = handler;
	}

	@Override
	public final void sensitivityInfoReady(int val) {
		// COMPLEX_UNIT_PX applies the size unscaled, so pixelPerMm 4 gives a 10 px label.
		owner.owner.sensitivityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.5f * owner.owner.pixelPerMm);
		owner.owner.sensitivityText.setText(EcgAnalyzer.formatSensitivity(val));
		Log.i("blb","-----------handler262 BG's text ready");
	}
}
