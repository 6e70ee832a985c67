/*
 * Handler bound to the looper of the thread that constructs it; it copies a message's text into
 * the activity's monitor-time label.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.os.Handler;
import android.os.Message;

/**
 * 计时刷新：311 消息带来已格式化的监测时长。
 */
final class TimeHandler extends Handler {
    final EcgCollectingActivity activity;

    TimeHandler(EcgCollectingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A null label drops the message, so updates that arrive before the view exists are lost.
        if (msg.what == 311 && activity.monitorTimeText != null) {
            activity.monitorTimeText.setText((CharSequence) msg.obj);
        }
    }
}
