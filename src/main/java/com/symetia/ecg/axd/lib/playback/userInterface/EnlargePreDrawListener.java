/*
 * One-shot pre-draw hook. On the first pre-draw of activity.mEcgView, it unregisters itself and
 * sends message 100 to activity.mPreDrawHandler. Returning true lets that draw go ahead.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.view.ViewTreeObserver;

final class EnlargePreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final EnlargeActivity activity;

	EnlargePreDrawListener(EnlargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreDraw()
	{
		activity.mEcgView.getViewTreeObserver().removeOnPreDrawListener(this);
		activity.mPreDrawHandler.sendEmptyMessage(100);
		return true;
	}

}
