/*
 * Runnable that ServerResponseListener3 posts to the UI thread. Its run body is empty, so running
 * it does nothing.
 */
package com.symetia.ecg.lib.collect.userInterface;

final class EmptyUiRunnable2 implements Runnable
{
	final ServerResponseListener3 serverResponseListener;
	
	EmptyUiRunnable2(ServerResponseListener3 response)
	{
		this.serverResponseListener = response;
	}
	
	@Override
	public final void run()
	{
		
	}
}
