/*
 * While the shared read flag is set, each run parses one window of the shared receive buffer at
 * the 250 Hz package length and advances the read position. The parsing is done by
 * checkAndConstructObject2_250hz. This task keeps the byte counter, the wrapped read index and the
 * block count in step. When nothing moves for mBlockMaxCount2 runs, reading stops and the check
 * timer is cancelled.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.util.TimerTask;

final class ReadCheck250HzTask extends TimerTask {
	final ReceiveDataFromDevice device;

	ReadCheck250HzTask(ReceiveDataFromDevice receiveDataFromDevice) {
		super();
		device = receiveDataFromDevice;
	}

	@Override
	public final void run() {
		if (device.mReadFlag2) {
			// Parsing waits until more than two package lengths of written bytes are unread; the
			// shift doubles the length.
			if ((device.mIndexTotalReadBytes) < (device.mIndexTotalWriteBytes - (device.ATotalPackageLength2_250hz << 1))) {
				device.isSendstartcmdagain = false;
				int nextReadIndex = device.checkAndConstructObject2_250hz(device.mDataReceiveTotal, device.mIndexTotalRead,
						device.mIndexTotalRead + (device.ATotalPackageLength2_250hz << 1));
				// The byte counter grows by how far the index moved, measured before wrapping.
				device.mIndexTotalReadBytes = device.mIndexTotalReadBytes
						+ nextReadIndex
						- device.mIndexTotalRead;
				// An index at or past the limit wraps, so with a limit of 1000, an index of 1030
				// becomes 30.
				if (nextReadIndex >= device.MAX_EFFECTIVE_LENGTH) {
					device.mIndexTotalRead = nextReadIndex % device.MAX_EFFECTIVE_LENGTH;
				} else {
					device.mIndexTotalRead = nextReadIndex;
				}
				Log.i("lyj", "------------mIndexTotalRead1:" + device.mIndexTotalRead + ", indextotal:"
						+ device.mIndexTotal);

			}
			if ((device.mLastRead2 == device.mIndexTotalRead) && (device.mLastTotal2 == device.mIndexTotal)) {
				device.mBlockCount2++;
			} else {
				device.mBlockCount2 = 0;
			}
			device.mLastRead2 = device.mIndexTotalRead;
			device.mLastTotal2 = device.mIndexTotal;

			Log.i("blb", "blockCount2:" + device.mBlockCount2);
			if (device.mBlockCount2 >= device.mBlockMaxCount2) {
				Log.i(device.Tag, "arrange block max, stop check data from bluetooth device");
				device.mReadFlag2 = false;
				try {
					device.mCheckResultTimer2.cancel();
				} catch (Exception e) {
					Log.i("blb", "----cancel check timer 2 exception");
				} finally {
					device.mCheckResultTimer2 = null;
					device.mCheckResultTimerTask2 = null;
				}
			} else {
				Log.i("blb", "------------------read and total's index:" + device.mIndexTotalRead + ", "
						+ device.mIndexTotal + ", blockCount:" + device.mBlockCount2);
			}
		}
	}
}
