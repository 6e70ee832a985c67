/*
 * Parses bytes waiting in the shared receive buffer of a ReceiveDataFromDevice on each timer tick,
 * and stops itself once reading stops moving. A run does work only while mReadFlag1 is set. When
 * more than two package lengths of unread bytes are waiting, it passes a two-package window to
 * checkAndConstructObject1 and moves the read counters forward. It then compares the read and
 * total indexes with the values from the last run to count runs in a row with no progress.
 * Reaching mBlockMaxCount1 clears the flag and cancels the timer.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.util.TimerTask;

final class CheckDataTask1
extends TimerTask {
    final ReceiveDataFromDevice device;

    CheckDataTask1(ReceiveDataFromDevice receiveDataFromDevice) {
        this.device = receiveDataFromDevice;
    }

    @Override
    public final void run() {
        int n;
        if (!this.device.mReadFlag1) {
            return;
        }
        // Needs strictly more than two package lengths of unread data: with a package length of
        // 100 and 500 bytes written, a read count of 299 goes ahead but 300 waits.
        if (this.device.mIndexTotalReadBytes < this.device.mIndexTotalWriteBytes - (this.device.ATotalPackageLength << 1)) {
            n = this.device.checkAndConstructObject1(this.device.mDataReceiveTotal, this.device.mIndexTotalRead, this.device.mIndexTotalRead + (this.device.ATotalPackageLength << 1));
            // n is the position where parsing ended, so the byte count grows by the distance moved
            // from the old read index.
            this.device.mIndexTotalReadBytes = this.device.mIndexTotalReadBytes + n - this.device.mIndexTotalRead;
            // n may run past the end of the buffer and is wrapped: with MAX_EFFECTIVE_LENGTH 3000
            // and n 3050, the read index becomes 50.
            if (n >= this.device.MAX_EFFECTIVE_LENGTH) {
                this.device.mIndexTotalRead = n % this.device.MAX_EFFECTIVE_LENGTH;
            } else {
                this.device.mIndexTotalRead = n;
            }
            Log.i("lyj", "------------mIndexTotalRead1:" + this.device.mIndexTotalRead + ", indextotal:" + this.device.mIndexTotal);
        }
        // A run counts as blocked only when both the read index and the total index are the same
        // as last time; any change resets the count to zero.
        if (this.device.mLastRead1 == this.device.mIndexTotalRead && this.device.mLastTotal1 == this.device.mIndexTotal) {
            ++this.device.mBlockCount1;
        } else {
            this.device.mBlockCount1 = 0;
        }
        this.device.mLastRead1 = this.device.mIndexTotalRead;
        this.device.mLastTotal1 = this.device.mIndexTotal;
        Log.i("blb", "blockCount1:" + this.device.mBlockCount1);
        if (this.device.mBlockCount1 >= this.device.mBlockMaxCount1) {
            Log.i("blb", "arrange block max, stop check data from bluetooth device");
            this.device.mReadFlag1 = false;
            // Whether cancel succeeds or throws, the finally block clears both the timer and the
            // task fields, so checking starts again only if a new timer and task are created.
            try {
                this.device.mCheckResultTimer1.cancel();
                return;
            }
            catch (Exception exception) {
                Log.i("blb", "--cancel check timer exception");
                return;
            }
            finally {
                this.device.mCheckResultTimer1 = null;
                this.device.mCheckResultTimerTask1 = null;
            }
        }
        Log.i("blb", "------------------read and total's index:" + this.device.mIndexTotalRead + ", " + this.device.mIndexTotal + ", blockCount:" + this.device.mBlockCount1);
    }
}
