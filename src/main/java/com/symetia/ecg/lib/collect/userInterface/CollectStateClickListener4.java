/*
 * Drives the collect button as a state machine over the activity's collectState. Each press hides
 * the mode menu, then, by the current state, starts or stops a device action through
 * interactMonitorData and moves to the paired state: 0↔1 for digest collection, 3↔4 for exception
 * catching, 5↔6 and 7↔8 for factory-mode capture, and 9↔10 for tutelage mode. Back is disabled on
 * entering 1, 4, 6 and 8 and enabled again on leaving them. State 2 leaves collectState as it is;
 * it only checks the device version and calls into the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.dallatec.lib.collect.controls.SelfDialogs;

final class CollectStateClickListener4 implements View.OnClickListener{
    final /* synthetic */ TestEcgCollectingActivity activity;
    CollectStateClickListener4(TestEcgCollectingActivity a) { activity=a;}
    @Override
    public final void onClick(View arg0) {
        // The menu is hidden on every press. When collectState matches no branch below, the press
        // does nothing else.
        if(activity.modeMenuLayout.getVisibility()==View.VISIBLE){
            activity.modeMenuLayout.setVisibility(View.GONE);
        }
        // State 0 starts digest collection, passing the current time in milliseconds as a decimal
        // string together with 15, and then moves to state 1.
        if(0==activity.collectState){
            TestEcgCollectingActivity.access$31000(activity);

            // The countdown placeholder " -- " occupies chars 7 to 10 of this hint, so the span
            // [7, 11) enlarges it 1.5x and colors it. If the text changes, these indices must move
            // with it.
            SpannableString spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            activity.collectHintText.setText(spannableString);
            activity.interactMonitorData.startDigestECGAction(
                    ""+System.currentTimeMillis(),15);

            // The state changes only after the action has started. The next press takes the
            // state-1 branch and cancels that action.
            activity.collectState=1;
            //暂时不能点击返回
            activity.backButton.setEnabled(false);
        }else if(1==activity.collectState){
            // Cancelling restores the resting-mode view and the placeholder hint, then returns to
            // state 0 and enables Back again.
            activity.showRestingModeView();
            SpannableString spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            activity.collectHintText.setText(spannableString);
            activity.interactMonitorData.cancelCurrentCollectAction();
            activity.collectState=0;
            activity.backButton.setEnabled(true);
        }else if(2==activity.collectState){
            //版本号小于2.14的设备不支持动态采集
            if(null!=
                    AppBluetoothMsg.mCurrentVersionDetails &&
                    Float.parseFloat(AppBluetoothMsg.mCurrentVersionDetails)<2.14) {
                // The version string must parse as a float. A value below 2.14, for example "2.10"
                // parsed as 2.1, shows a one-button notice and returns without changing
                // collectState. A null version skips this check.
                SelfDialogs selfDialogs1 = new SelfDialogs(activity, false,"#03C874");
                selfDialogs1.a(false, null);
                selfDialogs1.a("该设备不支持动态心电");
                selfDialogs1.a("确定",new DismissDialogOnYesListener(CollectStateClickListener4.this, selfDialogs1));
                selfDialogs1.show();
                return;
            }

            // Only the exact string "2.17" takes the first activity path. Every other version,
            // including null, takes the second.
            if(null!=AppBluetoothMsg.mCurrentVersionDetails&&AppBluetoothMsg.mCurrentVersionDetails.
                    equals("2.17")){
                TestEcgCollectingActivity.access$30800(activity);
            }else {
                TestEcgCollectingActivity.access$30900(activity);
            }
        }
        else if(3==activity.collectState){
            // Mirrors state 0, but starts catchExceptionAction and moves to state 4.
            TestEcgCollectingActivity.access$31000(activity);

            SpannableString spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            activity.collectHintText.setText(spannableString);
            activity.interactMonitorData.catchExceptionAction(
                    ""+System.currentTimeMillis(),15);

            activity.collectState=4;
            //暂时不能点击返回
            activity.backButton.setEnabled(false);
        }else if(4==activity.collectState){
            // Mirrors state 1: cancels the current action, restores the hint and returns to state
            // 3 with Back enabled.
            TestEcgCollectingActivity.access$31100(activity);
            SpannableString spannableString = new SpannableString("正在采集，还剩 -- 秒结束");
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            activity.collectHintText.setText(spannableString);
            activity.interactMonitorData.cancelCurrentCollectAction();
            activity.collectState=3;
            activity.backButton.setEnabled(true);
        }else if(5==activity.collectState){
            //发送指令，告诉设备开始上报数据
            activity.factoryCatchResult = activity.interactMonitorData.startFactoryModeCatchData(
                    ""+System.currentTimeMillis());
            //重置计时，并开始计时
            TestEcgCollectingActivity.access$31200(activity, "00:00:00");

            // The state moves to 6 with Back disabled only after capture has started. State 7
            // below repeats this path but moves to 8.
            activity.collectState=6;
            activity.backButton.setEnabled(false);
        }
        else if(6==activity.collectState){
            // States 6 and 8 stop capture with the same call. They differ only in the activity
            // method that restores the view and in returning to 5 or to 7.
            activity.interactMonitorData.stopFactoryModeCatchData();
            TestEcgCollectingActivity.access$31300(activity);
            activity.collectState=5;

            activity.backButton.setEnabled(true);
        }
        else if(7==activity.collectState){

            //发送指令，告诉设备开始上报数据
            activity.factoryCatchResult = activity.interactMonitorData.startFactoryModeCatchData(
                    ""+System.currentTimeMillis());
            //重置计时，并开始计时
            TestEcgCollectingActivity.access$31200(activity, "00:00:00");

            activity.collectState=8;
            activity.backButton.setEnabled(false);
        }
        else if(8==activity.collectState){
            activity.interactMonitorData.stopFactoryModeCatchData();
            TestEcgCollectingActivity.access$31400(activity);
            activity.collectState=7;

            activity.backButton.setEnabled(true);
        }
        else if(9==activity.collectState){
            // The state flips before the start command is sent, and the button image is swapped to
            // the stop icon. Unlike the other running states, Back stays enabled.
            activity.collectState=10;
            Toast.makeText(activity, "开始监护模式", Toast.LENGTH_SHORT).show();
            activity.collectButton.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
            activity.interactMonitorData.startTuelageMode();
        }
        else if(10==activity.collectState){
            // Ends tutelage mode, restores the start image and returns to state 9.
            activity.collectState=9;
            Toast.makeText(activity, "结束监护模式", Toast.LENGTH_SHORT).show();
            activity.collectButton.setBackgroundResource(R.mipmap.icon_holter_star);
            activity.interactMonitorData.endTulageMode();
        }
    }
}
