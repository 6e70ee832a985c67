/*
 * Consumes simulated packages that SimulationDataTimerTask posts as message 611 while
 * mDigestFlagSimulation is set. Each package refreshes the power and lead-off status, is drawn on
 * the view chosen by leadNun unless drawing is stopped, and is stored in the simulation ring. A
 * digest capture collects packages until the requested time is reached, then saves them with
 * SimulationSaveThread. An exception capture fixes a pointer and runs
 * SimulationExceptionSaveThread once enough later packages arrive. DEAL_CLEAR_DATA resets the
 * 12-lead view.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;

/**
 * 处理模拟数据消息：绘制心电图，并捕获摘要与异常数据
 */
final class SimulationDataHandler extends Handler {

	final InteractMonitorData interactMonitorData;

	SimulationDataHandler(InteractMonitorData interactMonitorData) {
		super();
		this.interactMonitorData = interactMonitorData;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 611) {
				if (interactMonitorData.mDigestFlagSimulation) {
					// 有效数据//
					final EffectivePackageData effectiveData = (EffectivePackageData) message.obj;
					final short[][] leadDataPackage = effectiveData.getDataFromPackage();
					interactMonitorData.refreshPower_LeadFall(
							InteractMonitorData.mPowerStatus, InteractMonitorData.mLeadFallStatus);
					if(!interactMonitorData.isstopondraw){
						// leadNun selects the view: 12 for the 12-lead view, 1 for the II view, 0
						// for the add-12 view. Any other value draws nothing, but the package is
						// still stored below.
						if (interactMonitorData.leadNun == 12) {//12导实时模式
							InteractMonitorData.mCardiograph12View.appendData(leadDataPackage,
									InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
						} else if (interactMonitorData.leadNun == 1) {//2导实时模式
							InteractMonitorData.cardiographViewII.pushSamples(leadDataPackage,
									InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
						}else if (interactMonitorData.leadNun == 0){
							InteractMonitorData.cardiographAdd12View.appendSamples(leadDataPackage,
									InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
						}
					}
					InteractMonitorData.putInRing(interactMonitorData.mSimulationHeartRatePackage,
							interactMonitorData.mReceiveTotalPackageIndexSimulation, effectiveData);
					interactMonitorData.totalPackageIndex(interactMonitorData.mReceiveTotalPackageIndexSimulation);
					////////////捕获异常//////////////////////////////
					if (interactMonitorData.mDigestCatchDataBehindSimulation) {
						interactMonitorData.mListDataSetSimulation
								.add(effectiveData);
						// Remaining seconds count mPackageCountPerSecond << 1 packages per second.
						// At 25 per second that is 50, so a total time of 10 reaches 0 after 500
						// packages and the save starts.
						interactMonitorData.refreshExtraLeftTime(interactMonitorData.mDigestTotalTime
								- interactMonitorData.mListDataSetSimulation.size()
								/ (interactMonitorData.mPackageCountPerSecond << 1));
						if (interactMonitorData.mDigestTotalTime
								- interactMonitorData.mListDataSetSimulation.size()
								/ (interactMonitorData.mPackageCountPerSecond << 1) <= 0) {
							// Clearing the flag first stops this branch from starting a second
							// save on the next package.
							interactMonitorData.mDigestCatchDataBehindSimulation = false;
							interactMonitorData.imgloading.setVisibility(View.VISIBLE);
							final Thread saveThread = new SimulationSaveThread(this);
							saveThread.start();
						}
					}
					if (interactMonitorData.mCatchExceptionFlagSimulation) {
						if (interactMonitorData.mCurrentPointerSimulationIndex == -1) {
							interactMonitorData.mCurrentPointerSimulationIndex = interactMonitorData.mReceiveTotalPackageIndexSimulation;
							// If fewer packages have arrived than the look-back needs, the
							// look-back shrinks to what exists. At 50 packages per second with 5 s
							// before and 10 s total, index 100 gives 2 s before and 8 s after.
							if(interactMonitorData.mReceiveTotalPackageIndexSimulation >= 2*interactMonitorData.mPackageCountPerSecond*interactMonitorData.mExceptionTimeHasCost){
								interactMonitorData.mExceptionTimeExtraNeeded = interactMonitorData.mDigestTotalTime-interactMonitorData.mExceptionTimeHasCost;
							}else{
								interactMonitorData.mExceptionTimeHasCost = interactMonitorData.mReceiveTotalPackageIndexSimulation/ (interactMonitorData.mPackageCountPerSecond << 1);
								interactMonitorData.mExceptionTimeExtraNeeded = interactMonitorData.mDigestTotalTime-interactMonitorData.mReceiveTotalPackageIndexSimulation/ (interactMonitorData.mPackageCountPerSecond << 1);
							}
						}
						interactMonitorData.refreshExtraLeftTime(interactMonitorData.mExceptionTimeExtraNeeded
								- interactMonitorData.mCatchExceptionPackageSimulationCount
								/ (interactMonitorData.mPackageCountPerSecond << 1));
						/////////////////////计数当前已收到的异常数据包/////////////
						if (interactMonitorData.mReceiveTotalPackageIndexSimulation >= interactMonitorData.mCurrentPointerSimulationIndex
								+ (interactMonitorData.mExceptionTimeExtraNeeded
								* interactMonitorData.mPackageCountPerSecond<<1)) {
							interactMonitorData.mCatchExceptionFlagSimulation = false;
							final Thread thread = new SimulationExceptionSaveThread(this);
							try {
								// The handler waits for the save, so the thread has reset the
								// count and set the pointer back to -1 before the next package is
								// handled.
								thread.start();
								// 等待保存线程结束
								thread.join();
							} catch (InterruptedException e) {
								Log.i("blb", "----blb thread join exception");
								e.printStackTrace();
							}
						}
						if (interactMonitorData.mCatchExceptionFlagSimulation) {
							++interactMonitorData.mCatchExceptionPackageSimulationCount;
						}
					}

					++interactMonitorData.mReceiveTotalPackageIndexSimulation;
					// After 100 packages the loading indicator is hidden and connectedSuccess is
					// called. Because the indicator is now hidden, later packages skip this block,
					// so the call happens once each time the indicator is shown.
					if(interactMonitorData.mReceiveTotalPackageIndexSimulation>=100){
						if (interactMonitorData.imgloading!=null && interactMonitorData.imgloading.getVisibility() == View.VISIBLE) {
							interactMonitorData.imgloading.setVisibility(View.GONE);
							Log.v("connectedSuccess2", "connectedSuccess");
							interactMonitorData.connectedSuccess();
						}
					}
				}
		} else if (message.what == InteractMonitorData.DEAL_CLEAR_DATA) {
				InteractMonitorData.mCardiograph12View.reset();
		}
	}
}
