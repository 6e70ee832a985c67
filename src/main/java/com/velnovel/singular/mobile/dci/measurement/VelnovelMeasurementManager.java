/*
 * Gives callers one shared entry point for measurement work. The first getInstance call builds it
 * from a Context and fetches a MeasurementDataManager and a RecordReplayManager through their own
 * getInstance methods. Data, device-status, clearing and measurement-listener calls pass straight
 * to the data manager, and record-replay listener calls go to the replay manager. Null listeners
 * are dropped before either manager is reached, and getShowRate is static, so it needs no
 * instance.
 */
package com.velnovel.singular.mobile.dci.measurement;

import android.content.Context;

import com.velnovel.singular.mobile.dci.device.DeviceStatus;

import java.util.HashMap;

public class VelnovelMeasurementManager {

	public static final String TAG = "VelnovelMeasurementManager";

	public static VelnovelMeasurementManager sInstance;
	public MeasurementDataManager mMeasurementDataManager;
	public RecordReplayManager mRecordReplayManager;

	public VelnovelMeasurementManager(Context context) {
		mMeasurementDataManager = MeasurementDataManager.getInstance(context);
		mRecordReplayManager = RecordReplayManager.getInstance(context);
	}

	/**
	 * Only the first call's context is used; later calls return the stored instance whatever
	 * context they pass.
	 */
	public static VelnovelMeasurementManager getInstance(Context context) {
		if (null == sInstance) {
			sInstance = new VelnovelMeasurementManager(context);
		}
		return sInstance;
	}

	public void clearMeasurement() {
		mMeasurementDataManager.clearMeasurement();
	}

	public int getDataCount() {
		return mMeasurementDataManager.getDataCount();
	}

	public DeviceStatus getDeviceStatus() {
		return mMeasurementDataManager.getDeviceStatus();
	}

	public HashMap<Integer, Object> getMeasurementParamData(int mesaurementProto) {
		return mMeasurementDataManager.getMeasureParamData(mesaurementProto);
	}

	public int getMeasurementStatus() {
		// 3 is reported when no device status is available
		if (mMeasurementDataManager == null || mMeasurementDataManager.getDeviceStatus() == null) {
			return 3;
		}
		return mMeasurementDataManager.getDeviceStatus().getMedicalStatus();
	}

	public HashMap<Integer, int[]> getMeasurementWaveData(int mesaurementProto) {
		return mMeasurementDataManager.getMeasureWaveData(mesaurementProto);
	}

	public void setMeasurementListener(IMeasurementListener listener) {
		if (listener == null) {
			return;
		}
		mMeasurementDataManager.regMeasurementListener(listener);
	}

	public void unRegMeasurementListener(IMeasurementListener listener) {
		if (listener == null) {
			return;
		}
		mMeasurementDataManager.unregMeasurementListener(listener);
	}

	/**
	 * Private, and null-guarded like the public listener methods, but it registers with the
	 * record-replay manager instead of the data manager.
	 */
	private void setRecordReplayListener(IRecordReplayListener listener) {
		if (listener == null) {
			return;
		}
		mRecordReplayManager.regRecordReplayListener(listener);
	}

	private void unRegRecordReplayListener(IRecordReplayListener listener) {
		if (listener == null) {
			return;
		}
		mRecordReplayManager.unregRecordReplayListener(listener);
	}

	/**
	 * Returns a float factor for each protocol number: 10 for 5, 10, 15, 16 and 17, 100 for 8, 12
	 * and 14, and 1 for any other value. For example, getShowRate(12) gives 100 and getShowRate(3)
	 * gives 1.
	 */
	public static float getShowRate(int mesaurementProto) {
		float rate = 1;
		switch (mesaurementProto) {
			case 5:
			case 10:
			case 15:
			case 16:
			case 17:
				rate = 10;
				break;
			case 8:
			case 12:
			case 14:
				rate = 100;
				break;
			default:
				break;
		}
		return rate;
	}
}
