/*
 * Drives the collect button of KnxFacoryActivity as a state machine over the activity's shared
 * collectMode field, where a click moves each mode to its paired running or idle mode. Modes 0, 3,
 * 5, 7 and 9 start work through interactMonitorData and modes 1, 4, 6, 8 and 10 stop or cancel it.
 * In the first four pairs menuButton is disabled while running and enabled again on stop. Mode 2
 * does not change here and only opens a holter dialog. An open menu overlay is closed first in
 * every case.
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
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.InteractMonitorData;

final class CollectToggleClickListener3 implements View.OnClickListener
{
	final KnxFacoryActivity activity;
	
	CollectToggleClickListener3(KnxFacoryActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view)
	{
		if (this.activity.menuLayout.getVisibility() == View.VISIBLE)
		{
			this.activity.menuLayout.setVisibility(View.GONE);
		}
		// Mode 0 to 1 starts a quick collection keyed by the current millisecond timestamp as a
		// string, with 15 as the second argument.
		if (activity.collectMode == 0)// 开始采集
		{
			activity.showCollectingView();
			// 开始采集抬头数字显示
			SpannableString span = new SpannableString("正在采集，还剩 -- 秒结束");
			// Offsets 7 to 11 (end exclusive) cover the " -- " countdown placeholder, which is
			// enlarged 1.5 times and coloured, so editing this string means moving these offsets.
			span.setSpan(new RelativeSizeSpan(1.5f), 7, 11,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			activity.collectStatusText.setText(span);
			activity.interactMonitorData.startDigestECGAction(System.currentTimeMillis() + "", 15);
			activity.collectMode = 1;
			activity.menuButton.setEnabled(false);
		}
		else if (1 == activity.collectMode)// 取消采集
		{
			// Mode 1 to 0 cancels the running collection and restores the placeholder text, so the
			// next start shows no old count.
			activity.showQuickCollectView();
			SpannableString span = new SpannableString("正在采集，还剩 -- 秒结束");
			span.setSpan(new RelativeSizeSpan(1.5f), 7, 11,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			activity.collectStatusText.setText(span);
			activity.interactMonitorData.cancelCurrentCollectAction();
			activity.collectMode = 0;
			activity.menuButton.setEnabled(true);
		}
		else if (2 == activity.collectMode)// holter 采集，需要先配置holter采集信息
		{
			// The holter path needs a device whose version string passes the holter check; any
			// other device gets the unsupported dialog instead.
			if (InteractMonitorData
					.judgeCurrentDeviceSupportHolter(AppBluetoothMsg.g_remoteDeviceVersionSourceString)) {
				// A holterState of 4 goes straight to the user info form, and any other state
				// shows the tip dialog first.
				if (activity.holterState != 4) {
					activity.holterTipDialog.show();
				} else {
					activity.holterUserInfoDialog.show();
				}
			} else {
				activity.holterUnsupportedDialog.show();
			}
		}
		else if (3 == activity.collectMode) // 开始异常捕获
		{
			// Mode 3 to 4 uses the same view and status text as quick collection but starts
			// exception catching.
			activity.showCollectingView();
			// 开始采集抬头数字显示
			SpannableString span = new SpannableString("正在采集，还剩 -- 秒结束");
			span.setSpan(new RelativeSizeSpan(1.5f), 7, 11,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			activity.collectStatusText.setText(span);
			activity.interactMonitorData.catchExceptionAction(System.currentTimeMillis() + "", 15);
			activity.collectMode = 4;
			activity.menuButton.setEnabled(false);
		}
		else if (4 == activity.collectMode)// 取消异常捕获
		{
			// Mode 4 to 3 cancels through the same call used for quick collection and returns to
			// the exception catch view.
			activity.showExceptionCatchView();
			SpannableString span = new SpannableString("正在采集，还剩 -- 秒结束");
			span.setSpan(new RelativeSizeSpan(1.5f), 7, 11,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7F50")), 7, 11,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			activity.collectStatusText.setText(span);
			activity.interactMonitorData.cancelCurrentCollectAction();
			activity.collectMode = 3;
			activity.menuButton.setEnabled(true);
		}
		else if (5 == activity.collectMode)// 产测 打开
		{
			// Modes 5 and 7 start the same factory capture and store its result in
			// factoryCatchResult. They differ only in the mode they move to (6 or 8) and in the
			// view restored on stop.
			activity.factoryCatchResult = activity.interactMonitorData
					.startFactoryModeCatchData(System.currentTimeMillis() + "");
			// The elapsed time label restarts from zero on each start.
			activity.setCatchTimeText("00:00:00");
			activity.collectMode = 6;
			activity.menuButton.setEnabled(false);
		}
		else if (6 == activity.collectMode)// 产测 关闭
		{
			activity.interactMonitorData.stopFactoryModeCatchData();
			activity.showFactoryModeView();
			activity.collectMode = 5;
			activity.menuButton.setEnabled(true);
		}
		else if (7 == activity.collectMode)// 观察者模式 打开
		{
			activity.factoryCatchResult = activity.interactMonitorData
					.startFactoryModeCatchData(System.currentTimeMillis() + "");
			activity.setCatchTimeText("00:00:00");
			activity.collectMode = 8;
			activity.menuButton.setEnabled(false);
		}
		else if (8 == activity.collectMode)// 观察者模式 关闭
		{
			activity.interactMonitorData.stopFactoryModeCatchData();
			activity.showObserverModeView();
			activity.collectMode = 7;
			activity.menuButton.setEnabled(true);
		}
		else if (9 == activity.collectMode) // 监护模式 打开
		{
			// Mode 9 to 10 toggles monitoring. Unlike the other modes it leaves menuButton
			// enabled, and it shows its state through a toast and the collect button's background
			// image.
			activity.collectMode = 10;
			Toast.makeText(activity, "开始监护模式", Toast.LENGTH_SHORT).show();
			activity.collectButton.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
			activity.interactMonitorData.startTuelageMode();
		}
		else if (10 == activity.collectMode) // 监护模式 关闭
		{
			activity.collectMode = 9;
			Toast.makeText(activity, "结束监护模式", Toast.LENGTH_SHORT).show();
			activity.collectButton.setBackgroundResource(R.mipmap.icon_holter_star);
			activity.interactMonitorData.endTulageMode();
		}
	}
}
