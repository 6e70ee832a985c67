/*
 * On any message, renders activity.mEcgView into a bitmap, keeps it in activity.mBitmap, saves it
 * with EnlargeActivity.saveBitmap and logs its byte count. The message contents are ignored.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class EnlargeBitmapHandler extends Handler {
	final EnlargeActivity activity;

	EnlargeBitmapHandler(EnlargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		activity.mBitmap = EnlargeActivity.viewToBitmap(activity.mEcgView);
		EnlargeActivity.saveBitmap(activity.mBitmap);
		Log.i("lyj", "--------mBitmap:" + activity.mBitmap.getByteCount());
	}

}
