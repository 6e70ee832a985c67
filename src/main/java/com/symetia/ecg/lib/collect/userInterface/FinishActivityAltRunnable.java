/*
 * Runnable that finishes the KnxFacoryActivity it holds, so a finish can be posted for later.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class FinishActivityAltRunnable implements Runnable
{
	final KnxFacoryActivity activity;
	
	FinishActivityAltRunnable(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void run()
	{
		this.activity.finish();
	}
}
