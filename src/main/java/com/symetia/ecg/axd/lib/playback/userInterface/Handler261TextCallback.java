/*
 * Used by WaveformHandler for message 4 when first261BgContainer is visible. Once sensitivity is
 * ready, it sets the analyzer's sensitivity label from formatSensitivity(val) and logs.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.util.Log;
import android.util.TypedValue;

import com.symetia.ecg.axd.lib.playback.others.SensitivityInfoCallBack;

final class Handler261TextCallback implements SensitivityInfoCallBack
{
    final WaveformHandler owner;
    Handler261TextCallback(WaveformHandler handler)
    {
	    owner = handler;
	}

	@Override
	public final void sensitivityInfoReady(int val) {
		// The label height tracks screen density: pixelPerMm 6 gives 15 px.
		owner.owner.sensitivityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.5f * owner.owner.pixelPerMm);
		owner.owner.sensitivityText.setText(EcgAnalyzer.formatSensitivity(val));
		Log.i("blb","-----------handler261 BG's text ready");
	}
}
