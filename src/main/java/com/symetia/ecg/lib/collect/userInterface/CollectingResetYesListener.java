/*
 * When the yes button of a confirmation dialog is pressed, returns the second screen to device
 * searching. It resets collect state, clears the device name, shows only the search layout and
 * closes the exit dialog, then restarts the search.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class CollectingResetYesListener implements TitleContentYesNoDialog.onYesOnclickListener {
    final EcgCollectingActivity2 activity;
    CollectingResetYesListener(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
         activity.resetCollectState();
         activity.deviceNameText.setText("");
         activity.searchLayout.setVisibility(View.VISIBLE);
         activity.connectedLayout.setVisibility(View.GONE);
         activity.disconnectedLayout.setVisibility(View.GONE);
         activity.failLayout.setVisibility(View.GONE);
         activity.exitDialog.cancel();
         activity.interactMonitor.startSearch();
        final Drawable bluetoothStatusImage =  activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
         // The scanning icon is set in the left slot at its intrinsic size, and the action button
         // is then hidden.
         activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(bluetoothStatusImage, null, null,  null);
         activity.actionButton.setVisibility(View.GONE);
    }
}
