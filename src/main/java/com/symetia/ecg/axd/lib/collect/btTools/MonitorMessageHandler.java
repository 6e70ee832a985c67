/*
 * Receives messages on the looper passed in and, for ECG data, runs each packet through filtering,
 * status display, heart-rate sampling, drawing, buffering and capture bookkeeping, with the path
 * chosen by msg.what together with the static device version in AppBluetoothMsg. Device version 1
 * keeps a simple running index and ring, while versions 2, 3 and 4 share one reassembly scheme: a
 * frame sequence from the packet plus a group counter give an absolute packet index that addresses
 * a 3000-slot buffer and flag array, gaps are reported back through
 * notifyLostPackageStatusToDevice, and late frames are slotted into their place. All state lives
 * in the InteractMonitorData instance and its static fields, and capture modes end by starting
 * save threads that are handed this handler. Other message codes forward disconnection, discovery
 * completion and Holter member info to the same InteractMonitorData.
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
 * Handler处理从设备返回的数据
 */
final class MonitorMessageHandler extends Handler {

	/**
	 * Every branch reads and writes its counters, buffers and capture flags through this
	 * reference, and the save threads started below are constructed with this handler, so this
	 * instance is the shared state of the whole receive pipeline.
	 */
	final InteractMonitorData monitorData; // 主类，供handler及其存储线程读取并更改属性

	/**
	 * Passing the looper to super binds handleMessage to that looper's thread, so all the
	 * bookkeeping below runs on one thread, one message at a time, in the order messages were
	 * queued.
	 */
	MonitorMessageHandler(InteractMonitorData monitorData, Looper looper) {
		super(looper);
		this.monitorData = monitorData;
	}

