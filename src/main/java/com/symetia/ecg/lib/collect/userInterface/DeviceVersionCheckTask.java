/*
 * Decides what happens after a Holter start attempt by reading the static device details in
 * AppBluetoothMsg, and takes one of three branches. The first two branches tear down the shared
 * receive object and the activity's device, drop queued 302 messages, stop the animator,
 * unregister the result receiver, close the timeout dialog, post a 301 message with ret_code
 * "00000" one second later and restart the activity's timer. The third branch, taken when the
 * version parses below 2.18 and no started dialog is showing, broadcasts a result intent and opens
 * a started dialog whose yes button leads through HolterStartedDialogListener and
 * DismissAndFinishTask to finishing the activity.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.dallatec.lib.collect.controls.SelfDialogs;

final class DeviceVersionCheckTask implements Runnable {
    final HolterMonitorCallback holder;

    DeviceVersionCheckTask(HolterMonitorCallback holder) { this.holder = holder; }

    @Override
    public void run() {
        // Any progress dialog is closed first, whichever branch follows.
        if (holder.activity.progressDialog != null && holder.activity.progressDialog.isShowing()) {
            holder.activity.progressDialog.dismiss();
        }
        // First branch: version string exactly "2.18", device code 6, 7, 8 or 9, or device code 1
        // with hardware version 3.0 or above. Example: code 1, hardware 2.5 and version "2.10"
        // fail this test and, since 2.1 is below 2.18, end in the third branch.
        if ((AppBluetoothMsg.mCurrentVersionDetails != null && AppBluetoothMsg.mCurrentVersionDetails.equals("2.18"))
                || AppBluetoothMsg.mDeviceCode == 6
                || AppBluetoothMsg.mDeviceCode == 7
                || AppBluetoothMsg.mDeviceCode == 8
                || AppBluetoothMsg.mDeviceCode == 9
                || (AppBluetoothMsg.mDeviceCode == 1 && AppBluetoothMsg.mHardwareVersion >= 3.0F)) {
            // The wait dialog is made non-cancelable and shown only while the activity is not
            // finishing.
            if (!holder.activity.isFinishing()) {
                holder.activity.waitDialog.setCancelable(false);
                holder.activity.waitDialog.show();
            }
            // The shared receive object is shut down in a fixed order: disconnect, mark
            // disconnected, then destroy.
            if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
                AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
                AppBluetoothMsg.g_receiveDataFromDevice.disconnectedDevice();
                AppBluetoothMsg.g_receiveDataFromDevice.destroy();
            }
            if (holder.activity.device != null) {
                holder.activity.device.endTulageMode();
                holder.activity.device.destroyAction();
                // resetDevice runs only after the device has ended its mode and destroyed its
                // action.
                KnxFacoryActivity.resetDevice(holder.activity);
            }
            // Removes any queued 302 messages before the 301 message is posted below.
            if (holder.activity.handler.hasMessages(302)) {
                holder.activity.handler.removeMessages(302);
            }
            if (holder.activity.animator != null && holder.activity.animator.isRunning()) {
                holder.activity.animator.end();
            }
            // unregisterReceiver throws when the receiver is not registered; the catch only logs,
            // so the remaining teardown still runs.
            try {
                holder.activity.unregisterReceiver(holder.activity.resultReceiver);
            } catch (Exception e) {
                Log.i("blb", "unregister receiver error");
            }
            if (holder.activity.timeoutDialog != null) {
                holder.activity.timeoutDialog.dismiss();
            }
            // Builds message 301 with arg1 set to 1 and a bundle holding ret_code "00000" and an
            // empty err_msg, delivered to the activity's handler after 1000 ms.
            Message msg = holder.activity.handler.obtainMessage();
            Bundle data = new Bundle();
            data.putString("ret_code", "00000");
            data.putString("err_msg", "");
            msg.arg1 = 1;
            msg.setData(data);
            msg.what = 301;
            holder.activity.handler.sendMessageDelayed(msg, 1000L);
            // The timer is restarted only if the activity holds one.
            if (holder.activity.timer != null) {
                holder.activity.timer.start();
            }
        } else if (AppBluetoothMsg.mCurrentVersionDetails == null || "".equals(AppBluetoothMsg.mCurrentVersionDetails) ||
                !(Float.parseFloat(AppBluetoothMsg.mCurrentVersionDetails) < 2.18F)) {
            // Second branch: the version string is null, empty or parses to 2.18 or more, e.g.
            // "2.20"; "2.10" skips it.
            if (!holder.activity.isFinishing()) {
                holder.activity.waitDialog.setCancelable(false);
                holder.activity.waitDialog.show();
            }
            // Here the receive object is disconnected and marked disconnected before the device
            // reset, then disconnected again and destroyed after it, whereas the first branch does
            // all three steps before the reset.
            if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
                AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
                AppBluetoothMsg.g_receiveDataFromDevice.disconnectedDevice();
            }
            if (holder.activity.device != null) {
                holder.activity.device.endTulageMode();
                holder.activity.device.destroyAction();
                KnxFacoryActivity.resetDevice(holder.activity);
            }
            if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
                AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
                AppBluetoothMsg.g_receiveDataFromDevice.destroy();
            }
            if (holder.activity.handler.hasMessages(302)) {
                holder.activity.handler.removeMessages(302);
            }
            if (holder.activity.animator != null && holder.activity.animator.isRunning()) {
                holder.activity.animator.end();
            }
            try {
                holder.activity.unregisterReceiver(holder.activity.resultReceiver);
            } catch (Exception e) {
                Log.i("blb", "unregister receiver error");
            }
            if (holder.activity.timeoutDialog != null) {
                holder.activity.timeoutDialog.dismiss();
            }
            // Posts the same delayed 301 message as the first branch.
            Message msg = holder.activity.handler.obtainMessage();
            Bundle data = new Bundle();
            data.putString("ret_code", "00000");
            data.putString("err_msg", "");
            msg.arg1 = 1;
            msg.setData(data);
            msg.what = 301;
            holder.activity.handler.sendMessageDelayed(msg, 1000L);
            if (holder.activity.timer != null) {
                holder.activity.timer.start();
            }
        } else if (holder.activity.startedDialog == null || !holder.activity.startedDialog.isShowing()) {
            // Firmware below 2.18: broadcast the result and show the "started" notice
            Intent holterStartedIntent = new Intent("com.dallatec.collect_holter.result");
            // The intent's action and its extra key are the same string; the extra value is "1".
            holterStartedIntent.putExtra("com.dallatec.collect_holter.result", "1");
            holder.activity.sendBroadcast(holterStartedIntent);
            // Replaces startedDialog with a new dialog; the else-if guard means nothing happens
            // while an earlier started dialog is still showing.
            holder.activity.startedDialog = new SelfDialogs(holder.activity, false, "#03C874");
            holder.activity.startedDialog.setNotice(false, null);
            holder.activity.startedDialog.setMessageText("动态心电已启动");
            // The yes-button listener keeps a reference to this task, through which the delayed
            // finish step reaches the activity.
            holder.activity.startedDialog.setYesButton("我知道了", new HolterStartedDialogListener(this));
            // The dialog is stored in startedDialog even when the activity is finishing, but it is
            // shown only otherwise.
            if (!holder.activity.isFinishing()) {
                holder.activity.startedDialog.show();
            }
        }
    }
}
