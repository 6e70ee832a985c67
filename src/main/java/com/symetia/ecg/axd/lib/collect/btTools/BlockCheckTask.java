/*
 * Timer task that drains the owner's receive buffer and stops itself when the buffer stalls. While
 * mReadFlag2 is set, a tick with more than two package lengths unread parses one such window
 * through checkAndConstructObject3. It then compares mIndexTotalRead and mIndexTotal with the
 * previous tick's values. After mBlockMaxCount2 unchanged ticks in a row, it clears mReadFlag2 and
 * cancels mCheckResultTimer2.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.util.TimerTask;

final class BlockCheckTask extends TimerTask {
    final ReceiveDataFromDevice device;

    BlockCheckTask(ReceiveDataFromDevice device) {
        super();
        this.device = device;
    }

    @Override
    public final void run() {
        if (this.device.mReadFlag2) {
            // ATotalPackageLength3 << 1 doubles the length, so with a length of 100, more than 200
            // unread bytes are needed before anything is parsed.
            if (this.device.mIndexTotalReadBytes < this.device.mIndexTotalWriteBytes - (this.device.ATotalPackageLength3 << 1)) {
                this.device.isSendstartcmdagain = false;
                int nextReadIndex = this.device.checkAndConstructObject3(this.device.mDataReceiveTotal, this.device.mIndexTotalRead, this.device.mIndexTotalRead + (this.device.ATotalPackageLength3 << 1));
                // The delta is taken before wrapping: a read index of 950 that returns 1150 adds
                // 200, while the wrapped 150 would subtract.
                this.device.mIndexTotalReadBytes = this.device.mIndexTotalReadBytes + nextReadIndex - this.device.mIndexTotalRead;
                if (nextReadIndex >= this.device.MAX_EFFECTIVE_LENGTH) {
                    // With MAX_EFFECTIVE_LENGTH 1000, 1150 wraps to 150.
                    nextReadIndex %= this.device.MAX_EFFECTIVE_LENGTH;
                    this.device.mIndexTotalRead = nextReadIndex;
                } else {
                    this.device.mIndexTotalRead = nextReadIndex;
                }

                Log.i("BtDebug", "------------mIndexTotalRead1:" + this.device.mIndexTotalRead + ", indextotal:" + this.device.mIndexTotal);
            }

            // Parsing moves mIndexTotalRead, so only ticks where neither index changed raise the
            // count; with a maximum of 5, five such ticks stop reading.
            if (this.device.mLastRead2 == this.device.mIndexTotalRead && this.device.mLastTotal2 == this.device.mIndexTotal) {
                ReceiveDataFromDevice owner = this.device;
                owner.mBlockCount2 += 1;
            } else {
                this.device.mBlockCount2 = 0;
            }

            this.device.mLastRead2 = this.device.mIndexTotalRead;
            this.device.mLastTotal2 = this.device.mIndexTotal;
            Log.i("BtCollect", "blockCount2:" + this.device.mBlockCount2);
            if (this.device.mBlockCount2 >= this.device.mBlockMaxCount2) {
                Log.i(this.device.Tag, "arrange block max, stop check data from bluetooth device");
                this.device.mReadFlag2 = false;

                try {
                    this.device.mCheckResultTimer2.cancel();
                } catch (Exception e) {
                    Log.i("BtCollect", "----cancel check timer 2 exception");
                } finally {
                    // Runs even if cancel throws, so both references end up null.
                    this.device.mCheckResultTimer2 = null;
                    this.device.mCheckResultTimerTask2 = null;
                }

            } else {
                Log.i("BtCollect", "------------------read and total's index:" + this.device.mIndexTotalRead + ", " + this.device.mIndexTotal + ", blockCount:" + this.device.mBlockCount2);
            }
        }
    }
}
