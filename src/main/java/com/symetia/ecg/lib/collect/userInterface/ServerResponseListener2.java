/*
 * Server response callback that ignores both the success flag and the result text, posts an empty
 * runnable to the UI thread and always returns true.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ServerResponseListener2 implements ServerResponseResult {
	final KXBEcgCollectingActivity activity;
	
	ServerResponseListener2(KXBEcgCollectingActivity owner) { this.activity = owner; }
	
	@Override
	public final boolean responseResult(boolean bSuccess, String result) {
		activity.runOnUiThread(new EmptyUiRunnable(this));
		
		return true;
	}
}
