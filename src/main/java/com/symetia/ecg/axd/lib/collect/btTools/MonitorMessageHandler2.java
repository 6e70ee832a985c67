/*
 * Takes the messages delivered on the supplied Looper and dispatches on the message code, and for
 * data codes also on the static remote device version. Each ECG package is filtered, its power and
 * lead status is refreshed, heart-rate samples are posted to another handler, it is drawn, and its
 * sequence is tracked so it can be stored. Almost all state lives on the shared
 * InteractMonitorData instance or its static fields, and the save threads are built with this
 * handler. In versions 2 to 4 the first package (last sequence -1) anchors all later absolute
 * indices. Those indices feed a 3000-slot ring, resend requests to the device and timed capture
 * modes.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData250Hz2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageOffestData2;
import com.symetia.ecg.axd.lib.collect.bean.ErrorReceiveData;
import com.symetia.ecg.axd.lib.collect.bean.HolterInfo;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;

/**
 * Package-private and final. Every handleMessage call runs on the looper's thread, and none of the
 * counters and buffers changed below is guarded by a lock.
 */
final class MonitorMessageHandler2 extends Handler {

    /**
     * Holds the shared monitor state: counters, capture flags, ring buffers, views and the
     * heart-rate handler. The save threads started below get this handler, not this object.
     */
    final InteractMonitorData monitorData;

    /**
     * The looper fixes the thread that processes data. Because exception saves call join inside
     * handleMessage, that thread stalls until each exception save finishes.
     */
    MonitorMessageHandler2(InteractMonitorData interactMonitorData, Looper looper) {
        super(looper);
        monitorData = interactMonitorData;
    }

