/*
 * Handles the action button of the second collecting screen by branching on monitorState, a string
 * compared with equals. State "0" restarts digest collection, "3" and "4" toggle exception
 * capture, "2" resets the view, and "9" and "10" toggle holter monitoring; other values do
 * nothing.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;

final class CollectToggleClickListener implements View.OnClickListener {
    final EcgCollectingActivity2 activity;

    CollectToggleClickListener(EcgCollectingActivity2 activity) {
       this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
         // the action depends on the current monitor state
         if (activity.monitorState.equals("0")) {
            // State "0" keeps monitorState unchanged and sets digestRequested. The running action
            // is cancelled before the new digest action is requested.
            activity.digestRequested = true;
            activity.interactMonitor.cancelCurrentCollectAction();
            activity.interactMonitor.startDigestECGAction(System.currentTimeMillis() + "", 15);
        } else if (activity.monitorState.equals("3")) {
             // intern() on a literal returns that same literal instance, and the checks above use
             // equals, so the comparison result is unaffected.
             activity.monitorState  = "4".intern();
             activity. statusText.setText(Html.fromHtml(""));
             activity. statusText.setBackgroundColor(Color.parseColor(""));
             activity.statusLayout.setVisibility(View.GONE);
             // Entering "4" hides the status layout and starts exception capture. Leaving it for
             // "3" shows the layout again, cancels the action and rebuilds the info text.
             activity.interactMonitor.catchExceptionAction(System.currentTimeMillis() + "", 15);
        } else if (activity.monitorState.equals("4")) {
             activity.monitorState = "3".intern();
             activity. statusText.setText(Html.fromHtml(""));
             activity. statusText.setBackgroundColor(Color.parseColor(""));
             activity.statusLayout.setVisibility(View.VISIBLE);
             activity.interactMonitor.cancelCurrentCollectAction();
             activity.infoText.setText(EcgCollectingActivity2.buildInfoText("", ""));
        } else if (activity.monitorState.equals("2")) {
             activity.resultLayout.setVisibility(View.GONE);
             activity.statusLayout.setVisibility(View.GONE);
             activity.resetCollectView();
        }  else if (activity.monitorState.equals("9")) {
             activity.monitorState = "10".intern();
             activity.statusText.setText(Html.fromHtml(""));
            Toast.makeText(activity, "开始监护模式", Toast.LENGTH_SHORT).show();
             activity.actionButton.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
             activity.interactMonitor.startTuelageMode();
        } else if (activity.monitorState.equals("10")) {
             activity.monitorState = "9".intern();
             activity.statusText.setText(Html.fromHtml(""));
            Toast.makeText(activity,"", Toast.LENGTH_SHORT).show();
             activity.actionButton.setBackgroundResource(R.mipmap.icon_holter_star);
             activity.interactMonitor.endTulageMode();
        }
    }
}
