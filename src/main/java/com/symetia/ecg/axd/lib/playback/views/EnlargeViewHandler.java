/*
 * On any message, whatever its contents, this handler refreshes an EnlargeView's ruler view. It
 * passes the view's current line index, grid width, signal data, max/min pair, calibration scale
 * and paper speed to setWaveData.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.os.Handler;
import android.os.Message;

final class EnlargeViewHandler extends Handler {
    final EnlargeView enlargeView;

    EnlargeViewHandler(EnlargeView enlargeView) {
        this.enlargeView = enlargeView;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // The range array is ordered max first, then min.
        this.enlargeView.rulerView.setWaveData(this.enlargeView.lineIndex, this.enlargeView.smallGridWidth, this.enlargeView.signalData, new float[]{this.enlargeView.maxData, this.enlargeView.minData}, this.enlargeView.calibrationScale, this.enlargeView.paperSpeed);
    }
}
