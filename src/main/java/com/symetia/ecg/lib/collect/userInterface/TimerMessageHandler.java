/*
 * Handler for timer-driven UI messages: 309 shows the waiting dialog, 310 cancels it, and 311
 * writes a duration string into the monitoring time label. Code 308 and all other codes do
 * nothing.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

//处理定时器
final class TimerMessageHandler extends Handler {
	final EcgCollectingActivity activity;
	
	TimerMessageHandler(EcgCollectingActivity owner){
		this.activity = owner;
	}
   public final void handleMessage(Message msg) {
      super.handleMessage(msg);
      if(msg.what != 308) {
         if(msg.what == 309) {
            this.activity.waitingDialog.show();
         } else if(msg.what == 310) {
            this.activity.waitingDialog.cancel();
         } else if(msg.what == 311) {
            // Code 311 needs both the label and durationHolder; if either is null the message is
            // dropped.
            if(this.activity.monitorDurationText == null || this.activity.durationHolder == null) {
               return;
            }

            // The text is set only while durationHolder's hash still equals the saved
            // durationHolderHash; when the hashes differ, the message has no effect.
            if(this.activity.durationHolderHash == this.activity.durationHolder.hashCode()) {
               String duration = (String)msg.obj;
               this.activity.monitorDurationText.setText("监测时长："+duration);
               return;
            }
         }
      }

   }
}
