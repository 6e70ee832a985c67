/*
 * Gathers measurement frames pushed by CogBleDeviceManager and turns a finished session into one
 * summary map for registered IMeasurementListener objects. Result callbacks append each frame's
 * raw bytes, parameter array and two waveform byte arrays to parallel lists. Device status
 * callbacks start a session, or post its end to a main-looper Handler. That Handler runs
 * onMeasureFinish, or onMeasurementInterrupted when the per-second watchdog in run() reports
 * missing data. Once mLastMeasureParams is non-null, later results and status switches are skipped
 * until clearMeasurement sets it back to null.
 */
package com.velnovel.singular.mobile.dci.measurement;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.velnovel.singular.mobile.dci.bean.ParameterByteBean;
import com.velnovel.singular.mobile.dci.bean.RangeBean;
import com.velnovel.singular.mobile.dci.bean.RecordBean;
import com.velnovel.singular.mobile.dci.common.utils.Loglog;
import com.velnovel.singular.mobile.dci.common.utils.TimeTool;
import com.velnovel.singular.mobile.dci.device.VelnovelDeviceManager;
import com.velnovel.singular.mobile.dci.device.DeviceStatus;
import com.velnovel.singular.mobile.dci.device.IOnUpdateDeviceConnectionListener;
import com.velnovel.singular.mobile.dci.device.IOnUpdateDeviceStatusListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import unnamed.CogBleDeviceManager;
import unnamed.MeasurementResultsListener;
import unnamed.MeasurementResult;