    /**
     * Each data code is also gated on AppBluetoothMsg.g_remoteDeviceVersion. A data message whose
     * code does not match the current version falls through every branch and is dropped. Code 615
     * is shared by version 4 and version 3, and only the version decides which package type it is
     * cast to.
     */
    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // Version 1 path. Ordering comes only from mReceiveTotalPackageIndex1, a counter this
        // branch raises by one per package; no sequence number is read from the package. Nothing
        // happens unless the static mDigestFlag1 is set.
        if (message.what == 611 && AppBluetoothMsg.g_remoteDeviceVersion == 1) {
            if (InteractMonitorData.mDigestFlag1) {
                // arg1 0 carries a CompletePackageData and arg1 408 an ErrorReceiveData; any other
                // arg1 is ignored. Each of the three cases returns at its end.
                if (message.arg1 == 0) {
                    CompletePackageData completePackageData = (CompletePackageData) message.obj;
                    // The rows are flattened so filterRealTime can take one array together with
                    // LEAD_COUNT, and the result is reshaped into rows. realTimeData is the
                    // filtered copy used for drawing and heart rate; sourceData stays unfiltered.
                    short[][] sourceData = completePackageData.getDataFromPackage();
                    short[] oneDimenArray = completePackageData
                            .transformTwoDimensArrayToOneDimenArray(sourceData);
                    short[][] realTimeData = completePackageData.transformOneDimenArrayToTwoDimensArray(InteractMonitorData.mBluetoothTools
                            .filterRealTime(oneDimenArray, InteractMonitorData.LEAD_COUNT));
                    // Status is written to the InteractMonitorData statics and then shown through
                    // refreshPower_LeadFall. This happens for every package, even while drawing is
                    // stopped.
                    InteractMonitorData.mLeadFallStatus = completePackageData.getLeadStatus();
                    InteractMonitorData.mPowerStatus = completePackageData.getPower();
                    monitorData.refreshPower_LeadFall(InteractMonitorData.mPowerStatus,
                            InteractMonitorData.mLeadFallStatus);
                    Log.i("lyj", "--------filter result:" + realTimeData.length);
                    // Forwarding needs tutelage mode, a manager and a live connection. It sends a
                    // fresh unfiltered array from getDataFromPackage, not realTimeData. The value
                    // returned by get12LeadsDataFromSourceArray is not used.
                    if (monitorData.isTuelageMode && monitorData.tutelageManager != null) {
                        if (monitorData.tutelageManager.isConnected()) {
                            short[][] dataFromPackage = completePackageData.getDataFromPackage();
                            completePackageData.get12LeadsDataFromSourceArray(dataFromPackage);
                            monitorData.tutelageManager.sendData(BluetoothTools.
                                    get12LeadDataByteArray(dataFromPackage));
                        }
                    }
                    // While isstopondraw is set, drawing is skipped, but all the bookkeeping below
                    // still runs. leadNun picks the view: 12 for mCardiograph12View, 1 for
                    // cardiographViewII, 0 for cardiographAdd12View; any other value draws
                    // nothing. The muscle filter switch is read again for each call.
                    if (!monitorData.isstopondraw) {
                        if (monitorData.leadNun == 12) {
                            InteractMonitorData.mCardiograph12View.appendData(realTimeData,
                                    InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                        } else if (monitorData.leadNun == 1) {
                            InteractMonitorData.cardiographViewII.pushSamples(realTimeData,
                                    InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                        } else if (monitorData.leadNun == 0) {
                            InteractMonitorData.cardiographAdd12View.appendSamples(realTimeData,
                                    InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                        }
                    }
                    // The package is stored under the total index as it stood on entry. That index
                    // is only raised near the end of this branch, so the ring, the progress
                    // callback and the capture checks all see the same value.
                    InteractMonitorData.putInRing(InteractMonitorData.mRealTimeHeartRatePackage,
                            monitorData.mReceiveTotalPackageIndex1, completePackageData);
                    Log.e("---------", "--mRealTimeHeartRatePackage---------"
                            + InteractMonitorData.mRealTimeHeartRatePackage.size());
                    monitorData.totalPackageIndex(monitorData.mReceiveTotalPackageIndex1);
                    // Digest-behind capture appends every package. The seconds left are
                    // mDigestTotalTime minus appended count / mPackageCountPerSecond, using
                    // integer division. With a rate of 50 and a total of 10, the 500th package
                    // gives 10 - 10 = 0. The flag then clears and SaveBinFileThread starts without
                    // being waited for.
                    if (monitorData.mDigestCatchDataBehind1) {
                        InteractMonitorData.mRealTimeHeartRatePackageBehind.add(completePackageData);
                        monitorData.refreshExtraLeftTime(monitorData.mDigestTotalTime
                                - (InteractMonitorData.mRealTimeHeartRatePackageBehind.size()
                                        / monitorData.mPackageCountPerSecond));
                        if (monitorData.mDigestTotalTime
                                - (InteractMonitorData.mRealTimeHeartRatePackageBehind.size()
                                        / monitorData.mPackageCountPerSecond) <= 0) {
                            monitorData.mDigestCatchDataBehind1 = false;
                            new SaveBinFileThread(this).start();
                        }
                    }
                    if (monitorData.mCatchExceptionFlag1) {
                        // On the first package of an exception capture, mCurrentPointerIndex1 is
                        // -1, so the start index is recorded. If fewer packages have arrived than
                        // mExceptionTimeHasCost seconds' worth, has-cost is cut to the seconds
                        // actually received. With a rate of 50, a total of 30, has-cost 10 and
                        // index 300: 300 < 500, so has-cost becomes 6 and the extra time needed
                        // becomes 30 - 6 = 24.
                        if (monitorData.mCurrentPointerIndex1 == -1) {
                            monitorData.mCurrentPointerIndex1 = monitorData.mReceiveTotalPackageIndex1;
                            if (monitorData.mReceiveTotalPackageIndex1
                                    >= (monitorData.mPackageCountPerSecond
                                            * monitorData.mExceptionTimeHasCost)) {
                                monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime
                                        - monitorData.mExceptionTimeHasCost;
                            } else {
                                monitorData.mExceptionTimeHasCost = monitorData.mReceiveTotalPackageIndex1
                                        / monitorData.mPackageCountPerSecond;
                                monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime
                                        - (monitorData.mReceiveTotalPackageIndex1
                                                / monitorData.mPackageCountPerSecond);
                            }
                        }
                        // Here the elapsed time comes from mCatchExceptionPackageCount1, which
                        // counts packages seen during the capture. The end test below uses the
                        // index distance instead. Versions 2 to 4 use the index distance for both.
                        monitorData.refreshExtraLeftTime(
                                monitorData.mExceptionTimeExtraNeeded
                                        - (monitorData.mCatchExceptionPackageCount1
                                                / monitorData.mPackageCountPerSecond));
                        // The capture ends once the index reaches start + extra seconds × rate.
                        // With start 300, extra 24 and rate 50, that is index 1500.
                        if (monitorData.mReceiveTotalPackageIndex1
                                >= (monitorData.mCurrentPointerIndex1
                                        + (monitorData.mExceptionTimeExtraNeeded
                                                * monitorData.mPackageCountPerSecond))) {
                            Log.i("blb", "-----blb try to save data");
                            // The flag is cleared before the save starts, so the package that ends
                            // the capture is not counted below. A failed join cannot restart the
                            // capture.
                            monitorData.mCatchExceptionFlag1 = false;
                            // join blocks this looper thread until SaveExceptionPackageThread
                            // finishes, so no other message is handled in the meantime. An
                            // interrupt is only logged.
                            try {
                                Thread exceptionSaveThread = new SaveExceptionPackageThread(this);
                                exceptionSaveThread.start();
                                exceptionSaveThread.join();
                            } catch (InterruptedException e) {
                                Log.i("blb", "----blb thread join exception");
                                e.printStackTrace();
                            }
                        }
                        if (monitorData.mCatchExceptionFlag1) {
                            monitorData.mCatchExceptionPackageCount1++;
                        }
                    }
                    // Factory capture only collects packages here. Nothing in this handler ends it
                    // or saves it.
                    if (monitorData.mFactoryCatchDataBehind1) {
                        monitorData.mFactoryCatchDataModeBehind.add(completePackageData);
                    }
                    // The counter is raised after every step that reads it, so the next package
                    // gets the next position.
                    monitorData.mReceiveTotalPackageIndex1++;
                    // This runs only when getCalEcgHR() is "0", ignoring case. For each sample
                    // column, rows 0, 1, 3 and 6 of the filtered data are copied into a 4x1 array
                    // and posted with what 301, so a package with n columns posts n messages. The
                    // column count comes from raw row 0, so the filtered rows must be at least
                    // that long.
                    if ("0".equalsIgnoreCase(ECGGlobalSettings.getCalEcgHR())) {
                        for (int index = 0; index < sourceData[0].length; index++) {
                            short[][] realTimeData2 = new short[4][1];
                            realTimeData2[0][0] = realTimeData[0][index];
                            realTimeData2[1][0] = realTimeData[1][index];
                            realTimeData2[2][0] = realTimeData[3][index];
                            realTimeData2[3][0] = realTimeData[6][index];
                            Message calHeartRateMessage = monitorData.mHandleCalHeartRate.obtainMessage();
                            calHeartRateMessage.obj = realTimeData2;
                            calHeartRateMessage.what = 301;
                            monitorData.mHandleCalHeartRate.sendMessage(calHeartRateMessage);
                        }
                    }
                    // Once the ring holds 50 packages, a visible loading image is hidden and
                    // connectedSuccess is called. After that the image is GONE, so later packages
                    // skip the call. All three exits return the same way.
                    if (InteractMonitorData.mRealTimeHeartRatePackage.size() >= 50) {
                        if (monitorData.imgloading != null
                                && monitorData.imgloading.getVisibility() == View.VISIBLE) {
                            monitorData.imgloading.setVisibility(View.GONE);
                            monitorData.connectedSuccess();
                            return;
                        }
                        return;
                    }
                    return;
                } else if (message.arg1 == 408) {
                    // Error reports are tagged with the current size of mRealTimeHeartRatePackage
                    // and queued in mListErrorData. No drawing, counting or filtering happens for
                    // them.
                    ErrorReceiveData errorReceiveData = (ErrorReceiveData) message.obj;
                    errorReceiveData.setErrorIndex(
                            InteractMonitorData.mRealTimeHeartRatePackage.size());
                    monitorData.mListErrorData.add(errorReceiveData);
                    return;
                } else {
                    return;
                }
            }
        } else if (message.what == InteractMonitorData.DEAL_CLEAR_DATA) {
            InteractMonitorData.mCardiograph12View.reset();
        } else if (message.what == 613 && AppBluetoothMsg.g_remoteDeviceVersion == 2) {
            Log.i("blb", "----receive data from remote device 2.0");
            if (InteractMonitorData.mDigestFlag2) {
                CompletePackageData2 completePackageData2 = (CompletePackageData2) message.obj;
                short[][] dataFromPackage = completePackageData2.getDataFromPackage();
                short[][] lead500Hz;
                // data_significant_digit 2 selects int flattening and the int overload of
                // filterRealTime; any other value uses the short overloads. Both paths reshape the
                // result back into short rows in lead500Hz.
                if (ReceiveDataFromDevice.data_significant_digit == 2) {
                    int[] oneDimenIntArray = completePackageData2
                            .transformTwoDimensArrayToOneDimenIntArray(dataFromPackage);
                    lead500Hz = completePackageData2
                            .transformOneDimenIntArrayToTwoDimensArray(
                                    InteractMonitorData.mBluetoothTools
                                            .filterRealTime(oneDimenIntArray, InteractMonitorData.LEAD_COUNT));
                } else {
                    short[] oneDimenArray = completePackageData2
                            .transformTwoDimensArrayToOneDimenArray(dataFromPackage);
                    lead500Hz = completePackageData2
                            .transformOneDimenArrayToTwoDimensArray(InteractMonitorData.mBluetoothTools
                                    .filterRealTime(oneDimenArray, InteractMonitorData.LEAD_COUNT));
                }
                InteractMonitorData.mLeadFallStatus = completePackageData2.getLeadStatus();
                InteractMonitorData.mPowerStatus = completePackageData2.getPower();
                monitorData.refreshPower_LeadFall(InteractMonitorData.mPowerStatus,
                        InteractMonitorData.mLeadFallStatus);
                Log.i("lyj", "--------filter result:" + lead500Hz.length);
                // allTotal is raised only in this branch. mTotalReceivePackageCount2 counts every
                // arrival, including resent and out-of-order packages, and the wrap detection
                // below depends on it.
                monitorData.allTotal++;
                monitorData.mTotalReceivePackageCount2++;
                // maxCycle is read once per package, so all arithmetic for one package uses the
                // same cycle length.
                int maxCycle = ReceiveDataFromDevice.maxCycle;
                // Heart-rate samples are posted before the sequence check. Resent and out-of-order
                // packages therefore also feed the heart-rate handler, even though they are not
                // drawn.
                if ("0".equalsIgnoreCase(ECGGlobalSettings.getCalEcgHR())) {
                    for (int index2 = 0;
                            index2 < dataFromPackage[0].length;
                            index2++) {
                        short[][] param2 = new short[4][1];
                        param2[0][0] = lead500Hz[0][index2];
                        param2[1][0] = lead500Hz[1][index2];
                        param2[2][0] = lead500Hz[3][index2];
                        param2[3][0] = lead500Hz[6][index2];
                        Message calHeartRateMessage2 = monitorData.mHandleCalHeartRate.obtainMessage();
                        calHeartRateMessage2.obj = param2;
                        calHeartRateMessage2.what = 301;
                        monitorData.mHandleCalHeartRate.sendMessage(calHeartRateMessage2);
                    }
                }
                int frameSequence = completePackageData2.getFrameSequence();
                // First package of a session, marked by mLastReceiveDataFrameSequence being -1.
                // Its sequence becomes both the last sequence and mFistPackageDistanceFrom0_2. Its
                // absolute index is therefore group × maxCycle + seq − seq, which is 0 while the
                // group count is 0.
                if (monitorData.mLastReceiveDataFrameSequence == -1) {
                    monitorData.mLastReceiveDataFrameSequence = frameSequence;
                    monitorData.mFistPackageDistanceFrom0_2 = frameSequence;
                    if (!monitorData.isstopondraw) {
                        if (monitorData.leadNun == 12) {
                            // With the new frame format, startNewFrame is called on the chosen
                            // view before each append.
                            if (ReceiveDataFromDevice.isNewEcgFrameFormat) {
                                InteractMonitorData.mCardiograph12View.startNewFrame();
                            }
                            InteractMonitorData.mCardiograph12View.appendData(lead500Hz,
                                    InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                        } else if (monitorData.leadNun == 1) {
                            if (ReceiveDataFromDevice.isNewEcgFrameFormat) {
                                InteractMonitorData.cardiographViewII.startNewFrame();
                            }
                            InteractMonitorData.cardiographViewII.pushSamples(lead500Hz,
                                    InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                        } else if (monitorData.leadNun == 0) {
                            if (ReceiveDataFromDevice.isNewEcgFrameFormat) {
                                InteractMonitorData.cardiographAdd12View.startNewFrame();
                            }
                            InteractMonitorData.cardiographAdd12View.appendSamples(lead500Hz,
                                    InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                        }
                    }
                    // Absolute index = group × maxCycle + sequence − first sequence. With maxCycle
                    // 256 and a first sequence of 40, a package in group 1 with sequence 10 maps
                    // to 256 + 10 − 40 = 226.
                    monitorData.mTotalPackageIndex2 = ((monitorData.mGroup256Count2 * maxCycle)
                            + frameSequence) - monitorData.mFistPackageDistanceFrom0_2;
                    // The ring holds 3000 slots. The flag array marks which slots hold a package
                    // for the current lap, and the lost-package scan reads it.
                    monitorData.mCurrentPointerWriteIndex2 =
                            monitorData.mTotalPackageIndex2 % 3000;
                    monitorData.mCompletePackageDataBufferFlag2
                            [monitorData.mCurrentPointerWriteIndex2] = true;
                    monitorData.mCompletePackageDataBuffer2[monitorData.mCurrentPointerWriteIndex2] =
                            completePackageData2;
                    monitorData.totalPackageIndex(monitorData.mTotalPackageIndex2);
                    if (monitorData.mFactoryCatchDataBehind2) {
                        // The factory start distance is fixed on the first captured package. Later
                        // packages are inserted at positions relative to it, so the capture begins
                        // at position 0.
                        if (monitorData.mFactoryCatchDataBehindStartIndexDistance == -1) {
                            monitorData.mFactoryCatchDataBehindStartIndexDistance =
                                    (monitorData.mGroup256Count2 * maxCycle) + frameSequence;
                        }
                        monitorData.mFactoryCatchDataModeBehind2.add(((monitorData.
                                mGroup256Count2 * maxCycle) + frameSequence)
                                - monitorData.mFactoryCatchDataBehindStartIndexDistance,
                                completePackageData2);
                    }
                } else {
                    // A sequence of 0 moves to the next group only if at least 230 packages
                    // arrived since the last 0, so a second 0 soon after the previous one does not
                    // advance twice. In group 0 the first sequence is added to the count. For
                    // example, with a first sequence of 200, the 0 arrives after 56 packages: 56 +
                    // 200 = 256 ≥ 230 passes, while 56 alone would fail.
                    if (frameSequence == 0) {
                        if (monitorData.mGroup256Count2 > 0) {
                            if ((monitorData.mTotalReceivePackageCount2
                                    - monitorData.mLastReceive0PackageCountIndex)
                                    >= 230) {
                                monitorData.mGroup256Count2 += 1;
                            }
                        } else if (((monitorData.mTotalReceivePackageCount2 +
                                monitorData.mFistPackageDistanceFrom0_2)
                                - monitorData.mLastReceive0PackageCountIndex) >= 230) {
                            monitorData.mGroup256Count2 += 1;
                        }
                        // Every 0 sequence updates the marker, whether or not the group advanced
                        // and whether or not the package turns out to be out of order.
                        monitorData.mLastReceive0PackageCountIndex =
                                monitorData.mTotalReceivePackageCount2;
                    }
                    // A package counts as in order only if its sequence is 1 to 19 steps after the
                    // last one, modulo maxCycle. With maxCycle 256, a last sequence of 250 and an
                    // arrival of 3: (250 + 9) % 256 = 3, so it is in order. A repeat of the last
                    // sequence, or a jump of 20 or more, takes this resent branch.
                    if (frameSequence != (monitorData.mLastReceiveDataFrameSequence + 1) % maxCycle
                            && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 2) % maxCycle
                            && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 3) % maxCycle
                            && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 4) % maxCycle
                            && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 5) % maxCycle
                            && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 6) % maxCycle
                            && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 7) % maxCycle
                            && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 8) % maxCycle
                            && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 9) % maxCycle
                            && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 10) % maxCycle
                            && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 11) % maxCycle
                            && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 12) % maxCycle
                            && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 13) % maxCycle
                            && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 14) % maxCycle
                            && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 15) % maxCycle
                            && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 16) % maxCycle
                            && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 17) % maxCycle
                            && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 18) % maxCycle
                            && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 19) % maxCycle) {
                        // A resent package goes into the slot its sequence maps to under the
                        // current group. mTotalPackageIndex2 and the last sequence are left
                        // unchanged, so it is neither drawn nor counted as progress. Java's %
                        // keeps the sign, so the check below discards packages that would map
                        // before the first one.
                        int insertIndex = (((monitorData.mGroup256Count2 * maxCycle) + frameSequence)
                                - monitorData.mFistPackageDistanceFrom0_2) % 3000;
                        Log.i("blb", "lost information: get lost data from device, sequence:" + frameSequence + ", insert index:" + insertIndex);
                        if (insertIndex >= 0) {
                            monitorData.mCompletePackageDataBufferFlag2[insertIndex] = true;
                            monitorData.mCompletePackageDataBuffer2[insertIndex] = completePackageData2;
                            // The device is told, with true, that this sequence has now arrived.
                            // The scan in the in-order branch reports gaps with false.
                            monitorData.mReceiveDataFromDevice.notifyLostPackageStatusToDevice(frameSequence % maxCycle, true);
                            if (monitorData.mFactoryCatchDataBehind2) {
                                monitorData.mFactoryCatchDataModeBehind2.add(((monitorData.mGroup256Count2 * maxCycle) + frameSequence) - monitorData.mFactoryCatchDataBehindStartIndexDistance, completePackageData2);
                            }
                        }
                    } else {
                        // In-order path: the index, slot and flag are computed as for the first
                        // package. Skipped sequences leave their slots unflagged until a resent
                        // package fills them.
                        monitorData.mTotalPackageIndex2 = ((monitorData.mGroup256Count2 * maxCycle) + frameSequence) - monitorData.mFistPackageDistanceFrom0_2;
                        monitorData.mCurrentPointerWriteIndex2 = monitorData.mTotalPackageIndex2 % 3000;
                        monitorData.mCompletePackageDataBufferFlag2[monitorData.mCurrentPointerWriteIndex2] = true;
                        monitorData.mCompletePackageDataBuffer2[monitorData.mCurrentPointerWriteIndex2] = completePackageData2;
                        // From index 20 onward, each offset does two things. It clears the flag 1
                        // to 20 slots ahead, so slots left over from the previous lap of the ring
                        // read as empty. It checks the 20 slots behind, from index − 20 to index −
                        // 1. At index 100 with sequence 100, if slot 85 is empty, the device is
                        // told that sequence 85 is lost.
                        if (monitorData.mTotalPackageIndex2 >= 20) {
                            for (int offset = 1; offset <= 20; offset++) {
                                monitorData.mCompletePackageDataBufferFlag2[(monitorData.mTotalPackageIndex2 + offset) % 3000] = false;
                                if (!monitorData.mCompletePackageDataBufferFlag2[(monitorData.mTotalPackageIndex2 - (21 - offset)) % 3000]) {
                                    // For maxCycle 256, 256 is added before the modulo so that the
                                    // lookback wraps. With sequence 5 and offset 1, 5 − 20 = −15
                                    // becomes 241.
                                    if (maxCycle == 256) {
                                        monitorData.mReceiveDataFromDevice.notifyLostPackageStatusToDevice(((frameSequence - (21 - offset)) + 256) % 256, false);
                                    } else {
                                        monitorData.mReceiveDataFromDevice.notifyLostPackageStatusToDevice((frameSequence - (21 - offset)) % maxCycle, false);
                                    }
                                }
                            }
                        }
                        // The previous sequence is kept before it is overwritten. The factory gap
                        // fill below needs it.
                        int lastFrameSequence = monitorData.mLastReceiveDataFrameSequence;
                        monitorData.mLastReceiveDataFrameSequence = frameSequence;
                        // Tutelage forwarding sends the unfiltered package data. It also sends
                        // status 1 whenever the static power status is -1.
                        if (monitorData.isTuelageMode && monitorData.tutelageManager != null && monitorData.tutelageManager.isConnected()) {
                            monitorData.tutelageManager.sendData(BluetoothTools.get12LeadDataByteArray(completePackageData2.getDataFromPackage()));
                            if (InteractMonitorData.mPowerStatus == -1) {
                                monitorData.tutelageManager.sendStatus(1);
                            }
                        }
                        // Only the first package and in-order packages reach the views. Resent
                        // packages are stored in the ring but never drawn.
                        if (!monitorData.isstopondraw) {
                            if (monitorData.leadNun == 12) {
                                if (ReceiveDataFromDevice.isNewEcgFrameFormat) {
                                    InteractMonitorData.mCardiograph12View.startNewFrame();
                                }
                                InteractMonitorData.mCardiograph12View.appendData(lead500Hz, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                            } else if (monitorData.leadNun == 1) {
                                if (ReceiveDataFromDevice.isNewEcgFrameFormat) {
                                    InteractMonitorData.cardiographViewII.startNewFrame();
                                }
                                InteractMonitorData.cardiographViewII.pushSamples(lead500Hz, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                            } else if (monitorData.leadNun == 0) {
                                if (ReceiveDataFromDevice.isNewEcgFrameFormat) {
                                    InteractMonitorData.cardiographAdd12View.startNewFrame();
                                }
                                InteractMonitorData.cardiographAdd12View.appendSamples(lead500Hz, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                            }
                        }
                        monitorData.totalPackageIndex(monitorData.mTotalPackageIndex2);
                        // Skipped sequences between the last one and this one get placeholders
                        // from generateCustomPackageData, and then the real package is added. With
                        // group 1, maxCycle 256, start 260, last 10 and current 13, sequences 11
                        // and 12 go to positions 7 and 8 and the package goes to 9. After a wrap
                        // the current sequence is below last + 1, so nothing is filled.
                        if (monitorData.mFactoryCatchDataBehind2) {
                            if (monitorData.mFactoryCatchDataBehindStartIndexDistance == -1) {
                                monitorData.mFactoryCatchDataBehindStartIndexDistance = (monitorData.mGroup256Count2 * maxCycle) + frameSequence;
                            }
                            for (int missedSequence = Math.max(lastFrameSequence + 1, monitorData.mFactoryCatchDataBehindStartIndexDistance - monitorData.mGroup256Count2 * maxCycle); missedSequence < frameSequence; missedSequence++) {
                                monitorData.mFactoryCatchDataModeBehind2.add(((monitorData.mGroup256Count2 * maxCycle) + missedSequence) - monitorData.mFactoryCatchDataBehindStartIndexDistance, monitorData.generateCustomPackageData((byte) missedSequence));
                            }
                            monitorData.mFactoryCatchDataModeBehind2.add(((monitorData.mGroup256Count2 * maxCycle) + frameSequence) - monitorData.mFactoryCatchDataBehindStartIndexDistance, completePackageData2);
                        }
                    }
                }
                // Same start logic as in version 1. Elapsed seconds here come from the index
                // distance since mCurrentPointerIndex2. With start 300, extra 24 and rate 50, the
                // save starts at index 1500.
                if (monitorData.mCatchExceptionFlag2) {
                    if (monitorData.mCurrentPointerIndex2 == -1) {
                        monitorData.mCurrentPointerIndex2 = monitorData.mTotalPackageIndex2;
                        if (monitorData.mTotalPackageIndex2 >= monitorData.mPackageCountPerSecond * monitorData.mExceptionTimeHasCost) {
                            monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime - monitorData.mExceptionTimeHasCost;
                        } else {
                            monitorData.mExceptionTimeHasCost = monitorData.mTotalPackageIndex2 / monitorData.mPackageCountPerSecond;
                            monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime - (monitorData.mTotalPackageIndex2 / monitorData.mPackageCountPerSecond);
                        }
                    }
                    monitorData.refreshExtraLeftTime(monitorData.mExceptionTimeExtraNeeded - ((monitorData.mTotalPackageIndex2 - monitorData.mCurrentPointerIndex2) / monitorData.mPackageCountPerSecond));
                    if (monitorData.mTotalPackageIndex2 >= monitorData.mCurrentPointerIndex2 + (monitorData.mExceptionTimeExtraNeeded * monitorData.mPackageCountPerSecond)) {
                        monitorData.mCatchExceptionFlag2 = false;
                        try {
                            // join blocks this looper thread until ExceptionSaveThread finishes.
                            // An interrupt is only logged, and the capture flag stays cleared.
                            Thread exceptionSaveThread = new ExceptionSaveThread(this);
                            exceptionSaveThread.start();
                            exceptionSaveThread.join();
                        } catch (InterruptedException e) {
                            Log.i("blb", "----blb thread join exception");
                            e.printStackTrace();
                        }
                    }
                }
                // The start index of the digest capture is recorded on its first package. The
                // seconds left are total time minus index distance / rate. With start 1000, total
                // 10 and rate 50, index 1500 gives 0 and the capture ends.
                if (monitorData.mDigestCatchDataBehind2) {
                    if (monitorData.mDigestDataBehindStartIndex == -1) {
                        monitorData.mDigestDataBehindStartIndex = monitorData.mTotalPackageIndex2;
                    }
                    monitorData.refreshExtraLeftTime(monitorData.mDigestTotalTime - ((monitorData.mTotalPackageIndex2 - monitorData.mDigestDataBehindStartIndex) / monitorData.mPackageCountPerSecond));
                    if (monitorData.mDigestTotalTime - ((monitorData.mTotalPackageIndex2 - monitorData.mDigestDataBehindStartIndex) / monitorData.mPackageCountPerSecond) <= 0) {
                        monitorData.mDigestCatchDataBehind2 = false;
                        // The start moves back 20 packages, unless it is 20 or less, and the save
                        // ends 20 packages before the newest. That is the same distance the
                        // lost-package scan looks back. In the example above, the range runs from
                        // 980 to 1480, and the thread starts without join.
                        monitorData.mDigestDataBehindStartIndex = monitorData.mDigestDataBehindStartIndex <= 20 ? monitorData.mDigestDataBehindStartIndex : monitorData.mDigestDataBehindStartIndex - 20;
                        new DigestBehindSaveThread(this, monitorData.mTotalPackageIndex2 - 20).start();
                    }
                }
                // The loading image is hidden, and connectedSuccess called, once the absolute
                // index reaches 50. This applies only while the image is still visible.
                if (monitorData.mTotalPackageIndex2 >= 50) {
                    if (monitorData.imgloading != null && monitorData.imgloading.getVisibility() == View.VISIBLE) {
                        monitorData.imgloading.setVisibility(View.GONE);
                        Log.v("connectedSuccess1", "connectedSuccess");
                        monitorData.connectedSuccess();
                    }
                }
            }
        } else if (message.what == 615 && AppBluetoothMsg.g_remoteDeviceVersion == 4) {
            Log.i("blb", "----receive data from remote device 2.0 _250hz");
            if (InteractMonitorData.mDigestFlag2) {
                CompletePackageData250Hz2 completePackageData250hz2 = (CompletePackageData250Hz2) message.obj;

                // Every package is passed through getleadsFrom250Hzto500Hz before it is flattened
                // and filtered, so all later steps use the converted rows.
                short[][] leadsFrom250To500Hz = completePackageData250hz2.getleadsFrom250Hzto500Hz(completePackageData250hz2.getDataFromPackage());
                short[] oneDimenArray = completePackageData250hz2.transformTwoDimensArrayToOneDimenArray(leadsFrom250To500Hz);

                short[][] filteredLeads = completePackageData250hz2.transformOneDimenArrayToTwoDimensArray(InteractMonitorData.mBluetoothTools.filterRealTime(oneDimenArray, InteractMonitorData.LEAD_COUNT));
                InteractMonitorData.mLeadFallStatus = completePackageData250hz2.getLeadStatus();
                InteractMonitorData.mPowerStatus = completePackageData250hz2.getPower();
                monitorData.refreshPower_LeadFall(InteractMonitorData.mPowerStatus, InteractMonitorData.mLeadFallStatus);
                Log.i("lyj", "--------filter result:" + filteredLeads.length);
                monitorData.mTotalReceivePackageCount2++;
                // The cycle length is a fixed 256 here, independent of
                // ReceiveDataFromDevice.maxCycle.
                int maxCycleCount = 256;

                if ("0".equalsIgnoreCase(ECGGlobalSettings.getCalEcgHR())) {
                    // The column count comes from the converted rows, so the number of heart-rate
                    // messages follows the converted width.
                    for (int j = 0; j < leadsFrom250To500Hz[0].length; j++) {
                        short[][] data = new short[4][1];
                        data[0][0] = filteredLeads[0][j];
                        data[1][0] = filteredLeads[1][j];
                        data[2][0] = filteredLeads[3][j];
                        data[3][0] = filteredLeads[6][j];
                        Message message2 = monitorData.mHandleCalHeartRate.obtainMessage();
                        message2.obj = data;
                        message2.what = 301;
                        monitorData.mHandleCalHeartRate.sendMessage(message2);
                    }
                }

                int frameSequence = completePackageData250hz2.getFrameSequence();


                // First-package anchoring works as in version 2, but no startNewFrame call is made
                // before drawing.
                if (monitorData.mLastReceiveDataFrameSequence == -1) {
                    monitorData.mLastReceiveDataFrameSequence = frameSequence;
                    monitorData.mFistPackageDistanceFrom0_2 = frameSequence;
                    if (!monitorData.isstopondraw) {
                        if (monitorData.leadNun == 12) {
                            InteractMonitorData.mCardiograph12View.appendData(filteredLeads, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                        } else if (monitorData.leadNun == 1) {
                            InteractMonitorData.cardiographViewII.pushSamples(filteredLeads, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                        } else if (monitorData.leadNun == 0) {
                            InteractMonitorData.cardiographAdd12View.appendSamples(filteredLeads, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                        }
                    }
                    // (group << 8) + seq − first sequence. With a first sequence of 40, group 1
                    // and sequence 10, this gives 256 + 10 − 40 = 226.
                    monitorData.mTotalPackageIndex2 = ((monitorData.mGroup256Count2 << 8) + frameSequence) - monitorData.mFistPackageDistanceFrom0_2;
                    monitorData.mCurrentPointerWriteIndex2 = monitorData.mTotalPackageIndex2 % 3000;
                    monitorData.mCompletePackageDataBufferFlag2[monitorData.mCurrentPointerWriteIndex2] = true;
                    monitorData.completePackageData250Hz2s[monitorData.mCurrentPointerWriteIndex2] = completePackageData250hz2;
                    monitorData.totalPackageIndex(monitorData.mTotalPackageIndex2);
                    if (monitorData.mFactoryCatchDataBehind2) {
                        if (monitorData.mFactoryCatchDataBehindStartIndexDistance == -1) {
                            monitorData.mFactoryCatchDataBehindStartIndexDistance = (monitorData.mGroup256Count2 << 8) + frameSequence;
                        }
                        monitorData.mFactoryCatchDataModeBehind250HZ.add(((monitorData.mGroup256Count2 << 8) + frameSequence) - monitorData.mFactoryCatchDataBehindStartIndexDistance, completePackageData250hz2);
                    }
                } else {
                    // This is the same 230-package guard against advancing the group twice on
                    // close zeros as in version 2.
                    if (frameSequence == 0) {
                        if (monitorData.mGroup256Count2 > 0) {
                            if ((monitorData.mTotalReceivePackageCount2 - monitorData.mLastReceive0PackageCountIndex) >= 230) {
                                monitorData.mGroup256Count2++;
                            }
                        } else if (((monitorData.mTotalReceivePackageCount2 + monitorData.mFistPackageDistanceFrom0_2) - monitorData.mLastReceive0PackageCountIndex) >= 230) {
                            monitorData.mGroup256Count2++;
                        }
                        monitorData.mLastReceive0PackageCountIndex = monitorData.mTotalReceivePackageCount2;
                    }

                    // Only a forward step of 1 to 19 modulo 256 counts as in order. Everything
                    // else is treated as resent.
                    if (frameSequence != (monitorData.mLastReceiveDataFrameSequence + 1) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 2) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 3) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 4) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 5) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 6) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 7) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 8) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 9) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 10) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 11) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 12) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 13) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 14) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 15) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 16) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 17) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 18) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 19) % maxCycleCount) {
                        int totalPackageIndex1 = (((monitorData.mGroup256Count2 << 8) + frameSequence) - monitorData.mFistPackageDistanceFrom0_2) % 3000;

                        if (totalPackageIndex1 >= 0) {
                            monitorData.mCompletePackageDataBufferFlag2[totalPackageIndex1] = true;
                            monitorData.completePackageData250Hz2s[totalPackageIndex1] = completePackageData250hz2;
                            // Adding 256 before the modulo leaves a sequence from 0 to 255
                            // unchanged. In the log, the byte cast prints sequences above 127 as
                            // negative; for example, 200 shows as −56.
                            monitorData.mReceiveDataFromDevice.notifyLostPackageStatusToDevice((frameSequence + maxCycleCount) % maxCycleCount, true);
                            Log.i("blb", "lost information: get lost data from device, sequence:" + ((int) (byte) frameSequence) + ", insert index:" + totalPackageIndex1);
                            if (monitorData.mFactoryCatchDataBehind2) {
                                monitorData.mFactoryCatchDataModeBehind250HZ.add(((monitorData.mGroup256Count2 << 8) + frameSequence) - monitorData.mFactoryCatchDataBehindStartIndexDistance, completePackageData250hz2);
                            }
                        }
                    } else {
                        monitorData.mTotalPackageIndex2 = ((monitorData.mGroup256Count2 << 8) + frameSequence) - monitorData.mFistPackageDistanceFrom0_2;
                        monitorData.mCurrentPointerWriteIndex2 = monitorData.mTotalPackageIndex2 % 3000;
                        monitorData.mCompletePackageDataBufferFlag2[monitorData.mCurrentPointerWriteIndex2] = true;
                        monitorData.completePackageData250Hz2s[monitorData.mCurrentPointerWriteIndex2] = completePackageData250hz2;
                        // This is the same 20-slot clear-ahead and lookback as in version 2,
                        // always wrapped by adding 256.
                        if (monitorData.mTotalPackageIndex2 >= 20) {
                            for (int offset = 1; offset <= 20; offset++) {
                                monitorData.mCompletePackageDataBufferFlag2[(monitorData.mTotalPackageIndex2 + offset) % 3000] = false;
                                if (!monitorData.mCompletePackageDataBufferFlag2[(monitorData.mTotalPackageIndex2 - (21 - offset)) % 3000]) {
                                    monitorData.mReceiveDataFromDevice.notifyLostPackageStatusToDevice((frameSequence - (21 - offset) + maxCycleCount) % maxCycleCount, false);
                                }
                            }
                        }
                        // The previous sequence is kept for the factory gap fill below.
                        int lastFrameSequence = monitorData.mLastReceiveDataFrameSequence;
                        monitorData.mLastReceiveDataFrameSequence = frameSequence;
                        if (monitorData.isTuelageMode && monitorData.tutelageManager != null) {
                            if (monitorData.tutelageManager.isConnected()) {
                                monitorData.tutelageManager.sendData(BluetoothTools.get12LeadDataByteArray(completePackageData250hz2.getDataFromPackage()));
                                if (InteractMonitorData.mPowerStatus == -1) {
                                    monitorData.tutelageManager.sendStatus(1);
                                }
                            }
                        }
                        if (!monitorData.isstopondraw) {
                            if (monitorData.leadNun == 12) {
                                InteractMonitorData.mCardiograph12View.appendData(filteredLeads, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                            } else if (monitorData.leadNun == 1) {
                                InteractMonitorData.cardiographViewII.pushSamples(filteredLeads, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                            } else if (monitorData.leadNun == 0) {
                                InteractMonitorData.cardiographAdd12View.appendSamples(filteredLeads, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                            }
                        }
                        monitorData.totalPackageIndex(monitorData.mTotalPackageIndex2);
                        if (monitorData.mFactoryCatchDataBehind2) {
                            if (monitorData.mFactoryCatchDataBehindStartIndexDistance == -1) {
                                monitorData.mFactoryCatchDataBehindStartIndexDistance = (monitorData.mGroup256Count2 << 8) + frameSequence;
                            }
                            // Gaps are filled by inserting this same package at each skipped
                            // position, rather than a generated placeholder. After a wrap the loop
                            // does not run.
                            for (int missedSequence = Math.max(lastFrameSequence + 1, monitorData.mFactoryCatchDataBehindStartIndexDistance - (monitorData.mGroup256Count2 << 8)); missedSequence < frameSequence; missedSequence++) {
                                monitorData.mFactoryCatchDataModeBehind250HZ.add(((monitorData.mGroup256Count2 << 8) + missedSequence) - monitorData.mFactoryCatchDataBehindStartIndexDistance, completePackageData250hz2);
                            }
                            monitorData.mFactoryCatchDataModeBehind250HZ.add(((monitorData.mGroup256Count2 << 8) + frameSequence) - monitorData.mFactoryCatchDataBehindStartIndexDistance, completePackageData250hz2);
                        }
                    }
                }
                // This capture works like version 2 but saves with ExceptionSave250HzThread. The
                // join again blocks this looper until the save is done.
                if (monitorData.mCatchExceptionFlag2) {
                    if (monitorData.mCurrentPointerIndex2 == -1) {
                        monitorData.mCurrentPointerIndex2 = monitorData.mTotalPackageIndex2;
                        if (monitorData.mTotalPackageIndex2 >= monitorData.mPackageCountPerSecond * monitorData.mExceptionTimeHasCost) {
                            monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime - monitorData.mExceptionTimeHasCost;
                        } else {
                            monitorData.mExceptionTimeHasCost = monitorData.mTotalPackageIndex2 / monitorData.mPackageCountPerSecond;
                            monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime - (monitorData.mTotalPackageIndex2 / monitorData.mPackageCountPerSecond);
                        }
                    }
                    monitorData.refreshExtraLeftTime(monitorData.mExceptionTimeExtraNeeded - ((monitorData.mTotalPackageIndex2 - monitorData.mCurrentPointerIndex2) / monitorData.mPackageCountPerSecond));
                    if (monitorData.mTotalPackageIndex2 >= monitorData.mCurrentPointerIndex2 + (monitorData.mExceptionTimeExtraNeeded * monitorData.mPackageCountPerSecond)) {
                        monitorData.mCatchExceptionFlag2 = false;
                        try {
                            Thread exceptionSaveThread = new ExceptionSave250HzThread(this);
                            exceptionSaveThread.start();
                            exceptionSaveThread.join();
                        } catch (InterruptedException e) {
                            Log.i("blb", "----blb thread join exception");
                            e.printStackTrace();
                        }
                    }
                }
                // This capture works like version 2, with a 20-package back-off and
                // DigestBehindSave250HzThread started without join.
                if (monitorData.mDigestCatchDataBehind2) {
                    if (monitorData.mDigestDataBehindStartIndex == -1) {
                        monitorData.mDigestDataBehindStartIndex = monitorData.mTotalPackageIndex2;
                    }
                    monitorData.refreshExtraLeftTime(monitorData.mDigestTotalTime - ((monitorData.mTotalPackageIndex2 - monitorData.mDigestDataBehindStartIndex) / monitorData.mPackageCountPerSecond));
                    if (monitorData.mDigestTotalTime - ((monitorData.mTotalPackageIndex2 - monitorData.mDigestDataBehindStartIndex) / monitorData.mPackageCountPerSecond) <= 0) {
                        monitorData.mDigestCatchDataBehind2 = false;
                        monitorData.mDigestDataBehindStartIndex = monitorData.mDigestDataBehindStartIndex <= 20 ? monitorData.mDigestDataBehindStartIndex : monitorData.mDigestDataBehindStartIndex - 20;
                        new DigestBehindSave250HzThread(this, monitorData.mTotalPackageIndex2 - 20).start();
                    }
                }
                // The loading image is hidden once the absolute index reaches 50, as in version 2.
                if (monitorData.mTotalPackageIndex2 >= 50) {
                    if (monitorData.imgloading != null && monitorData.imgloading.getVisibility() == View.VISIBLE) {
                        monitorData.imgloading.setVisibility(View.GONE);
                        Log.v("connectedSuccess1", "connectedSuccess");
                        monitorData.connectedSuccess();
                    }
                }
            }
        } else if (message.what == 615 && AppBluetoothMsg.g_remoteDeviceVersion == 3) {
            Log.i("blb", "----receive data from remote device 3.0");
            if (InteractMonitorData.mDigestFlag2) {
                CompletePackageOffestData2 completePackageOffsetData2 = (CompletePackageOffestData2) message.obj;
                short[][] source250_12Leads = completePackageOffsetData2.getDataFromPackage();
                // Only when g_remoteDeviceVersionrate is 1 are the rows converted by
                // getleadsFrom250Hzto500Hz. Otherwise the package rows are filtered as they are.
                if (AppBluetoothMsg.g_remoteDeviceVersionrate == 1) {
                    source250_12Leads = completePackageOffsetData2.getleadsFrom250Hzto500Hz(source250_12Leads);
                }
                short[] realTimeData500 = completePackageOffsetData2.transformTwoDimensArrayToOneDimenArray(source250_12Leads);
                short[][] filteredLeads = completePackageOffsetData2.transformOneDimenArrayToTwoDimensArray(InteractMonitorData.mBluetoothTools
                        .filterRealTime(realTimeData500, InteractMonitorData.LEAD_COUNT));
                InteractMonitorData.mLeadFallStatus = completePackageOffsetData2.getLeadStatus();
                InteractMonitorData.mPowerStatus = completePackageOffsetData2.getPower();
                monitorData.refreshPower_LeadFall(InteractMonitorData.mPowerStatus, InteractMonitorData.mLeadFallStatus);
                Log.i("lyj", "--------filter result:" + filteredLeads.length);
                monitorData.mTotalReceivePackageCount2++;
                int maxCycleCount=256;
                if ("0".equalsIgnoreCase(ECGGlobalSettings.getCalEcgHR())) {
                    // The loop width follows whichever array went into filtering, converted or
                    // not.
                    for (int j = 0; j < source250_12Leads[0].length; j++) {
                        short[][] data = new short[4][1];
                        data[0][0] = filteredLeads[0][j];
                        data[1][0] = filteredLeads[1][j];
                        data[2][0] = filteredLeads[3][j];
                        data[3][0] = filteredLeads[6][j];
                        Message message2 = monitorData.mHandleCalHeartRate.obtainMessage();
                        message2.obj = data;
                        message2.what = 301;
                        monitorData.mHandleCalHeartRate.sendMessage(message2);
                    }


                }
                int frameSequence = completePackageOffsetData2.getFrameSequence();
                // First-package anchoring works as in version 4: both sequence fields are set and
                // the absolute index starts at 0.
                if (monitorData.mLastReceiveDataFrameSequence == -1) {
                    monitorData.mLastReceiveDataFrameSequence = frameSequence;
                    monitorData.mFistPackageDistanceFrom0_2 = frameSequence;
                    if (!monitorData.isstopondraw) {
                        if (monitorData.leadNun == 12) {
                            InteractMonitorData.mCardiograph12View.appendData(filteredLeads, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                        } else if (monitorData.leadNun == 1) {
                            InteractMonitorData.cardiographViewII.pushSamples(filteredLeads, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                        } else if (monitorData.leadNun == 0) {
                            InteractMonitorData.cardiographAdd12View.appendSamples(filteredLeads, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                        }
                    }
                    monitorData.mTotalPackageIndex2 = ((monitorData.mGroup256Count2 << 8) + frameSequence) - monitorData.mFistPackageDistanceFrom0_2;
                    monitorData.mCurrentPointerWriteIndex2 = monitorData.mTotalPackageIndex2 % 3000;
                    monitorData.mCompletePackageDataBufferFlag2[monitorData.mCurrentPointerWriteIndex2] = true;
                    monitorData.mCompletePackageDataBuffer3[monitorData.mCurrentPointerWriteIndex2] = completePackageOffsetData2;
                    monitorData.totalPackageIndex(monitorData.mTotalPackageIndex2);
                    if (monitorData.mFactoryCatchDataBehind2) {
                        if (monitorData.mFactoryCatchDataBehindStartIndexDistance == -1) {
                            monitorData.mFactoryCatchDataBehindStartIndexDistance = (monitorData.mGroup256Count2 << 8) + frameSequence;
                        }
                        monitorData.mFactoryCatchDataModeBehind3.add(((monitorData.mGroup256Count2 << 8) + frameSequence) - monitorData.mFactoryCatchDataBehindStartIndexDistance, completePackageOffsetData2);
                    }
                } else {
                    // This is the same 230-package group advance as in the other versioned paths.
                    if (frameSequence == 0) {
                        if (monitorData.mGroup256Count2 > 0) {
                            if ((monitorData.mTotalReceivePackageCount2 - monitorData.mLastReceive0PackageCountIndex) >= 230) {
                                monitorData.mGroup256Count2++;
                            }
                        } else if (((monitorData.mTotalReceivePackageCount2 + monitorData.mFistPackageDistanceFrom0_2) - monitorData.mLastReceive0PackageCountIndex) >= 230) {
                            monitorData.mGroup256Count2++;
                        }
                        monitorData.mLastReceive0PackageCountIndex = monitorData.mTotalReceivePackageCount2;
                    }
                    // Only a forward step of 1 to 19 modulo 256 counts as in order. Everything
                    // else goes to the resent branch.
                    if (frameSequence != (monitorData.mLastReceiveDataFrameSequence + 1) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 2) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 3) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 4) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 5) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 6) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 7) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 8) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 9) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 10) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 11) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 12) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 13) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 14) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 15) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 16) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 17) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 18) % maxCycleCount && frameSequence != (monitorData.mLastReceiveDataFrameSequence + 19) % maxCycleCount) {
                        // Resent slot: the index, progress and last sequence are left alone, and
                        // negative ring indices are skipped.
                        int totalPackageIndex3 = (((monitorData.mGroup256Count2 << 8) + frameSequence) - monitorData.mFistPackageDistanceFrom0_2) % 3000;
                        if (totalPackageIndex3 >= 0) {
                            monitorData.mCompletePackageDataBufferFlag2[totalPackageIndex3] = true;
                            monitorData.mCompletePackageDataBuffer3[totalPackageIndex3] = completePackageOffsetData2;
                            monitorData.mReceiveDataFromDevice.notifyLostPackageStatusToDevice((frameSequence + maxCycleCount) % maxCycleCount, true);
                            Log.i("blb", "lost information: get lost data from device, sequence:" + ((int) (byte) frameSequence) + ", insert index:" + totalPackageIndex3);
                            if (monitorData.mFactoryCatchDataBehind2) {
                                monitorData.mFactoryCatchDataModeBehind3.add(((monitorData.mGroup256Count2 << 8) + frameSequence) - monitorData.mFactoryCatchDataBehindStartIndexDistance, completePackageOffsetData2);
                            }
                        }

                    } else {
                        monitorData.mTotalPackageIndex2 = ((monitorData.mGroup256Count2 << 8) + frameSequence) - monitorData.mFistPackageDistanceFrom0_2;
                        monitorData.mCurrentPointerWriteIndex2 = monitorData.mTotalPackageIndex2 % 3000;
                        monitorData.mCompletePackageDataBufferFlag2[monitorData.mCurrentPointerWriteIndex2] = true;
                        monitorData.mCompletePackageDataBuffer3[monitorData.mCurrentPointerWriteIndex2] = completePackageOffsetData2;
                        // Same as the other paths: slots 1 to 20 ahead are cleared, and unflagged
                        // slots 1 to 20 behind are reported to the device with false.
                        if (monitorData.mTotalPackageIndex2 >= 20) {
                            for (int offset = 1; offset <= 20; offset++) {
                                monitorData.mCompletePackageDataBufferFlag2[(monitorData.mTotalPackageIndex2 + offset) % 3000] = false;
                                if (!monitorData.mCompletePackageDataBufferFlag2[(monitorData.mTotalPackageIndex2 - (21 - offset)) % 3000]) {
                                    monitorData.mReceiveDataFromDevice.notifyLostPackageStatusToDevice((frameSequence - (21 - offset) + maxCycleCount) % maxCycleCount, false);
                                }
                            }
                        }
                        int lastFrameSequence = monitorData.mLastReceiveDataFrameSequence;
                        monitorData.mLastReceiveDataFrameSequence = frameSequence;
                        if (monitorData.isTuelageMode && monitorData.tutelageManager != null) {
                            if (monitorData.tutelageManager.isConnected()) {
                                monitorData.tutelageManager.sendData(BluetoothTools.get12LeadDataByteArray(completePackageOffsetData2.getDataFromPackage()));
                                if (InteractMonitorData.mPowerStatus == -1) {
                                    monitorData.tutelageManager.sendStatus(1);
                                }
                            }
                        }
                        if (!monitorData.isstopondraw) {
                            if (monitorData.leadNun == 12) {
                                InteractMonitorData.mCardiograph12View.appendData(filteredLeads, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                            } else if (monitorData.leadNun == 1) {
                                InteractMonitorData.cardiographViewII.pushSamples(filteredLeads, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                            } else if (monitorData.leadNun == 0) {
                                InteractMonitorData.cardiographAdd12View.appendSamples(filteredLeads, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                            }
                        }
                        monitorData.totalPackageIndex(monitorData.mTotalPackageIndex2);
                        if (monitorData.mFactoryCatchDataBehind2) {
                            if (monitorData.mFactoryCatchDataBehindStartIndexDistance == -1) {
                                monitorData.mFactoryCatchDataBehindStartIndexDistance = (monitorData.mGroup256Count2 << 8) + frameSequence;
                            }
                            // As in version 4, gaps are filled with this same package, starting no
                            // earlier than the factory start position.
                            for (int missedSequence = Math.max(lastFrameSequence + 1, monitorData.mFactoryCatchDataBehindStartIndexDistance - (monitorData.mGroup256Count2 << 8)); missedSequence < frameSequence; missedSequence++) {
                                monitorData.mFactoryCatchDataModeBehind3.add(((monitorData.mGroup256Count2 << 8) + missedSequence) - monitorData.mFactoryCatchDataBehindStartIndexDistance, completePackageOffsetData2);
                            }
                            monitorData.mFactoryCatchDataModeBehind3.add(((monitorData.mGroup256Count2 << 8) + frameSequence) - monitorData.mFactoryCatchDataBehindStartIndexDistance, completePackageOffsetData2);
                        }
                    }
                }
                // This capture works like version 2 but saves with ExceptionSave3Thread, again
                // joined on this looper thread.
                if (monitorData.mCatchExceptionFlag2) {
                    if (monitorData.mCurrentPointerIndex2 == -1) {
                        monitorData.mCurrentPointerIndex2 = monitorData.mTotalPackageIndex2;
                        if (monitorData.mTotalPackageIndex2 >= monitorData.mPackageCountPerSecond * monitorData.mExceptionTimeHasCost) {
                            monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime - monitorData.mExceptionTimeHasCost;
                        } else {
                            monitorData.mExceptionTimeHasCost = monitorData.mTotalPackageIndex2 / monitorData.mPackageCountPerSecond;
                            monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime - (monitorData.mTotalPackageIndex2 / monitorData.mPackageCountPerSecond);
                        }
                    }
                    monitorData.refreshExtraLeftTime(monitorData.mExceptionTimeExtraNeeded - ((monitorData.mTotalPackageIndex2 - monitorData.mCurrentPointerIndex2) / monitorData.mPackageCountPerSecond));
                    if (monitorData.mTotalPackageIndex2 >= monitorData.mCurrentPointerIndex2 + (monitorData.mExceptionTimeExtraNeeded * monitorData.mPackageCountPerSecond)) {
                        monitorData.mCatchExceptionFlag2 = false;
                        try {
                            Thread exceptionSaveThread = new ExceptionSave3Thread(this);
                            exceptionSaveThread.start();
                            exceptionSaveThread.join();
                        } catch (InterruptedException e) {
                            Log.i("blb", "----blb thread join exception");
                            e.printStackTrace();
                        }
                    }
                }
                // This capture works like version 2, with the 20-package back-off, and
                // DigestBehindSave3Thread started without join.
                if (monitorData.mDigestCatchDataBehind2) {
                    if (monitorData.mDigestDataBehindStartIndex == -1) {
                        monitorData.mDigestDataBehindStartIndex = monitorData.mTotalPackageIndex2;
                    }
                    monitorData.refreshExtraLeftTime(monitorData.mDigestTotalTime - ((monitorData.mTotalPackageIndex2 - monitorData.mDigestDataBehindStartIndex) / monitorData.mPackageCountPerSecond));
                    if (monitorData.mDigestTotalTime - ((monitorData.mTotalPackageIndex2 - monitorData.mDigestDataBehindStartIndex) / monitorData.mPackageCountPerSecond) <= 0) {
                        monitorData.mDigestCatchDataBehind2 = false;
                        monitorData.mDigestDataBehindStartIndex = monitorData.mDigestDataBehindStartIndex <= 20 ? monitorData.mDigestDataBehindStartIndex : monitorData.mDigestDataBehindStartIndex - 20;
                        new DigestBehindSave3Thread(this, monitorData.mTotalPackageIndex2 - 20).start();
                    }
                }
                // The loading image is hidden once the absolute index reaches 50, as in the other
                // versioned paths.
                if (monitorData.mTotalPackageIndex2 >= 50) {
                    if (monitorData.imgloading != null && monitorData.imgloading.getVisibility() == View.VISIBLE) {
                        monitorData.imgloading.setVisibility(View.GONE);
                        Log.v("connectedSuccess1", "connectedSuccess");
                        monitorData.connectedSuccess();
                    }
                }
            }
        } else if (message.what == 580) {
            monitorData.disconnectedRemoteDevice();
        } else if (message.what == 886) {
            monitorData.discoveryFinish(10);
        } else if (message.what == 100030) {
            // The HolterInfo object is passed on as it is, with no null check in this handler.
            HolterInfo holterInfo = (HolterInfo) message.obj;
            monitorData.holterMemberInfo(holterInfo);
        }
    }
}
