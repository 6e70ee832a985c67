/*
 * Used by SensitivityHandler for message 2, for the first record's background in compare mode,
 * when firstLead12BgContainer is visible. It sets the label to formatSensitivity(val) at 2.5 ×
 * pixelPerMm px.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.util.TypedValue;

import com.symetia.ecg.axd.lib.playback.others.SensitivityInfoCallBack;

final class Sensitivity2Callback implements SensitivityInfoCallBack {
	final SensitivityHandler owner;

	Sensitivity2Callback(SensitivityHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void sensitivityInfoReady(int val) {
        owner.owner.sensitivityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.5f * owner.owner.pixelPerMm);
		owner.owner.sensitivityText.setText(EcgAnalyzer.formatSensitivity(val));
	}

}
