/*
 * Handles the main collect button by switching on the activity's string collectState. "0"/"00"
 * start and stop a timed normal capture, "2"/"22" start and cancel an exception catch, and
 * "4"/"44" start and end tulage mode. "3" starts a holter run after firmware checks. Each toggle
 * writes the paired state back and updates the button's text, colour or drawable to match, and an
 * unknown state does nothing. A normal capture also sets the shared AppBluetoothMsg.issaveData
 * flag on start and clears it on stop.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.settings.ErrorCodes;

final class CollectToggleClickListener2 implements View.OnClickListener {

    final KXBEcgCollectingActivity activity;
    CollectToggleClickListener2(KXBEcgCollectingActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {

		if(activity.collectState.equals("0")){  //点击开始采集
			// In SDK mode 2 the capture starts only if the licence list authorizes ECG for
			// deviceMac. Without a MAC or a licence device list, it starts unchecked.
			if(ECGGlobalSettings.getSDKMode()==2){
				if(activity.deviceMac!=null && !"".equals(activity.deviceMac) && activity.deviceLicence!=null && activity.deviceLicence.getDevice()!=null){
					// Every licence entry whose MAC equals deviceMac runs its branch: ecg "1"
					// starts capture, and any other value reports ECG_UNAUTHORIZED. If no entry
					// matches, nothing starts and no error is reported.
					for(int i =0;i<activity.deviceLicence.getDevice().size();i++){
						if(activity.deviceLicence.getDevice().get(i).getMac().equals(activity.deviceMac)){
							if(activity.deviceLicence.getDevice().get(i).getFunction().getEcg()!=null && "1".equals(activity.deviceLicence.getDevice().get(i).getFunction().getEcg())){
								// All three start paths use the same sequence: mark "00", set
								// collectStarted, prepare, enable saving, start the collector with
								// collectDuration, then start the progress display.
								activity.collectState = "00";  //表示已经开始采集
								activity.collectStarted = true;
								activity.prepareCollecting();
								AppBluetoothMsg.issaveData=true;
								activity.ecgCollector.startDigestECGAction(System.currentTimeMillis()+"",activity.collectDuration);
								activity.startCollectProgress();
							}else{
								activity.reportError(activity.resultListener, ErrorCodes.ECG_UNAUTHORIZED_CODE, ErrorCodes.ECG_UNAUTHORIZED_MSG);
							}
						}
					}
				}else{
					activity.collectState = "00";  //表示已经开始采集
					activity.collectStarted = true;
					activity.prepareCollecting();
					AppBluetoothMsg.issaveData=true;
					activity.ecgCollector.startDigestECGAction(System.currentTimeMillis()+"",activity.collectDuration);
					activity.startCollectProgress();
				}
			}else{
				activity.collectState = "00";  //表示已经开始采集
				activity.collectStarted = true;
				activity.prepareCollecting();
				AppBluetoothMsg.issaveData=true;
				activity.ecgCollector.startDigestECGAction(System.currentTimeMillis()+"",activity.collectDuration);
				activity.startCollectProgress();
				// Only the path outside SDK mode 2 cancels collectTimer on start, while the stop
				// branch restarts it whenever it exists.
				if(activity.collectTimer!=null){
					activity.collectTimer.cancel();
				}
			}
		}else if(activity.collectState.equals("00")){ //停止采集
			activity.collectState = "0";  //已停止采集
			// Stopping resets the progress to 0 and the button, clears issaveData, and then
			// cancels the collector action.
			activity.collectButton.setProgress(0);
			activity.resetCollectButton();
			AppBluetoothMsg.issaveData=false;
			activity.ecgCollector.cancelCurrentCollectAction();
	        if(activity.collectTimer!=null)
	        	activity.collectTimer.start();
		}else if(activity.collectState.equals("2")){ //抓取异常数据
			activity.collectState="22";
			// The &#160 entities are non-breaking spaces that pad the two-character label to a
			// wider button.
			CharSequence t=Html.fromHtml("取&#160&#160&#160&#160&#160&#160消");
			activity.collectButton.setText(t.toString());
			activity.collectButton.setBackgroundColor(Color.parseColor("#F6871B"));
			activity.tipLayout.setVisibility(View.GONE);
			// Starts a catch with the current time in milliseconds as a string and the fixed value
			// 15, the same call CollectStateClickListener3 uses.
			activity.ecgCollector.catchExceptionAction(System.currentTimeMillis()+"",15);

		}else if(activity.collectState.equals("22")){
			activity.collectState = "2";
			CharSequence t=Html.fromHtml("采&#160&#160&#160&#160&#160&#160集");
			activity.collectButton.setText(t.toString());
			activity.collectButton.setBackgroundColor(Color.parseColor("#03C874"));
			activity.tipLayout.setVisibility(View.VISIBLE);
			activity.ecgCollector.cancelCurrentCollectAction();
			// Cancelling restores the start label, colour and tip, and resets the countdown text
			// from "0" and "8 秒".
			activity.countdownText.setText(KXBEcgCollectingActivity.formatCountdown("0", "8 秒"));
		}else if(activity.collectState.equals("3")){  //动态心电
			activity.holterTipView.setVisibility(View.GONE);

			// If a holter run is already active, a version of exactly "2.18" calls startHolter
			// again, and any other or null version only shows the running dialog. Either way the
			// later version checks are skipped.
			if(AppBluetoothMsg.isHolterRuning){
				if(AppBluetoothMsg.mCurrentVersionDetails!=null&&AppBluetoothMsg.mCurrentVersionDetails.equals("2.18")){
					activity.startHolter();
				}else{
					final SelfDialogs sd = new SelfDialogs(activity, false,"#03C874");
					sd.setNotice(false, null);
					sd.setMessageText("动态心电正在运行中");
					sd.setYesButton("确定",new HolterRunningDismissListener2(this, sd));
					sd.show();
				}
				return;
			}
			
			// Same float gate as CollectStateClickListener3: "2.13" is below 2.14 and stops here,
			// a null version passes, and non-numeric text makes parseFloat throw. Here the dialog
			// is shown without an isFinishing check.
			if(AppBluetoothMsg.mCurrentVersionDetails!=null&&Float.parseFloat(AppBluetoothMsg.mCurrentVersionDetails)<2.14){
				final SelfDialogs sd = new SelfDialogs(activity, false,"#03C874");
				sd.setNotice(false, null);
				sd.setMessageText("该设备不支持动态心电");
				sd.setYesButton("确定",new HolterUnsupportedDismissListener(this, sd));
				sd.show();
				return;
			}
			// Only the exact string "2.17" uses startHolterV217; a null version and every other
			// version of 2.14 or more reach startHolter. collectState stays "3".
			if(AppBluetoothMsg.mCurrentVersionDetails!=null && AppBluetoothMsg.mCurrentVersionDetails.equals("2.17")){
				activity.startHolterV217();
				return;
			}
			activity.startHolter();  
		}else if(activity.collectState.equals("4")){
			// "4" moves to "44": the label becomes the cancel text, the progress drawable and mode
			// icon switch to their stop images, and the collector enters tulage mode. "44"
			// reverses each step.
			activity.collectState = "44";
			CharSequence t=Html.fromHtml("取&#160&#160&#160&#160&#160&#160消");
			activity.collectButton.setText(t.toString());
			Toast.makeText(activity, "开始监护模式", Toast.LENGTH_SHORT).show();
			activity.collectButton.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progress_collect_stop));
			activity.modeIconView.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
			
			activity.ecgCollector.startTuelageMode();
		}else if(activity.collectState.equals("44")){
			activity.collectState = "4";
			CharSequence t=Html.fromHtml("启&#160&#160&#160&#160&#160&#160动");
			activity.collectButton.setText(t.toString());
			activity.collectButton.setProgressDrawable(activity.getResources().getDrawable(R.drawable.progress_collect_start));
			Toast.makeText(activity, "结束监护模式", Toast.LENGTH_SHORT).show();
			activity.modeIconView.setBackgroundResource(R.mipmap.icon_holter_star);
			activity.ecgCollector.endTulageMode();

		}
		
	}
	
}
