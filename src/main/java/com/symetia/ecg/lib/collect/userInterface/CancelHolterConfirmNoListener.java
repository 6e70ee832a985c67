/*
 * Handles No on the holter confirm dialog by returning the user to the holter setting dialog,
 * stretched to the full screen width.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.Window;
import android.view.WindowManager;

import com.dallatec.lib.collect.controls.SelfDialogs;

final class CancelHolterConfirmNoListener implements SelfDialogs.onNoOnclickListener{
    final /* synthetic */ TestEcgCollectingActivity activity;
    CancelHolterConfirmNoListener(TestEcgCollectingActivity a) { activity=a;}
    @Override
    public final void onNoClick() {
        activity.holterConfirmDialog.cancel();
        activity.holterSettingDialog.show();

        // The window is adjusted after show(), so these layout params apply to the dialog as
        // displayed. Padding is 10 px left and right and none top and bottom.
        Window dialogWindow = activity.holterSettingDialog.getWindow();
        dialogWindow.getDecorView().setPadding(10, 0, 10, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; //宽高可设置具体大小
        dialogWindow.setAttributes(lp);
    }
}
