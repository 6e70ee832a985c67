/*
 * On the Yes button of a yes/no dialog, switches the activity into preview mode. It shows only the
 * preview layout under the preview title, cancels dialogTimer, starts a device search on
 * ecgCollector, and swaps in the Bluetooth scanning image while hiding the mode icon.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.dallatec.lib.collect.controls.TitleContentYesNoDialog;

final class PreviewModeYesListener2 implements TitleContentYesNoDialog.onYesOnclickListener {

    final KXBEcgCollectingActivity activity;
    PreviewModeYesListener2(KXBEcgCollectingActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onYesClick() {
		
		activity.enterPreviewMode();
		activity.titleText.setText("预览模式");
		activity.previewLayout.setVisibility(View.VISIBLE);
		activity.collectingLayout.setVisibility(View.GONE);
		activity.resultLayout.setVisibility(View.GONE);
		activity.waitingLayout.setVisibility(View.GONE);
		activity.dialogTimer.cancel();
		activity.ecgCollector.startSearch();
		
		Drawable drawable=activity.getResources().getDrawable(R.mipmap.icon_caijixindian_lanyasaomi);
		activity.bluetoothImage.setImageDrawable(drawable);
		activity.modeIconView.setVisibility(View.GONE);

		
	}
	
}
