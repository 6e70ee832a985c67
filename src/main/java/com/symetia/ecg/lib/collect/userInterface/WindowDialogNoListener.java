/*
 * No-button callback of the holter user choice dialog. It cancels that dialog, shows the user info
 * edit dialog and then adjusts that dialog's window, which happens after show.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.Window;
import android.view.WindowManager;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class WindowDialogNoListener implements SelfDialogs.onNoOnclickListener {
    final xEcgCollectingActivity activity;

    WindowDialogNoListener(xEcgCollectingActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onNoClick() {
        this.activity.holterUserChoiceDialog.cancel();
        this.activity.userInfoEditDialog.show();
        Window dialogWindow = this.activity.userInfoEditDialog.getWindow();
        // Side padding of 10 is in pixels rather than dp, so the visible gap varies with screen
        // density.
        dialogWindow.getDecorView().setPadding(10, 0, 10, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // stretch the dialog to the full screen width
        lp.width = -1;
        dialogWindow.setAttributes(lp);
    }
}