public class MeasurementDataManager implements MeasurementResultsListener, IOnUpdateDeviceStatusListener,
		IOnUpdateDeviceConnectionListener,Runnable {
	/**
	 * Shared instance, created lazily by getInstance and set back to null by destroyVariables so
	 * the next getInstance builds a fresh one.
	 */
	public static MeasurementDataManager sInstance = null;
	public Context context = null;

	/**
	 * Message codes handled by MeasurementHandler; the MEASURE_*_RECONNECT codes come from the
	 * watchdog thread in run().
	 */
	public static final int ON_DATA_AVAILABLE = 1001;
	public static final int ON_MEASURE_FINISH = 1002;
	public static final int MILL_TO_SEC = 1000;
	
	public static final int MEASURE_NO_DATA_RECONNECT = 1005;
	public static final int MEASURE_GOT_DATA_RECONNECT = 1006;
	/**
	 * A session that ends with fewer collected frames than this is reported as interrupted with
	 * status 3 instead of finished.
	 */
	public static final int MIN_DATA_COUNT = 4;
	/**
	 * Summary of the last finished session; while it is non-null, new results and status switches
	 * are skipped.
	 */
	public HashMap<String, Object> mLastMeasureParams;
	public byte[] mRawData = {};
	public byte[] mBPWave;
	public byte[] mCLCAWave;

	public MeasurementParam[] mMeasurementParams;
	/**
	 * Holds the start timestamp in ms during a session, then onMeasureFinish replaces it with the
	 * elapsed ms and resets it to 0.
	 */
	public long mMeasurementDuration = 0;
	/**
	 * Set when the device reports status 2; the watchdog measures the 45 s no-data timeout from
	 * here.
	 */
	public long mFirstStartThreadTime = 0;
	/**
	 * Arrival time of the newest frame; the watchdog reports an interrupt when no frame follows
	 * within 8 s.
	 */
	public long mCurrentGotDataTime = 0;
	public volatile boolean isMeasuring = false;
	public boolean isGotMeaData = false;

	/**
	 * These four lists grow together, one entry per frame in arrival order, so index i in each
	 * refers to the same frame.
	 */
	public ArrayList<byte[]> mRawDataList;
	public ArrayList<MeasurementParam[]> mMeasurementParamsList;
	public ArrayList<byte[]> mBPWaveList;
	public ArrayList<byte[]> mCLCAWaveList;

	public ArrayList<IMeasurementListener> mMeasurementListener = new ArrayList<>();

	public static final String TAG = "MeasurementDataManager";
	/**
	 * Bounded history of at most 50 ParameterByteBean objects, oldest first, filled by
	 * prepareData.
	 */
	public ArrayList<ParameterByteBean> mByteBeans;
	public DeviceStatus mDeviceStatus;

	public int mDeviceType = 2457;

	public ConnectivityManager connectivityManager;

	/**
	 * Posts to the main looper, so finish and interrupt handling runs on the main thread even when
	 * triggered from the watchdog thread.
	 */
	public MeasurementHandler mHandler = new MeasurementHandler(this);

	public MeasurementDataManager(Context context) {
		// Keeping the application context means the long-lived singleton does not hold on to an
		// Activity.
		this.context = context.getApplicationContext();
		mDeviceStatus = null;
		mRawDataList = new ArrayList<>();
		mMeasurementParamsList = new ArrayList<>();
		mBPWaveList = new ArrayList<>();
		mCLCAWaveList = new ArrayList<>();
		initialize();
		Log.i("SDK Info", "This is Acme Mobile SDK");
	}

	/**
	 * Any entry whose RangeBean show rate is above 1 must hold a Float, and it is rewritten in
	 * place as a truncated int. For example, 7.25 with rate 10 becomes 72. Every other entry read
	 * below is cast to Integer or String as it stands.
	 */
	private RecordBean createNewRecordBean(HashMap<String, Object>params) {
		RecordBean record = new RecordBean();
		for (String key:params.keySet()){
			float rate=RangeBean.getShowRate(key);
			if(rate>1){
				params.put(key, (int)((float)params.get(key)*rate));
			}
		}
		record.setCount((Integer) params.get("count"));
		record.setDuration((Integer) params.get("count"));
		record.setIsUpload(0);
		record.setDeviceType((Integer) params.get("deviceType"));
		String endTime = (String) params.get("endTime");
		record.setEndTime(endTime);
		record.setLastViewTime(TimeTool.getTime(endTime));
		record.setStartTime((String) params.get("measuredStartTime"));
		record.setCapabilities((String) params.get("measureAbility"));
		record.setFileVersion((Integer) params.get("fileVersion"));

		record.setSpo2((Integer) params.get("spo2"));
		record.setSis((Integer) params.get("sis"));
		record.setDia((Integer) params.get("dia"));
		record.setMap((Integer) params.get("map"));
		record.setHeartRate((Integer) params.get("heartRate"));
		record.setPh((Integer) params.get("ph"));
		record.setHgb((Integer) params.get("hgb"));
		record.setHct((Integer) params.get("hct"));
		record.setRbc((Integer) params.get("rbc"));
		record.setCo((Integer) params.get("co"));
		record.setPco2((Integer) params.get("pco2"));
		record.setPo2((Integer) params.get("po2"));
		record.setHba1c((Integer) params.get("hba1c"));
		record.setO2((Integer) params.get("o2"));
		record.setCo2((Integer) params.get("co2"));
		record.setSv((Integer) params.get("sv"));
		record.setBv((Integer) params.get("bv"));
		record.setCbg((Integer) params.get("cbg"));
		record.setWbc((Integer) params.get("wbc"));
		record.setPlt((Integer) params.get("plt"));
		record.setK((Integer) params.get("k"));
		record.setNa((Integer) params.get("na"));
		record.setCa((Integer) params.get("ca"));
		record.setCl((Integer) params.get("cl"));
		record.setTbili((Integer) params.get("bili"));
		record.setAlb((Integer) params.get("alb"));
		record.setHpi((Integer) params.get("hpi"));
		record.setBlvct((Integer) params.get("bloodvelocity"));
		record.setHco3((Integer) params.get("bicarbonate"));
		record.setSvo2((Integer) params.get("svo2"));
		return record;
	}

	/**
	 * The context passed on the first call is the one kept; contexts passed on later calls are
	 * ignored.
	 */
	public static MeasurementDataManager getInstance(Context context) {
		if (sInstance == null)
			sInstance = new MeasurementDataManager(context);
		return sInstance;
	}

	private void initialize() {
		mLastMeasureParams = null;
		mByteBeans = new ArrayList<>();
		// Subscribes this object to results, connection changes and device status, which feed
		// every other path in this class.
		CogBleDeviceManager.getInstance(context).registerMeasurementListener(this);
		CogBleDeviceManager.getInstance(context).registerConnectionListener(this);
		CogBleDeviceManager.getInstance(context).registerDeviceStatusListener(this);
	}


	private void onMeasureFinish() {
		// Status codes passed to onMeasurementInterrupted: 1 means no data 45 s after start, 2
		// means data stopped for 8 s, 3 means too few frames, 4 means missing or unreadable
		// parameters.
		if (getDataCount() < MIN_DATA_COUNT) {
			onMeasurementInterrupted(3);
			return;
		}
		// The start timestamp becomes elapsed time; a start at 1,000,000 ms and a finish at
		// 1,095,400 ms gives 95,400, stored below as 95 s by long division.
		mMeasurementDuration = System.currentTimeMillis()-mMeasurementDuration;
		// Only the newest frame's parameter array is summarised, and it must hold at least 32
		// entries.
		if (mMeasurementParams == null || mMeasurementParams.length < 32) {
			onMeasurementInterrupted(4);
			return;
		}
		mLastMeasureParams = MeasurementTools.getParamsHashMap(mMeasurementParams);
		if (mLastMeasureParams == null) {
			onMeasurementInterrupted(4);
			return;
		}
		mLastMeasureParams.put("duration", (mMeasurementDuration/MILL_TO_SEC));
		mLastMeasureParams.put("endTime", TimeTool.getUtcTime());
		mLastMeasureParams.put("deviceType",
				VelnovelDeviceManager.getInstance(context).getDeviceType());
		mLastMeasureParams.put("count", getDataCount());
		mLastMeasureParams.put("fileVersion", 2);
		byte[] mMeasureAbilityBytes = CogBleDeviceManager.getInstance(context).getDeviceAuthBytes();
		if (mMeasureAbilityBytes != null) {
			// Each byte becomes two uppercase hex digits, so bytes {1, 0, 10} give "01000A".
			StringBuilder hexString = new StringBuilder(mMeasureAbilityBytes.length);
			for (byte aByte : mMeasureAbilityBytes) {
				hexString.append(String.format("%02X", aByte));
			}
			mLastMeasureParams.put("measureAbility", hexString.toString());
		} else {
			// The key is still stored, with a null value, when no auth bytes are available.
			mLastMeasureParams.put("measureAbility", null);
		}
		mMeasurementDuration = 0;
		// The frame lists are left filled, so the wave, raw and parameter getters keep working
		// after the finish callback.
		for (IMeasurementListener l : mMeasurementListener) {
			if (l != null)
				l.onMeasurementFinished();
		}
	}

	private void onMeasurementInterrupted(int status) {
		// Buffered data is dropped before listeners hear of the interrupt, and they are told only
		// while the device manager still reports measuring.
		clearMeasurement();
		if(CogBleDeviceManager.getInstance(context).isMeasuring()){
			for (IMeasurementListener l : mMeasurementListener) {
				if (l != null)
					l.onMeasurementInterrupted(status);
			}
		}
	}

	private void prepareData(byte[] mRawData, MeasurementParam[] mMeasurementParams) {
		this.mRawData = mRawData;
		this.mMeasurementParams = mMeasurementParams;
		// Takes bytes 570 to 953, 384 bytes in all; copyOfRange throws if the frame is shorter
		// than 570 bytes and zero-pads it if it is shorter than 954.
		byte[] mByteParams = Arrays.copyOfRange(mRawData, 570, 954);
		ParameterByteBean parameterByteBean = new ParameterByteBean();
		parameterByteBean.createBean(mByteParams, mMeasurementParams);
		// Once 50 beans are held, each new bean first drops the oldest one.
		if (mByteBeans.size() < 50) {
			mByteBeans.add(parameterByteBean);
		} else {
			// keep only the latest 50 beans, newest last
			mByteBeans.remove(0);
			mByteBeans.add(parameterByteBean);
		}
	}
	/**
	 * Clears flags and the bean history but not the frame lists, which onMeasureFinish still needs
	 * to count frames.
	 */
	private void resetData() {
		if (mByteBeans != null)
			mByteBeans.clear();
		isMeasuring = false;
		isGotMeaData = false;
		mFirstStartThreadTime = 0;
		mCurrentGotDataTime = 0;
	}

	public void clearMeasurement() {
		resetData();
		mRawDataList.clear();
		mMeasurementParamsList.clear();
		mBPWaveList.clear();
		mCLCAWaveList.clear();
		mRawData = new byte[] {};
		mMeasurementParams = new MeasurementParam[] {};
		mCLCAWave = new byte[] {};
		mBPWave = new byte[] {};
		if (mLastMeasureParams != null)
			mLastMeasureParams.clear();
		mLastMeasureParams = null;
		mMeasurementDuration = 0;
	}

	public byte[] getBPWaveData() {
		return mBPWave;
	}

	public ArrayList<ParameterByteBean> getByteBeans() {
		return mByteBeans;
	}

	public byte[] getCLCAWave() {
		return mCLCAWave;
	}

	/**
	 * The frame count is the length of the parameter list, since every result appends exactly one
	 * entry to it.
	 */
	public int getDataCount() {
		return mMeasurementParamsList == null ? 0 :mMeasurementParamsList.size();
	}

	public DeviceStatus getDeviceStatus() {
		return mDeviceStatus;
	}

	public int getDeviceType() {
		return mDeviceType;
	}

	/**
	 * count is 1-based. The map is keyed by parameter index and includes only the indexes whose
	 * auth byte equals 1. For example, auth bytes {1, 0, 1} give keys 0 and 2.
	 */
	public HashMap<Integer, Object> getMeasureParamData(int count) {
		if (count <= 0 || count > getDataCount())
			return null;
		MeasurementParam[] measureParam = mMeasurementParamsList.get(count-1);
		if (measureParam == null)
			return null;
		HashMap<Integer, Object> measureParamMap = new HashMap<>();
		byte[] measureAbilityArray = CogBleDeviceManager.getInstance(context).getDeviceAuthBytes();
		if (measureAbilityArray != null) {
			for (int i = 0 ; i < measureAbilityArray.length; i++) {
				if (measureAbilityArray[i] == 1) {
					measureParamMap.put(i, MeasurementTools.getValue(measureParam[i]));
				}
			}
			return measureParamMap;
		} else {
			return null;
		}
	}

	public HashMap<String, Object> getMeasureParams() {
		return mLastMeasureParams;
	}

	/**
	 * Get the Measurement waveform data based on the count
	 * @param count measurement wave form data. count from 1
	 * @return may be null.
	 * <p>
	 * 	ecg data:key = 1001. the data of ecg waveform
	 * 	bp data:key = 1002. the data of bp waveform
	 * 	ppw data:key = 1003, the data of ppw waveform
	 */
	public HashMap<Integer, int[]> getMeasureWaveData(int count) {
		// Waves are served in blocks of four frames, and block n uses frames 4(n-1) to 4n-1. With
		// 10 frames only counts 1 and 2 are valid, and frames 8 and 9 are never used.
		if (count <= 0 || count > getDataCount() / 4)
			return null;
		byte[] CLCAArray = new byte[512];
		byte[] BPArray = new byte[512];
		int index = (count - 1) * 4;
		for (int i = 0; i < 4; i ++) {
			byte[] BP = mBPWaveList.get(index + i);
			byte[] ECG = mCLCAWaveList.get(index + i);
			// Only the first 128 bytes of each frame's wave are used, so each wave array must hold
			// at least 128 bytes.
			System.arraycopy(ECG, 0, CLCAArray, i * 128, 128);
			System.arraycopy(BP  , 0, BPArray,  i * 128, 128);
		}
		int[] ecgData = MeasurementTools.getEcgData(CLCAArray, CLCAArray.length);
		int[] bpData  = MeasurementTools.getBPData(BPArray, BPArray.length);
		// The PPW series is decoded from the same CLCA buffer as the ECG series, not from the BP
		// buffer.
		int[] spdData = MeasurementTools.getPPWData(CLCAArray, CLCAArray.length);

		HashMap<Integer, int[]> map = new HashMap<>();
		map.put(1001, ecgData);
		map.put(1002, bpData);
		map.put(1003, spdData);
		return map;
	}

	public byte[] getMeasurementRawData() {
		// Each frame gets a fixed 954-byte slot. A frame of any other length leaves its slot
		// zero-filled, so later frames keep their offsets.
		byte[] data = new byte[mRawDataList.size()*954];
		int index = 0;
		for (int i = 0; i < mRawDataList.size(); i++) {
			byte[] temp = mRawDataList.get(i);
			if (temp.length==954) {
				System.arraycopy(temp,0,data,index, temp.length);
			}
			index += 954;
		}
		return data;
	}

	public byte[] getOneRawData() {
		return mRawData;
	}

	public MeasurementParam[] getResults() {
		return mMeasurementParams;
	}

	public boolean isMeasuring() {
		return isMeasuring;
	}

	public void onDestroy() {
		destroyVariables();
	}

	@Override
	public void onMeasurementResultsAvailable(MeasurementResult result) {
		// After a session has been summarised, incoming frames are dropped until clearMeasurement
		// runs.
		if(mLastMeasureParams!=null)
			return;
		mCurrentGotDataTime = System.currentTimeMillis();
		isGotMeaData = true;
		Message message = mHandler.obtainMessage();
		message.what = ON_DATA_AVAILABLE;
		message.obj = result.getRawData();
		mHandler.sendMessage(message);

		// The first frame of a session that the status callback did not already start empties the
		// lists left over from the previous session.
		if (!isMeasuring) {
			isMeasuring = true;
			mRawDataList.clear();
			mMeasurementParamsList.clear();
			mBPWaveList.clear();
			mCLCAWaveList.clear();
		}
		// Only the first frame records the start time; onMeasureFinish later turns it into elapsed
		// time.
		if (mMeasurementDuration == 0)
			mMeasurementDuration = System.currentTimeMillis();
		mDeviceType = VelnovelDeviceManager.getInstance(context).getDeviceType();
		mRawDataList.add(result.getRawData());
		mMeasurementParamsList.add(result.getMeasurementParams());
		mBPWave = result.getGreenBytes();
		mCLCAWave = result.getGreenBytes2();
		mBPWaveList.add(result.getGreenBytes());
		mCLCAWaveList.add(result.getGreenBytes2());
		// Runs after the lists are appended, so the bean history and mRawData always describe the
		// frame just counted.
		prepareData(result.getRawData(), result.getMeasurementParams());
		if(CogBleDeviceManager.getInstance(context).isMeasuring()){
			for (IMeasurementListener l : mMeasurementListener) {
				if (l != null)
					l.onMeasurementResultsAvailable(getDataCount());
			}
		}
	}

	/**
	 * called to notify the listeners about changes of the connection status between the phone and the device.
	 * @param i the new connection status
	 */
	@Override
	public void onUpdateDeviceStatus(int i) {
		// Any status other than 1001 during a session ends it. isMeasuring is cleared here so that
		// repeated status changes post only one finish.
		if(i!=1001&&isMeasuring){
			isMeasuring = false;
			mHandler.sendEmptyMessage(ON_MEASURE_FINISH);//finish the running measurement when the status changes
		}
		for (IMeasurementListener l:mMeasurementListener){
			if(l!=null)
				l.onConnectionStatusChanged(i);
		}
	}

	@Override
	public void onUpdateDevicePairing(int i) {
	}

	public void regMeasurementListener(IMeasurementListener l) {
		// A null listener or one already registered is ignored, so each listener is called at most
		// once per event.
		synchronized (mMeasurementListener) {
			if (l != null) {
				if (!mMeasurementListener.contains(l)) {
					mMeasurementListener.add(l);
				}
			}
		}
	}

	/**
	 * Watchdog loop that wakes once a second and posts an interrupt message when data never
	 * arrives or stops. It exits after the first tick on which isMeasuring is false, which the
	 * handler sets on either interrupt.
	 */
	@Override
	public void run() {
		boolean isAlive = true;
		while (isAlive) {
			try {
				Thread.sleep(MILL_TO_SEC);
				long time = System.currentTimeMillis();
				if (isMeasuring()) {
					if (!isGotMeaData) {
						if (mFirstStartThreadTime != 0) {
							if ((time - mFirstStartThreadTime) > 45000) {
								Loglog.e(TAG, "did not receive the measurement data 45s after starting the measurement");
								mHandler.sendEmptyMessage(MEASURE_NO_DATA_RECONNECT);
							}
						}
					}else if ((time - mCurrentGotDataTime) > 8000) {
						Loglog.e(TAG, "Received the measurement data, but there is no data reported 8s");
						// Clearing the flag keeps the 8 s report from being repeated on every
						// following tick.
						isGotMeaData = false;
						mHandler.sendEmptyMessage(MEASURE_GOT_DATA_RECONNECT);
					}
				}
				isAlive = isMeasuring();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * This has an effect only between a finish and the next clearMeasurement, while the summary
	 * map exists.
	 */
	public void setMeasureDoubleValue(String key, double value) {
		if (mLastMeasureParams != null)
			mLastMeasureParams.put(key, value);
	}

	public void setMeasureStringValue(String key, String value) {
		if (mLastMeasureParams != null)
			mLastMeasureParams.put(key, value);
	}

	public void unregMeasurementListener(IMeasurementListener l) {
		synchronized (mMeasurementListener) {
			if (l != null)
				mMeasurementListener.remove(l);
		}
	}

	@Override
	public void onUpdateDeviceStatus(DeviceStatus deviceStatus) {
		// The status is stored even after a finish, but the session switch below is skipped then.
		mDeviceStatus = deviceStatus;
		if(mLastMeasureParams != null)
			return;
		switch (deviceStatus.getMedicalStatus()) {
		case 1:
			Loglog.i(TAG, " MEDICAL_STATUS_IDLE");
			// Status 1 clears the flags and history, then asks the handler to finish using the
			// frames already collected.
			resetData();
			mHandler.sendEmptyMessage(ON_MEASURE_FINISH);
			break;
        case 2:
            Loglog.i(TAG, " MEDICAL_STATUS_MEASURING");
            // Every status-2 update starts another watchdog thread. The start time is set just
            // after the thread starts, and the first check comes after a one-second sleep.
            new Thread(this).start();
            mFirstStartThreadTime = System.currentTimeMillis();
            if (!isMeasuring) {
                isMeasuring = true;
                mRawDataList.clear();
                mMeasurementParamsList.clear();
                mCLCAWaveList .clear();
                mBPWaveList.clear();
            }
            break;
		default:
			break;
		}
		// Listeners get the raw status only while the device manager reports measuring.
		if(CogBleDeviceManager.getInstance(context).isMeasuring()){
			for (IMeasurementListener l : mMeasurementListener) {
				if (l != null)
					l.onDeviceStatusChanged(deviceStatus);
			}
		}
	}

	/**
	 * Unsubscribes from all three callback kinds, empties every buffer and drops the singleton, so
	 * the object should not be used afterwards.
	 */
	private void destroyVariables() {
		if (mMeasurementListener != null)
			mMeasurementListener.clear();
		CogBleDeviceManager.getInstance(context).unregisterMeasurementListener(this);
		CogBleDeviceManager.getInstance(context).unregisterConnectionListener(this);
		CogBleDeviceManager.getInstance(context).unregisterDeviceStatusListener(this);
		clearMeasurement();
		if (mByteBeans != null)
			mByteBeans.clear();
		mByteBeans = null;
		if(mRawDataList!=null)
			mRawDataList.clear();
		if(mMeasurementParamsList!=null)
			mMeasurementParamsList.clear();
		if(mBPWaveList!=null)
			mBPWaveList.clear();
		if(mCLCAWaveList!=null)
			mCLCAWaveList.clear();
		sInstance=null;
	}

	/**
	 * Holds the manager weakly, so messages still queued do not keep a destroyed manager in
	 * memory.
	 */
	private static class MeasurementHandler extends Handler{
		public WeakReference<MeasurementDataManager> mWeakReference=null;

		public MeasurementHandler(MeasurementDataManager mMeasurementHandler){
			super(Looper.getMainLooper());
			mWeakReference=new WeakReference<MeasurementDataManager>(mMeasurementHandler);
		}

		@Override
		public void handleMessage(Message msg) {
			MeasurementDataManager mMeasurementDataManager=mWeakReference.get();
			if(mMeasurementDataManager==null){
				return;
			}
			switch (msg.what) {
			case ON_MEASURE_FINISH:
				mMeasurementDataManager.onMeasureFinish();
				// Discards any further queued finish requests, so a burst of them produces a
				// single onMeasureFinish.
				this.removeMessages(ON_MEASURE_FINISH);
				break;

			case MEASURE_NO_DATA_RECONNECT:
				// Clearing isMeasuring first also lets the watchdog loop in run() exit on its next
				// tick.
				mMeasurementDataManager.isMeasuring = false;
				mMeasurementDataManager.onMeasurementInterrupted(1);
				break;
				
			case MEASURE_GOT_DATA_RECONNECT:
				mMeasurementDataManager.isMeasuring = false;
				mMeasurementDataManager.onMeasurementInterrupted(2);
				break;

			default:
				break;
			}
		}
	}
}
