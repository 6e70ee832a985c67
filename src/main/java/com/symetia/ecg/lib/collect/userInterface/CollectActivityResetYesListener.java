/*
 * When the yes button of a confirmation dialog is pressed, returns the first collecting screen to
 * its searching state. It resets collect state, blanks the bottom notice and shows only that area,
 * closes the network error dialog and restarts the device search.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class CollectActivityResetYesListener implements TitleContentYesNoDialog.onYesOnclickListener {

    final EcgCollectingActivity activity;

    CollectActivityResetYesListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
         activity.resetCollectState();
         activity.bottomNotifyText.setText("");
         activity.bottomNotifyLayout.setVisibility(View.VISIBLE);
         activity.collectDataLayout.setVisibility(View.GONE);
         activity.ecgCollectingLayout.setVisibility(View.GONE);
         activity.holterLayout.setVisibility(View.GONE);
         activity.networkErrorDialog.cancel();
         activity.interactMonitor.startSearch();
        final Drawable bluetoothStatusImage =  activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
         // The scanning icon goes in the left slot of the Bluetooth status text at its intrinsic
         // size; the three nulls clear the top, right and bottom slots.
         activity.bluetoothStatusText.setCompoundDrawablesWithIntrinsicBounds(bluetoothStatusImage, null, null,  null);
         activity.digestPictureText.setVisibility(View.GONE);
    }
}
