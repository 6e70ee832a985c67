/*
 * Runnable that finishes the held KnxFacoryActivity when run, for example once a handler posts it.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class FinishActivityLaterRunnable implements Runnable
{
	final KnxFacoryActivity activity;
	
	FinishActivityLaterRunnable(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		this.activity.finish();
	}
}
