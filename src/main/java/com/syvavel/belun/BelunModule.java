/*
 * Bridges a uni-app JavaScript page to the Cradle BLE SDK. Each method marked @JSMethod stores the
 * caller's JSCallback in the shared static mJsCallback and starts an SDK operation; the SDK later
 * reports through the single static cradleSDKCallback, which turns each event into a fastjson
 * object and sends it to whichever callback was stored last. invokeAndKeepAlive keeps that
 * callback usable, so one JS call can receive many events. init must run first, because every JS
 * method calls cradleSdk directly and a null SDK would throw.
 */
package com.syvavel.belun;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.talvivio.cradlesdk.cradlesdk.CradleSDK;
import com.talvivio.cradlesdk.cradlesdk.CradleSDKCallback;
import com.talvivio.cradlesdk.cradlesdkclass.device_info;
import com.talvivio.cradlesdk.cradlesdkclass.log_info_in_iso8601;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

public class BelunModule extends UniModule {
    /**
     * The context, the SDK and the JS callback are static, so every module instance the JS side
     * creates shares them.
     */
    private static String tag = "BelunPlugin";
    private static Context mContext = null;
    private static CradleSDK cradleSdk = null;
    private static JSCallback mJsCallback = null;

    /**
     * Called on each activity creation and in sub-processes, so each call replaces the context and
     * builds a new SDK. If the constructor or connect throws, the error is only logged and the
     * previous SDK, or null, stays in place.
     */
    public static void init(Context context) {
        Log.e(tag, "init in");
        try {
            mContext = context;
            // cradleSDKCallback is declared further down but is a static field, so it is already
            // set when this static method runs.
            cradleSdk = new CradleSDK(mContext, cradleSDKCallback);
            cradleSdk.interface_connect();
        } catch (Exception e) {
            Log.e(tag, "init error==" + e);
        }
    }

    @JSMethod(uiThread = true)
    public void ble_scan_device(JSONObject options, JSCallback jsCallback) {
        Log.e(tag, "ible_scan_device==" + cradleSdk);
        // Scan events arrive later in bleScanDeviceOnStart, OnFound, OnComplete and OnFailed, all
        // through this callback.
        mJsCallback = jsCallback;
        Log.e(tag, "mJsCallback==" + mJsCallback);
        cradleSdk.ble_scan_device();
    }

    @JSMethod(uiThread = true)
    public void ble_connect_device(JSONObject options, JSCallback jsCallback) {
        Log.e(tag, "ble_connect_device==" + cradleSdk);
        mJsCallback = jsCallback;
        // fastjson's getIntValue gives 0 when "deviceId" is absent, so a missing id still calls
        // connect with device 0.
        int deviceId = options.getIntValue("deviceId");
        cradleSdk.ble_connect_device(deviceId);
    }

