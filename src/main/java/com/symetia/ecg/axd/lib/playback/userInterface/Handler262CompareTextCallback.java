/*
 * Used by WaveformHandler for message 5 when first262BgContainer is visible. Once sensitivity is
 * ready, it sets the analyzer's sensitivity label from formatSensitivity(val) and logs.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.util.Log;
import android.util.TypedValue;

import com.symetia.ecg.axd.lib.playback.others.SensitivityInfoCallBack;

final class Handler262CompareTextCallback implements SensitivityInfoCallBack
{
    final WaveformHandler owner;
    Handler262CompareTextCallback(WaveformHandler handler)
    {
	    owner = handler;
	}

	@Override
	public final void sensitivityInfoReady(int val) {
		// The text size is in raw pixels, 2.5 × pixelPerMm; for example, 10 px/mm gives 25 px.
		owner.owner.sensitivityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.5f * owner.owner.pixelPerMm);
		owner.owner.sensitivityText.setText(EcgAnalyzer.formatSensitivity(val));
		Log.i("blb","-----------handler262 BG's text ready");
	}
}
