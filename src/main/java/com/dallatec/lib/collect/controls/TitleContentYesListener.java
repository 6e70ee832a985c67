/*
 * Commit button handler for TitleContentYesNoDialog that calls its yesListener, read at click
 * time, or does nothing when none is set.
 */
package com.dallatec.lib.collect.controls;

import android.view.View;

final class TitleContentYesListener  implements View.OnClickListener {

	final TitleContentYesNoDialog dialog;
	
	TitleContentYesListener(TitleContentYesNoDialog titleContentYesNoDialog)
	{
		this.dialog = titleContentYesNoDialog;
	}
	
	  @Override
	  public final void onClick(View paramView)
	    {
		  if (dialog.yesListener != null)
			  dialog.yesListener.onYesClick();
	    }	
	
}
