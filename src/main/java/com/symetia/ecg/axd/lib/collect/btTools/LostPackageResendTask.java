/*
 * Each run reports the current lost-package list to the data handler, then writes at most one
 * resend request for a missing sequence to the Bluetooth device. The whole run holds the lock on
 * the shared lost-package list, so other code that locks it waits, including during the Bluetooth
 * write. Entries already received are skipped. An entry never requested is sent at once, and one
 * already requested is resent only when 200 ms have passed since its last request. The frame
 * layout depends on the shared cycle size, the device code and the firmware version.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Message;
import android.util.Log;

import com.symetia.ecg.axd.lib.utils.IntegerUtils;
import com.symetia.ecg.axd.lib.utils.LogUtil;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

final class LostPackageResendTask extends TimerTask {
	final ReceiveDataFromDevice device;

	LostPackageResendTask(ReceiveDataFromDevice receiveDataFromDevice) {
		super();
		device = receiveDataFromDevice;
	}

	@Override
	public final void run() {
		synchronized (device.mLostPackageArrays) {
			Log.v("ReceiveDataFromDevice","mLostPackageArrays.size()"+device.mLostPackageArrays.size());

			String content = "";
			Log.i("blb_no","22222222222222");
			// The status message goes out on every run, even when the list is empty, before the
			// early return below.
			if(device.mLostPackageArrays.size()!=0){
				for (int index = 0; index < device.mLostPackageArrays.size(); index++) {
					// Prepending reverses the order, so sequences 3 then 7 give "7，3，".
					content = device.mLostPackageArrays.get(index).getSequence() + "，" + content;
				}
				Message message1 = device.handlerData.obtainMessage();
				message1.what = 1;
				message1.obj ="无法补回包数：" + device.mLostPackageArrays.size()+"，"+ content;
				device.handlerData.sendMessage(message1);
			}else {
				Message message1 = device.handlerData.obtainMessage();
				message1.what = 1;
				message1.obj ="无法补回包数：" + device.mLostPackageArrays.size() ;
				device.handlerData.sendMessage(message1);
			}

			if (device.mLostPackageArrays.size() == 0) {
				return;
			}
			else if (device.mWriteLostCmdFlag) {
				for (int index = 0; index < device.mLostPackageArrays.size(); index++) {
					ReceiveDataFromDevice.LostPackageEntry ins = device.mLostPackageArrays.get(index);
					if (ins.isReceiveStatus()) {
						Log.i("blb",
								"lost information: have receive lost package in timer task, info:"
										+ ins);
						continue;
					}
					if (!ins.isWriteCmdFlag()) {
						// With a cycle of 256 the sequence is cast to a single byte; any other
						// cycle uses the multi-byte frame in the else branch.
						if (ReceiveDataFromDevice.maxCycle == 256) {
							byte sequenceIndex = (byte) ins
									.getSequence();
							byte[] replyLostCmd;
							// For device code 1 on version 2.16 or later, the eight-byte frame
							// carries the sequence and 0xff minus it, so sequence 5 gives 5 then
							// 0xfa. Otherwise the six-byte frame carries the sequence, 1 and their
							// XOR, so sequence 5 gives 5, 1, 4.
							if((ReceiveDataFromDevice.device_code==1) && (device.mCurrentVersionDetails >= 2.16f)) {
								replyLostCmd = new byte[] { (byte) 0xaa,
										0x58, 1, 1, 0, sequenceIndex,
										(byte) (0xff - sequenceIndex), (byte) 0xCB };
							}
							else {
								replyLostCmd = new byte[] { (byte) 0xaa,
										0x58, sequenceIndex, 1,
										(byte) (sequenceIndex ^ 1), (byte) 0xcb };
								String strTime = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date());
								LogUtil.log(strTime, "(byte) 0xaa,0x58,sequenceIndex=" + replyLostCmd[2] + ",(byte) 0x01,(byte) (replyLostCmd[2] ^ replyLostCmd[3]), (byte) 0xcb", 'i');
							}
							if (device.bluetoothIBridgeAdapter != null) {
								device.bluetoothIBridgeAdapter.write(device.bluetoothIBridgeDevice, replyLostCmd);
							}
						} else {
							// Five header bytes come first, then the sequence bytes from
							// IntegerUtils, their XOR as a check, then the end byte; the 11-byte
							// buffer fits exactly when toBytes yields four bytes.
							byte[] sequenceIndex = IntegerUtils.toBytes(new int[]{ins.sequence});
							byte check = (byte) 0x00;
							ByteBuffer resendSequence = ByteBuffer.allocate(11).put((byte) 0xaa)
									.put((byte) 0x58).put((byte) 1).put((byte) 4).put((byte) (4 + 1));
							for (byte aSequenceIndex : sequenceIndex) {
								check ^= aSequenceIndex;
								resendSequence.put(aSequenceIndex);
							}
							resendSequence.put(check).put((byte) 0xcb);

							if (device.bluetoothIBridgeAdapter != null) {
								device.bluetoothIBridgeAdapter.write(device.bluetoothIBridgeDevice, resendSequence.array());
							}
						}
						// The write above lies outside this try, so if it throws, the entry is not
						// marked and is treated as unsent on the next run.
						try {
							ins.markWriteCmdSent();
							Long currentTimeStamp = System.currentTimeMillis();
							// This timestamp is what the 200 ms check compares against on later
							// runs.
							ins.setTimeStamp(currentTimeStamp);
							ins.addTimeStamp(currentTimeStamp);
							Log.i("blb",
									"lost information: write lost cmd to device, info:"
											+ ins);
						} catch (Exception e) {
							Log.i("blb", "lost information: write lost package exception");
							e.printStackTrace();
						} finally {
							Log.i("blb",
									"lost information: have written lost cmd to device, info:"
											+ ins);
						}
						// only one lost-package command is written per run
						return;
					} else {
						// An entry last requested at 1000 ms is resent by a run at or after 1200
						// ms; earlier runs only log it and move on to the next entry.
						if (System.currentTimeMillis() - ins.getTimeStamp() >= 200L) {
							// Builds the same frames as the first-request branch above.
							if (ReceiveDataFromDevice.maxCycle == 256) {
								byte sequenceIndex = (byte) ins
										.getSequence();
								byte[] replyLostCmd;
								if((ReceiveDataFromDevice.device_code==1) && (device.mCurrentVersionDetails >= 2.16f)) {
									replyLostCmd = new byte[] { (byte) 0xaa,
											0x58, 1, 1, 0, sequenceIndex,
											(byte) (0xff - sequenceIndex),
											(byte) 0xCB };
								}
								else {
									replyLostCmd = new byte[] { (byte) 0xaa,
											0x58, sequenceIndex, 1,
											(byte) (sequenceIndex ^ 1), (byte) 0xcb };
									String strTime = new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date());
									LogUtil.log(strTime, "(byte) 0xaa,0x58,sequenceIndex=" + replyLostCmd[2] + ",(byte) 0x01,(byte) (replyLostCmd[2] ^ replyLostCmd[3]), (byte) 0xcb", 'i');
								}
								if (device.bluetoothIBridgeAdapter != null) {
									device.bluetoothIBridgeAdapter.write(device.bluetoothIBridgeDevice, replyLostCmd);
								}
							} else {
								byte[] sequenceIndex = IntegerUtils
										.toBytes(new int[]{ins.sequence});
								byte check = (byte) 0x00;
								ByteBuffer resendSequence = ByteBuffer.allocate(11)
										.put((byte) 0xaa).put((byte) 0x58)
										.put((byte) 1).put((byte) 4)
										.put((byte) (4 + 1));
								for (byte aSequenceIndex : sequenceIndex) {
									check ^= aSequenceIndex;
									resendSequence.put(aSequenceIndex);
								}
								resendSequence.put(check).put((byte) 0xcb);

								if (device.bluetoothIBridgeAdapter != null) {
									device.bluetoothIBridgeAdapter.write(
											device.bluetoothIBridgeDevice,
											resendSequence.array());
								}
							}
							try {
								ins.markWriteCmdSent();
								Long currentTimeStamp = System
										.currentTimeMillis();
								ins.setTimeStamp(currentTimeStamp);
								ins.addTimeStamp(currentTimeStamp);
								Log.i("blb",
										"lost information: write lost cmd to device, info:"
												+ ins);
							} catch (Exception e) {
								Log.i("blb",
										"lost information: write lost package exception");
								e.printStackTrace();
							} finally {
								Log.i("blb",
										"lost information: have written lost cmd to device, info:"
												+ ins);
							}
							// only one lost-package command is written per run
							return;
						} else {
							Log.i("blb", "lost information: time is not delayed:" + ins + ", size:"
									+ device.mLostPackageArrays.size());
						}
					}
				}
			}
		}
	}
}
