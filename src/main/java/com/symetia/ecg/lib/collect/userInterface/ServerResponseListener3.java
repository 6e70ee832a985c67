/*
 * Server response callback that posts an EmptyUiRunnable2 to the activity's UI thread and returns
 * true, ignoring both result and wholeStory.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.symetia.ecg.axd.lib.collect.otherTools.ServerResponseResult;

final class ServerResponseListener3 implements ServerResponseResult
{
	final KnxFacoryActivity activity;
	
	ServerResponseListener3(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final boolean responseResult(boolean result, String wholeStory)
	{
		this.activity.runOnUiThread(new EmptyUiRunnable2(this));
		
		return true;
	}
}
