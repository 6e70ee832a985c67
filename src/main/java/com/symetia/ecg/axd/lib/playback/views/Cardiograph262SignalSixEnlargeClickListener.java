/*
 * Launches EnlargeActivity for lead 6 of a Cardiograph262ViewStatic, passing the view's paper
 * speed, source id, small grid size and marked segments as read at click time.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Intent;
import android.view.View;

import com.symetia.ecg.axd.lib.playback.userInterface.EnlargeActivity;

import java.util.ArrayList;

final class Cardiograph262SignalSixEnlargeClickListener implements View.OnClickListener {
    final Cardiograph262ViewStatic cardiographView;

    Cardiograph262SignalSixEnlargeClickListener(Cardiograph262ViewStatic cardiographView) {
        this.cardiographView = cardiographView;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.cardiographView.context, EnlargeActivity.class);
        intent.putExtra("unit", this.cardiographView.paperSpeed);
        // The lead index is hard-coded here, unlike Cardiograph262EnlargeClickListener, which
        // takes any index through its constructor.
        intent.putExtra("signalInt", 6);
        intent.putExtra("lineIndex", this.cardiographView.sourceId);
        intent.putExtra("smallGridWidth", this.cardiographView.smallGridSize);
        intent.putIntegerArrayListExtra("lPIndex", (ArrayList) this.cardiographView.markedSegments);
        intent.addFlags(268435456);
        this.cardiographView.context.startActivity(intent);
    }
}
