/*
 * Yes handler of the reconnect dialog that returns to device search. It resets the connection
 * state, retitles the screen as preview mode and shows only the search layout. It then closes the
 * dialog and restarts the Bluetooth search.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class PreviewModeYesListener3 implements TitleContentYesNoDialog.onYesOnclickListener
{
	final KnxFacoryActivity activity;
	
	PreviewModeYesListener3(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onYesClick()
	{
		activity.resetConnectState();
		activity.modeTitleText.setText("预览模式");
		activity.deviceSearchLayout.setVisibility(View.VISIBLE);
		activity.connectStateLayout.setVisibility(View.GONE);
		activity.collectStateLayout.setVisibility(View.GONE);
		activity.resultStateLayout.setVisibility(View.GONE);
		activity.reconnectDialog.cancel();
		activity.interactMonitorData.startSearch();
		// The Bluetooth status text gets the scanning icon on its left, and the collect button is
		// hidden while searching.
		Drawable drawable = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
		activity.bluetoothStateText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		activity.collectButton.setVisibility(View.GONE);
	}
}
