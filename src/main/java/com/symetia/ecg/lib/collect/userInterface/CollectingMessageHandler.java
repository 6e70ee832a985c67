/*
 * Routes messages for the collecting activity by their what code after the base Handler call. 301
 * prepares for a result, stores arg1 in resultArg and passes the message Bundle to
 * handleResultData, 302 reports a failed result, and any other code is ignored.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class CollectingMessageHandler extends Handler {

    final KXBEcgCollectingActivity activity;
    CollectingMessageHandler(KXBEcgCollectingActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what==301){
			activity.prepareForResult();
			activity.resultArg = msg.arg1;
			Bundle data = msg.getData();
			activity.handleResultData(data);
			Log.i("blb", "receive message");
		}else if(msg.what == 302){
			
			activity.handleResultFailed();
		}		
	}
}
