/*
 * Drives the collecting activity's main button as a state machine keyed on the string
 * collectState, which it both reads and rewrites on the shared activity. Each click acts on the
 * current state and moves it to its partner: "0" starts an ECG collection and becomes "00", and
 * "00" cancels it back to "0". The pair "2" and "22" toggles an exception-capture run, "4" and
 * "44" toggle a monitoring mode, and "3" opens Holter setup after device checks. The ECG
 * controller, the button widgets and the static flags in AppBluetoothMsg are changed in the same
 * step.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.DeviceLicence;
import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.dallatec.lib.collect.controls.SelfDialogs;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.settings.ErrorCodes;

class CollectButtonClickListener2 implements View.OnClickListener {
    final TestEcgCollectingActivity collectActivity;

    CollectButtonClickListener2(TestEcgCollectingActivity activity) {
        collectActivity = activity;
    }

    @Override
    public void onClick(View view) {
        // Every start path below runs the same order. The state becomes "00" and collectStarted is
        // set, then prepareCollectStart runs and the static save flag is raised. Next
        // startDigestECGAction gets the current time in milliseconds as a string id plus the
        // activity's options, and afterCollectStart runs last.
        if (collectActivity.collectState.equals("0")) {

            // Licence checking applies only when getSDKMode returns 2 and both a device MAC and a
            // licence device list are present; otherwise collection starts with no check.
            if (ECGGlobalSettings.getSDKMode() == 2) {
                if (collectActivity.deviceMac != null && !"".equals(collectActivity.deviceMac) && collectActivity.deviceLicence!=null && collectActivity.deviceLicence.getDevice()!=null) {
                    // Each licence entry whose MAC equals deviceMac is checked. A match with its
                    // ecg function set to "1" starts collection, and any other match reports
                    // ECG_UNAUTHORIZED through the result callback. If no entry matches, the click
                    // does nothing and the state stays "0".
                    for (int j=0; j<collectActivity.deviceLicence.getDevice().size(); j++){
                        if (((DeviceLicence.DeviceBean) collectActivity.deviceLicence.getDevice().get(j)).getMac().equals(collectActivity.deviceMac)){
                            if (((DeviceLicence.DeviceBean) collectActivity.deviceLicence.getDevice().get(j)).getFunction().getEcg()!=null &&
                                    "1".equals(((DeviceLicence.DeviceBean) collectActivity.deviceLicence.getDevice().get(j)).getFunction().getEcg())){
                                collectActivity.collectState = "00";
                                collectActivity.collectStarted = true;
                                collectActivity.prepareCollectStart();
                                AppBluetoothMsg.issaveData = true;
                                collectActivity.ecgController.startDigestECGAction("" + System.currentTimeMillis(), collectActivity.collectOptions);
                                collectActivity.afterCollectStart();
                            } else{
                                collectActivity.notifyError(collectActivity.resultCallback, ErrorCodes.ECG_UNAUTHORIZED_CODE, ErrorCodes.ECG_UNAUTHORIZED_MSG);
                            }
                        }
                    }
                } else {
                    collectActivity.collectState = "00";
                    collectActivity.collectStarted = true;
                    collectActivity.prepareCollectStart();
                    AppBluetoothMsg.issaveData = true;
                    collectActivity.ecgController.startDigestECGAction("" + System.currentTimeMillis(), collectActivity.collectOptions);
                    collectActivity.afterCollectStart();
                }
            } else{
                collectActivity.collectState = "00";
                collectActivity.collectStarted = true;
                collectActivity.prepareCollectStart();
                AppBluetoothMsg.issaveData = true;
                collectActivity.ecgController.startDigestECGAction("" + System.currentTimeMillis(), collectActivity.collectOptions);
                collectActivity.afterCollectStart();
            }
        } else if (collectActivity.collectState.equals("00")) {
            // Cancelling resets the button progress and clears the static save flag before the
            // controller is told to cancel.
            collectActivity.collectState = "0";
            collectActivity.collectButton.setProgress(0);
            collectActivity.onCollectCancelled();
            AppBluetoothMsg.issaveData = false;
            collectActivity.ecgController.cancelCurrentCollectAction();
        } else if (collectActivity.collectState.equals("2")) {
            // Entering "22" turns the button into its cancel state and hides the hint. It then
            // starts catchExceptionAction with a millisecond time id and the value 15.
            collectActivity.collectState = "22";
            // The &#160 entities widen the gap between the two characters on the button.
            collectActivity.collectButton.setText(Html.fromHtml("取&#160&#160&#160&#160&#160&#160消").toString());
            collectActivity.collectButton.setBackgroundColor(Color.parseColor("#F6871B"));
            collectActivity.collectHintView.setVisibility(View.GONE);
            collectActivity.ecgController.catchExceptionAction("" + System.currentTimeMillis(), 15);
        } else if (collectActivity.collectState.equals("22")) {
            // Leaving "22" restores the button label, colour and hint, cancels the controller
            // action and resets the count text through buildCountText.
            collectActivity.collectState = "2";
            collectActivity.collectButton.setText(Html.fromHtml("采&#160&#160&#160&#160&#160&#160集").toString());
            collectActivity.collectButton.setBackgroundColor(Color.parseColor("#03C874"));
            collectActivity.collectHintView.setVisibility(View.VISIBLE);
            collectActivity.ecgController.cancelCurrentCollectAction();
            String disstr = TestEcgCollectingActivity.buildCountText("0", "8 秒");
            collectActivity.countText.setText(disstr);
            // 计数归零
        } else if (collectActivity.collectState.equals("3")) {
            //查看设备版本号
            collectActivity.tipView.setVisibility(View.GONE);
            // A Holter run flagged in AppBluetoothMsg.isHolterRuning blocks setup with a dialog
            // whose yes button just dismisses it.
            if(AppBluetoothMsg.isHolterRuning){
                SelfDialogs selfDialogs = new SelfDialogs(collectActivity, false, "#03C874");
                selfDialogs.setNotice(false, null);
                selfDialogs.setMessageText("动态心电正在运行中");
                selfDialogs.setYesButton("确定", new HolterWarningDismissListener(this, selfDialogs));
                selfDialogs.show();
            } else {
                // A known firmware version that parses below 2.14 gets an unsupported-device
                // dialog, and the exact string "2.17" gets addHalterAction. Anything else,
                // including an unknown (null) version, gets addDefaultHalterAction.
                if (AppBluetoothMsg.mCurrentVersionDetails != null && Float.parseFloat(AppBluetoothMsg.mCurrentVersionDetails) < 2.14){
                    SelfDialogs selfDialogs = new SelfDialogs(collectActivity, false, "#03C874");
                    selfDialogs.setNotice(false, null);
                    selfDialogs.setMessageText("该设备不支持动态心电");
                    selfDialogs.setYesButton("确定", new UnsupportedDeviceDismissListener2(this, selfDialogs));
                    selfDialogs.show();
                } else if (AppBluetoothMsg.mCurrentVersionDetails != null && AppBluetoothMsg.mCurrentVersionDetails.equals("2.17")){
                    collectActivity.addHalterAction();
                } else {
                    collectActivity.addDefaultHalterAction();
                }
            }
        } else if (collectActivity.collectState.equals("4")) {
            // Monitoring mode swaps the button to its cancel label and stop progress drawable
            // before startTuelageMode. State "44" reverses the label and drawable and calls
            // endTulageMode.
            collectActivity.collectState = "44";
            collectActivity.collectButton.setText(Html.fromHtml("取&#160&#160&#160&#160&#160&#160消").toString());
            Toast.makeText(collectActivity, "开始监护模式", Toast.LENGTH_SHORT).show();
            collectActivity.collectButton.setProgressDrawable(collectActivity.getResources().getDrawable(R.drawable.progress_collect_stop));
            collectActivity.collectIcon.setBackgroundResource(R.mipmap.icon_caiji_factory_stop);
            collectActivity.ecgController.startTuelageMode();
        } else if (collectActivity.collectState.equals("44")) {
            collectActivity.collectState = "4";
            collectActivity.collectButton.setText(Html.fromHtml("启&#160&#160&#160&#160&#160&#160动").toString());
            collectActivity.collectButton.setProgressDrawable(collectActivity.getResources().getDrawable(R.drawable.progress_collect_start));
            Toast.makeText(collectActivity, "结束监护模式", Toast.LENGTH_SHORT).show();
            collectActivity.ecgController.endTulageMode();
        }
    }
}
