/*
 * Accepting the preview mode dialog switches the screen to preview. The title and preview layout
 * are shown, the collect info, timer and result layouts are hidden, and a Bluetooth search starts.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class PreviewModeYesListener4 implements TitleContentYesNoDialog.onYesOnclickListener{
    final /* synthetic */ TestEcgCollectingActivity activity;
    PreviewModeYesListener4(TestEcgCollectingActivity a) { activity=a;}
    @Override
    public final void onYesClick() {
        TestEcgCollectingActivity.access$12200(activity);

        activity.modeTitleText.setText("预览模式");
        activity.previewLayout.setVisibility(View.VISIBLE);
        activity.collectInfoLayout.setVisibility(View.GONE);
        activity.collectTimerLayout.setVisibility(View.GONE);
        activity.collectResultLayout.setVisibility(View.GONE);
        activity.previewModeDialog.cancel();
        // The search starts only after the dialog is cancelled, and the Bluetooth icon then
        // switches to the scanning image.
        activity.interactMonitorData.startSearch();
        Drawable drawable= activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        activity.bluetoothStateImage.setImageDrawable(drawable);
        // The collect button is hidden, so no collect press is offered while previewing.
        activity.collectButton.setVisibility(View.GONE);
    }
}
