/*
 * When observer mode is "1", each click builds a new confirmation dialog, stores it in the
 * activity's stopConfirmDialog and shows it. Its yes and no listeners reach that dialog through
 * this listener's activity field. With any other mode, stopCollect runs at once.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.view.View;

import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

final class StopCollectClickListener implements View.OnClickListener {
    final EcgCollectingActivity2 activity;

    @Override
    public final void onClick(View view) {
        if (ECGGlobalSettings.getObserverMode().equals("1")) {
            // A new dialog is created on each click and replaces any earlier one in the field, so
            // the nested listeners act on whichever dialog the field holds when they fire.
            this.activity.stopConfirmDialog = new SelfDialogs(this.activity, true, "#03C874");
            this.activity.stopConfirmDialog.setMessageText("确定停止采集？");
            this.activity.stopConfirmDialog.setNotice(false, null);
            this.activity.stopConfirmDialog.setRightAligned();
            this.activity.stopConfirmDialog.setYesButton("确定", new StopConfirmYesListener(this));
            this.activity.stopConfirmDialog.setNoButton("取消", new StopConfirmNoListener(this));
            this.activity.stopConfirmDialog.show();
            return;
        }
        this.activity.stopCollect();
    }

    StopCollectClickListener(EcgCollectingActivity2 ecgCollectingActivity2) {
        this.activity = ecgCollectingActivity2;
    }
}
