/*
 * Cancel button handler for SelfDialogs that calls its noListener, read at click time, and ignores
 * the click while none is set.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

final class SelfDialogNoListener
  implements View.OnClickListener
{

	final SelfDialogs dialogs;
	
	SelfDialogNoListener(SelfDialogs dialog)
	{
		this.dialogs=dialog;
	}
	
	@Override
	public final void onClick(View v)
	{
		if (dialogs.noListener != null)
			dialogs.noListener.onNoClick();
	}
}
