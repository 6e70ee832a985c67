/*
 * Acts on the version string in AppBluetoothMsg.mCurrentVersionDetails once the loading dialog is
 * closed. A value that parses below 2.18 only shows a one-button dialog, and its confirm path
 * through VersionDialogClickListener2 and DismissDialogAndFinishTask closes the activity. The
 * other cases checked here (exactly "2.18", null, empty or a number not below 2.18) all run the
 * same teardown. That teardown shows the wait dialog, releases the device link and collect action,
 * stops the recorder, receiver, executor and timers, sets the exit flag, queues a success message
 * 301 and starts the data timer.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.dallatec.lib.collect.controls.SelfDialogs;

final class VersionCheckTask implements Runnable {
    final EcgCollectMonitorCallback holder;

    VersionCheckTask(EcgCollectMonitorCallback monitor) {
        this.holder = monitor;
    }

    @Override
    public final void run() {
        if (this.holder.activity.loadingDialog != null && this.holder.activity.loadingDialog.isShowing()) {
            this.holder.activity.loadingDialog.dismiss();
        }
        // A string exactly equal to "2.18" skips the numeric test and goes straight to the
        // teardown at the end of run.
        if (AppBluetoothMsg.mCurrentVersionDetails == null || !AppBluetoothMsg.mCurrentVersionDetails.equals("2.18")) {
            // null and "" are caught before parseFloat. "2.17" parses below 2.18f and goes to the
            // dialog, while "2.2" or "2.180" do not, so they run the teardown in this block.
            if (AppBluetoothMsg.mCurrentVersionDetails == null || "".equals(AppBluetoothMsg.mCurrentVersionDetails) || !(Float.parseFloat(AppBluetoothMsg.mCurrentVersionDetails) < 2.18f)) {
                if (!this.holder.activity.isFinishing()) {
                    // The wait dialog is made non-cancelable and shown only while the activity is
                    // not finishing.
                    this.holder.activity.waitDialog.setCancelable(false);
                    this.holder.activity.waitDialog.show();
                }
                if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
                    // The device link is dropped here, and dropped again just before the receiver
                    // object is destroyed below.
                    AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
                    AppBluetoothMsg.g_receiveDataFromDevice.disconnectedDevice();
                }
                if (this.holder.activity.collectAction != null) {
                    // The collect action is ended, destroyed and then released from the activity,
                    // in that order.
                    this.holder.activity.collectAction.endTulageMode();
                    this.holder.activity.collectAction.destroyAction();
                    this.holder.activity.releaseCollectAction();
                }
                if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
                    AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
                    AppBluetoothMsg.g_receiveDataFromDevice.destroy();
                }
                // Pending what-302 messages are removed so none reaches the handler after
                // teardown.
                if (this.holder.activity.resultHandler.hasMessages(302)) {
                    this.holder.activity.resultHandler.removeMessages(302);
                }
                if (this.holder.activity.recorder != null && this.holder.activity.recorder.isRunning()) {
                    this.holder.activity.recorder.end();
                }
                try {
                    // unregisterReceiver throws IllegalArgumentException for a receiver that is
                    // not registered. The catch logs it so the rest of the teardown still runs.
                    this.holder.activity.unregisterReceiver(this.holder.activity.bluetoothReceiver);
                } catch (Exception e) {
                    Log.i("blb", "unregister receiver error");
                }
                if (this.holder.activity.executor != null) {
                    this.holder.activity.executor.shutdown();
                }
                // Timers are cancelled only when both exist and timerCount is positive; with a
                // timerCount of 0, neither is touched.
                if (!(this.holder.activity.timerB == null || this.holder.activity.timerA == null || this.holder.activity.timerCount <= 0)) {
                    this.holder.activity.timerA.cancel();
                    this.holder.activity.timerB.cancel();
                    this.holder.activity.stopTimerA();
                    this.holder.activity.stopTimerB();
                }
                if (this.holder.activity.progressDialog != null) {
                    this.holder.activity.progressDialog.dismiss();
                }
                // Sets the static flag that the failure and Holter-tag confirm listeners reset to
                // false.
                KXBEcgCollectingActivity.exitRequested = true;
                // Queues what 301 with arg1 1 and ret_code "00000", the same success shape that
                // ServerResponseCallback2 sends.
                Message msg = this.holder.activity.resultHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putString("ret_code", "00000");
                b.putString("err_msg", "");
                msg.arg1 = 1;
                msg.setData(b);
                msg.what = 301;
                this.holder.activity.resultHandler.sendMessage(msg);
                // The data timer starts last, after the success message is queued.
                if (this.holder.activity.dataTimer != null) {
                    this.holder.activity.dataTimer.start();
                    return;
                }
                return;
            }
            // If a version dialog is already on screen, it is left alone, so repeated runs do not
            // stack dialogs.
            if (this.holder.activity.versionDialog != null && this.holder.activity.versionDialog.isShowing()) {
                return;
            }
            // Replaces versionDialog with a new dialog whose confirm button goes through
            // VersionDialogClickListener2.
            this.holder.activity.versionDialog = new SelfDialogs(this.holder.activity, false, "#03C874");
            this.holder.activity.versionDialog.setNotice(false, null);
            this.holder.activity.versionDialog.setMessageText("动态心电已启动");
            this.holder.activity.versionDialog.setYesButton("我知道了", new VersionDialogClickListener2(this));
            // The dialog is not shown while the activity is finishing.
            if (!this.holder.activity.isFinishing()) {
                this.holder.activity.versionDialog.show();
                return;
            }
            return;
        }
        // The exact "2.18" case repeats the same teardown steps, in the same order, as the block
        // above.
        if (!this.holder.activity.isFinishing()) {
            this.holder.activity.waitDialog.setCancelable(false);
            this.holder.activity.waitDialog.show();
        }
        if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
            AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
            AppBluetoothMsg.g_receiveDataFromDevice.disconnectedDevice();
        }
        if (this.holder.activity.collectAction != null) {
            this.holder.activity.collectAction.endTulageMode();
            this.holder.activity.collectAction.destroyAction();
            this.holder.activity.releaseCollectAction();
        }
        if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
            AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
            AppBluetoothMsg.g_receiveDataFromDevice.destroy();
        }
        if (this.holder.activity.resultHandler.hasMessages(302)) {
            this.holder.activity.resultHandler.removeMessages(302);
        }
        if (this.holder.activity.recorder != null && this.holder.activity.recorder.isRunning()) {
            this.holder.activity.recorder.end();
        }
        try {
            this.holder.activity.unregisterReceiver(this.holder.activity.bluetoothReceiver);
        } catch (Exception e2) {
            Log.i("blb", "unregister receiver error");
        }
        if (this.holder.activity.executor != null) {
            this.holder.activity.executor.shutdown();
        }
        if (!(this.holder.activity.timerB == null || this.holder.activity.timerA == null || this.holder.activity.timerCount <= 0)) {
            this.holder.activity.timerA.cancel();
            this.holder.activity.timerB.cancel();
            this.holder.activity.stopTimerA();
            this.holder.activity.stopTimerB();
        }
        if (this.holder.activity.progressDialog != null) {
            this.holder.activity.progressDialog.dismiss();
        }
        KXBEcgCollectingActivity.exitRequested = true;
        Message msg = this.holder.activity.resultHandler.obtainMessage();
        Bundle b = new Bundle();
        b.putString("ret_code", "00000");
        b.putString("err_msg", "");
        msg.arg1 = 1;
        msg.setData(b);
        msg.what = 301;
        this.holder.activity.resultHandler.sendMessage(msg);
        if (this.holder.activity.dataTimer != null) {
            this.holder.activity.dataTimer.start();
        }
    }
}
