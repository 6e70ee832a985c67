package com.symetia.ecg.axd.lib.playback.views;

import android.os.Handler;
import android.os.Message;

/**
 * Labels the strip's own overlay with its lead and a calibration pulse at the strip's scale.
 */
final class RedrawHandler extends Handler {
    final Cardiograph341ViewStatic view;

    RedrawHandler(Cardiograph341ViewStatic view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (view.currentBgView != null) {
            view.currentBgView.configure(view.scale, view.selectedLead, true, view.secondsPerPage, view.gridSize);
        }
    }
}
