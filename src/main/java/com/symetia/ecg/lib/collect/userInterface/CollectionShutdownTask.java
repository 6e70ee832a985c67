/*
 * Ends a collection session on the host's activity along one of three paths, chosen from the
 * version string and device code held in AppBluetoothMsg statics. Version '2.18', device code 6 or
 * 7, and any version that is null, empty or parses to 2.18 or more get the full teardown: show the
 * notice dialog, disconnect and destroy the Bluetooth receiver, end the monitor state, stop
 * timers, receiver and executor, set holterFinished and send success message 301 to uiHandler. A
 * version below 2.18 only broadcasts a result and shows a notice, and that notice's button later
 * finishes the activity through VersionDialogClickListener.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.dallatec.lib.collect.controls.SelfDialogs;

final class CollectionShutdownTask implements Runnable {
    /**
     * Callback whose collectActivity field supplies the dialogs, handlers, timers and services
     * used in every step.
     */
    final EcgCollectCallback host;

    CollectionShutdownTask(EcgCollectCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Dismissed on all three paths, before any notice dialog is shown.
        if (host.collectActivity.leadFallStatusText != null && host.collectActivity.leadFallStatusText.isShowing())
            host.collectActivity.leadFallStatusText.dismiss();
        // The exact string '2.18' is matched with equals, so only other version strings reach the
        // numeric test below. Device codes 6 and 7 take this path whatever the version is.
        if ((AppBluetoothMsg.mCurrentVersionDetails != null&&AppBluetoothMsg.mCurrentVersionDetails.equals("2.18")) ||
                AppBluetoothMsg.mDeviceCode == 6 ||AppBluetoothMsg.mDeviceCode == 7
                ) {
            // No dialog is shown on a finishing activity. setCancelable(false) stops a back press
            // from closing the notice.
            if (!host.collectActivity.isFinishing()) {
                host.collectActivity.collectDataNoticeText.setCancelable(false);
                host.collectActivity.collectDataNoticeText.show();
            }
            // The receiver is disconnected here, before the monitor state is ended, and is
            // disconnected again and destroyed once that is done.
            if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
                AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
                AppBluetoothMsg.g_receiveDataFromDevice.disconnectedDevice();
            }
            // endTulageMode, destroyAction and stopMonitorService run only when stateCode is set,
            // so the service is left running when stateCode is null.
            if (host.collectActivity.stateCode != null) {
                host.collectActivity.stateCode.endTulageMode();
                host.collectActivity.stateCode.destroyAction();
                host.collectActivity.stopMonitorService();
            }
            if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
                AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
                AppBluetoothMsg.g_receiveDataFromDevice.destroy();
            }
            // Any queued 302 messages are dropped so that none reaches uiHandler after teardown.
            if (host.collectActivity.uiHandler.hasMessages(302)) host.collectActivity.uiHandler.removeMessages(302);
            if (host.collectActivity.collectTimer != null && host.collectActivity.collectTimer.isRunning())
                host.collectActivity.collectTimer.end();
            // unregisterReceiver throws when quitReceiver is not registered, for example when this
            // task runs a second time. The exception is only logged, and teardown goes on.
            try {
                host.collectActivity.unregisterReceiver(host.collectActivity.quitReceiver);
            } catch (Exception e) {
                Log.i("blb", "unregister receiver error");
            }
            // shutdown lets tasks already submitted finish but accepts no new ones.
            if (host.collectActivity.executor != null) host.collectActivity.executor.shutdown();
            // The countdown is cancelled here only while seconds remain. At 0, the next
            // CountdownTickRunnable tick cancels the task and timer itself.
            if (host.collectActivity.countdownTimer != null && host.collectActivity.countdownTask != null && host.collectActivity.remainingSeconds > 0) {
                host.collectActivity.countdownTask.cancel();
                host.collectActivity.countdownTimer.cancel();
                host.collectActivity.closeForcedWatchTemplate();
                host.collectActivity.closeInhibitionStartingKeys();
            }
            if (host.collectActivity.switchHolterRestingImage != null)
                host.collectActivity.switchHolterRestingImage.dismiss();
            // Set true before message 301 goes out. HolterDialogConfirmListener and
            // StartFailureDialogClickListener set it back to false.
            EcgCollectingActivity.holterFinished = true;
            // Message 301 carries ret_code '00000', an empty err_msg and arg1 = 1, the same
            // success form that ServerResponseCallback sends.
            Message msg = host.collectActivity.uiHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("ret_code", "00000");
            bundle.putString("err_msg", "");
            msg.arg1 = 1;
            msg.setData(bundle);
            msg.what = 301;
            host.collectActivity.uiHandler.sendMessage(msg);
            if (host.collectActivity.digestPictureText != null) host.collectActivity.digestPictureText.start();
        } else if(AppBluetoothMsg.mCurrentVersionDetails!=null && !"".equals(AppBluetoothMsg.mCurrentVersionDetails) && Float.parseFloat(AppBluetoothMsg.mCurrentVersionDetails) < 2.18f) {
            // When the notice is already showing, nothing is broadcast or shown again.
            if (host.collectActivity.exceptionNoticeText == null || !host.collectActivity.exceptionNoticeText.isShowing()) {
                //发送Holter结果广播
                Intent intent = new Intent("com.dallatec.collect_holter.result");
                // The extra uses the action string as its key, with the value '1'.
                intent.putExtra("com.dallatec.collect_holter.result", "1");
                host.collectActivity.sendBroadcast(intent);

                // The new dialog replaces exceptionNoticeText. VersionDialogDismissTask later
                // cancels it before finishing the activity.
                host.collectActivity.exceptionNoticeText = new SelfDialogs(host.collectActivity, false, "#03C874");
                host.collectActivity.exceptionNoticeText.setNotice(false, null);
                host.collectActivity.exceptionNoticeText.setMessageText("动态心电已启动");
                host.collectActivity.exceptionNoticeText.setYesButton("我知道了", new VersionDialogClickListener(this));
                if (!host.collectActivity.isFinishing())
                    host.collectActivity.exceptionNoticeText.show();
            }
        }else {

            // Covers a null or empty version, or one at or above 2.18 that is not exactly '2.18'.
            // It repeats the first branch step for step, so a change to one branch must be
            // mirrored in the other.
            if (!host.collectActivity.isFinishing()) {
                host.collectActivity.collectDataNoticeText.setCancelable(false);
                host.collectActivity.collectDataNoticeText.show();
            }
            if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
                AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
                AppBluetoothMsg.g_receiveDataFromDevice.disconnectedDevice();
            }
            if (host.collectActivity.stateCode != null) {
                host.collectActivity.stateCode.endTulageMode();
                host.collectActivity.stateCode.destroyAction();
                host.collectActivity.stopMonitorService();
            }
            if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
                AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
                AppBluetoothMsg.g_receiveDataFromDevice.destroy();
            }
            if (host.collectActivity.uiHandler.hasMessages(302)) host.collectActivity.uiHandler.removeMessages(302);
            if (host.collectActivity.collectTimer != null && host.collectActivity.collectTimer.isRunning())
                host.collectActivity.collectTimer.end();
            try {
                host.collectActivity.unregisterReceiver(host.collectActivity.quitReceiver);
            } catch (Exception e) {
                Log.i("blb", "unregister receiver error");
            }
            if (host.collectActivity.executor != null) host.collectActivity.executor.shutdown();
            if (host.collectActivity.countdownTimer != null && host.collectActivity.countdownTask != null && host.collectActivity.remainingSeconds > 0) {
                host.collectActivity.countdownTask.cancel();
                host.collectActivity.countdownTimer.cancel();
                host.collectActivity.closeForcedWatchTemplate();
                host.collectActivity.closeInhibitionStartingKeys();
            }
            if (host.collectActivity.switchHolterRestingImage != null)
                host.collectActivity.switchHolterRestingImage.dismiss();
            EcgCollectingActivity.holterFinished = true;
            Message msg = host.collectActivity.uiHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("ret_code", "00000");
            bundle.putString("err_msg", "");
            msg.arg1 = 1;
            msg.setData(bundle);
            msg.what = 301;
            host.collectActivity.uiHandler.sendMessage(msg);
            if (host.collectActivity.digestPictureText != null) host.collectActivity.digestPictureText.start();
        }
    }
}
