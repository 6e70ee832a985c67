/*
 * Yes button of the exit dialog: tears down the collection session, then reports it as finished.
 * It disconnects the shared Bluetooth receiver, stops the ECG controller, drops pending 302
 * messages, ends the progress animation, unregisters the status receiver, shuts down the executor
 * and cancels the count timer. It then posts a 301 success message to the activity's
 * collectHandler. SaveLocalClickListener runs the same steps after one extra activity call.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.dallatec.lib.collect.controls.CommonDialog;

final class ExitYesClickListener implements CommonDialog.onYesOnclickListener {
   final EcgCollectingActivity activity;

   ExitYesClickListener(EcgCollectingActivity owner) {
      this.activity = owner;
   }

   public final void onYesClick() {
      // The global receiver is disconnected here before the controller stops, and is disconnected
      // again and destroyed afterwards.
      if(AppBluetoothMsg.g_receiveDataFromDevice != null) {
         AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
         AppBluetoothMsg.g_receiveDataFromDevice.disconnectedDevice();
      }

      if(this.activity.ecgController != null) {
         this.activity.ecgController.endTulageMode();
         this.activity.ecgController.destroyAction();
         EcgCollectingActivity.access$30600(this.activity);
      }

      if(AppBluetoothMsg.g_receiveDataFromDevice != null) {
         AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
         AppBluetoothMsg.g_receiveDataFromDevice.destroy();
      }

      // Removing queued 302 messages keeps CollectionMessageHandler from running that step after
      // teardown.
      if(this.activity.collectHandler.hasMessages(302)) {
         this.activity.collectHandler.removeMessages(302);
      }

      if(this.activity.progressAnimator != null && this.activity.progressAnimator.isRunning()) {
         this.activity.progressAnimator.end();
      }

      // unregisterReceiver throws when the receiver is not registered; the exception is caught and
      // logged so teardown continues.
      try {
         this.activity.unregisterReceiver(this.activity.statusReceiver);
      } catch (Exception e) {
         Log.i("blb", "unregister receiver error");
      }

      if(this.activity.executorService != null) {
         this.activity.executorService.shutdown();
      }

      // The timer is cancelled only when it and its task exist and timerCount is positive.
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

      // Reports success: arg1 1, ret_code "00000" and an empty err_msg, handled under code 301 by
      // CollectionMessageHandler.
      Message collectMsg = this.activity.collectHandler.obtainMessage();
      Bundle data = new Bundle();
      data.putString("ret_code", responseCode);
      data.putString("err_msg", errorString);
      collectMsg.arg1 = EcgSatus;
      collectMsg.setData(data);
      collectMsg.what = 301;
      this.activity.collectHandler.sendMessage(collectMsg);

      this.activity.exitDialog.cancel();
   }
}
