/*
 * Works like the index-5 listener of Cardiograph261ViewStatic but opens lead index 0: a click
 * builds an intent with sweep speed, page index, grid size and highlight indexes and starts
 * EnlargeActivity from the view's context.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Intent;
import android.view.View;

import com.symetia.ecg.axd.lib.playback.userInterface.EnlargeActivity;

import java.util.ArrayList;

final class Cardiograph261EnlargeFirstListener implements View.OnClickListener {
    final Cardiograph261ViewStatic view;

    Cardiograph261EnlargeFirstListener(Cardiograph261ViewStatic view) {
        this.view = view;
    }

    /**
     * 打开第一个导联的放大界面
     */
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(view.context, EnlargeActivity.class);
        intent.putExtra("unit", view.sweepSpeed);
        intent.putExtra("signalInt", 0);
        intent.putExtra("lineIndex", view.pageIndex);
        intent.putExtra("smallGridWidth", view.gridSize);
        intent.putIntegerArrayListExtra("lPIndex", (ArrayList<Integer>) view.highlightIndexes);
        // FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(268435456);
        view.context.startActivity(intent);
    }
}
