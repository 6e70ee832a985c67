/*
 * Routes messages to KnxFacoryActivity. A message with what 301 ends the collection, stores arg1
 * in collectResultArg and shows the result. A message with what 302 refreshes the status view, and
 * any other code is ignored. onCollectFinished runs before collectResultArg is updated.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class FactoryMessageHandler extends Handler
{
	final KnxFacoryActivity activity;
	
	FactoryMessageHandler(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if (msg.what == 301)
		{
			activity.onCollectFinished();
			@SuppressWarnings("unused")
			Object result = msg.obj;
			activity.collectResultArg = msg.arg1;
			@SuppressWarnings("unused")
			int length = activity.collectResultArg;
			activity.showCollectResult();
			Log.i("blb", "receive message");
		}
		else if (msg.what == 302)
		{
			activity.refreshStatusView();
		}
	}
}
