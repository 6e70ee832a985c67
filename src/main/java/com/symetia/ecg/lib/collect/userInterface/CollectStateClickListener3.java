/*
 * Drives the activity's numeric collectMode from one button. Each click reads the current mode,
 * starts or stops the matching ecgCollector action, and writes the paired mode back, so 0↔1, 3↔4,
 * 5↔6, 7↔8 and 9↔10 toggle between idle and running. Mode 2 never changes the mode; it only gates
 * a holter start on the device firmware version. Each start that moves to a running mode disables
 * modeSwitchButton, and the matching stop re-enables it. A mode outside 0–10 only closes the
 * panel.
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

final class CollectStateClickListener3 implements View.OnClickListener {

    final KXBEcgCollectingActivity activity;
    CollectStateClickListener3(KXBEcgCollectingActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {

		// Any open mode panel is closed first, for every mode value, before the state branch runs.
		if(activity.modePanel.getVisibility()==View.VISIBLE){
			activity.modePanel.setVisibility(View.GONE);
		}
		if (0 == activity.collectMode) {
			activity.showCollectingState();
			// Characters 7 to 11 (end exclusive) are the space, the two dashes and the space of
			// the placeholder, so only " -- " is enlarged 1.5× and coloured. Modes 0, 1, 3 and 4
			// all reset the tip with this same text.
			SpannableString spanString = new SpannableString("正在采集，还剩 -- 秒结束");
			spanString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			activity.collectTipText.setText(spanString);
			// Starts a capture with the current time in milliseconds as a decimal string and the
			// fixed value 15; mode 3 passes the same pair to catchExceptionAction.
			activity.ecgCollector.startDigestECGAction(System.currentTimeMillis()+"", 15);
			activity.collectMode = 1;
			activity.modeSwitchButton.setEnabled(false);
		} else if (1 == activity.collectMode) {
			// Mode 1 is a running normal capture: the click restores the normal idle view and tip,
			// cancels the collector action and returns to mode 0.
			activity.resetNormalCollect();
			SpannableString spanString = new SpannableString("正在采集，还剩 -- 秒结束");
			spanString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			activity.collectTipText.setText(spanString);
			activity.ecgCollector.cancelCurrentCollectAction();
			activity.collectMode = 0;
			activity.modeSwitchButton.setEnabled(true);
		} else if (2 == activity.collectMode) {
			// The version is parsed as a float, so "2.13" gives 2.13 < 2.14 and only the
			// unsupported dialog appears. A null version skips this check, and text that is not a
			// number makes parseFloat throw NumberFormatException.
			if(AppBluetoothMsg.mCurrentVersionDetails!=null&&Float.parseFloat(AppBluetoothMsg.mCurrentVersionDetails)<2.14){
				final SelfDialogs sd = new SelfDialogs(activity, false,"#03C874");
				sd.setNotice(false, null);
				sd.setMessageText("该设备不支持动态心电");
				sd.setYesButton("确定",new UnsupportedHolterDismissListener2(this, sd));
				// The dialog is shown only while the activity is not finishing, but the method
				// returns either way.
				if(!activity.isFinishing()){
					sd.show();
				}
				return;
			}
			// Only the exact string "2.17" takes this path; "2.170" or any other version falls
			// through to startHolter.
			if(AppBluetoothMsg.mCurrentVersionDetails!=null && AppBluetoothMsg.mCurrentVersionDetails.equals("2.17")){
				activity.startHolterV217();
				return;
			}
			// Reached with a null version or with any version of 2.14 or more other than "2.17";
			// collectMode stays 2.
			activity.startHolter();

		} else if (3 == activity.collectMode) {
			//抓取异常数据
			activity.showCollectingState();
			SpannableString spanString = new SpannableString("正在采集，还剩 -- 秒结束");
			spanString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			activity.collectTipText.setText(spanString);
			// Mode 3 is the exception-catch idle state; the click starts a catch and moves to
			// running mode 4.
			activity.ecgCollector.catchExceptionAction(System.currentTimeMillis()+"",15);
			activity.collectMode = 4;
			activity.modeSwitchButton.setEnabled(false);
		}else if (4 == activity.collectMode) {
			//停止抓取异常数据
			activity.showExceptionCatchIdle();
			SpannableString spanString = new SpannableString("正在采集，还剩 -- 秒结束");
			spanString.setSpan(new RelativeSizeSpan(1.5f), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			activity.collectTipText.setText(spanString);
			activity.ecgCollector.cancelCurrentCollectAction();
			activity.collectMode = 3;
			activity.modeSwitchButton.setEnabled(true);
		}else if(5 == activity.collectMode) {
			// The value returned by startFactoryModeCatchData is kept on the activity in
			// factoryCatchResult, and the timer view starts from zero.
			activity.factoryCatchResult = activity.ecgCollector.startFactoryModeCatchData(System.currentTimeMillis()+"");
			activity.showFactoryTimer("00:00:00");
			activity.collectMode = 6;
			activity.modeSwitchButton.setEnabled(false);
		}else if(6 == activity.collectMode) {
			activity.ecgCollector.stopFactoryModeCatchData();
			activity.showObserverIdle();
			activity.collectMode = 5;
			activity.modeSwitchButton.setEnabled(true);
		}else if(7 == activity.collectMode) {
			// Same start call as mode 5. Only the stop branch differs: it returns to the factory
			// idle view and mode 7 instead of the observer idle view and mode 5.
			activity.factoryCatchResult = activity.ecgCollector.startFactoryModeCatchData(System.currentTimeMillis()+"");
			activity.showFactoryTimer("00:00:00");
			activity.collectMode = 8;
			activity.modeSwitchButton.setEnabled(false);
		}else if(8 == activity.collectMode) {
			activity.ecgCollector.stopFactoryModeCatchData();
			activity.showFactoryIdle();
			activity.collectMode = 7;
			activity.modeSwitchButton.setEnabled(true);
		}else if(9 == activity.collectMode) {
			// Modes 9 and 10 switch the collector's startTuelageMode/endTulageMode on and off.
			// Unlike the other pairs, they leave modeSwitchButton as it is and swap the mode icon
			// instead.
			activity.collectMode = 10;
			Toast.makeText(activity, "开始监护模式", Toast.LENGTH_SHORT).show();
			activity.modeIconView.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
			activity.ecgCollector.startTuelageMode();
	
		}else if(10 == activity.collectMode){
			activity.collectMode = 9;
			Toast.makeText(activity, "结束监护模式", Toast.LENGTH_SHORT).show();
			activity.modeIconView.setBackgroundResource(R.mipmap.icon_holter_star);
			activity.ecgCollector.endTulageMode();

		}
		
	}
	
}