    @JSMethod(uiThread = true)
    public void ble_connect_saved_device(JSONObject options, JSCallback jsCallback) {
        Log.e(tag, "ble_connect_device==" + cradleSdk);
        mJsCallback = jsCallback;
        // A null result means no device is saved; any other result is treated as a started
        // connection.
        String success = cradleSdk.ble_connect_saved_device();
        JSONObject jsonObject = new JSONObject();
        try {

            if(success==null){
                jsonObject.put("msg","无保存的设备");

            }else {
                jsonObject.put("msg","Connect saved device");

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Answers at once with the outcome, besides any later SDK events sent to the same
        // callback.
        mJsCallback.invokeAndKeepAlive(jsonObject);
    }

    @JSMethod(uiThread = true)
    public void ble_disconnect_device(JSONObject options, JSCallback jsCallback) {
        Log.e(tag, "ble_disconnect_device==" + cradleSdk);
        mJsCallback = jsCallback;
        boolean is_alive = cradleSdk.interface_isAlive();
        if (is_alive) {
            cradleSdk.ble_disconnect_device();
        } else {
            cradleSdk.ble_disconnect_device();
        }
    }

    @JSMethod(uiThread = true)
    public void log_getFileList(JSONObject options, JSCallback jsCallback) {
        Log.e(tag, "log_getFileList==" + cradleSdk);
        mJsCallback = jsCallback;
        // The list comes back in getFileListOnComplete.
        cradleSdk.log_getFileList();

    }

    @JSMethod(uiThread = true)
    public void device_getDeviceInfo(JSONObject options, JSCallback jsCallback) {
        Log.e(tag, "device_getDeviceInfo==" + cradleSdk);
        mJsCallback = jsCallback;
        cradleSdk.device_getDeviceInfo();
    }

    @JSMethod(uiThread = true)
    public void log_downloadSingleFile(JSONObject options, JSCallback jsCallback) {
        Log.e(tag, "device_getDeviceInfo==" + cradleSdk);
        mJsCallback = jsCallback;
        // An empty or missing fileId skips the download and sends nothing back. A value that is
        // not a whole number makes parseInt throw.
        String fileId = options.getString("fileId");
        if (!TextUtils.isEmpty(fileId)) {
            int id = Integer.parseInt(fileId);
            // If the directory cannot be created this is an empty string, and it is still passed
            // to the SDK.
            String path = getStorageDir();
            cradleSdk.log_downloadSingleFile(id, path);
        }

    }


    /**
     * Builds an SDK-versioned folder under the app's external files directory. For example, if
     * getVersion returned "sdk_v1.2", the suffix is "_v1.2" and the folder is
     * BelunRing_BLE_SDK_v1.2_dev. The version must contain "_v": otherwise indexOf gives -1 and
     * substring throws.
     */
    public String getStorageDir() {
        String belun = "BelunRing_BLE_SDK";
        String path = Environment.getExternalStorageDirectory().toString();
        //查找版本号的下标索引
        int startIndex = CradleSDK.getVersion().indexOf("_v");

        //截取字符串，直到末尾。
        String version = CradleSDK.getVersion().substring(startIndex);
        belun = belun + version;
        belun = belun + "_dev";
        path = path + "/" + belun + "/";
        File root = mContext.getExternalFilesDir(null);
        File goDir = new File(root, belun);

        // Make sure the path directory exists.
        if (!goDir.exists()) {
            // Make it, if it doesn't exit
            boolean success = goDir.mkdirs();
            if (!success) {
                Log.e(tag, "Directory not created");
                return "";
            }
        }
        // Returns the full path whether the folder already existed or was just created.
        return goDir.getPath();
    }

    /**
     * One SDK listener for the whole module. Events with an empty body here are dropped and never
     * reach JS.
     */
    private static CradleSDKCallback cradleSDKCallback = new CradleSDKCallback() {
        @Override
        public void getFileListOnComplete(ArrayList<log_info_in_iso8601> pLogInfoInIso8601ArrayList) {
            // fastjson turns each log_info_in_iso8601 bean in the list into a JSON object inside
            // one array.
            com.alibaba.fastjson.JSONArray json = (com.alibaba.fastjson.JSONArray) com.alibaba.fastjson.JSONArray.toJSON(pLogInfoInIso8601ArrayList);
            mJsCallback.invokeAndKeepAlive(json);
        }

        @Override
        public void downloadSingleFileOnComplete(boolean pFileExisted) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msg", "下载完成");
                // downloadState is "1" at start and "2" when done, and is sent as a string.
                jsonObject.put("downloadState", "2");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mJsCallback.invokeAndKeepAlive(jsonObject);
        }
        @Override
        public void downloadSingleFileOnStart(String pStoragePath) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msg", "开始下载");
                jsonObject.put("downloadState", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mJsCallback.invokeAndKeepAlive(jsonObject);
        }
        @Override
        public void downloadSingleFileOnProgress(long pBytesDownloaded, long pTotalBytes) {
            // Percent as a float, e.g. 512 of 2048 bytes gives 25.0, formatted as "25.00%" plus a
            // newline. The decimal separator follows the default locale, and a total of 0 yields a
            // NaN or infinite value.
            float progress = (pBytesDownloaded * 100.0f / pTotalBytes);
            String progressStr = String.format("%.2f",progress)+"%"+"\n";
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msg", "下载进度");
                jsonObject.put("downloadProgress", progressStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mJsCallback.invokeAndKeepAlive(jsonObject);
        }
        @Override
        public void getDeviceInfoOnComplete(device_info pDeviceInfo) {
            // fastjson turns the device_info bean into a JSON object from its properties.
            JSONObject json = (JSONObject) JSONObject.toJSON(pDeviceInfo);
            mJsCallback.invokeAndKeepAlive(json);
        }

        @Override
        public void bleScanDeviceOnStart() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msg", "开始扫描");
                // scanState codes sent as strings: "1" start, "3" finished, "4" failed.
                jsonObject.put("scanState", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mJsCallback.invokeAndKeepAlive(jsonObject);
        }

        @Override
        public void bleScanDeviceOnFound(org.json.JSONObject pDeviceInfo) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msg", "发现设备");
                // The found device is sent as its JSON text, not as a nested object, so the JS
                // side has to parse it.
                jsonObject.put("device", pDeviceInfo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mJsCallback.invokeAndKeepAlive(jsonObject);

            Log.e(tag, pDeviceInfo.toString());
        }

        @Override
        public void bleScanDeviceOnComplete(int pResult) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msg", "结束扫描");
                jsonObject.put("scanState", "3");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mJsCallback.invokeAndKeepAlive(jsonObject);
        }

        @Override
        public void bleScanDeviceOnFailed(int pFailureCode) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msg", "扫描失败");
                jsonObject.put("scanState", "4");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mJsCallback.invokeAndKeepAlive(jsonObject);
        }

        @Override
        public void bleConnectDeviceOnStart() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msg", "开始连接蓝牙");
                jsonObject.put("connectState", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mJsCallback.invokeAndKeepAlive(jsonObject);
        }

        @Override
        public void bleConnectDeviceOnComplete(String pDeviceAddress, String pDeviceName) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msg", "结束连接蓝牙");
                // Start and end of a connection both send connectState "1"; only msg tells them
                // apart. Disconnect sends "0".
                jsonObject.put("connectState", "1");
            } catch (JSONException e) {
                e.printStackTrace();

            }
            mJsCallback.invokeAndKeepAlive(jsonObject);
            // Right after a connection, device info is requested, so a getDeviceInfoOnComplete
            // result follows through the same JS callback.
            cradleSdk.device_getDeviceInfo();
        }

        // Connection failure, saved-device results, errors, time, battery, DFU, delete, erase,
        // part downloads and preview produce no message to JS.
        @Override
        public void bleConnectDeviceOnFailed(int pFailureCode) {

        }

        @Override
        public void bleDisconnectDeviceOnComplete(int pFailureCode) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("msg", "断开蓝牙完成");
                jsonObject.put("connectState", "0");
            } catch (JSONException e) {
                e.printStackTrace();

            }

            mJsCallback.invokeAndKeepAlive(jsonObject);
        }

        @Override
        public void bleConnSavedDeviceOnCompleted(String pDeviceAddress, String pDeviceName) {

        }

        @Override
        public void bleConnSavedDeviceOnTimeout() {

        }

        @Override
        public void bleConnectWaitUserButtonPress() {
        }

        @Override
        public void onError(int pErrorCode) {

        }

        @Override
        public void syncTimeOnComplete(String pNewTime) {

        }

        @Override
        public void getUtcTimeOnComplete(long pUtcMillis) {

        }

        @Override
        public void getUtcTimeOnFail() {

        }

        @Override
        public void getRealTimeOnComplete(long pUtcMillis, int pUtcOffsetMinutes) {

        }

        @Override
        public void OnRingStatusChange(boolean pRingConnected) {

        }

        @Override
        public void drainBatteryInfo(boolean pEnableNotification, int pChargeFlag, long pEstimatedRemainingSeconds) {
        }

        @Override
        public void mainMCU_DfuOnStart() {

        }

        @Override
        public void mainMCU_DfuOnProgress(long pTotalBytes, long pBytesDownloaded) {

        }

        @Override
        public void mainMCU_DfuOnFail(int pErrorCode) {

        }

        @Override
        public void mainMCU_DfuOnComplete() {
        }

        @Override
        public void getDeviceStatusOnComplete(org.json.JSONObject pDeviceStatus) {
        }

        @Override
        public void bleDfuOnFail(int pErrorCode) {
        }

        @Override
        public void getFileListOnFail(Exception pException) {

        }

        @Override
        public void downloadSingleFileOnFail(int pErrorCode) {
        }

        @Override
        public void deleteSingleFileOnFail() {
        }

        @Override
        public void eraseAllOnFail(Exception pException) {

        }

        @Override
        public void getDeviceInfoOnFail(Exception pException) {
        }

        @Override
        public void downloadByPartsFileOnStart(String pStoragePath, int pFileSize, int pTotalCount, int pPartSize) {
        }

        @Override
        public void downloadByPartsFileOnProgress(long pTotalBytes, long pBytesDownloaded) {

        }

        @Override
        public void downloadByPartsFileOnFail(int pFailureCode) {

        }

        @Override
        public void downloadByPartsFileOnComplete(boolean pFileExisted) {
        }

        @Override
        public void deleteSingleFileOnStart() {
        }

        @Override
        public void deleteSingleFileOnComplete() {
        }

        @Override
        public void eraseAllOnStart() {

        }

        @Override
        public void getFilePreviewOnFail(int pFailureCode) {
        }

        @Override
        public void eraseAllOnComplete() {
        }

        // path is an org.json JSONArray, unlike the fastjson arrays used in the other handlers,
        // and is not passed on.
        @Override
        public void getFilePreviewOnComplete(JSONArray path) {

        }
    };
}
