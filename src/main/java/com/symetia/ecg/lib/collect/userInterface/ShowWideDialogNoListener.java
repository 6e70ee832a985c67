/*
 * No handler of the user info confirm dialog. It cancels the confirm dialog and opens the edit
 * dialog stretched to the screen width.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.Window;
import android.view.WindowManager;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ShowWideDialogNoListener implements SelfDialogs.onNoOnclickListener
{
	final KnxFacoryActivity activity;
	
	ShowWideDialogNoListener(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onNoClick()
	{
		this.activity.userInfoConfirmDialog.cancel();
		this.activity.userInfoEditDialog.show();
		// The resize runs after show(), so it changes the window of the dialog now on screen.
		setWideDialog();
	}
	
	private void setWideDialog()
	{
		// 先定义窗口对象
		Window window = this.activity.userInfoEditDialog.getWindow();
		// The 10-pixel left and right padding keeps a small margin once the width is set to
		// MATCH_PARENT.
		window.getDecorView().setPadding(10, 0, 10, 0);// padding边框。
		WindowManager.LayoutParams layParams = window.getAttributes();
		layParams.width = WindowManager.LayoutParams.MATCH_PARENT;// 修改窗口大小
		window.setAttributes(layParams);
	}
}
