/*
 * Receives collection messages for the activity on the handler's looper thread: code 301 carries a
 * result status in arg1 plus a data Bundle, 302 runs a separate activity step, and other codes are
 * ignored.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

//处理采集结果信息
final class CollectionMessageHandler extends Handler {
	final EcgCollectingActivity activity;
	
	CollectionMessageHandler(EcgCollectingActivity owner){
		this.activity = owner;
	}
	
	public final void handleMessage(Message msg) {
      super.handleMessage(msg);
      // The exit and save-local listeners send 301 with arg1 1 and ret_code "00000".
      if(msg.what == 301) {
         EcgCollectingActivity.access$31600(this.activity);

         this.activity.collectResult = msg.arg1;
         Bundle bundle = msg.getData();
         EcgCollectingActivity.access$31700(this.activity,bundle);
        Log.i("blb", "receive message");
		
      } else if(msg.what == 302) {
         EcgCollectingActivity.access$31800(this.activity);
      }

   }
}
