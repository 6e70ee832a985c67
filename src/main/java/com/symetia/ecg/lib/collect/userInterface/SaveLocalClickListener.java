/*
 * Save-local button of the exit dialog: runs one extra activity step, then performs the same
 * teardown as ExitYesClickListener. That teardown disconnects Bluetooth, stops the controller,
 * clears pending 302 messages, ends the animator, unregisters the status receiver, shuts down the
 * executor and cancels the timer. It finishes by posting a 301 success result.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.dallatec.lib.collect.controls.CommonDialog;

final class SaveLocalClickListener implements CommonDialog.onSaveLocalOnclickListener {
   final EcgCollectingActivity activity;

   SaveLocalClickListener(EcgCollectingActivity owner) {
      this.activity = owner;
   }

   public final void onSaveLocalClick() {
      // Called before any of the teardown steps below.
      EcgCollectingActivity.access$10400(this.activity);
      if(AppBluetoothMsg.g_receiveDataFromDevice != null) {
         AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
         AppBluetoothMsg.g_receiveDataFromDevice.disconnectedDevice();
      }

      // Controller cleanup runs only when a controller exists, and the two Bluetooth disconnect
      // blocks come before and after it.
      if(this.activity.ecgController != null) {
         this.activity.ecgController.endTulageMode();
         this.activity.ecgController.destroyAction();
         EcgCollectingActivity.access$30600(this.activity);
      }

      if(AppBluetoothMsg.g_receiveDataFromDevice != null) {
         AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
         AppBluetoothMsg.g_receiveDataFromDevice.destroy();
      }

      // Pending 302 messages are dropped so the handler does not act on them after the session
      // ends.
      if(this.activity.collectHandler.hasMessages(302)) {
         this.activity.collectHandler.removeMessages(302);
      }

      if(this.activity.progressAnimator != null && this.activity.progressAnimator.isRunning()) {
         this.activity.progressAnimator.end();
      }

      // unregisterReceiver throws when the receiver is not registered; catching the exception lets
      // the remaining steps run.
      try {
         this.activity.unregisterReceiver(this.activity.statusReceiver);
      } catch (Exception e) {
         Log.i("blb", "unregister receiver error");
      }

      if(this.activity.executorService != null) {
         this.activity.executorService.shutdown();
      }

      // All three checks must pass, so a timerCount of 0 leaves the timer running.
      if(this.activity.countTimer != null && this.activity.countTask != null && this.activity.timerCount > 0) {
         this.activity.countTask.cancel();
         this.activity.countTimer.cancel();
         EcgCollectingActivity.access$31400(this.activity);
         EcgCollectingActivity.access$31500(this.activity);
      }

      if(this.activity.exitDialog != null) {
         this.activity.exitDialog.dismiss();
      }

      int  EcgSatus=1;//成功
      String responseCode="00000";
      String errorString="";

      // The status and Bundle match the exit path, so CollectionMessageHandler treats both buttons
      // the same way.
      Message collectMsg1 = this.activity.collectHandler.obtainMessage();
      Bundle data = new Bundle();
      data.putString("ret_code", responseCode);
      data.putString("err_msg", errorString);
      collectMsg1.arg1 = EcgSatus;
      collectMsg1.setData(data);
      collectMsg1.what = 301;
      this.activity.collectHandler.sendMessage(collectMsg1);

      this.activity.exitDialog.cancel();
   }
}
