/*
 * Sequences two device commands. Message 104 sends the end command and schedules 105 on
 * mHandlerDrawView 400 ms later. Message 105 sends the Holter command with mPersonInfoHolter.
 * Messages 101 to 103 are accepted and ignored.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Handler;
import android.os.Message;

/**
 * 处理结束命令与Holter命令的发送
 */
final class ControlMessageHandler extends Handler {

	final InteractMonitorData mInstance;

	ControlMessageHandler(InteractMonitorData interactMonitorData) {
		super();
		mInstance = interactMonitorData;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			case 101:
				break;
			case 102:
				break;
			case 103:
				break;
			case 104:
				mInstance.sendEndCMDToDevice();
				mInstance.mHandlerDrawView.sendEmptyMessageDelayed(
						105, 400);// 发送消息
				break;
			case 105:
				mInstance.sendHolterCmdToDevice(mInstance.mPersonInfoHolter);
				break;
		}
	}
}
