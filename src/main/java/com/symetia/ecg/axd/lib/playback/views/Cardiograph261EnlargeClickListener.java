/*
 * Click handler that launches EnlargeActivity for one lead of a Cardiograph261ViewStatic. It reads
 * the sweep speed, page index, grid size and highlighted indexes from the view at click time. The
 * lead index is fixed at construction, so each instance always opens the same lead.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Intent;
import android.view.View;

import com.symetia.ecg.axd.lib.playback.userInterface.EnlargeActivity;

import java.util.ArrayList;

final class Cardiograph261EnlargeClickListener implements View.OnClickListener {
    final Cardiograph261ViewStatic cardiographView;
    final int signalIndex;

    Cardiograph261EnlargeClickListener(Cardiograph261ViewStatic cardiographView, int signalIndex) {
        this.cardiographView = cardiographView;
        this.signalIndex = signalIndex;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.cardiographView.context, EnlargeActivity.class);
        intent.putExtra("unit", this.cardiographView.sweepSpeed);
        intent.putExtra("signalInt", this.signalIndex);
        intent.putExtra("lineIndex", this.cardiographView.pageIndex);
        intent.putExtra("smallGridWidth", this.cardiographView.gridSize);
        // The raw cast requires highlightIndexes to be an ArrayList at runtime, or a
        // ClassCastException is thrown.
        intent.putIntegerArrayListExtra("lPIndex", (ArrayList) this.cardiographView.highlightIndexes);
        intent.addFlags(268435456);
        this.cardiographView.context.startActivity(intent);
    }
}
