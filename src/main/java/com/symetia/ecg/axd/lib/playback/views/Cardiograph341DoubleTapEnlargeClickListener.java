/*
 * Every tap on a Cardiograph341ViewStatic lead posts the two constructor arguments to the view's
 * selectionHandler. A second tap close enough to the previous one also opens EnlargeActivity for
 * the view's selected lead. The tap time is kept in the view's timeWindow field, so all listeners
 * on one view share a single double-tap window.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.symetia.ecg.axd.lib.playback.userInterface.EnlargeActivity;

import java.util.ArrayList;

final class Cardiograph341DoubleTapEnlargeClickListener implements View.OnClickListener {
    final Cardiograph341ViewStatic cardiographView;
    final int arg1;
    final int arg2;

    Cardiograph341DoubleTapEnlargeClickListener(Cardiograph341ViewStatic cardiographView, int arg1, int arg2) {
        this.cardiographView = cardiographView;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void onClick(View view) {
        // Example: with timeWindow at 1000, a tap at 1350 gives 350, which opens the screen and
        // resets the window to 0. A tap at 1500 instead gives 500 and only records 1500. Because 0
        // leaves a huge gap, the tap right after an opening never opens again.
        long currentTimeMillis = System.currentTimeMillis();
        // a second tap within 400 ms opens the enlarged view
        if(currentTimeMillis - this.cardiographView.timeWindow <= 400L) {
            this.cardiographView.timeWindow = 0L;
            Intent intent = new Intent(this.cardiographView.context, EnlargeActivity.class);
            intent.putExtra("unit", this.cardiographView.secondsPerPage);
            intent.putExtra("signalInt", this.cardiographView.selectedLead);
            intent.putExtra("smallGridWidth", this.cardiographView.gridSize);
            intent.putIntegerArrayListExtra("lPIndex", (ArrayList) this.cardiographView.markedIndexes);
            intent.addFlags(268435456);
            this.cardiographView.context.startActivity(intent);
        } else {
            // A tap that does not open the activity starts a new window; the opening tap clears it.
            this.cardiographView.timeWindow = currentTimeMillis;
        }
        // The message is sent after either branch, so the selection updates on single and double
        // taps alike.
        Message message = this.cardiographView.selectionHandler.obtainMessage();
        message.arg1 = this.arg1;
        message.arg2 = this.arg2;
        this.cardiographView.selectionHandler.sendMessage(message);
    }
}
