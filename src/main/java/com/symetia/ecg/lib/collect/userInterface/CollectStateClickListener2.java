/*
 * Runs the collect button of the second collecting screen as a state machine on the activity's
 * integer collectState. Each click flips between the two states of a pair: 0 and 1 for digest
 * collection, 3 and 4 for exception capture, 5 and 6 or 7 and 8 for factory capture, and 9 and 10
 * for holter monitoring. State 2 only resets the view. The first state of each pair requests a
 * monitor action and the second stops or cancels it, while values above 10 only close the menu
 * panel.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;

final class CollectStateClickListener2 implements View.OnClickListener {
    final EcgCollectingActivity2 activity;
    CollectStateClickListener2(EcgCollectingActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // An open menu panel is closed, but the click is not consumed and the state branch below
        // still runs.
        if ( activity.menuPanel.getVisibility() == View.VISIBLE) {
             activity.menuPanel.setVisibility(View.GONE);
        }
        // each collect state moves to its follow-up state
        if (0 == activity.collectState) {
             // State 0 shows the collecting view and starts a digest action with the current
             // millisecond time as a decimal string and argument 15. It then moves to 1 and
             // disables the switch button until state 1 re-enables it.
             activity.showCollectingView();
            // Span range 7 to 11 is end-exclusive, so it covers indexes 7 to 10: the space, two
            // dashes and space placeholder. Only that placeholder is enlarged 1.5 times and
            // recoloured.
            SpannableString spanString = new SpannableString("正在采集，还剩 -- 秒结束");
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
            spanString.setSpan(sizeSpan, 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(""));
            spanString.setSpan(colorSpan, 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
             activity.collectTipText.setText(spanString);
             activity.interactMonitor.startDigestECGAction(System.currentTimeMillis() + "", 15);
             activity.collectState = 1;
             activity.switchButton.setEnabled(false);
        } else if (1 ==  activity.collectState) {
             // State 1 restores the idle view, resets the placeholder tip and cancels the running
             // action, then returns to state 0 with the switch button enabled.
             activity.restartCollect();
            SpannableString spanString = new SpannableString("正在采集，还剩 -- 秒结束");
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
            spanString.setSpan(sizeSpan, 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(""));
            spanString.setSpan(colorSpan, 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
             activity.collectTipText.setText(spanString);
             activity.interactMonitor.cancelCurrentCollectAction();
             activity.collectState = 0;
             activity.switchButton.setEnabled(true);
        } else if (2 ==  activity.collectState) {
             // State 2 resets the view but leaves collectState at 2, so each further click repeats
             // the reset.
             activity.resetCollectView();
        } else if (3 ==  activity.collectState) {
             // State 3 works like state 0 but starts exception capture with the same timestamp and
             // 15 arguments, then moves to 4.
             activity.showCollectingView();
            SpannableString spanString = new SpannableString("正在采集，还剩 -- 秒结束");
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
            spanString.setSpan(sizeSpan, 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(""));
            spanString.setSpan(colorSpan, 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
             activity.collectTipText.setText(spanString);
             activity.interactMonitor.catchExceptionAction(System.currentTimeMillis() + "", 15);
             activity.collectState = 4;
             activity.switchButton.setEnabled(false);
        } else if (4 ==  activity.collectState) {
             // State 4 works like state 1: it restores the capture view through restartcatch,
             // cancels the action and returns to 3.
             activity.restartcatch();
            SpannableString spanString = new SpannableString("正在采集，还剩 -- 秒结束");
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.5f);
            spanString.setSpan(sizeSpan, 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(""));
            spanString.setSpan(colorSpan, 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
             activity.collectTipText.setText(spanString);
             activity.interactMonitor.cancelCurrentCollectAction();
             activity.collectState = 3;
             activity.switchButton.setEnabled(true);
        } else if (5 ==  activity.collectState) {
             // State 5 starts factory capture and keeps the returned id in factoryCatchId before
             // showing the collecting display and moving to 6.
             activity.factoryCatchId =  activity.interactMonitor.startFactoryModeCatchData(System.currentTimeMillis() + "");
             activity.showFactoryCollecting("");
             activity.collectState = 6;
             activity.switchButton.setEnabled(false);
        } else if (6 ==  activity.collectState) {
             // States 6 and 8 stop factory capture with the same call; state 6 goes back to the
             // idle display and state 5.
             activity.interactMonitor.stopFactoryModeCatchData();
             activity.showFactoryIdle();
             activity.collectState = 5;
             activity.switchButton.setEnabled(true);
        } else if (7 ==  activity.collectState) {
             // State 7 starts capture exactly like 5 but pairs with 8, whose stop shows the
             // stopped display and returns to 7.
             activity.factoryCatchId =  activity.interactMonitor.startFactoryModeCatchData(System.currentTimeMillis() + "");
             activity.showFactoryCollecting("");
             activity.collectState = 8;
             activity.switchButton.setEnabled(false);
        } else if (8 ==  activity.collectState) {
             activity.interactMonitor.stopFactoryModeCatchData();
             activity.showFactoryStopped();
             activity.collectState = 7;
             activity.switchButton.setEnabled(true);
        } else if (9 ==  activity.collectState) {//holter监护模式
             // States 9 and 10 flip the state first, then show a toast, swap the action button
             // between stop and start images, and start or end the holter mode. The switch button
             // is left as it is.
             activity.collectState = 10;
            Toast.makeText(activity, "开始监护模式", Toast.LENGTH_SHORT).show();
             activity.actionButton.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
             activity.interactMonitor.startTuelageMode();
        } else if (10 ==  activity.collectState) {
             activity.collectState = 9;
            Toast.makeText(activity,"", Toast.LENGTH_SHORT).show();
             activity.actionButton.setBackgroundResource(R.mipmap.icon_holter_star);
             activity.interactMonitor.endTulageMode();
        }
    }
}
