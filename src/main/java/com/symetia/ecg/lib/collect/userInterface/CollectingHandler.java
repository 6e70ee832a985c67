/*
 * Runs UI updates for the collecting activity from messages handled on this Handler's thread. It
 * switches on msg.what to show or cancel the loading dialog, or to refresh the monitoring-time
 * label.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

class CollectingHandler extends Handler {
    final TestEcgCollectingActivity collectActivity;

    CollectingHandler(TestEcgCollectingActivity activity) {
        collectActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 308:

                break;
            case 309:     //显示对话框
                collectActivity.loadingDialog.show();
                break;
            case 310:   //取消对话框
                collectActivity.loadingDialog.cancel();
                break;
            case 311:
                // The time text is written only while monitorSessionHash equals the current
                // monitorSession's hashCode; once they differ the message is dropped. msg.obj must
                // be a String.
                if (collectActivity.monitorTimeText != null && collectActivity.monitorSession != null && collectActivity.monitorSessionHash == collectActivity.monitorSession.hashCode()) {
                    String timeMessage = (String) msg.obj;
                    collectActivity.monitorTimeText.setText("监测时长：" + timeMessage);
                }
                break;
        }
    }
}