	/**
	 * Dispatches on msg.what and, for data codes, on AppBluetoothMsg.g_remoteDeviceVersion; a data
	 * message whose code matches but whose version does not falls through the chain and is ignored
	 * unless a later case matches it.
	 */
	@Override
	public final void handleMessage(Message msg) {
		// The base Handler implementation does nothing, so this call has no effect on the
		// processing that follows.
		super.handleMessage(msg);
		// Version 1 path: code 611 accepted only while the global device version is 1; a package
		// index that simply counts up is used here instead of frame sequences.
		if (msg.what == 611
				&& AppBluetoothMsg.g_remoteDeviceVersion == 1) {// 版本1.0
			// While mDigestFlag1 is false the whole message is dropped, including the error-record
			// case, so nothing is drawn, buffered or counted for that packet.
			if (InteractMonitorData.mDigestFlag1) {//如果不在存储心电数据中才执行数据处理和显示
				// arg1 of 0 carries a CompletePackageData; arg1 of 408 carries an
				// ErrorReceiveData; any other arg1 is ignored.
				if (msg.arg1 == 0 ){
					// 处理完整包数据
					CompletePackageData completePackageData = (CompletePackageData) msg.obj;
					// The raw per-lead arrays are flattened, passed through filterRealTime with
					// LEAD_COUNT, and reshaped back to per-lead rows; realTimeData is the filtered
					// copy used for drawing and heart rate, while tempdata stays unfiltered.
					short[][] tempdata = completePackageData
							.getDataFromPackage();
					short[] oneDimenData = completePackageData
							.transformTwoDimensArrayToOneDimenArray(tempdata);
					short[] temp1 = InteractMonitorData.mBluetoothTools.filterRealTime(oneDimenData,
							InteractMonitorData.LEAD_COUNT);
					short[][] realTimeData = completePackageData
							.transformOneDimenArrayToTwoDimensArray(temp1);
					// 电源和导联脱落状态绘制
					InteractMonitorData.mLeadFallStatus = completePackageData.getLeadStatus();
					// Lead and power status are kept in static fields so the latest values are
					// visible outside this handler, and refreshPower_LeadFall is called only after
					// both are updated.
					InteractMonitorData.mPowerStatus = completePackageData.getPower();
					monitorData.refreshPower_LeadFall(InteractMonitorData.mPowerStatus,
							InteractMonitorData.mLeadFallStatus);
					Log.i("ecgdata", "--------filter result:" + realTimeData.length);
					// 监护模式下上传12导联数据
					if (monitorData.isTuelageMode&&monitorData.tutelageManager!=null&&monitorData.tutelageManager.isConnected()) {

						// The upload uses a fresh unfiltered copy of the package data, passed
						// through get12LeadsDataFromSourceArray before being packed to bytes, so
						// monitoring receivers get raw values rather than the display-filtered
						// ones; nothing is sent unless tutelage mode is on and the manager exists
						// and reports connected.
						short[][] leadData = completePackageData.getDataFromPackage() ;
						completePackageData.get12LeadsDataFromSourceArray(leadData);
						byte[] tutledatas=BluetoothTools.get12LeadDataByteArray(leadData);
						monitorData.tutelageManager.sendData(tutledatas);

					}

					// Drawing is skipped while isstopondraw is set; leadNun picks the view (12 for
					// the 12-lead view, 1 for the lead II view, 0 for the other view), and any
					// other leadNun value draws nothing, though buffering still continues.
					if (!monitorData.isstopondraw)
						if (monitorData.leadNun == 12)
							InteractMonitorData.mCardiograph12View.appendData(realTimeData, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
						else if (monitorData.leadNun == 1)
							InteractMonitorData.cardiographViewII.pushSamples(realTimeData, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
						else if (monitorData.leadNun == 0)
							InteractMonitorData.cardiographAdd12View.appendSamples(realTimeData, InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
					// 直接将接收到的新的完整包数据添加到公共的缓冲区mRealTimeHeartRatePackage
					InteractMonitorData.putInRing(InteractMonitorData.mRealTimeHeartRatePackage, monitorData.mReceiveTotalPackageIndex1,
							completePackageData);
					Log.e("---------", "--mRealTimeHeartRatePackage---------" + InteractMonitorData.mRealTimeHeartRatePackage.size());

					// The index reported here and used by the capture logic below is the index of
					// the packet just stored, because the increment happens only after all capture
					// steps.
					monitorData.totalPackageIndex(monitorData.mReceiveTotalPackageIndex1);



					//存储完整包数据
					if (monitorData.mDigestCatchDataBehind1 ) {

						// Whole packages are appended in arrival order, so the list size is the
						// number of packets captured since capture began.
						InteractMonitorData.mRealTimeHeartRatePackageBehind
								.add(completePackageData);

						// Remaining seconds use integer division; for example, with
						// mDigestTotalTime 10 and 25 packets per second, 100 stored packets give
						// 10 - 4 = 6 seconds left.
						monitorData.refreshExtraLeftTime(monitorData.mDigestTotalTime
								- InteractMonitorData.mRealTimeHeartRatePackageBehind.size()
								/ monitorData.mPackageCountPerSecond);
						// Same value as just displayed; once it reaches zero or below the flag is
						// cleared first, so the save thread starts exactly once for this capture.
						if (monitorData.mDigestTotalTime
								- InteractMonitorData.mRealTimeHeartRatePackageBehind.size()
								/ monitorData.mPackageCountPerSecond <= 0) { // 小于等于0，说明后续数据已足够
							monitorData.mDigestCatchDataBehind1 = false;

							// This save thread is started without join, so the handler keeps
							// processing packets while it runs.
							new SaveCompletePackageThread(this).start(); // 开启线程计算并存储

						}
					}
					// Exception capture keeps the time already buffered before the trigger and
					// collects only the remainder after it.
					if (monitorData.mCatchExceptionFlag1) {
						// A pointer of -1 marks the first packet since capture was requested; this
						// block fixes the start pointer and how many further seconds are needed.
						if (monitorData.mCurrentPointerIndex1 == -1) {
							monitorData.mCurrentPointerIndex1 = monitorData.mReceiveTotalPackageIndex1; // 记录日志开始读取的点位置，用于后续截取
							// When enough history exists, the already-counted seconds stand;
							// otherwise the seconds actually buffered replace them. For example,
							// with 25 packets per second, mExceptionTimeHasCost 10 and index 150
							// (less than 250), hasCost becomes 150 / 25 = 6 and, with
							// mDigestTotalTime 30, 24 more seconds are needed.
							if (monitorData.mReceiveTotalPackageIndex1 >= monitorData.mPackageCountPerSecond
									* monitorData.mExceptionTimeHasCost)
							// 如果之前的数据已经在缓冲区，只需再截取剩余时间的数据
							{
								monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime
										- monitorData.mExceptionTimeHasCost;
							} else {
								monitorData.mExceptionTimeHasCost = monitorData.mReceiveTotalPackageIndex1
										/ monitorData.mPackageCountPerSecond;
								monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime
										- monitorData.mReceiveTotalPackageIndex1
										/ monitorData.mPackageCountPerSecond;
							}

						}
						// Remaining time subtracts the packets counted since the start, so with 24
						// seconds needed, 25 packets per second and 100 counted, 24 - 4 = 20
						// seconds are shown.
						monitorData.refreshExtraLeftTime(monitorData.mExceptionTimeExtraNeeded
								- monitorData.mCatchExceptionPackageCount1
								/ monitorData.mPackageCountPerSecond);
						// Capture ends when the running index has advanced extraNeeded seconds'
						// worth of packets beyond the start pointer; with pointer 150, 24 seconds
						// and 25 per second, that is index 750.
						if (monitorData.mReceiveTotalPackageIndex1 >= monitorData.mCurrentPointerIndex1
								+ monitorData.mExceptionTimeExtraNeeded
								* monitorData.mPackageCountPerSecond) { // 分析并存储
							Log.i("ecgmon", "-----ecgmon try to save data");
							// Clearing the flag before starting the thread keeps later packets
							// from reaching this block again until capture is requested anew.
							monitorData.mCatchExceptionFlag1 = false;

							try {
								SaveExceptionPackage1Thread saveThread = new SaveExceptionPackage1Thread(
										this);
								saveThread.start();
								// join makes this handler's thread wait until the save thread
								// finishes, so no further packets are processed meanwhile; an
								// interruption is only logged and the flag stays cleared.
								saveThread.join(); // 阻塞式

							} catch (InterruptedException e) {
								Log.i("ecgmon", "----ecgmon thread join exception");
								e.printStackTrace();


							}
						}
						// The count grows only while capture is still active, so the packet that
						// ends the capture is not added to it.
						if (monitorData.mCatchExceptionFlag1) {
							monitorData.mCatchExceptionPackageCount1++;
						}
					}
					// Factory capture simply appends every packet while its flag is set; no index
					// or gap handling is done on the version 1 path.
					if (monitorData.mFactoryCatchDataBehind1)
					{
						monitorData.mFactoryCatchDataModeBehind
								.add(completePackageData);
					}




					// Incrementing last means every use above in this branch sees the index of the
					// current packet.
					monitorData.mReceiveTotalPackageIndex1++;
					// 逐点取4个导联的数据发送用于心率计算
					if ("0".equalsIgnoreCase(ECGGlobalSettings.getCalEcgHR())) {
						// Each sample column becomes its own message holding a 4x1 array taken
						// from rows 0, 1, 3 and 6 of the filtered data; this runs only when the
						// heart-rate setting is "0" (case-insensitive), and a packet of n samples
						// posts n messages with what 301.
						for(int j=0;j<tempdata[0].length;j++){
							short[][] da=new short[4][1]; //只取出4个导联数据进行计算
							da[0][0]=realTimeData[0][j];
							da[1][0]=realTimeData[1][j];
							da[2][0]=realTimeData[3][j];
							da[3][0]=realTimeData[6][j];
							Message heartMsg = monitorData.mHandleCalHeartRate
									.obtainMessage();
							heartMsg.obj = da;
							heartMsg.what = 301;
							monitorData.mHandleCalHeartRate.sendMessage(heartMsg);
						}
					}

					// Once the ring holds at least 50 packages, a still-visible loading image is
					// hidden and connectedSuccess is called; hiding it first means later packets
					// skip this block, so connectedSuccess runs once per time the image is shown.
					if(InteractMonitorData.mRealTimeHeartRatePackage.size() >= 50) {
						if (monitorData.imgloading != null && monitorData.imgloading.getVisibility() == View.VISIBLE)
						{
							monitorData.imgloading.setVisibility(View.GONE);
							// 成功连上蓝牙
							monitorData.connectedSuccess();
						}
					}


				}
				else if(msg.arg1 == 408 ){ // 记录错误数据
					// The error record is stamped with the current ring size, which places it
					// relative to the packages received so far, and is kept in mListErrorData.
					ErrorReceiveData temp = (ErrorReceiveData) msg.obj;
					temp.setErrorIndex(InteractMonitorData.mRealTimeHeartRatePackage.size());
					monitorData.mListErrorData.add(temp);
				}
			}
		} else if(msg.what == InteractMonitorData.DEAL_CLEAR_DATA){
			// This clear request resets only the 12-lead view; it is checked after the version 1
			// data test, so it is handled regardless of device version.
			InteractMonitorData.mCardiograph12View.reset();
		}
		else if(msg.what == 613
				&& (AppBluetoothMsg.g_remoteDeviceVersion == 2)){
			// 版本2.0,包含了记录错误数据等定制功能
			Log.i("ecgmon", "----receive data from remote device 2.0");
			// Version 2 path: code 613 with device version 2, using frame sequences that cycle
			// through ReceiveDataFromDevice.maxCycle values to rebuild an absolute packet index.
			if (InteractMonitorData.mDigestFlag2) {//如果在存储心电数据中则不处理和显示
				// 处理完整包数据
				CompletePackageData2 completePackageData = (CompletePackageData2) msg.obj;
				// The significant-digit setting picks the int path for value 2 and the short path
				// otherwise; both yield the same short[][] shape for the rest of this branch.
				int data_significant_digit=ReceiveDataFromDevice.data_significant_digit;
				short[][] tempdata = completePackageData.getDataFromPackage();


				short[][] realTimeData;
				if(data_significant_digit==2) { //处理第三方通讯协议的数据
					int[] arrayTemp=completePackageData.transformTwoDimensArrayToOneDimenIntArray(tempdata);
					int[]rtarr=InteractMonitorData.mBluetoothTools.filterRealTime(arrayTemp, InteractMonitorData.LEAD_COUNT);
					realTimeData=completePackageData.transformOneDimenIntArrayToTwoDimensArray(rtarr);
				}
				else {
					short[] shortTemp = completePackageData.transformTwoDimensArrayToOneDimenArray(tempdata);
					short[] t=InteractMonitorData.mBluetoothTools.filterRealTime(shortTemp, InteractMonitorData.LEAD_COUNT);
					realTimeData = completePackageData.transformOneDimenArrayToTwoDimensArray(t);
				}

				// 电源和导联脱落状态绘制
				InteractMonitorData.mLeadFallStatus = completePackageData.getLeadStatus();
				InteractMonitorData.mPowerStatus = completePackageData.getPower();
				monitorData.refreshPower_LeadFall(InteractMonitorData.mPowerStatus,
						InteractMonitorData.mLeadFallStatus);
				Log.i("ecgdata", "--------filter result:" + realTimeData.length);
				// mTotalReceivePackageCount2 counts every arriving packet, including late resends,
				// and is what the group-advance test on a zero frame measures against.
				monitorData.allTotal++;
				monitorData.mTotalReceivePackageCount2++; // 接收到数据帧的序号自增一

				// 逐点取4个导联的数据发送用于心率计算
				if ("0".equalsIgnoreCase(ECGGlobalSettings.getCalEcgHR())) {
					// Same per-sample heart-rate feed as the version 1 path, from rows 0, 1, 3 and
					// 6 of the filtered data.
					for(int j=0;j<tempdata[0].length;j++){
						short[][] da=new short[4][1]; //只取出4个导联数据进行计算
						da[0][0]=realTimeData[0][j];
						da[1][0]=realTimeData[1][j];
						da[2][0]=realTimeData[3][j];
						da[3][0]=realTimeData[6][j];
						Message heartMsg = monitorData.mHandleCalHeartRate
								.obtainMessage();
						heartMsg.obj = da;
						heartMsg.what = 301;
						monitorData.mHandleCalHeartRate.sendMessage(heartMsg);
					}
				}
				// The frame sequence is the packet's position within one cycle; together with
				// mGroup256Count2 it yields the absolute packet index used for buffering.
				int currentFrameIndex = completePackageData.getFrameSequence();

				// A last sequence of -1 means this is the first packet since counting was reset,
				// so it defines the base frame and is stored without any gap check.
				if (monitorData.mLastReceiveDataFrameSequence == -1) { // 刚开始记录数据或联机成功后记录数据
					monitorData.mLastReceiveDataFrameSequence = currentFrameIndex; // 下次收到数据就和当前的index进行比较，看是否丢包
					monitorData.mFistPackageDistanceFrom0_2 = currentFrameIndex; // 记录第一次数据是从第n帧开始的

					// When isNewEcgFrameFormat is set, each view is told to start a new frame
					// before this packet's samples are appended.
					if(!monitorData.isstopondraw)  //只有心电处于实时监测时才绘制
					{
						if(monitorData.leadNun==12)	{
							if(ReceiveDataFromDevice.isNewEcgFrameFormat==true)
								InteractMonitorData.mCardiograph12View.startNewFrame();
							InteractMonitorData.mCardiograph12View.appendData(realTimeData,InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
						}
						else
						if(monitorData.leadNun==1)
						{
							if(ReceiveDataFromDevice.isNewEcgFrameFormat==true)
								InteractMonitorData.cardiographViewII.startNewFrame();
							InteractMonitorData.cardiographViewII.pushSamples(realTimeData,InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
						}
						else if(monitorData.leadNun==0) {
							if(ReceiveDataFromDevice.isNewEcgFrameFormat==true)
								InteractMonitorData.cardiographAdd12View.startNewFrame();
							InteractMonitorData.cardiographAdd12View.appendSamples(realTimeData,InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
						}

					}
					// Absolute index is group × maxCycle + frame − first frame; for the first
					// packet in group 0 this is always 0, and for example group 2, maxCycle 256,
					// frame 10, first 5 gives 512 + 10 − 5 = 517.
					monitorData.mTotalPackageIndex2 = monitorData.mGroup256Count2
							* ReceiveDataFromDevice.maxCycle + currentFrameIndex // 至此的数据总数
							- monitorData.mFistPackageDistanceFrom0_2; // 减去第一个包的序号，异常情况下，可能第一个包不为0
					// The index is folded into the 3000-slot buffer, so slot 517 above, while
					// index 3517 would land in the same slot and overwrite it.
					monitorData.mCurrentPointerWriteIndex2 = monitorData.mTotalPackageIndex2
							% 3000;
					monitorData.mCompletePackageDataBufferFlag2[monitorData.mCurrentPointerWriteIndex2] = true; // 设置为true记住这个包接收了
					monitorData.mCompletePackageDataBuffer2[monitorData.mCurrentPointerWriteIndex2] = completePackageData; // 直接插入完整的包数据

					// The absolute index is reported to InteractMonitorData after the package is
					// in the buffer.
					monitorData.totalPackageIndex(monitorData.mTotalPackageIndex2);
					// Factory capture keys each package by its offset from the first captured
					// packet, so the first one captured gets key 0.
					if (monitorData.mFactoryCatchDataBehind2) {
						if (monitorData.mFactoryCatchDataBehindStartIndexDistance == -1) {
							// The start distance is taken as group × maxCycle + frame without
							// subtracting the first frame, and every key below subtracts the same
							// value, so keys start from 0.
							monitorData.mFactoryCatchDataBehindStartIndexDistance = monitorData.mGroup256Count2
									* ReceiveDataFromDevice.maxCycle
									+ currentFrameIndex; //确定是接着数据头开始存
						}
						// Key = group × maxCycle + frame − start distance; for example start 300
						// and group 1, frame 60 with maxCycle 256 gives 256 + 60 − 300 = 16.
						monitorData.mFactoryCatchDataModeBehind2.add(monitorData.mGroup256Count2
								* ReceiveDataFromDevice.maxCycle
								+ currentFrameIndex
								- monitorData.mFactoryCatchDataBehindStartIndexDistance,
								completePackageData);
					}
				}
				else // 不是开始接收心电数据
				{
					// A zero frame moves to the next group only if enough packets arrived since
					// the previous zero frame, so a resent or repeated frame 0 does not advance
					// the group twice; the count of the zero frame is then remembered either way.
					if (currentFrameIndex == 0 )//可能递增到下一个256缓冲区，可根据接收数量再过滤一下
					{
						if (monitorData.mGroup256Count2 > 0)
						{
							// With group above 0, the next group starts only after at least 230
							// packets since the last zero frame; for example counts 500 and 260
							// give 240 and advance the group.
							if(monitorData.mTotalReceivePackageCount2-monitorData.mLastReceive0PackageCountIndex >= 230 )
							{
								monitorData.mGroup256Count2++; //收取256组跳到下一组，下面的代码中自动处理转到下个组的情况
							}

						}
						else // 第一次从非0序号的包开始，因此以第一个包号为基准
						{
							// In group 0 the first frame offset is added, because packets before
							// the first zero frame started mid-cycle; for example first frame 100
							// and the zero frame as packet 157, with the stored zero-frame count
							// at 0, give 157 + 100 − 0 = 257, which advances the group.
							if(monitorData.mTotalReceivePackageCount2+monitorData.mFistPackageDistanceFrom0_2-monitorData.mLastReceive0PackageCountIndex >= 230 )
							{
								monitorData.mGroup256Count2++; //收取256组跳到下一组，下面的代码中自动处理转到下个组的情况
							}
						}
						// 被丢包将在如下的业务逻辑处理
						monitorData.mLastReceive0PackageCountIndex =  monitorData.mTotalReceivePackageCount2;
					}

					{

						// Only frames 1 to 19 ahead of the last in-order frame, taken modulo
						// maxCycle, count as forward progress; anything else, including a repeat
						// of the last frame or a jump of 20 or more, is treated as a late resend
						// and not advanced past.
						if ((currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+1)%ReceiveDataFromDevice.maxCycle)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+2)%ReceiveDataFromDevice.maxCycle)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+3)%ReceiveDataFromDevice.maxCycle)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+4)%ReceiveDataFromDevice.maxCycle)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+5)%ReceiveDataFromDevice.maxCycle)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+6)%ReceiveDataFromDevice.maxCycle)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+7)%ReceiveDataFromDevice.maxCycle)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+8)%ReceiveDataFromDevice.maxCycle)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+9)%ReceiveDataFromDevice.maxCycle)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+10)%ReceiveDataFromDevice.maxCycle)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+11)%ReceiveDataFromDevice.maxCycle)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+12)%ReceiveDataFromDevice.maxCycle)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+13)%ReceiveDataFromDevice.maxCycle)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+14)%ReceiveDataFromDevice.maxCycle)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+15)%ReceiveDataFromDevice.maxCycle)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+16)%ReceiveDataFromDevice.maxCycle)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+17)%ReceiveDataFromDevice.maxCycle)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+18)%ReceiveDataFromDevice.maxCycle)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+19)%ReceiveDataFromDevice.maxCycle)
								)
						{
							// 丢包判断：收到的是设备补发的丢失包，插入到对应位置
							int position = (monitorData.mGroup256Count2
									* ReceiveDataFromDevice.maxCycle
									+ currentFrameIndex - monitorData.mFistPackageDistanceFrom0_2)
									% 3000;
							// the mFistPackageDistanceFrom0_2 maybe not
							// from 0
							if(position >=0){
								// A late frame is placed using the current group, and Java's
								// remainder keeps the sign, so a frame below the first frame in
								// group 0 gives a negative position and is dropped; for example
								// first 50 and frame 10 give −40.
								monitorData.mCompletePackageDataBufferFlag2[position] = true;
								monitorData.mCompletePackageDataBuffer2[position] = completePackageData;
								// The device is told this sequence has now arrived (true); neither
								// the last sequence nor the absolute index changes, so forward
								// tracking continues from the newest in-order frame.
								monitorData.mReceiveDataFromDevice
										.notifyLostPackageStatusToDevice(
												currentFrameIndex%ReceiveDataFromDevice.maxCycle,
												true); // 参数true/false
								// 是否为丢包

								Log.i("ecgmon", "lost information: get lost data from device, sequence:"
										+ (byte) currentFrameIndex
										+ ", insert index:" + position);
								// A resent package joins the factory capture at the key its frame
								// would have had, using the current group.
								if (monitorData.mFactoryCatchDataBehind2) {
									monitorData.mFactoryCatchDataModeBehind2.add(monitorData.mGroup256Count2
											* ReceiveDataFromDevice.maxCycle
											+ currentFrameIndex
											- monitorData.mFactoryCatchDataBehindStartIndexDistance,
											completePackageData);
								}
							}
						}



						else
						{
							// For in-order progress the absolute index is recomputed from group
							// and frame rather than incremented, so skipped frames leave their
							// slots unset until resent.
							monitorData.mTotalPackageIndex2 = monitorData.mGroup256Count2
									* ReceiveDataFromDevice.maxCycle
									+ currentFrameIndex
									- monitorData.mFistPackageDistanceFrom0_2; // 至此的总数

							monitorData.mCurrentPointerWriteIndex2 = monitorData.mTotalPackageIndex2
									% 3000;
							monitorData.mCompletePackageDataBufferFlag2[monitorData.mCurrentPointerWriteIndex2] = true; // 设置为true记住这个包接收了
							monitorData.mCompletePackageDataBuffer2[monitorData.mCurrentPointerWriteIndex2] = completePackageData; // 直接插入完整的包数据

							// The window logic needs 20 earlier packets to exist, so during the
							// first 20 indexes gaps are not reported.
							if (monitorData.mTotalPackageIndex2>=20) //用于设置接收到的帧序号前后的检测标志
							{
								for (int i = 1; i <= 20; i++)
								{
									// The 20 slots ahead of the newest packet are cleared so that
									// flags left there from the previous pass through the
									// 3000-slot buffer do not hide future gaps.
									monitorData.mCompletePackageDataBufferFlag2[(monitorData.mTotalPackageIndex2+i)%3000]=false; //避免前一个循环残留的标记干扰本循环
								}
								for (int i = 1; i <= 20; i++) {
									// The 20 slots just behind the newest packet (index − 20 to
									// index − 1) are checked, and each unset one is reported as
									// missing with false; for example frame 5 with i = 1 refers to
									// sequence (5 − 20 + 256) % 256 = 241.
									if (monitorData.mCompletePackageDataBufferFlag2[(monitorData.mTotalPackageIndex2
											- 21 + i)
											% 3000] == false) {
										// With a cycle of 256 the +256 keeps the reported sequence
										// non-negative across the wrap; other cycle lengths take
										// the value modulo maxCycle directly.
										if(ReceiveDataFromDevice.maxCycle==256)  //老设备中用字节数据表示序号
											monitorData.mReceiveDataFromDevice.notifyLostPackageStatusToDevice(
													(currentFrameIndex - 21 + i + 256) % 256,
													false);
										else
											monitorData.mReceiveDataFromDevice.notifyLostPackageStatusToDevice(
													(currentFrameIndex - 21 + i) % ReceiveDataFromDevice.maxCycle,
													false);
									}
								}

							}
							// The previous in-order frame is kept before updating, because the
							// factory gap fill below needs it to know which frames were skipped.
							int lastFrameSequence = monitorData.mLastReceiveDataFrameSequence;
							monitorData.mLastReceiveDataFrameSequence = currentFrameIndex;

							// 监护模式下上传12导联数据
							if (monitorData.isTuelageMode&&monitorData.tutelageManager!=null&&monitorData.tutelageManager.isConnected()) {
								// Monitoring upload sends the unfiltered package arrays, and
								// sendStatus(1) is also sent when the stored power status is −1;
								// this happens only for in-order packets, not for the first packet
								// or late resends.
								tempdata = completePackageData.getDataFromPackage() ;
								byte[] datas=BluetoothTools.get12LeadDataByteArray(tempdata);
								monitorData.tutelageManager.sendData(datas);
								if(InteractMonitorData.mPowerStatus == -1)
									monitorData.tutelageManager.sendStatus(1);
							}

							// Only in-order packets are drawn after the first one; late resends
							// are buffered but never drawn.
							if(!monitorData.isstopondraw)  //只有心电处于实时监测时才绘制
							{
								if(monitorData.leadNun==12)	{
									if(ReceiveDataFromDevice.isNewEcgFrameFormat==true)
										InteractMonitorData.mCardiograph12View.startNewFrame();
									InteractMonitorData.mCardiograph12View.appendData(realTimeData,InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());}
								else
								if(monitorData.leadNun==1)
								{
									if(ReceiveDataFromDevice.isNewEcgFrameFormat==true)
										InteractMonitorData.cardiographViewII.startNewFrame();
									InteractMonitorData.cardiographViewII.pushSamples(realTimeData,InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
								}
								else if(monitorData.leadNun==0)
								{
									if(ReceiveDataFromDevice.isNewEcgFrameFormat==true)
										InteractMonitorData.cardiographAdd12View.startNewFrame();
									InteractMonitorData.cardiographAdd12View.appendSamples(realTimeData,InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
								}
							}
							// Reported after the window check, so the receiver sees the newest
							// in-order index.
							monitorData.totalPackageIndex(monitorData.mTotalPackageIndex2);
							if (monitorData.mFactoryCatchDataBehind2) {

								// If factory capture was switched on after counting began, its
								// start is fixed at this packet, making it key 0.
								if (monitorData.mFactoryCatchDataBehindStartIndexDistance == -1) {
									monitorData.mFactoryCatchDataBehindStartIndexDistance = monitorData.mGroup256Count2
											* ReceiveDataFromDevice.maxCycle
											+ currentFrameIndex; //确定是接着数据头开始存
								}
								// 丢包处理
								for (int temp = Math.max(lastFrameSequence + 1, monitorData.mFactoryCatchDataBehindStartIndexDistance - monitorData.mGroup256Count2 * ReceiveDataFromDevice.maxCycle);
										temp < currentFrameIndex; temp++) {
									// Frames between the previous in-order frame and this one get
									// generated placeholder packages, starting no earlier than the
									// capture start; when the sequence wrapped, so that
									// currentFrameIndex is not above lastFrameSequence + 1, the
									// loop adds nothing.
									monitorData.mFactoryCatchDataModeBehind2
											.add(monitorData.mGroup256Count2
													* ReceiveDataFromDevice.maxCycle
													+ temp
													- monitorData.mFactoryCatchDataBehindStartIndexDistance,
													monitorData.generateCustomPackageData((byte) temp));
								}
								// The current package is keyed after its placeholders, so the
								// factory map holds consecutive keys for the covered range.
								monitorData.mFactoryCatchDataModeBehind2.add(
										monitorData.mGroup256Count2
												* ReceiveDataFromDevice.maxCycle
												+ currentFrameIndex
												- monitorData.mFactoryCatchDataBehindStartIndexDistance,
										completePackageData);

							}
						}

					}
				}


				//存储完整包数据
				if (monitorData.mCatchExceptionFlag2 ) {
					// Same exception capture bookkeeping as the version 1 path, but the elapsed
					// count is derived from the absolute index instead of a separate counter.
					if (monitorData.mCurrentPointerIndex2 == -1) {
						monitorData.mCurrentPointerIndex2 = monitorData.mTotalPackageIndex2; // 记录日志开始读取的点位置，用于后续截取
						// For example, with 25 packets per second, mExceptionTimeHasCost 10 and
						// index 300, enough history exists (300 ≥ 250), so
						// mExceptionTimeExtraNeeded becomes mDigestTotalTime − 10.
						if (monitorData.mTotalPackageIndex2 >= monitorData.mPackageCountPerSecond
								* monitorData.mExceptionTimeHasCost)
						// 如果一段时间以前的数据已经在缓冲区，只需再截取剩余时间的数据
						{
							monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime
									- monitorData.mExceptionTimeHasCost;
						} else {
							monitorData.mExceptionTimeHasCost = monitorData.mTotalPackageIndex2
									/ monitorData.mPackageCountPerSecond;
							monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime
									- monitorData.mTotalPackageIndex2
									/ monitorData.mPackageCountPerSecond;
						}
					}
					// Elapsed seconds are (index − start pointer) / packets per second; late
					// resends do not change the index, so they never shorten the wait.
					monitorData.refreshExtraLeftTime(monitorData.mExceptionTimeExtraNeeded
							- (monitorData.mTotalPackageIndex2-monitorData.mCurrentPointerIndex2)
							/ monitorData.mPackageCountPerSecond);
					// With start pointer 300, 20 seconds needed and 25 per second, capture ends
					// when the absolute index reaches 800.
					if (monitorData.mTotalPackageIndex2 >= monitorData.mCurrentPointerIndex2
							+ monitorData.mExceptionTimeExtraNeeded
							* monitorData.mPackageCountPerSecond) { // 分析并存储
						monitorData.mCatchExceptionFlag2 = false;
						try {
							SaveExceptionPackage2Thread saveThread = new SaveExceptionPackage2Thread(
									this);
							saveThread.start();
							// The handler's thread waits for the save thread here, so incoming
							// packets queue until saving finishes.
							saveThread.join(); // 阻塞式
						} catch (InterruptedException e) {
							Log.i("ecgmon", "----ecgmon thread join exception");
							e.printStackTrace();
						}
					}
				}

				//存储完整包数据
				if (monitorData.mDigestCatchDataBehind2){
					// The start index is fixed on the first packet after the flag is set;
					// remaining time counts down from it by absolute index.
					if (monitorData.mDigestDataBehindStartIndex == -1 ) {
						monitorData.mDigestDataBehindStartIndex = monitorData.mTotalPackageIndex2; // 存储起始的
					}
					monitorData.refreshExtraLeftTime(monitorData.mDigestTotalTime - (monitorData.mTotalPackageIndex2 - monitorData.mDigestDataBehindStartIndex )/ monitorData.mPackageCountPerSecond);
					// Integer division means the last partial second still counts as zero; for
					// example mDigestTotalTime 10, 25 per second and 250 packets since start give
					// 10 − 10 = 0, which ends capture.
					if(monitorData.mDigestTotalTime - ( monitorData.mTotalPackageIndex2-monitorData.mDigestDataBehindStartIndex )/ monitorData.mPackageCountPerSecond <= 0)
					{	// 小于等于0，说明后续数据已足够
						monitorData.mDigestCatchDataBehind2 = false;
						// Both ends move back 20 packets, the width of the gap window, unless the
						// start is 20 or lower, where it is kept; for example start 300 becomes
						// 280 and end 550 becomes 530.
						monitorData.mDigestDataBehindStartIndex = monitorData.mDigestDataBehindStartIndex<= 20? monitorData.mDigestDataBehindStartIndex  : monitorData.mDigestDataBehindStartIndex -20;
						int endPos = monitorData.mTotalPackageIndex2 - 20;
						// This save thread is not joined, so packets keep flowing while it works
						// from the given end position.
						new SaveBehindPackage2Thread(this,endPos).start(); // 开启线程计算并存储

					}
				}
				// The loading image is hidden once the absolute index reaches 50, which counts
				// from the first packet's frame and not from packets actually received.
				if(monitorData.mTotalPackageIndex2>= 50)
				{
					if (monitorData.imgloading != null && monitorData.imgloading.getVisibility() == View.VISIBLE)
					{
						monitorData.imgloading.setVisibility(View.GONE);
						// 成功连上蓝牙
						Log.v("connectedSuccess1","connectedSuccess");
						monitorData.connectedSuccess();
					}
				}



			}

		} else if( msg.what == 615
				&& (AppBluetoothMsg.g_remoteDeviceVersion == 4)){
			// 版本4.0,包含了记录错误数据等定制功能
			Log.i("ecgmon", "----receive data from remote device 2.0 _250hz");

			// Version 4 path: code 615 with device version 4; it mirrors the version 2 path but
			// with a fixed cycle of 256 and separate storage for CompletePackageData250Hz2.
			if (InteractMonitorData.mDigestFlag2) {//如果在存储心电数据中则不处理和显示
				// 处理完整包数据
				CompletePackageData250Hz2 completePackageData = (CompletePackageData250Hz2) msg.obj;

				//2.0为250Hz的未做插值的数据，插值成500Hz后，进行处理
				short[][] tempdata = completePackageData.getleadsFrom250Hzto500Hz(completePackageData.getDataFromPackage());
				// The filter sees the interpolated 500 Hz samples, so the heart-rate loop bound
				// and the drawn data both use the doubled length.
				short[] oneDimenData = completePackageData
						.transformTwoDimensArrayToOneDimenArray(tempdata);
				short[] t=InteractMonitorData.mBluetoothTools.filterRealTime(oneDimenData, InteractMonitorData.LEAD_COUNT);
				short[][] realTimeData = completePackageData
						.transformOneDimenArrayToTwoDimensArray(t);
				// 电源和导联脱落状态绘制
				InteractMonitorData.mLeadFallStatus = completePackageData.getLeadStatus();
				InteractMonitorData.mPowerStatus = completePackageData.getPower();
				monitorData.refreshPower_LeadFall(InteractMonitorData.mPowerStatus,
						InteractMonitorData.mLeadFallStatus);
				Log.i("ecgdata", "--------filter result:" + realTimeData.length);
				// Counts every arriving packet, including resends, for the zero-frame group test
				// below.
				monitorData.mTotalReceivePackageCount2++; // 接收到数据帧的序号自增一


				if ("0".equalsIgnoreCase(ECGGlobalSettings.getCalEcgHR())) { // 逐点取4个导联的数据发送用于心率计算
					// Same per-sample heart-rate feed from rows 0, 1, 3 and 6, over the
					// interpolated length.
					for(int j=0;j<tempdata[0].length;j++){
						short[][] da=new short[4][1];
						da[0][0]=realTimeData[0][j];
						da[1][0]=realTimeData[1][j];
						da[2][0]=realTimeData[3][j];
						da[3][0]=realTimeData[6][j];
						Message heartMsg = monitorData.mHandleCalHeartRate
								.obtainMessage();
						heartMsg.obj = da;
						heartMsg.what = 301;
						monitorData.mHandleCalHeartRate.sendMessage(heartMsg);
					}
				}
				// The sequence here cycles through 256 values, which is why this path shifts the
				// group by 8 bits and uses % 256.
				int currentFrameIndex = completePackageData.getFrameSequence();

				// The first packet sets the base frame; no startNewFrame call is made on this path
				// before appending.
				if (monitorData.mLastReceiveDataFrameSequence == -1) { // 刚开始记录数据或联机成功后记录数据
					monitorData.mLastReceiveDataFrameSequence = currentFrameIndex; // 下次收到数据就和当前的index进行比较，看是否丢包
					monitorData.mFistPackageDistanceFrom0_2 = currentFrameIndex; // 记录第一次数据是从第n帧开始的

					if(!monitorData.isstopondraw)  //只有心电处于实时监测时才绘制
					{
						if(monitorData.leadNun==12)
							InteractMonitorData.mCardiograph12View.appendData(realTimeData,InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
						else
						if(monitorData.leadNun==1)
							InteractMonitorData.cardiographViewII.pushSamples(realTimeData,InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
						else if(monitorData.leadNun==0)
							InteractMonitorData.cardiographAdd12View.appendSamples(realTimeData,InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
					}
					// Shifting by 8 equals multiplying by 256; for example group 1, frame 20 and
					// first frame 4 give 256 + 20 − 4 = 272.
					monitorData.mTotalPackageIndex2 = (monitorData.mGroup256Count2 << 8)
							+ currentFrameIndex // 至此的数据总数
							- monitorData.mFistPackageDistanceFrom0_2; // 减去第一个包的序号，异常情况下，可能第一个包不为0
					monitorData.mCurrentPointerWriteIndex2 = monitorData.mTotalPackageIndex2
							% 3000;
					monitorData.mCompletePackageDataBufferFlag2[monitorData.mCurrentPointerWriteIndex2] = true; // 设置为true记住这个包接收了
					// Packages go into completePackageData250Hz2s, while the receive flags are
					// shared with the version 2 and 3 paths in mCompletePackageDataBufferFlag2.
					monitorData.completePackageData250Hz2s[monitorData.mCurrentPointerWriteIndex2] = completePackageData; // 直接插入完整的包数据

					monitorData.totalPackageIndex(monitorData.mTotalPackageIndex2);
					if (monitorData.mFactoryCatchDataBehind2) {
						if (monitorData.mFactoryCatchDataBehindStartIndexDistance == -1) {
							monitorData.mFactoryCatchDataBehindStartIndexDistance = (monitorData.mGroup256Count2 << 8)
									+ currentFrameIndex; //确定是接着数据头开始存
						}
						// Factory capture for this path is kept in
						// mFactoryCatchDataModeBehind250HZ, keyed the same way as on the version 2
						// path.
						monitorData.mFactoryCatchDataModeBehind250HZ.add((monitorData.mGroup256Count2 << 8)
								+ currentFrameIndex
								- monitorData.mFactoryCatchDataBehindStartIndexDistance,
								completePackageData);
					}
				}
				else // 不是开始接收心电数据
				{
					// Same zero-frame group advance with the 230-packet threshold as on the
					// version 2 path.
					if (currentFrameIndex == 0 )//可能递增到下一个256缓冲区，可根据接收数量再过滤一下
					{
						if (monitorData.mGroup256Count2 > 0)
						{
							if(monitorData.mTotalReceivePackageCount2-monitorData.mLastReceive0PackageCountIndex >= 230 )
							{
								monitorData.mGroup256Count2++; //收取256组跳到下一组，下面的代码中自动处理转到下个组的情况
							}

						}
						else // 第一次从非0序号的包开始，因此以第一个包号为基准
						{
							if(monitorData.mTotalReceivePackageCount2+monitorData.mFistPackageDistanceFrom0_2-monitorData.mLastReceive0PackageCountIndex >= 230 )
							{
								monitorData.mGroup256Count2++; //收取256组跳到下一组，下面的代码中自动处理转到下个组的情况
							}
						}
						// 被丢包将在如下的业务逻辑处理
						monitorData.mLastReceive0PackageCountIndex =  monitorData.mTotalReceivePackageCount2;
					}

					{

						// Forward progress is again 1 to 19 frames ahead, here modulo 256; any
						// other frame is treated as a late resend.
						if ((currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+1)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+2)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+3)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+4)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+5)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+6)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+7)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+8)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+9)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+10)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+11)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+12)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+13)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+14)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+15)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+16)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+17)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+18)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+19)%256)
								)
						{
							// 丢包判断：收到的是设备补发的丢失包，插入到对应位置
							int position = (
									(monitorData.mGroup256Count2 << 8)
											+ currentFrameIndex - monitorData.mFistPackageDistanceFrom0_2)
									% 3000;
							// the mFistPackageDistanceFrom0_2 maybe not
							// from 0
							if(position >=0){
								// A late package is stored in the 250 Hz array at the slot its
								// frame maps to in the current group, and dropped if that slot is
								// negative.
								monitorData.mCompletePackageDataBufferFlag2[position] = true;
								monitorData.completePackageData250Hz2s[position] = completePackageData;
								// The sequence sent back is normalised into 0..255 with +256
								// before the remainder.
								monitorData.mReceiveDataFromDevice
										.notifyLostPackageStatusToDevice(
												(currentFrameIndex+256)%256,
												true); // 参数true/false
								// 是否为丢包

								Log.i("ecgmon", "lost information: get lost data from device, sequence:"
										+ (byte) currentFrameIndex
										+ ", insert index:" + position);
								if (monitorData.mFactoryCatchDataBehind2) {
									monitorData.mFactoryCatchDataModeBehind250HZ.add((monitorData.mGroup256Count2 << 8)
											+ currentFrameIndex
											- monitorData.mFactoryCatchDataBehindStartIndexDistance,
											completePackageData);
								}
							}
						}
						else
						{
							// For in-order packets the absolute index is rebuilt from group and
							// frame, so skipped frames stay unset until resent.
							monitorData.mTotalPackageIndex2 = (monitorData.mGroup256Count2 << 8)
									+ currentFrameIndex
									- monitorData.mFistPackageDistanceFrom0_2; // 至此的总数


							monitorData.mCurrentPointerWriteIndex2 = monitorData.mTotalPackageIndex2
									% 3000;
							monitorData.mCompletePackageDataBufferFlag2[monitorData.mCurrentPointerWriteIndex2] = true; // 设置为true记住这个包接收了
							monitorData.completePackageData250Hz2s[monitorData.mCurrentPointerWriteIndex2] = completePackageData; // 直接插入完整的包数据

							// Same clear-ahead and check-behind window of 20 slots, with missing
							// sequences reported as (frame − 21 + i + 256) % 256.
							if (monitorData.mTotalPackageIndex2 >=20) //用于设置接收到的帧序号前后的检测标志
							{
								for (int i = 1; i <= 20; i++)
								{
									monitorData.mCompletePackageDataBufferFlag2[(monitorData.mTotalPackageIndex2+i)%3000]=false; //避免前一个循环残留的标记干扰本循环
								}
								for (int i = 1; i <= 20; i++) {
									if (monitorData.mCompletePackageDataBufferFlag2[(monitorData.mTotalPackageIndex2
											- 21 + i)
											% 3000] == false) {
										// Each unset slot behind the newest packet is reported as
										// still missing with false, once per in-order packet while
										// it stays unset.
										monitorData.mReceiveDataFromDevice.notifyLostPackageStatusToDevice(
												(currentFrameIndex - 21 + i + 256) % 256,
												false);
									}
								}

							}

							// Kept for the factory gap fill below, before the last sequence moves
							// to this frame.
							int lastFrameSequence = monitorData.mLastReceiveDataFrameSequence;
							monitorData.mLastReceiveDataFrameSequence = currentFrameIndex;

							// 监护模式下上传12导联数据
							if (monitorData.isTuelageMode&&monitorData.tutelageManager!=null&&monitorData.tutelageManager.isConnected()) {
								// The unfiltered package arrays (not interpolated) are sent, with
								// status 1 added when the stored power status is −1.
								tempdata = completePackageData.getDataFromPackage() ;
								byte[] datas= BluetoothTools.get12LeadDataByteArray(tempdata);
								monitorData.tutelageManager.sendData(datas);
								if(InteractMonitorData.mPowerStatus == -1)
									monitorData.tutelageManager.sendStatus(1);
							}

							// Drawing of in-order packets, choosing the view by leadNun; no
							// startNewFrame call on this path.
							if(!monitorData.isstopondraw)  //只有心电处于实时监测时才绘制
							{
								if(monitorData.leadNun==12)
									InteractMonitorData.mCardiograph12View.appendData(realTimeData,InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
								else
								if(monitorData.leadNun==1)
									InteractMonitorData.cardiographViewII.pushSamples(realTimeData,InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
								else if(monitorData.leadNun==0)
									InteractMonitorData.cardiographAdd12View.appendSamples(realTimeData,InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
							}
							monitorData.totalPackageIndex(monitorData.mTotalPackageIndex2);
							if (monitorData.mFactoryCatchDataBehind2) {

								if (monitorData.mFactoryCatchDataBehindStartIndexDistance == -1) {
									monitorData.mFactoryCatchDataBehindStartIndexDistance = (monitorData.mGroup256Count2 << 8)
											+ currentFrameIndex; //确定是接着数据头开始存
								}
								// 丢包处理
								for (int temp = Math.max(lastFrameSequence + 1, monitorData.mFactoryCatchDataBehindStartIndexDistance - (monitorData.mGroup256Count2 << 8));
										temp < currentFrameIndex; temp++) {
									// Skipped frames in factory capture are filled with the
									// current package itself rather than a generated one, so each
									// missing key holds a copy of this packet's reference.
									monitorData.mFactoryCatchDataModeBehind250HZ
											.add((monitorData.mGroup256Count2 << 8) + temp
													- monitorData.mFactoryCatchDataBehindStartIndexDistance,
													completePackageData);
								}
								// The current package is keyed last; when the frame wrapped below
								// the previous one no gap keys were added.
								monitorData.mFactoryCatchDataModeBehind250HZ.add(
										(monitorData.mGroup256Count2 << 8) + currentFrameIndex
												- monitorData.mFactoryCatchDataBehindStartIndexDistance,
												completePackageData);

							}
						}

					}
				}


				//存储完整包数据
				if (monitorData.mCatchExceptionFlag2 ) {
					// Exception capture as on the version 2 path, with the start pointer and
					// needed seconds fixed on the first packet after the flag is set.
					if (monitorData.mCurrentPointerIndex2 == -1) {
						monitorData.mCurrentPointerIndex2 = monitorData.mTotalPackageIndex2; // 记录日志开始读取的点位置，用于后续截取
						if (monitorData.mTotalPackageIndex2 >= monitorData.mPackageCountPerSecond
								* monitorData.mExceptionTimeHasCost)
						// 如果一段时间以前的数据已经在缓冲区，只需再截取剩余时间的数据
						{
							monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime
									- monitorData.mExceptionTimeHasCost;
						} else {
							monitorData.mExceptionTimeHasCost = monitorData.mTotalPackageIndex2
									/ monitorData.mPackageCountPerSecond;
							monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime
									- monitorData.mTotalPackageIndex2
									/ monitorData.mPackageCountPerSecond;
						}
					}
					monitorData.refreshExtraLeftTime(monitorData.mExceptionTimeExtraNeeded
							- (monitorData.mTotalPackageIndex2-monitorData.mCurrentPointerIndex2)
							/ monitorData.mPackageCountPerSecond);
					// When the index passes start + needed seconds × packets per second, the flag
					// is cleared and the 250 Hz exception save thread runs.
					if (monitorData.mTotalPackageIndex2 >= monitorData.mCurrentPointerIndex2
							+ monitorData.mExceptionTimeExtraNeeded
							* monitorData.mPackageCountPerSecond) { // 分析并存储
						monitorData.mCatchExceptionFlag2 = false;
						try {
							SaveExceptionPackage250HzThread saveThread = new SaveExceptionPackage250HzThread(
									this);
							saveThread.start();
							// The handler's thread is held until this save thread ends; an
							// interruption is only logged.
							saveThread.join(); // 阻塞式
						} catch (InterruptedException e) {
							Log.i("ecgmon", "----ecgmon thread join exception");
							e.printStackTrace();
						}
					}
				}


				//存储完整包数据
				if (monitorData.mDigestCatchDataBehind2){
					// Behind capture starts at the current absolute index and counts down
					// remaining seconds from it.
					if (monitorData.mDigestDataBehindStartIndex == -1 ) {
						monitorData.mDigestDataBehindStartIndex = monitorData.mTotalPackageIndex2; // 存储起始的
					}
					monitorData.refreshExtraLeftTime(monitorData.mDigestTotalTime - (monitorData.mTotalPackageIndex2 - monitorData.mDigestDataBehindStartIndex )/ monitorData.mPackageCountPerSecond);
					if(monitorData.mDigestTotalTime - ( monitorData.mTotalPackageIndex2-monitorData.mDigestDataBehindStartIndex )/ monitorData.mPackageCountPerSecond <= 0)
					{	// 小于等于0，说明后续数据已足够
						monitorData.mDigestCatchDataBehind2 = false;
						// Start and end both move back 20 packets, the start only when above 20,
						// before the 250 Hz behind-save thread is started without waiting.
						monitorData.mDigestDataBehindStartIndex = monitorData.mDigestDataBehindStartIndex<= 20? monitorData.mDigestDataBehindStartIndex  : monitorData.mDigestDataBehindStartIndex -20;
						int endPos = monitorData.mTotalPackageIndex2 - 20;
						new SaveBehindPackage250HzThread(this,endPos).start(); // 开启线程计算并存储

					}
				}
				// Hides the loading image and signals connection once the absolute index reaches
				// 50, as on the version 2 path.
				if(monitorData.mTotalPackageIndex2>=50)
				{
					if (monitorData.imgloading != null && monitorData.imgloading.getVisibility() == View.VISIBLE)
					{
						monitorData.imgloading.setVisibility(View.GONE);
						// 成功连上蓝牙
						Log.v("connectedSuccess1","connectedSuccess");
						monitorData.connectedSuccess();
					}
				}

			}

		} else if(msg.what == 615
				&& AppBluetoothMsg.g_remoteDeviceVersion == 3) {
			// 版本3.0,包含了设备时间偏移量，几种采样率等数据处理
			Log.i("ecgmon", "----receive data from remote device 3.0");
			// Version 3 path: code 615 with device version 3, mirroring the version 4 path but
			// storing CompletePackageOffestData2 in mCompletePackageDataBuffer3 and
			// mFactoryCatchDataModeBehind3.
			if (InteractMonitorData.mDigestFlag2) {//如果在存储心电数据中则不处理和显示
				// 处理完整包数据
				CompletePackageOffestData2 completePackageData = (CompletePackageOffestData2) msg.obj;
				// tempdata is replaced by the interpolated arrays only when the rate flag is 1, so
				// the heart-rate loop bound below follows whichever length was chosen.
				short[][] tempdata = completePackageData.getDataFromPackage();
				// 采样率标志为1时将250Hz数据插值为500Hz
				if(AppBluetoothMsg.g_remoteDeviceVersionrate == 1)
					tempdata = completePackageData.getleadsFrom250Hzto500Hz(tempdata);

				short[] oneDimenData = completePackageData
						.transformTwoDimensArrayToOneDimenArray(tempdata);
				short[] t=InteractMonitorData.mBluetoothTools.filterRealTime(oneDimenData, InteractMonitorData.LEAD_COUNT);
				short[][] realTimeData = completePackageData
						.transformOneDimenArrayToTwoDimensArray(t);
				// 电源和导联脱落状态绘制
				InteractMonitorData.mLeadFallStatus = completePackageData.getLeadStatus();
				InteractMonitorData.mPowerStatus = completePackageData.getPower();
				monitorData.refreshPower_LeadFall(InteractMonitorData.mPowerStatus,
						InteractMonitorData.mLeadFallStatus);
				Log.i("ecgdata", "--------filter result:" + realTimeData.length);
				// Counts every packet, resends included, for the zero-frame group test.
				monitorData.mTotalReceivePackageCount2++; // 接收到数据帧的序号自增一


				if ("0".equalsIgnoreCase(ECGGlobalSettings.getCalEcgHR())) { // 逐点取4个导联的数据发送用于心率计算
					// Per-sample heart-rate feed from rows 0, 1, 3 and 6 of the filtered data,
					// over tempdata's length.
					for(int j=0;j<tempdata[0].length;j++){
						short[][] da=new short[4][1]; //仅选取四导联
						da[0][0]=realTimeData[0][j];
						da[1][0]=realTimeData[1][j];
						da[2][0]=realTimeData[3][j];
						da[3][0]=realTimeData[6][j];
						Message heartMsg = monitorData.mHandleCalHeartRate
								.obtainMessage();
						heartMsg.obj = da;
						heartMsg.what = 301;
						monitorData.mHandleCalHeartRate.sendMessage(heartMsg);
					}
				}
				// The frame sequence cycles through 256 values on this path.
				int currentFrameIndex = completePackageData.getFrameSequence();

				// The first packet after a reset sets the base frame and last sequence and is
				// stored without a gap check.
				if (monitorData.mLastReceiveDataFrameSequence == -1) { // 刚开始记录数据或联机成功后记录数据

					monitorData.mLastReceiveDataFrameSequence = currentFrameIndex; // 下次收到数据就和当前的index进行比较，看是否丢包
					monitorData.mFistPackageDistanceFrom0_2 = currentFrameIndex; // 记录第一次数据是从第n帧开始的

					if(! monitorData.isstopondraw)  //只有心电处于实时监测时才绘制
					{
						if(monitorData.leadNun==12) {
							InteractMonitorData.mCardiograph12View.appendData(realTimeData,InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());}
						else
						if(monitorData.leadNun==1)
							InteractMonitorData.cardiographViewII.pushSamples(realTimeData,InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
						else if(monitorData.leadNun==0)
							InteractMonitorData.cardiographAdd12View.appendSamples(realTimeData,InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
					}
					// Absolute index = group × 256 + frame − first frame, which is 0 for the first
					// packet in group 0.
					monitorData.mTotalPackageIndex2 = (monitorData.mGroup256Count2 << 8)
							+ currentFrameIndex	- monitorData.mFistPackageDistanceFrom0_2; // 减去第一个包的序号，异常情况下，可能第一个包不为0

					monitorData.mCurrentPointerWriteIndex2 = monitorData.mTotalPackageIndex2
							% 3000;
					monitorData.mCompletePackageDataBufferFlag2[monitorData.mCurrentPointerWriteIndex2] = true; // 设置为true记住这个包接收了
					// Stored in the version 3 buffer at index % 3000, with the shared flag array
					// marking it received.
					monitorData.mCompletePackageDataBuffer3[monitorData.mCurrentPointerWriteIndex2] = completePackageData; // 直接插入完整的包数据

					monitorData.totalPackageIndex(monitorData.mTotalPackageIndex2);
					if (monitorData.mFactoryCatchDataBehind2) {
						if (monitorData.mFactoryCatchDataBehindStartIndexDistance == -1) {
							monitorData.mFactoryCatchDataBehindStartIndexDistance = (monitorData.mGroup256Count2 << 8)
									+ currentFrameIndex; //确定是接着数据头开始存
						}
						// Factory capture keys start at 0 from the first captured packet and are
						// stored in mFactoryCatchDataModeBehind3.
						monitorData.mFactoryCatchDataModeBehind3.add((monitorData.mGroup256Count2 << 8)
								+ currentFrameIndex	- monitorData.mFactoryCatchDataBehindStartIndexDistance,
								completePackageData);
					}
				} else
					{
						// Zero-frame group advance with the same 230-packet threshold and group-0
						// offset as the other paths.
						if (currentFrameIndex == 0 )//可能递增到下一个256缓冲区，可根据接收数量再过滤一下
					{
						if (monitorData.mGroup256Count2 > 0)
						{
							if(monitorData.mTotalReceivePackageCount2-monitorData.mLastReceive0PackageCountIndex >= 230 )
							{
								monitorData.mGroup256Count2++; //收取256组跳到下一组，下面的代码中自动处理转到下个组的情况
							}

						}
						else // 第一次从非0序号的包开始，因此以第一个包号为基准
						{
							if(monitorData.mTotalReceivePackageCount2+monitorData.mFistPackageDistanceFrom0_2-monitorData.mLastReceive0PackageCountIndex >= 230 )
							{
								monitorData.mGroup256Count2++; //收取256组跳到下一组，下面的代码中自动处理转到下个组的情况
							}
						}
						// 被丢包将在如下的业务逻辑处理
						monitorData.mLastReceive0PackageCountIndex =  monitorData.mTotalReceivePackageCount2;
					}

						// Frames 1 to 19 ahead modulo 256 are forward progress; everything else
						// goes to the late-resend branch.
						if ((currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+1)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+2)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+3)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+4)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+5)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+6)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+7)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+8)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+9)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+10)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+11)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+12)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+13)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+14)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+15)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+16)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+17)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+18)%256)
								&&(currentFrameIndex !=(monitorData.mLastReceiveDataFrameSequence+19)%256)
								)
						{
							// 丢包判断：收到的是设备补发的丢失包，插入到对应位置
							int position = (
									(monitorData.mGroup256Count2 << 8)
											+ currentFrameIndex - monitorData.mFistPackageDistanceFrom0_2)
									% 3000;
							// the mFistPackageDistanceFrom0_2 maybe not
							// from 0
							if(position >=0){
								// A late package is placed by the current group and dropped if the
								// computed slot is negative.
								monitorData.mCompletePackageDataBufferFlag2[position] = true;
								monitorData.mCompletePackageDataBuffer3[position] = completePackageData;
								monitorData.mReceiveDataFromDevice
										.notifyLostPackageStatusToDevice(
												(currentFrameIndex+256)%256,
												true); // 参数true/false
								// 是否为丢包

								Log.i("ecgmon", "lost information: get lost data from device, sequence:"
										+ (byte) currentFrameIndex
										+ ", insert index:" + position);
								if (monitorData.mFactoryCatchDataBehind2) {
									monitorData.mFactoryCatchDataModeBehind3.add((monitorData.mGroup256Count2 << 8)
											+ currentFrameIndex
											- monitorData.mFactoryCatchDataBehindStartIndexDistance,
											completePackageData);
								}
							}
						}
						else
						{
							// In-order packets rebuild the absolute index from group and frame,
							// leaving skipped slots unset.
							monitorData.mTotalPackageIndex2 = (monitorData.mGroup256Count2 << 8)
									+ currentFrameIndex
									- monitorData.mFistPackageDistanceFrom0_2; // 至此的总数

							monitorData.mCurrentPointerWriteIndex2 = monitorData.mTotalPackageIndex2
									% 3000;
							monitorData.mCompletePackageDataBufferFlag2[monitorData.mCurrentPointerWriteIndex2] = true; // 设置为true记住这个包接收了
							monitorData.mCompletePackageDataBuffer3[monitorData.mCurrentPointerWriteIndex2] = completePackageData; // 直接插入完整的包数据
							// Clears the 20 flags ahead and reports each unset one of the 20
							// behind, only once the index is at least 20.
							if (monitorData.mTotalPackageIndex2 >=20) //用于设置接收到的帧序号前后的检测标志
							{
								for (int i = 1; i <= 20; i++)
								{
									monitorData.mCompletePackageDataBufferFlag2[(monitorData.mTotalPackageIndex2+i)%3000]=false; //避免前一个循环残留的标记干扰本循环
								}
								for (int i = 1; i <= 20; i++) {
									if (monitorData.mCompletePackageDataBufferFlag2[(monitorData.mTotalPackageIndex2
											- 21 + i)
											% 3000] == false) {
										// Each unset slot is reported as missing with false, its
										// sequence kept in 0..255 by the +256.
										monitorData.mReceiveDataFromDevice.notifyLostPackageStatusToDevice(
												(currentFrameIndex - 21 + i + 256) % 256,false);
									}
								}

							}

							// The previous frame is kept for the factory gap fill before the last
							// sequence advances.
							int lastFrameSequence = monitorData.mLastReceiveDataFrameSequence;
							monitorData.mLastReceiveDataFrameSequence = currentFrameIndex;

							// 监护模式下上传12导联数据
							if (monitorData.isTuelageMode&&monitorData.tutelageManager!=null&&monitorData.tutelageManager.isConnected()) {
								// Monitoring upload packs the raw package arrays, without
								// interpolation or filtering.
								byte[] cgdatas= BluetoothTools.get12LeadDataByteArray(completePackageData.getDataFromPackage());
								monitorData.tutelageManager.sendData(cgdatas);
								if(InteractMonitorData.mPowerStatus == -1)
									monitorData.tutelageManager.sendStatus(1);
							}

							// Only in-order packets after the first are drawn here, by leadNun.
							if(!monitorData.isstopondraw)  //只有心电处于实时监测时才绘制
							{
								if(monitorData.leadNun==12)
									InteractMonitorData.mCardiograph12View.appendData(realTimeData,InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
								else
								if(monitorData.leadNun==1)
									InteractMonitorData.cardiographViewII.pushSamples(realTimeData,InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
								else if(monitorData.leadNun==0)
									InteractMonitorData.cardiographAdd12View.appendSamples(realTimeData,InteractMonitorData.mBluetoothTools.getMuscleFilterSwitch());
							}
							monitorData.totalPackageIndex(monitorData.mTotalPackageIndex2);
							// If factory capture started after counting began, its start is fixed
							// at this packet; frames skipped since the previous in-order frame are
							// then keyed with this same package, followed by this package at its
							// own key.
							if (monitorData.mFactoryCatchDataBehind2) {

								if (monitorData.mFactoryCatchDataBehindStartIndexDistance == -1) {
									monitorData.mFactoryCatchDataBehindStartIndexDistance = (monitorData.mGroup256Count2 << 8)
											+ currentFrameIndex; //确定是接着数据头开始存
								}
								// 丢包处理
								for (int temp = Math.max(lastFrameSequence + 1, monitorData.mFactoryCatchDataBehindStartIndexDistance - (monitorData.mGroup256Count2 << 8));
										temp < currentFrameIndex; temp++) {
									monitorData.mFactoryCatchDataModeBehind3.add((monitorData.mGroup256Count2 << 8) + temp
											- monitorData.mFactoryCatchDataBehindStartIndexDistance,
													completePackageData);
								}
								monitorData.mFactoryCatchDataModeBehind3.add(
										(monitorData.mGroup256Count2 << 8) + currentFrameIndex
												- monitorData.mFactoryCatchDataBehindStartIndexDistance,
												completePackageData);

							}
						}

					}


				//存储完整包数据
				if (monitorData.mCatchExceptionFlag2 ) {
					// Exception capture bookkeeping identical to the version 2 and 4 paths, based
					// on the absolute index.
					if (monitorData.mCurrentPointerIndex2 == -1) {
						monitorData.mCurrentPointerIndex2 = monitorData.mTotalPackageIndex2; // 记录日志开始读取的点位置，用于后续截取
						if (monitorData.mTotalPackageIndex2 >= monitorData.mPackageCountPerSecond
								* monitorData.mExceptionTimeHasCost)
						// 如果一段时间以前的数据已经在缓冲区，只需再截取剩余时间的数据
						{
							monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime
									- monitorData.mExceptionTimeHasCost;
						} else {
							monitorData.mExceptionTimeHasCost = monitorData.mTotalPackageIndex2
									/ monitorData.mPackageCountPerSecond;
							monitorData.mExceptionTimeExtraNeeded = monitorData.mDigestTotalTime
									- monitorData.mTotalPackageIndex2
									/ monitorData.mPackageCountPerSecond;
						}
					}
					monitorData.refreshExtraLeftTime(monitorData.mExceptionTimeExtraNeeded
							- (monitorData.mTotalPackageIndex2-monitorData.mCurrentPointerIndex2)
							/ monitorData.mPackageCountPerSecond);
					// Capture ends once the index passes start + needed seconds × packets per
					// second; the version 3 exception thread then runs while this handler's thread
					// waits for it.
					if (monitorData.mTotalPackageIndex2 >= monitorData.mCurrentPointerIndex2
							+ monitorData.mExceptionTimeExtraNeeded
							* monitorData.mPackageCountPerSecond) { // 分析并存储
						monitorData.mCatchExceptionFlag2 = false;
						try {
							SaveExceptionPackage3Thread saveThread = new SaveExceptionPackage3Thread(
									this);
							saveThread.start();
							saveThread.join(); // 阻塞式
						} catch (InterruptedException e) {
							Log.i("ecgmon", "----ecgmon thread join exception");
							e.printStackTrace();
						}
					}
				}

				//存储完整包数据
				if (monitorData.mDigestCatchDataBehind2){
					// Behind capture records its start index on the first packet after the flag is
					// set.
					if (monitorData.mDigestDataBehindStartIndex == -1 ) {
						monitorData.mDigestDataBehindStartIndex = monitorData.mTotalPackageIndex2; // 存储起始的
					}
					monitorData.refreshExtraLeftTime(monitorData.mDigestTotalTime - (monitorData.mTotalPackageIndex2 - monitorData.mDigestDataBehindStartIndex )/ monitorData.mPackageCountPerSecond);
					if(monitorData.mDigestTotalTime - ( monitorData.mTotalPackageIndex2-monitorData.mDigestDataBehindStartIndex )/ monitorData.mPackageCountPerSecond <= 0)
					{	// 小于等于0，说明后续数据已足够
						monitorData.mDigestCatchDataBehind2 = false;
						// On completion start and end move back 20 packets (the start only when
						// above 20) and the version 3 behind-save thread starts without being
						// joined.
						monitorData.mDigestDataBehindStartIndex = monitorData.mDigestDataBehindStartIndex<= 20? monitorData.mDigestDataBehindStartIndex  : monitorData.mDigestDataBehindStartIndex -20;
						int endPos = monitorData.mTotalPackageIndex2 - 20;
						new SaveBehindPackage3Thread(this,endPos).start(); // 开启线程计算并存储

					}
				}
				// Loading image hidden and connection signalled once the absolute index reaches
				// 50.
				if(monitorData.mTotalPackageIndex2>=50)
				{
					if (monitorData.imgloading != null && monitorData.imgloading.getVisibility() == View.VISIBLE)
					{
						monitorData.imgloading.setVisibility(View.GONE);
						// 成功连上蓝牙
						Log.v("connectedSuccess1","connectedSuccess");
						monitorData.connectedSuccess();
					}
				}

			}

		} else if (msg.what == 580) {
			// This code needs no device version check and only forwards to
			// disconnectedRemoteDevice.
			monitorData.disconnectedRemoteDevice();

		} else if(msg.what == 886) {
			// Forwards to discoveryFinish with the fixed argument 10.
			monitorData.discoveryFinish(10);
		} else if (msg.what == 100030) {
			// The message object is cast to HolterInfo and handed on; a different object type here
			// would throw ClassCastException on this handler's thread.
			HolterInfo holterMemberInfo = (HolterInfo) msg
					.obj;
			monitorData.holterMemberInfo(holterMemberInfo);
		}
	}

}
