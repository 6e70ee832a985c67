/*
 * Used by SensitivityHandler for message 1 when firstLead12BgContainer is visible. It sets the
 * analyzer's label text to formatSensitivity(val) at 2.5 × pixelPerMm px, for example 20 px at 8
 * px/mm.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.util.TypedValue;

import com.symetia.ecg.axd.lib.playback.others.SensitivityInfoCallBack;

final class Sensitivity1Callback implements SensitivityInfoCallBack {
	final SensitivityHandler owner;

	Sensitivity1Callback(SensitivityHandler owner) {
		this.owner = owner;
	}

	@Override
	public final void sensitivityInfoReady(int val) {
        owner.owner.sensitivityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.5f * owner.owner.pixelPerMm);
		owner.owner.sensitivityText.setText(EcgAnalyzer.formatSensitivity(val));
	}

}
