/*
 * Declares the events a cradle-device client receives: connect and disconnect results, battery,
 * error and ring-status notices, device status and info, user-ID, time and real-time results, and
 * the stages of file downloads, firmware updates, erasing, deleting and previews. Long operations
 * report through matching start, progress, fail and complete methods. Progress is given as a
 * current and a total count, and structured results arrive as org.json objects or arrays.
 */
package com.talvivio.cradlesdk.cradle;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ServiceCallbacks {

    // connect
    void bleConnectWaitUserButtonPress();

    /**
     * Reports the firmware revision string and the device MAC address once connecting completes.
     */
    void bleConnectDeviceOncomplete(String FW_rev, String macAddress);

    // disconnect
    void bleDisconnectDeviceOnComplete(int backup);

    void bleDfuOnFail(int errorCode);

    // Battery
    void drainBatteryInfo(boolean charger, int battery_level, long systemTimeInMS);

    // Error
    void OnError(int errorCode);

    void OnRingStatusChange(boolean ringing);

    // Device status
    void getDeviceStatusOnComplete(JSONObject jsonObject);

    // update userID
    void updateUserIDOnComplete(int successOrFail);

    // realtime
    void getRealTimeOnComplete(long timestamp, int realTime);

    // download by part
    void downloadByPartsFileOnStart(String fileName, int MD5, int CRC, int size);

    /**
     * Progress comes as a pair of counts rather than a percentage, so the receiver derives the
     * fraction; for example, 512 of 2048 is 25%.
     */
    void downloadByPartsFileOnProgress(long currentProgress, long totalProgress);

    void downloadByPartsFileOnFail(int errorStatus);

    void downloadByPartsFileOnComplete(boolean doErase);

    // download single
    void downloadSingleFileOnStart(String fileName);

    void downloadSingleFileOnProgress(long currentProgress, long totalProgress);

    void downloadSingleFileOnFail(int errorStatus);

    void downloadSingleFileOnComplete(boolean doErase);

    // dfu of main MCU
    void mainMCU_DfuOnStart();

    void mainMCU_DfuOnProgress(long currentProgress, long totalProgress);

    void mainMCU_DfuOnFail(int errorStatus);

    void mainMCU_DfuOnComplete();

    //erase all file
    void eraseAllOnStart();

    void eraseAllOnComplete();

    // delete single file
    void deleteSingleFileOnStart();

    void deleteSingleFileOnFail();

    void deleteSingleFileOnComplete();

    // preview
    void getFilePreviewOnFail(int errorStatus);

    void getFilePreviewOnComplete(JSONArray previewList);

    // file list
    void getFileListOnComplete(JSONObject fileList);

    // Device Info
    void getDeviceInfoOnComplete(JSONObject deviceInfo);

    // setTime
    void setTimeOnComplete();

    // syncTime
    void syncTimeOnComplete(String syncTimeInfo);
}
