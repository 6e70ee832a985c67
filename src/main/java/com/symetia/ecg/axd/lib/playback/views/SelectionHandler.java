package com.symetia.ecg.axd.lib.playback.views;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the strip's lead in the selected-lead window (arg1) and labels its overlay (arg2). The
 * window is bound in its no-lead mode (12, a time ruler) with this lead as its selection.
 */
final class SelectionHandler extends Handler {
    final Cardiograph341ViewStatic view;

    SelectionHandler(Cardiograph341ViewStatic view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Cardiograph341ViewStatic selected = (Cardiograph341ViewStatic) view.parentView.findViewById(msg.arg1);
        selected.bindWaveform(view.ecgPoints, view.markedIndexes, 12, view.maxDistance, msg.arg1, msg.arg2,
                view.selectedLead, view.parentView, view.sampleRate, view.secondsPerPage, view.guideLength,
                view.scale, null, view.gridSize);
        ((Cardiograph341ViewStaticBG) view.parentView.findViewById(msg.arg2))
                .configure(view.scale, view.selectedLead, true, view.secondsPerPage, view.gridSize);
    }
}
