/*
 * Yes handler that puts the screen back into preview: it resets the device, shows only the preview
 * layout, cancels the dialog, restarts the device search and switches the Bluetooth icon to the
 * scanning image.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class PreviewModeYesListener implements TitleContentYesNoDialog.onYesOnclickListener {
    final EcgCollectingActivity activity;

    PreviewModeYesListener(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onYesClick() {
        //点击确定后页面重置为预览模式，并重新搜索设备
        activity.resetDevice();
        // Of these four layouts, only previewLayout is left visible, and the mode icon is hidden
        // at the end.
        activity.modeTitleText.setText("预览模式");
        activity.previewLayout.setVisibility(View.VISIBLE);
        activity.collectingLayout.setVisibility(View.GONE);
        activity.resultLayout.setVisibility(View.GONE);
        activity.holterLayout.setVisibility(View.GONE);
        activity.yesNoDialog.cancel();
        activity.interactMonitorData.startSearch();
        Drawable d = activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
        activity.bluetoothIconView.setImageDrawable(d);
        activity.modeIconView.setVisibility(View.GONE);
    }
}
