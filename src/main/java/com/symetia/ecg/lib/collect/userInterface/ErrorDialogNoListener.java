/*
 * Handles the no button of errorDialog by replacing it with retryDialog, then widening the retry
 * dialog's window.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.Window;
import android.view.WindowManager;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class ErrorDialogNoListener implements SelfDialogs.onNoOnclickListener {
    final EcgCollectingActivity2 activity;

    ErrorDialogNoListener(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onNoClick() {
         activity.errorDialog.cancel();
         activity.retryDialog.show();
        // The window is adjusted after show(). Its decor view gets 10 px padding left and right
        // and a MATCH_PARENT width, so the dialog spans the screen less 10 px on each side.
        Window window =  activity.retryDialog.getWindow();
        window.getDecorView().setPadding(10, 0, 10, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }
}
