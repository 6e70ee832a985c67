/*
 * Timer task that reports missing packets and requests them. Holding the mLostPackageArrays lock,
 * each run first sends handlerData a what-1 message listing every pending sequence, or the list
 * size when the list is empty. Then, if mWriteLostCmdFlag is set, it walks the list and finds the
 * first entry not yet received that was never requested or was last requested at least 200 ms ago.
 * It writes a request for that entry, marks and timestamps it, and returns. The request bytes
 * depend on maxCycle, device_code and mCurrentVersionDetails.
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

final class LostPackageReportTask extends TimerTask {

    final ReceiveDataFromDevice device;

    LostPackageReportTask(ReceiveDataFromDevice device) {
        super();
        this.device = device;
    }

    @Override
    public final void run() {
        // Held for the whole run, so code that locks the same list cannot change it during the
        // report or the scan.
        synchronized (this.device.mLostPackageArrays) {
            String lostSequences = "";
            Log.v("ReceiveDataFromDevice", "mLostPackageArrays.size()" + this.device.mLostPackageArrays.size());
            int index;
            Message message;
            if (this.device.mLostPackageArrays.size() != 0) {
                for (index = 0; index < this.device.mLostPackageArrays.size(); ++index) {
                    // Each sequence is placed in front with a full-width comma after it, so
                    // sequences 3, 7, 9 give "9，7，3，".
                    lostSequences = ((ReceiveDataFromDevice.LostPackageEntry) this.device.mLostPackageArrays.get(index)).getSequence() + "，" + lostSequences;
                }
                message = this.device.handlerData.obtainMessage();
                message.what = 1;
                message.obj = lostSequences;
                this.device.handlerData.sendMessage(message);
            } else {
                message = this.device.handlerData.obtainMessage();
                message.what = 1;
                // The list is empty here, so the message text is always "0".
                message.obj = "" + this.device.mLostPackageArrays.size();
                this.device.handlerData.sendMessage(message);
            }

            // The report above goes out on every run; only the request step depends on
            // mWriteLostCmdFlag.
            if (this.device.mLostPackageArrays.size() != 0 && this.device.mWriteLostCmdFlag) {
                for (index = 0; index < this.device.mLostPackageArrays.size(); ++index) {
                    ReceiveDataFromDevice.LostPackageEntry entry = (ReceiveDataFromDevice.LostPackageEntry) this.device.mLostPackageArrays.get(index);
                    byte[] replyLostCmd;
                    // Entries already received are skipped, and the scan moves on to the next one.
                    if (!entry.isReceiveStatus()) {
                        // An entry that was never requested is written at once, with no 200 ms
                        // wait.
                        if (!entry.isWriteCmdFlag()) {
                            // With a cycle of 256 the sequence is sent as a single byte; otherwise
                            // the int sequence goes out in the longer framed form below.
                            if (ReceiveDataFromDevice.maxCycle == 256) {
                                // The cast keeps the low eight bits, so sequence 200 becomes -56.
                                byte sequenceByte = (byte) entry.getSequence();
                                if (ReceiveDataFromDevice.device_code == 1 && this.device.mCurrentVersionDetails >= 2.16F) {
                                    // Eight-byte form for device_code 1 with
                                    // mCurrentVersionDetails of 2.16 or above; the byte after the
                                    // sequence is -1 - s, its bitwise complement, so s = 5 gives
                                    // -6.
                                    replyLostCmd = new byte[]{(byte) -86, (byte) 88, (byte) 1, (byte) 1, (byte) 0, sequenceByte, (byte) (-1 - sequenceByte), (byte) -53};
                                } else {
                                    // Six-byte form: the sequence byte XOR 1 follows the 1, so s =
                                    // 5 gives 4.
                                    replyLostCmd = new byte[]{(byte) -86, (byte) 88, sequenceByte, (byte) 1, (byte) (sequenceByte ^ 1), (byte) -53};
                                    LogUtil.log((new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒")).format(new Date()), "(byte) 0xaa,0x58,sequenceIndex=" + replyLostCmd[2] + ",(byte) 0x01,(byte) (replyLostCmd[2] ^ replyLostCmd[3]), (byte) 0xcb", 'i');
                                }

                                // Without an adapter nothing is written, yet the entry is still
                                // marked as sent below and its 200 ms wait starts.
                                if (this.device.bluetoothIBridgeAdapter != null) {
                                    this.device.bluetoothIBridgeAdapter.write(this.device.bluetoothIBridgeDevice, replyLostCmd);
                                }
                            } else {
                                // The sequence bytes come from IntegerUtils.toBytes and are framed
                                // with a one-byte XOR of them.
                                byte[] xorByte = IntegerUtils.toBytes(new int[]{entry.sequence});

                                // Five leading bytes, the sequence bytes, the checksum and a
                                // closing byte fill the 11 bytes exactly when toBytes yields four;
                                // array() returns the whole backing array either way.
                                ByteBuffer buffer = ByteBuffer.allocate(11);
                                buffer.put((byte) 0xaa);
                                buffer.put((byte) 0x58);
                                buffer.put((byte) 0x1);
                                buffer.put((byte) 0x4);
                                buffer.put((byte) 0x5);
                                buffer.put(xorByte);
                                // checksum: XOR over the sequence bytes
                                int i = 0;
                                for (byte b : xorByte) {
                                    i ^= b;
                                }
                                // The int result is cut to a byte, so sequence bytes 0, 0, 1, 2
                                // give 3.
                                buffer.put((byte) i);
                                buffer.put((byte) 0xcb);

                                if (this.device.bluetoothIBridgeAdapter != null) {
                                    this.device.bluetoothIBridgeAdapter.write(this.device.bluetoothIBridgeDevice, buffer.array());
                                }
                            }

                            // Only the bookkeeping is guarded here; the write above sits outside
                            // this try.
                            try {
                                entry.markWriteCmdSent();
                                // One timestamp feeds both calls, and getTimeStamp later measures
                                // the 200 ms resend gap from it.
                                Long now = System.currentTimeMillis();
                                entry.setTimeStamp(now);
                                entry.addTimeStamp(now);
                                Log.i("BtCollect", "lost information: write lost cmd to device, info:" + entry);
                            } catch (Exception e) {
                                Log.i("BtCollect", "lost information: write lost package exception");
                                e.printStackTrace();
                            } finally {
                                // The return in finally ends the run even after the catch, so
                                // later entries wait for the next tick.
                                Log.i("BtCollect", "lost information: have written lost cmd to device, info:" + entry);
                                // only one lost command is written per run
                                return;
                            }
                        } else if (System.currentTimeMillis() - entry.getTimeStamp() >= 200L) {
                            if (ReceiveDataFromDevice.maxCycle == 256) {
                                byte sequenceByte = (byte) entry.getSequence();
                                if (ReceiveDataFromDevice.device_code == 1 && this.device.mCurrentVersionDetails >= 2.16F) {
                                    replyLostCmd = new byte[]{(byte) -86, (byte) 88, (byte) 1, (byte) 1, (byte) 0, sequenceByte, (byte) (-1 - sequenceByte), (byte) -53};
                                } else {
                                    replyLostCmd = new byte[]{(byte) -86, (byte) 88, sequenceByte, (byte) 1, (byte) (sequenceByte ^ 1), (byte) -53};
                                    LogUtil.log((new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒")).format(new Date()), "(byte) 0xaa,0x58,sequenceIndex=" + replyLostCmd[2] + ",(byte) 0x01,(byte) (replyLostCmd[2] ^ replyLostCmd[3]), (byte) 0xcb", 'i');
                                }

                                if (this.device.bluetoothIBridgeAdapter != null) {
                                    this.device.bluetoothIBridgeAdapter.write(this.device.bluetoothIBridgeDevice, replyLostCmd);
                                }
                            } else {
                                byte[] xorByte = IntegerUtils.toBytes(new int[]{entry.sequence});

                                ByteBuffer buffer = ByteBuffer.allocate(11);
                                buffer.put((byte) 0xaa);
                                buffer.put((byte) 0x58);
                                buffer.put((byte) 0x1);
                                buffer.put((byte) 0x4);
                                buffer.put((byte) 0x5);
                                buffer.put(xorByte);
                                // checksum: XOR over the sequence bytes
                                int i = 0;
                                for (byte b : xorByte) {
                                    i ^= b;
                                }
                                buffer.put((byte) i);
                                buffer.put((byte) 0xcb);

                                if (this.device.bluetoothIBridgeAdapter != null) {
                                    this.device.bluetoothIBridgeAdapter.write(this.device.bluetoothIBridgeDevice, buffer.array());
                                }
                            }

                            try {
                                entry.markWriteCmdSent();
                                Long now = System.currentTimeMillis();
                                entry.setTimeStamp(now);
                                entry.addTimeStamp(now);
                                Log.i("BtCollect", "lost information: write lost cmd to device, info:" + entry);
                            } catch (Exception e) {
                                Log.i("BtCollect", "lost information: write lost package exception");
                                e.printStackTrace();
                            } finally {
                                Log.i("BtCollect", "lost information: have written lost cmd to device, info:" + entry);
                                // only one lost command is written per run
                                return;
                            }
                        } else {
                            // Requested less than 200 ms ago, so it is logged and skipped and the
                            // scan goes on. For example, with entries that are received, requested
                            // 100 ms ago and never requested, only the third is written.
                            Log.i("BtCollect", "lost information: time is not delayed:" + entry + ", size:" + this.device.mLostPackageArrays.size());
                        }
                    } else {
                        Log.i("BtCollect", "lost information: have receive lost package in timer task, info:" + entry);
                    }
                }

            }
        }
    }
}
