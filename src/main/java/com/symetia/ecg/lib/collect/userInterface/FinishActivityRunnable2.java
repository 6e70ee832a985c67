/*
 * Runnable whose only action is to finish the held KnxFacoryActivity when it runs.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class FinishActivityRunnable2 implements Runnable
{
	final KnxFacoryActivity activity;
	
	FinishActivityRunnable2(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		this.activity.finish();
	}
}
