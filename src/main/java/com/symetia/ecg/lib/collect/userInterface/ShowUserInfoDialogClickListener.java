/*
 * Click handler that moves from the user info edit dialog to the send confirmation. It cancels the
 * editor, shows sendUserInfoDialog and then refreshes that dialog's content.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

final class ShowUserInfoDialogClickListener implements View.OnClickListener
{
	final KnxFacoryActivity activity;
	
	ShowUserInfoDialogClickListener(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		activity.userInfoEditDialog.cancel();
		activity.sendUserInfoDialog.show();
		activity.refreshUserInfoDialog();
	}
}
