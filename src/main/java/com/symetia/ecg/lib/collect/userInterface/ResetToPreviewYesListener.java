/*
 * Yes-button callback that returns the screen to preview. It resets the preview state, sets the
 * title and shows only the preview layout, hiding the collecting, result and extra info layouts.
 * It then cancels the reconnect dialog, restarts the device search and switches the bluetooth
 * status text to the scanning icon.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class ResetToPreviewYesListener implements TitleContentYesNoDialog.onYesOnclickListener {
    final xEcgCollectingActivity activity;

    ResetToPreviewYesListener(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onYesClick() {
        // The preview state is reset before any view changes, so the layouts are switched over
        // already-reset state.
        xEcgCollectingActivity.resetPreviewState(this.activity);
        this.activity.modeTitleText.setText("\u9884\u89c8\u6a21\u5f0f");
        this.activity.previewLayout.setVisibility(View.VISIBLE);
        this.activity.collectingLayout.setVisibility(View.GONE);
        this.activity.resultLayout.setVisibility(View.GONE);
        this.activity.extraInfoLayout.setVisibility(View.GONE);
        this.activity.reconnectDialog.cancel();
        this.activity.monitorData.startSearch();
        Drawable bluetoothDrawable = this.activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        // The icon goes on the left side of the text at its intrinsic size, and the other three
        // sides are cleared.
        this.activity.bluetoothStateText.setCompoundDrawablesWithIntrinsicBounds(bluetoothDrawable, null, null, null);
        this.activity.bluetoothStateView.setVisibility(View.GONE);
    }
}
