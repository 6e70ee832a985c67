/*
 * Runs on a timer while the tool's second read phase is active, parsing received bytes out of a
 * ring buffer and watching for a stall. On each tick it parses at most one two-package window
 * through checkAndConstructObject2. When neither the read index nor the write index moves for
 * mBlockMaxCount2 ticks in a row, the phase ends. The timer is then cancelled, the filled package
 * slots are saved to a file through BluetoothTools, and the file path, or a no-data notice, is
 * broadcast.
 */
package com.symetia.ecg.axd.lib.holterPlayback.tools;

import android.content.Intent;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btTools.AppBluetoothMsg;
import com.symetia.ecg.axd.lib.collect.btTools.BluetoothTools;

import java.util.TimerTask;

final class CheckResultTimerTask
  extends TimerTask {
  final BTHolterPlaybackTool tool;

  CheckResultTimerTask(BTHolterPlaybackTool tool) {
    this.tool = tool;
  }
  
  @Override
  public final void run() {
    if (tool.mReadFlag2) {
      // Parsing starts only when more than two package lengths are unread, so the window passed
      // below lies within data already received.
      if (tool.mIndexTotalReadBytes < tool.mIndexTotalWriteBytes - 2 * tool.ATotalPackageLength2) {
        int i = tool.checkAndConstructObject2(tool.mDataReceiveTotal, tool.mIndexTotalRead, 2 * tool.ATotalPackageLength2 + tool.mIndexTotalRead);
        // The byte count grows by what the parse consumed, measured before wrapping. For example,
        // with a buffer length of 1000, a read index of 990 and a return of 1030, the count rises
        // by 40 and the read index wraps to 30.
        tool.mIndexTotalReadBytes = i + tool.mIndexTotalReadBytes - tool.mIndexTotalRead;
        if (i >= tool.MAX_EFFECTIVE_LENGTH) {
          tool.mIndexTotalRead = i % tool.MAX_EFFECTIVE_LENGTH;
        } else {
          tool.mIndexTotalRead = i;
        }
        Log.i("blb", "------------mIndexTotalRead1:" + tool.mIndexTotalRead + ", indextotal:" + tool.mIndexTotal);
      }
      // A tick counts as blocked when both indexes equal their values from the previous tick; any
      // movement resets the count to zero.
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
        // The flag drops first, so any tick that still runs does nothing. Each cancel's finally
        // clears its field even if cancel throws.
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
        tool.mCompletePackageData2List.clear();
        // Only the first mTotalPackageIndex2 slots are scanned, and null slots are skipped, so the
        // list keeps slot order without gaps.
        for (int j = 0; j < tool.mTotalPackageIndex2; j++) {
          if (tool.mCompletePackageDataBuffer2[j] != null) {
            tool.mCompletePackageData2List.add(tool.mCompletePackageDataBuffer2[j]);
          }
        }

        if ((tool.mCompletePackageData2List == null) || (tool.mCompletePackageData2List.size() == 0)) {
        	Intent intent = new Intent();
            intent.setAction("com.symetia.holter.time.fixed.ecg.no.data");
            tool.mCompletePackageData2List.clear();
            tool.mContext.sendBroadcast(intent);
          return;
        }
        String path = BluetoothTools.getBluetoothToolsInstance(AppBluetoothMsg.g_reviewActivity)
                .saveCompletePackageData2(tool.mCompletePackageData2List, "" + System.currentTimeMillis());
            //把保存的路径用intent传递出去
            Intent intent = new Intent();
            intent.setAction("com.symetia.holter.time.fixed.ecg");
            intent.putExtra("ecg_local_holter_bin_path", path);
            tool.mCompletePackageData2List.clear();
            tool.mContext.sendBroadcast(intent);

        return;
      }
      Log.i("blb", "------------------read and total's index:" + tool.mIndexTotalRead + ", " + tool.mIndexTotal + ", blockCount:" + tool.mBlockCount2);
    }
  }
}
