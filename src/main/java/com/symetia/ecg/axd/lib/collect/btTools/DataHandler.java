/*
 * Handles messages on the looper it was created on; for simulated packages it drives drawing,
 * recording and two save modes on the shared InteractMonitorData. Each package is drawn on one of
 * three chart views chosen by leadNun and stored under a running index. It can also be appended to
 * a catch-behind list, or counted toward an exception window around a pointer index. When a mode's
 * time runs out, a save thread starts: the list save runs alongside, while the exception save is
 * joined before handling goes on.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;

final class DataHandler extends Handler {
    /**
     * Shared state, read and written both by this handler and by the save threads it starts
     * through owner.monitor.
     */
    final InteractMonitorData monitor;

    DataHandler(InteractMonitorData data) {
        super();
        monitor = data;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        // 611: one simulated package to draw and record
        if (message.what == 611) {
            // While the simulation flag is off, 611 messages are dropped entirely, including the
            // index counting at the end.
            if (monitor.mDigestFlagSimulation) {
                EffectivePackageData byteData = (EffectivePackageData) message.obj;
                short[][] data = byteData.getDataFromPackage();
                monitor.refreshPower_LeadFall(InteractMonitorData.mPowerStatus, InteractMonitorData.mLeadFallStatus);
                // isstopondraw pauses only the drawing; recording and both save modes below still
                // run.
                if (!monitor.isstopondraw) {
                    // leadNun picks the view: 12, 1 or 0; any other value draws nothing.
                    if (monitor.leadNun == 12) {
                        InteractMonitorData.mCardiograph12View.appendData(data, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                    } else if (monitor.leadNun == 1) {
                        InteractMonitorData.cardiographViewII.pushSamples(data, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                    } else if (monitor.leadNun == 0) {
                        InteractMonitorData.cardiographAdd12View.appendSamples(data, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
                    }
                }

                // Stored under the running index before it is incremented at the end, so the
                // exception save thread can read this package back at index % 3000.
                InteractMonitorData.putInRing(monitor.mSimulationHeartRatePackage, monitor.mReceiveTotalPackageIndexSimulation, byteData);
                monitor.totalPackageIndex(monitor.mReceiveTotalPackageIndexSimulation);
                if (monitor.mDigestCatchDataBehindSimulation) {
                    monitor.mListDataSetSimulation.add(byteData);
                    // Seconds here are counted as mPackageCountPerSecond << 1 packages, and
                    // integer division truncates: with a total of 10 and 25 per second, 50
                    // packages make one second, so the remaining time reaches 0 at 500 packages.
                    monitor.refreshExtraLeftTime(monitor.mDigestTotalTime - monitor.mListDataSetSimulation.size() / (monitor.mPackageCountPerSecond << 1));
                    if (monitor.mDigestTotalTime - monitor.mListDataSetSimulation.size() / (monitor.mPackageCountPerSecond << 1) <= 0) {
                        // The flag is cleared before the save thread starts, so no more packages
                        // are added to the list while it is written.
                        monitor.mDigestCatchDataBehindSimulation = false;
                        monitor.imgloading.setVisibility(View.VISIBLE);
                        (new SaveSimulationListThread(this)).start();
                    }
                }

                if (monitor.mCatchExceptionFlagSimulation) {
                    if (monitor.mCurrentPointerSimulationIndex == -1) {
                        // The first package after the flag is set becomes the exception point; -1
                        // means no point is taken yet, and the save thread restores it.
                        monitor.mCurrentPointerSimulationIndex = monitor.mReceiveTotalPackageIndexSimulation;
                        // Not enough history yet: shorten the time before the exception point.
                        if (monitor.mReceiveTotalPackageIndexSimulation >= (monitor.mPackageCountPerSecond << 1) * monitor.mExceptionTimeHasCost) {
                            monitor.mExceptionTimeExtraNeeded = monitor.mDigestTotalTime - monitor.mExceptionTimeHasCost;
                        } else {
                            // Example at 25 per second (50 packages a second) with 5 seconds
                            // wanted before the point: at index 120 only 2 full seconds exist, so
                            // mExceptionTimeHasCost becomes 2 and the time after becomes total
                            // minus 2.
                            monitor.mExceptionTimeHasCost = monitor.mReceiveTotalPackageIndexSimulation / (monitor.mPackageCountPerSecond << 1);
                            monitor.mExceptionTimeExtraNeeded = monitor.mDigestTotalTime - monitor.mReceiveTotalPackageIndexSimulation / (monitor.mPackageCountPerSecond << 1);
                        }
                    }

                    monitor.refreshExtraLeftTime(monitor.mExceptionTimeExtraNeeded - monitor.mCatchExceptionPackageSimulationCount / (monitor.mPackageCountPerSecond << 1));
                    // Multiplication binds before the shift, so the end is pointer + 2 × extra ×
                    // per-second; with pointer 120, extra 8 and 25 per second, capture stops at
                    // index 520.
                    if (monitor.mReceiveTotalPackageIndexSimulation >= monitor.mCurrentPointerSimulationIndex + (monitor.mExceptionTimeExtraNeeded * monitor.mPackageCountPerSecond << 1)) {
                        monitor.mCatchExceptionFlagSimulation = false;

                        try {
                            Thread thread = new SaveSimulationExceptionThread(this);
                            thread.start();
                            // join blocks this handler until the save thread has reset the pointer
                            // to -1 and the count to 0, so the next package sees the cleared
                            // state.
                            thread.join();
                        } catch (InterruptedException e) {
                            Log.i("blb", "----blb thread join exception");
                            e.printStackTrace();
                        }
                    }

                    // Checked again because the save above may have just cleared the flag, leaving
                    // the count at its reset 0.
                    if (monitor.mCatchExceptionFlagSimulation) {
                        ++monitor.mCatchExceptionPackageSimulationCount;
                    }
                }

                ++monitor.mReceiveTotalPackageIndexSimulation;
                // Fires whenever the loading image is visible after 100 packages; hiding it stops
                // it firing again until a catch-behind save shows the image again.
                if (monitor.mReceiveTotalPackageIndexSimulation >= 100 && monitor.imgloading != null && monitor.imgloading.getVisibility() == View.VISIBLE) {
                    monitor.imgloading.setVisibility(View.GONE);
                    Log.v("connectedSuccess2", "connectedSuccess");
                    monitor.connectedSuccess();
                }
            }
        } else if (message.what == InteractMonitorData.DEAL_CLEAR_DATA) {
            // Only the 12-lead view is reset; the other two views and all counters keep their
            // state.
            InteractMonitorData.mCardiograph12View.reset();
        }
    }
}
