/*
 * Declares the callbacks through which the results of device operations reach the app: scanning,
 * connecting, status and file queries, downloads, firmware update, deletion, erase, time and
 * battery drain. Many operations report through a matching set of OnStart, OnProgress, OnComplete
 * and OnFail methods. An implementer must supply every method, including those for groups it does
 * not use.
 */
package com.talvivio.cradlesdk.cradlesdk;

import com.talvivio.cradlesdk.cradlesdkclass.device_info;
import com.talvivio.cradlesdk.cradlesdkclass.log_info_in_iso8601;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public interface CradleSDKCallback {


    void bleScanDeviceOnStart();
    /**
     * Reports the number of devices found. Each device arrives separately as a JSONObject through
     * bleScanDeviceOnFound.
     */
    void bleScanDeviceOnComplete(int devices_found);
    void bleScanDeviceOnFailed(int reason);
    void bleScanDeviceOnFound(JSONObject device);


    void bleConnSavedDeviceOnCompleted(String serialNumber, String macAddress);
    void bleConnSavedDeviceOnTimeout();

    void bleDisconnectDeviceOnComplete(int discRsn);

    void bleDfuOnFail(int value);

    void bleConnectDeviceOnStart();
    void bleConnectDeviceOnComplete(String macAddress, String nSN);
    void bleConnectDeviceOnFailed(int errorCode);
    void bleConnectWaitUserButtonPress();


    void getDeviceStatusOnComplete(JSONObject cradle_devinfo);
    void getFileListOnComplete(ArrayList<log_info_in_iso8601> log_list);
    /**
     * Failure callbacks carry different payloads: an Exception here, an int code in others, and
     * nothing at all for deleteSingleFileOnFail.
     */
    void getFileListOnFail(Exception e);
    void getFilePreviewOnComplete(JSONArray preview_array);
    void getFilePreviewOnFail(int e);


    void downloadSingleFileOnStart(String tag);
    /**
     * written and total are longs. A percentage is written * 100 / total, so 1024 of 4096 gives
     * 25, and a total of 0 would divide by zero.
     */
    void downloadSingleFileOnProgress(long written, long total);
    void downloadSingleFileOnComplete(boolean success);
    void downloadSingleFileOnFail(int reason);


    void mainMCU_DfuOnStart();
    void mainMCU_DfuOnProgress(long written, long total);
    void mainMCU_DfuOnComplete();
    void mainMCU_DfuOnFail(int value);


    void downloadByPartsFileOnStart(String tag, int lastSeg, int segOne, int segTotal);
    void downloadByPartsFileOnProgress(long written, long total);
    void downloadByPartsFileOnComplete(boolean success);
    void downloadByPartsFileOnFail(int reason);


    void deleteSingleFileOnStart();
    void deleteSingleFileOnComplete();
    void deleteSingleFileOnFail();

    void eraseAllOnStart();
    void eraseAllOnComplete();
    void eraseAllOnFail(Exception e);

    /**
     * Gives only the UTC value, while getRealTimeOnComplete also passes a timezone offset as an
     * int.
     */
    void getUtcTimeOnComplete(long utcTime);
    void getUtcTimeOnFail();

    void getRealTimeOnComplete(long utc_time, int tzoffset);

    void syncTimeOnComplete(String timeSyncStatus);

    void getDeviceInfoOnComplete(device_info cradleDevInfo);

    void getDeviceInfoOnFail(Exception e);

    void onError(int errorCode);

    void OnRingStatusChange(boolean isConnected); //true, connected, false,disconnected

    void drainBatteryInfo(boolean isStartRequestedFromUser,int status,long elapsedTime);
}
