/*
 * Click handler that launches EnlargeActivity for one lead of a Cardiograph262ViewStatic. Paper
 * speed, source id, small grid size and marked segments are read when the click happens, not when
 * the listener is built, so later changes to the view are picked up.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Intent;
import android.view.View;

import com.symetia.ecg.axd.lib.playback.userInterface.EnlargeActivity;

import java.util.ArrayList;

final class Cardiograph262EnlargeClickListener implements View.OnClickListener {
    final Cardiograph262ViewStatic cardiographView;
    final int signalIndex;

    Cardiograph262EnlargeClickListener(Cardiograph262ViewStatic cardiographView, int signalIndex) {
        this.cardiographView = cardiographView;
        this.signalIndex = signalIndex;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.cardiographView.context, EnlargeActivity.class);
        intent.putExtra("unit", this.cardiographView.paperSpeed);
        intent.putExtra("signalInt", this.signalIndex);
        intent.putExtra("lineIndex", this.cardiographView.sourceId);
        intent.putExtra("smallGridWidth", this.cardiographView.smallGridSize);
        // markedSegments must be an ArrayList at runtime for this raw cast to succeed.
        intent.putIntegerArrayListExtra("lPIndex", (ArrayList) this.cardiographView.markedSegments);
        intent.addFlags(268435456);
        this.cardiographView.context.startActivity(intent);
    }
}
