package com.velnovel.singular.mobile.sdk.measurement;

import android.content.Context;

import com.velnovel.singular.mobile.sdk.device.DeviceStatus;

import java.util.HashMap;

import unnamed.MeasurementDataManager;
import unnamed.RecordReplayManager;

/**
 * Class to handle the measurement of devices.
 *
 */
public class VelnovelMeasurementManager {
    private static final String TAG = VelnovelMeasurementManager.class.getSimpleName();
    /**
     * Created on the first getInstance call. Only that call's context reaches the data and replay
     * managers.
     */
    private static VelnovelMeasurementManager sInstance = null;

    private MeasurementDataManager mMeasurementDataManager = null;
    private RecordReplayManager mRecordReplayManager = null;

    /**
     * Create the measurement manager.
     *
     * @param context context.
     */
    private VelnovelMeasurementManager(Context context) {
        this.mMeasurementDataManager = MeasurementDataManager.getInstance(context);
        this.mRecordReplayManager = RecordReplayManager.getInstance(context);
    }

    /**
     * Get instance of VelnovelMeasurementManager, create it on the first call.
     *
     * @param context context
     * @return VelnovelMeasurementManager
     */
    public static VelnovelMeasurementManager getInstance(Context context) {
        // Later calls ignore their context and return the first instance.
        if (null == sInstance) {
            sInstance = new VelnovelMeasurementManager(context);
        }
        return sInstance;
    }

    /**
     * Get measurement status.
     *
     * @return measurement status
     */
    public int getMeasurementStatus() {

        // A missing manager or status reports MEDICAL_STATUS_ERROR (3), which callers cannot tell
        // apart from a real error status.
        if (null == mMeasurementDataManager || null == mMeasurementDataManager.getDeviceStatus()) {
            return DeviceStatus.MEDICAL_STATUS_ERROR;
        }

        return mMeasurementDataManager.getDeviceStatus().getMedicalStatus();
    }

    /**
     * Get device status.
     *
     * @return DeviceStatus
     */
    public DeviceStatus getDeviceStatus() {

        // May return null; getMeasurementStatus guards against that case, this method does not.
        return mMeasurementDataManager.getDeviceStatus();
    }

    /**
     * Get the count of measurement data.
     *
     * @return int
     */
    public int getDataCount() {

        return mMeasurementDataManager.getDataCount();
    }

    /**
     * Get measurement data by position.
     *
     * @param position position
     * @return HashMap this measurement data value.
     */
    public HashMap<Integer, Object> getMeasurementParamData(int position) {

        return mMeasurementDataManager.getMeasurementParamData(position);
    }

    /**
     * Get measurement data by position.
     *
     * @param position position 
     * @return data.
     */
    public HashMap<Integer, int[]> getMeasurementWaveData(int position) {
        return mMeasurementDataManager.getMeasurementWaveData(position);
    }

    /**
     * Set measurement listener.
     *
     * @param listener listener of measurement.
     */
    public void setMeasurementListener(IMeasurementListener listener) {
        // Null is ignored so that no null entry reaches the listener list.
        if (null == listener) {
            return;
        }

        this.mMeasurementDataManager.addMeasurementListener(listener);
    }

    /**
     * Unregister measurement listener.
     *
     * @param listener listener of measurement.
     */
    public void unRegMeasurementListener(IMeasurementListener listener) {
        // Null is ignored, matching setMeasurementListener.
        if (null == listener) {
            return;
        }

        this.mMeasurementDataManager.removeMeasurementListener(listener);
    }

    /**
     * Set record replay listener.
     *
     * @param listener listener of the record.
     */
    private void setRecordReplayListener(IRecordReplayListener listener) {
        if(null == listener) {
            return;
        }

        this.mRecordReplayManager.addRecordReplayListener(listener);
    }

    /**
     * Unregister replay listener.
     *
     * @param listener listener of the record.
     */
    private void unRegRecordReplayListener(IRecordReplayListener listener) {
        if(null == listener) {
            return;
        }

        this.mRecordReplayManager.removeRecordReplayListener(listener);
    }

    /**
     * Initialization for the next measurement.
     */
    public void clearMeasurement() {
        mMeasurementDataManager.clearMeasurement();
    }

    /**
     * Get magnification by measurement type.
     *
     * @param type measurement type.
     * @return magnification by type.
     */
    public static float getShowRate(int type) {
        // Maps a measurement type code to a scale factor. Types 8, 12 and 14 give 100; types 5,
        // 10, 15, 16 and 17 give 10. Any other value, including 0 or a negative one, gives 1.
        float showRate = 1;
        switch (type) {
            // Multiply quantity
            case 8:
            case 12:
            case 14:
                showRate = 100;
                break;
            case 5:
            case 10:
            case 15:
            case 16:
            case 17:
                showRate = 10;
                break;
            default:
                showRate = 1;
                break;
        }
        return showRate;
    }
}
