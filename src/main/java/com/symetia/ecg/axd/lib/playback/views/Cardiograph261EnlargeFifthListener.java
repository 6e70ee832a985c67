/*
 * Opens EnlargeActivity for lead index 5 from a Cardiograph261ViewStatic, sending only sweep
 * speed, page index, grid size and highlight indexes; unlike the Cardiograph12 listeners it sends
 * no calibration, paper speed or amplitude extras.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Intent;
import android.view.View;

import com.symetia.ecg.axd.lib.playback.userInterface.EnlargeActivity;

import java.util.ArrayList;

final class Cardiograph261EnlargeFifthListener implements View.OnClickListener {
    final Cardiograph261ViewStatic view;

    Cardiograph261EnlargeFifthListener(Cardiograph261ViewStatic view) {
        this.view = view;
    }

    /**
     * 打开下标为5的导联的放大界面
     */
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(view.context, EnlargeActivity.class);
        intent.putExtra("unit", view.sweepSpeed);
        intent.putExtra("signalInt", 5);
        intent.putExtra("lineIndex", view.pageIndex);
        intent.putExtra("smallGridWidth", view.gridSize);
        // highlightIndexes must be an ArrayList (or null) at run time for this cast to succeed.
        intent.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) view.highlightIndexes);
        // FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(268435456);
        view.context.startActivity(intent);
    }
}
