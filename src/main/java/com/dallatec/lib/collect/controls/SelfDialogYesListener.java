/*
 * Commit button handler for SelfDialogs that calls its yesListener, read at click time, and
 * ignores the click while none is set.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

final class SelfDialogYesListener
  implements View.OnClickListener
{
	final SelfDialogs dialogs;
	
	SelfDialogYesListener(SelfDialogs dialog)
	{
		this.dialogs = dialog;
	}
	
	@Override
	public final void onClick(View v)
	{
		if (dialogs.yesListener != null)
			dialogs.yesListener.onYesClick();
	}
}
