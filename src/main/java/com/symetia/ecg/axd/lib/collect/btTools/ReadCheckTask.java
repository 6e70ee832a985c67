/*
 * While the shared read flag is set, each run parses received data from the shared circular buffer
 * once enough of it is unread. It advances the read position and byte counter, and counts runs in
 * which nothing moved. The static frame-format flag picks the parser: checkAndConstructObject2
 * gets a window of two package lengths, while checkAndConstructObject4 gets only the start index.
 * After mBlockMaxCount2 still runs, reading stops and the check timer is cancelled and released.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.util.Log;

import java.util.TimerTask;

final class ReadCheckTask extends TimerTask {
	final ReceiveDataFromDevice device;

	ReadCheckTask(ReceiveDataFromDevice receiveDataFromDevice) {
		super();
		device = receiveDataFromDevice;
	}

	@Override
	public final void run() {
		if (device.mReadFlag2) {
			// The unread threshold is two package lengths whichever parser runs.
			if ((device.mIndexTotalReadBytes) < (device.mIndexTotalWriteBytes - (device.ATotalPackageLength2 << 1))) {
				device.isSendstartcmdagain = false;
				if (!ReceiveDataFromDevice.isNewEcgFrameFormat) {
					int nextReadIndex = device.checkAndConstructObject2(device.mDataReceiveTotal,
							device.mIndexTotalRead,
							device.mIndexTotalRead + (device.ATotalPackageLength2 << 1));
					device.mIndexTotalReadBytes = device.mIndexTotalReadBytes
							+ nextReadIndex
							- device.mIndexTotalRead;
					// An index at or past the limit wraps, so with a limit of 1000, an index of
					// 1030 becomes 30.
					if (nextReadIndex >= device.MAX_EFFECTIVE_LENGTH) {
						device.mIndexTotalRead = nextReadIndex % device.MAX_EFFECTIVE_LENGTH;
					} else {
						device.mIndexTotalRead = nextReadIndex;
					}
				} else {
					int nextReadIndex = device.checkAndConstructObject4(device.mDataReceiveTotal, device.mIndexTotalRead);
					device.mIndexTotalReadBytes = device.mIndexTotalReadBytes
							+ nextReadIndex
							- device.mIndexTotalRead;
					if (nextReadIndex >= device.MAX_EFFECTIVE_LENGTH) {
						device.mIndexTotalRead = nextReadIndex % device.MAX_EFFECTIVE_LENGTH;
					} else {
						device.mIndexTotalRead = nextReadIndex;
					}
				}

			}

			// A run counts as blocked only when both the read index and the total index are
			// unchanged since the previous run; any movement resets the count to zero.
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
