/*
 * Applies the standard-rate task's timer-driven parse and stall check to the 250 Hz tool's
 * buffers. Each tick with more than two package lengths unread parses one two-package window and
 * moves the read index around the ring buffer. After mBlockMaxCount2 consecutive ticks with no
 * movement in either index, the read phase stops. The collected packages are then written through
 * saveCompletePackageData250Hz2, and the resulting path is broadcast with a hz extra; an empty
 * collection sends the no-data broadcast instead.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.content.Intent;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.BluetoothTools;

import java.util.TimerTask;

final class CheckResultTimerTask250Hz
  extends TimerTask {
  final BTHolterPlaybackTool250Hz tool;

  CheckResultTimerTask250Hz(BTHolterPlaybackTool250Hz tool) {
    this.tool = tool;
  }
  
  @Override
  public final void run() {
    if (tool.mReadFlag2) {
      if (tool.mIndexTotalReadBytes < tool.mIndexTotalWriteBytes - 2 * tool.ATotalPackageLength2) {
        int i = tool.checkAndConstructObject2(tool.mDataReceiveTotal, tool.mIndexTotalRead, 2 * tool.ATotalPackageLength2 + tool.mIndexTotalRead);
        // i is the raw end position. The byte count adds i minus the old read index, and only then
        // is the index wrapped by MAX_EFFECTIVE_LENGTH.
        tool.mIndexTotalReadBytes = i + tool.mIndexTotalReadBytes - tool.mIndexTotalRead;
        if (i >= tool.MAX_EFFECTIVE_LENGTH) {
          tool.mIndexTotalRead = i % tool.MAX_EFFECTIVE_LENGTH;
        } else {
          tool.mIndexTotalRead = i;
        }
        Log.i("blb", "------------mIndexTotalRead1:" + tool.mIndexTotalRead + ", indextotal:" + tool.mIndexTotal);
      }
      // For example, with mBlockMaxCount2 at 5, five ticks in a row without progress in either
      // index end the phase; a single tick with movement returns the count to 0.
      if (tool.mLastRead2 == tool.mIndexTotalRead && tool.mLastTotal2 == tool.mIndexTotal) {
        tool.mBlockCount2 = 1 + tool.mBlockCount2;
      } else {
        tool.mBlockCount2 = 0;
      }
      tool.mLastRead2 = tool.mIndexTotalRead;
      tool.mLastTotal2 = tool.mIndexTotal;
      Log.i("blb", "blockCount2:" + tool.mBlockCount2);
      if (tool.mBlockCount2 >= tool.mBlockMaxCount2) {
        Log.i("blb", "arrange block max, stop check data from bluetooth device");
        // Clearing the flag before cancelling makes any later tick return at once.
        tool.mReadFlag2 = false;
        try {
            tool.mCheckResultTimer2.cancel();
        } catch (Exception e) {
            Log.i("blb", "----cancel check timer 2 exception");
        } finally {
        	tool.mCheckResultTimer2 = null;
        }
        try {
            tool.mCheckResultTimerTask2.cancel();
        } catch (Exception e) {
            Log.i("blb", "cancel check task error");
        } finally {
            tool.mCheckResultTimerTask2 = null;
        }
        tool.mCompletePackageData250Hz2List.clear();
        for (int j = 0; j < tool.mTotalPackageIndex2; j++) {
          if (tool.mCompletePackageDataBuffer2[j] != null) {
            tool.mCompletePackageData250Hz2List.add(tool.mCompletePackageDataBuffer2[j]);
          }
        }

        // The list was just cleared and refilled, so it is not null here and emptiness alone
        // decides this branch.
        if ((tool.mCompletePackageData250Hz2List == null) || (tool.mCompletePackageData250Hz2List.size() == 0)) {
        	Intent intent = new Intent();
            intent.setAction("com.symetia.holter.time.fixed.ecg.no.data");
            tool.mCompletePackageData250Hz2List.clear();
            tool.mContext.sendBroadcast(intent);
          return;
        }
        String path = BluetoothTools.getBluetoothToolsInstance(AppBluetoothMsg.g_reviewActivity)
                .saveCompletePackageData250Hz2(tool.mCompletePackageData250Hz2List, "" + System.currentTimeMillis());
            //把保存的路径用intent传递出去
            Intent intent = new Intent();
            intent.setAction("com.symetia.holter.time.fixed.ecg");
            intent.putExtra("ecg_local_holter_bin_path", path);
            // Unlike the standard-rate task, this broadcast carries a hz extra of "1" next to the
            // file path.
            intent.putExtra("ecg_local_holter_bin_hz", "1");
            tool.mCompletePackageData250Hz2List.clear();
            tool.mContext.sendBroadcast(intent);

        return;
      }
      Log.i("blb", "------------------read and total's index:" + tool.mIndexTotalRead + ", " + tool.mIndexTotal + ", blockCount:" + tool.mBlockCount2);
    }
  }
}
