/*
 * No handler for a SelfDialogs dialog whose body is empty, so this listener changes no activity
 * state.
 */
package com.symetia.ecg.lib.collect.userInterface;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class EmptyDialogNoListener2 implements SelfDialogs.onNoOnclickListener
{
	final KnxFacoryActivity activity;
	
	EmptyDialogNoListener2(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onNoClick()
	{
		
	}
}
