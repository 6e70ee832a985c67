/*
 * Opens EnlargeActivity for lead index 11, carrying the same display-setting extras as the other
 * Cardiograph12 enlarge listeners.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Intent;
import android.view.View;

import com.symetia.ecg.axd.lib.playback.userInterface.EnlargeActivity;

import java.util.ArrayList;

final class Cardiograph12EnlargeLastListener implements View.OnClickListener {
    final Cardiograph12ViewStatic view;

    Cardiograph12EnlargeLastListener(Cardiograph12ViewStatic view) {
        this.view = view;
    }

    /**
     * 打开最后一个导联的放大界面
     */
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(view.appContext, EnlargeActivity.class);
        intent.putExtra("unit", view.secondsWindow);
        intent.putExtra("calibrationScale",view.finalScale);
        // 11 is the last index of a zero-based twelve-lead numbering, as in the twelve-entry
        // leadNames arrays of this package.
        intent.putExtra("signalInt", 11);
        intent.putExtra("lineIndex", view.displayMode);
        intent.putExtra("smallGridWidth", view.gridSize);
        intent.putExtra("digestFre", view.paperSpeed);
        intent.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) view.redMarkPositions);//红线标记
        intent.putExtra("initialScale", view.amplitudeUnit);
        // FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(268435456);
        view.appContext.startActivity(intent);
    }
}
