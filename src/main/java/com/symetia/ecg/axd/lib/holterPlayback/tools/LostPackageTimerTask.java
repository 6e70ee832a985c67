/*
 * Timer task that asks the device to resend packages recorded as lost. Each tick holds the
 * lost-list lock, walks the list in order, skips entries already received, and sends at most one
 * six-byte request. That request goes either to the first entry never written or to a written one
 * whose last send is at least 200 ms old. Send times are stamped on the entry only after a
 * successful write.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.util.Log;

import java.io.IOException;
import java.util.TimerTask;

final class LostPackageTimerTask
  extends TimerTask {
  final BTHolterPlaybackTool tool;

  LostPackageTimerTask(BTHolterPlaybackTool tool) {
    this.tool = tool;
  }
  
  @Override
  public final void run() {
    synchronized (tool.mLostPackageArrays) {
      // Nothing is sent while the list is empty or lost-package writing is switched off.
      if ((tool.mLostPackageArrays.size() == 0) || (!tool.mWriteLostCmdFlag)) {
        return;
      }
      for (int i = 0; i < tool.mLostPackageArrays.size(); i++) {
        BTHolterPlaybackTool.LostPackageInfo info = (BTHolterPlaybackTool.LostPackageInfo)tool.mLostPackageArrays.get(i);
        if (info.isReceived()) {
          Log.i("blb", "lost information: have receive lost package in timer task, info:" + info);
        } else if (!info.isWritten()) {
          byte[] cmd = new byte[6];
          cmd[0] = -86;
          cmd[1] = 88;
          byte packageNumber = info.getPackageNumber();
          cmd[2] = packageNumber;
          cmd[3] = 1;
          // Byte 4 is byte 2 XOR byte 3; since byte 3 is 1, package number 0x10 gives 0x11.
          cmd[4] = ((byte)(packageNumber ^ 0x1));
          cmd[5] = -53;
          try {
              // send the lost package cmd
              tool.mBTOutputStream.write(cmd);
              info.markWritten();
              Long now = Long.valueOf(System.currentTimeMillis());
              info.setSendTime(now.longValue());
              info.setLastSendTime(now.longValue());
              Log.i("blb", "lost information: write lost cmd to device, info:" + info);
            } catch (IOException e) {
              Log.i("blb", "lost information: write lost package exception");
              e.printStackTrace();
            } finally {
              // The return in finally ends the run after this write, whether it succeeded or
              // threw, so an entry whose write failed stays unwritten and is retried on the next
              // tick.
              Log.i("blb", "lost information: have written lost cmd to device, info:" + info);
              // only one lost package cmd is written per run
              return;
            }
          } else {
			// Entries sent less than 200 ms ago are passed over, so the loop can still reach later
			// entries in this tick.
			if ((System.currentTimeMillis() - info.getLastSendTime()) >= 200L){
              byte[] cmd = new byte[6];
              cmd[0] = -86;
              cmd[1] = 88;
              byte packageNumber = info.getPackageNumber();
              cmd[2] = packageNumber;
              cmd[3] = 1;
              cmd[4] = ((byte)(packageNumber ^ 0x1));
              cmd[5] = -53;
              try {
            	  tool.mBTOutputStream.write(cmd);
                  info.markWritten();
                  Long now = Long.valueOf(System.currentTimeMillis());
                  info.setSendTime(now.longValue());
                  info.setLastSendTime(now.longValue());
                  Log.i("blb", "lost information: write lost cmd to device, info:" + info);
                } catch (IOException e) {
                  Log.i("blb", "lost information: write lost package exception");
                  e.printStackTrace();
                } finally {
                  Log.i("blb", "lost information: have written lost cmd to device, info:" + info);
                  return;
                }
              }
              else {
                Log.i("blb", "lost information: time is not delayed:" + info + ", size:" + tool.mLostPackageArrays.size());
              }
            }
          }
        }
      }
    }
