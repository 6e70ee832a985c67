/*
 * Wraps a bound Bluetooth LE service in a callback-driven SDK for a cradle device.
 * interface_connect binds the service and registers a local broadcast receiver, a scan fills a
 * 1-based device list, and most device commands are passed to the service once it is bound.
 * Results return through ServiceCallbacks, which this class implements and registers on the
 * service. Most of them go unchanged to the app's CradleSDKCallback, while device status, device
 * info and file lists are first parsed from JSON into shared info objects or ISO-8601 strings.
 * Scan state, the saved-device lookup flags and the ping flag are shared by the public methods,
 * the scan callback and a delayed stop runnable, and device times travel in a packed integer with
 * fixed bit fields for each date and time part.
 */
package com.talvivio.cradlesdk.cradlesdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvivio.cradlesdk.cradle.BLE_Service;
import com.talvivio.cradlesdk.cradle.FirmwareType;
import com.talvivio.cradlesdk.cradle.ServiceCallbacks;
import com.talvivio.cradlesdk.cradlesdkclass.cradle_info;
import com.talvivio.cradlesdk.cradlesdkclass.device_info;
import com.talvivio.cradlesdk.cradlesdkclass.log_info;
import com.talvivio.cradlesdk.cradlesdkclass.log_info_in_iso8601;
import com.talvivio.cradlesdk.cradlesdkclass.ring_info;
import com.talvivio.cradlesdk.utils.SntpClient;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanRecord;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CradleSDK  implements ServiceCallbacks{
    private static final String LOGCAT_TAG = "Cradle_BLE_SDK";
    /**
     * Scan timeout in milliseconds: scanLeDevice posts its stop runnable this long after starting,
     * so a scan ends after ten seconds unless something stops it sooner.
     */
    private static final long SCAN_PERIOD = 10000;
    private static final int REQUEST_ENABLE_BT = 2;
    /**
     * Actions the local receiver listens for. Only DEVICE_READY and GATT_DISCONNECTED trigger
     * callbacks in All_Event_Receiver; GATT_CONNECTED is registered but falls to the default
     * branch.
     */
    public final static String ACTION_DEVICE_READY =
            "ACTION_DEVICE_READY";
    public final static String ACTION_GATT_CONNECTED =
            "ACTION_GATT_CONNECTED";
    public final static String ACTION_GATT_DISCONNECTED =
            "ACTION_GATT_DISCONNECTED";

    /**
     * Public status codes for the SDK's operations, numbered 1 to 14 with 11 left unassigned.
     */
    public static final int DEVICE_NOT_CONNECTED = 1;
    public static final int GET_DEVICE_STATUS_ON_GOING = 2;
    public static final int GET_DEVICE_INFO_ON_GOING = 3;
    public static final int GET_FILE_LIST_ON_GOING = 4;
    public static final int DOWNLOAD_SINGLE_FILE_ON_GOING = 5;
    public static final int ERASE_ALL_ON_GOING = 6;
    public static final int UPDATE_USER_ID_ON_GOING = 7;
    public static final int SYNC_TIME_ON_GOING = 8;
    public static final int SET_TIME_ZONE_ON_GOING = 9;
    public static final int PING_ON_GOING = 10;
    public static final int DOWNLOAD_FILE_BYPART_ON_GOING = 12;
    public static final int GET_FILE_PREVIEW_ON_GOING = 13;
    public static final int GET_REAL_TIME_ON_GOING = 14;

    /**
     * Shift in minutes stored by device_syncCradleTime and applied by int_t2StringInISO8601. It
     * stays 0 until a sync is requested.
     */
    private int timezoneShiftInMinute = 0;
    /**
     * Null until onServiceConnected runs after binding, and set back to null on deinit or service
     * disconnect. Methods that call it without a null check need the service to be bound first.
     */
    BLE_Service mBLE_Service;
    private Context uiContext = null;
    private Handler mHandler;
    /**
     * Scanned devices in discovery order. populateList replaces the list at each scan start, and a
     * device's 1-based position in it is the deviceId passed to the connect methods.
     */
    List<BluetoothDevice> deviceList;
    private BluetoothLeScannerCompat mScanner = null;
    /**
     * True while a scan runs. It is volatile because the public calls, the scan callback and the
     * delayed stop runnable all read and write it.
     */
    private volatile boolean mScanning;

    private int downloadFileId = -1;
    private ArrayList<log_info_in_iso8601> logFileList = null;

    private CradleSDKCallback mCradleSDKCallback;
    private ServiceCallbacks mServiceCallback;
    private BluetoothDevice mBluetoothDevice = null;
    private BluetoothAdapter mBluetoothAdapter = null;

    /**
     * Filled by the status and info callbacks. resetDeviceInfo links the ring and cradle objects
     * into cb_deviceInfo, so updates to them show in the object passed to getDeviceInfoOnComplete.
     */
    private device_info cb_deviceInfo;
    private ring_info cb_ringInfo;
    private cradle_info cb_cradleInfo;
    /**
     * Passed to every connect call. The list-based connect methods set it to true or false, and
     * the address and saved-device paths reuse whatever value the last of them left, starting at
     * true.
     */
    private boolean ping_on_connect = true;

    /**
     * Service UUID that scans filter on, so only advertisers listing it reach onScanResult.
     */
    public static final UUID DATA_TRANSFER_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * look_for_device marks a saved-device lookup in progress, which changes how scan results, the
     * scan timeout and connect completion are handled. stop_connecting_to_saved_device cancels
     * that lookup, including a connection already under way.
     */
    private boolean look_for_device = false;
    private boolean stop_connecting_to_saved_device = false;

    /**
     * Stores the context and the app callback and registers this object as the service callback;
     * no service is bound until interface_connect. On a device without Bluetooth the only result
     * is a toast, and mBluetoothAdapter stays null.
     */
    public CradleSDK(Context c, CradleSDKCallback callback)
    {
        uiContext = c;
        mCradleSDKCallback = callback;
        mServiceCallback = this;
        mBLE_Service = null;
        {
            // Get the default Bluetooth adapter.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            // Notify the user if Bluetooth is not available on the device.
            if (mBluetoothAdapter == null) {
                Toast.makeText(c, "Bluetooth is not available", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Creates fresh info objects and links the ring and cradle info into the device info, dropping
     * any values from an earlier session. It runs before binding, so the service callbacks never
     * find these fields null.
     */
    private void resetDeviceInfo()
    {
        cb_deviceInfo = new device_info();
        cb_ringInfo = new ring_info();
        cb_cradleInfo = new cradle_info();

        cb_deviceInfo.ringInfo = cb_ringInfo;
        cb_deviceInfo.cradleInfo = cb_cradleInfo;
    }

    /**
     * Binding is asynchronous, so mBLE_Service stays null until onServiceConnected runs. The
     * receiver is registered with the local broadcast manager, so only in-process broadcasts
     * carrying the actions from SetIntentFilter arrive.
     */
    private void BLE_service_init() {
        {
            Intent bindIntent = new Intent(uiContext, BLE_Service.class);
            uiContext.bindService(bindIntent, mBLEServiceConnection, Context.BIND_AUTO_CREATE);
            LocalBroadcastManager.getInstance(uiContext).registerReceiver(All_Event_Receiver, SetIntentFilter());
        }
    }
    /**
     * The receiver is removed before the service is shut down. Unbind and stop are wrapped
     * separately, so a failure in one still runs the other. The service is deinitialized only
     * when it is connected.
     */
    private void BLE_service_deinit() {
        LocalBroadcastManager.getInstance(uiContext).unregisterReceiver(All_Event_Receiver);                // Unregister event receiver
        if (mBLE_Service != null) {
            mBLE_Service.deinitialize();
        }
        try {
            uiContext.unbindService(mBLEServiceConnection);
        } catch (Exception ignore) {
            Log.e(LOGCAT_TAG, "unbindService exception" + ignore.getMessage());
        }
        try {
            Intent startServiceIntent = new Intent(uiContext, BLE_Service.class);
            uiContext.stopService(startServiceIntent);
        }catch (Exception ignore) {
            Log.e(LOGCAT_TAG, "stopService exception" + ignore.getMessage());
        }
        mBLE_Service = null;
    }

    /**
     * Resets the info objects before binding so callbacks from the new service fill fresh objects,
     * and clears any scanning flag left from an earlier session.
     */
    private void startBLEService () {
        resetDeviceInfo();
        BLE_service_init();

        mScanning = false;
    }
    private void stopBLEService () {
        BLE_service_deinit();
    }

    /**
     * Connects by address with the current ping flag and false as the last argument; the
     * list-based connects pass true there. Returns false while the service is not bound.
     */
    public boolean BLE_Device_connect(String mDeviceAddress)
    {
        boolean result = false;
        if(mBLE_Service != null)
        {
            result = mBLE_Service.connect(mDeviceAddress, ping_on_connect, false);
        }
        return result;
    }
    public void BLE_Device_disconnect()
    {
        if(mBLE_Service != null)
        {
            mBLE_Service.disconnect();
        }
    }
    /**
     * Reports nine bytes less than the service's MTU; for example, an MTU of 247 gives 238.
     * Returns 0 while no service is bound.
     */
    public int getMaxPayloadSize()
    {
        if(mBLE_Service == null)
        {
            return 0;
        }
        else
        {
            return mBLE_Service.getMtu()-9;
        }
    }
    /*Interface*/
    public boolean interface_connect() {
        // Returns true at once, but binding finishes later, so interface_isAlive can still be
        // false right after this call.
        startBLEService();
        return true;
    }

    public boolean interface_disconnect() {
        stopBLEService();
        return true;
    }

    /**
     * False while unbound; otherwise the service's own liveness check decides.
     */
    public boolean interface_isAlive(){
        if(mBLE_Service == null) return false;
        return mBLE_Service.interface_isAlive();
    }

    /*Device cmd*/

    /**
     * Function name: device_getDeviceInfo
     *
     * Get device information
     *
     * @return: true if the request is success, else false
     */
    public boolean device_getDeviceInfo()
    {
        // The result arrives through getDeviceInfoOnComplete. mBLE_Service is used without a null
        // check, so the service must already be bound.
        mBLE_Service.getDeviceInfo();
        return true;
    }

    /**
     * Function name: getUtcTime
     *
     * Get current time in device time format, result is returned through callback
     *
     * @return: false if no network is available, else true
     */
    public boolean getUtcTime()
    {
        // Only checks that an active network exists. With none, the fail callback fires
        // synchronously and no task starts.
        ConnectivityManager connectivityManager = (ConnectivityManager) uiContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if(activeNetwork==null) {
            mCradleSDKCallback.getUtcTimeOnFail();
            return false;
        }
        // The time is computed on a background thread and delivered on the UI thread by
        // onPostExecute.
        new GetUTCTimeTask().execute();
        return true;
    }

    public boolean getRealTime() {
        // The time comes back through getRealTimeOnComplete with a UTC value and a time zone; the
        // false return value says nothing about the request.
        mBLE_Service.getRealTime();
        return false;
    }


    /**
     * Function name: device_syncCradleTime
     *
     * Sync device time with given UTC time and timezone shift.
     *
     * @param utcTime UTC time to be synced with
     * @param timezoneShiftInMinute shift in minute from UTC time to be sent to cradle
     * @return: true if the request is success, else false
     */
    public boolean device_syncCradleTime(long utcTime, int timezoneShiftInMinute)
    {
        if(mBLE_Service == null)
        {
            Log.d(LOGCAT_TAG, "device_syncCradleTime: mUSB_Service == null");
            return false;
        }
        else
        {
            // Kept so that later int_t2StringInISO8601 conversions undo the same shift that was
            // sent to the cradle.
            this.timezoneShiftInMinute = timezoneShiftInMinute;
            mBLE_Service.syncTime(utcTime,timezoneShiftInMinute);                                       // Sync Time Request TX
            return true;
        }
    }

    /*Log cmd*/
    /**
     * Function name: log_getFileList
     *
     * Get the filelist in cradle
     *
     * @return: true if the request is success, else false
     */
    public boolean log_getFileList()
    {
        // The list arrives through getFileListOnComplete after parsing.
        mBLE_Service.getFileList();
        return true;
    }

    /**
     * Function name: log_eraseAll
     *
     * erase all files in cradle
     *
     * @return: false
     */
    public boolean log_eraseAll()
    {
        mBLE_Service.eraseAll();
        return false;
    }

    /**
     * Function name: log_downloadSingleFile
     *
     * download a single file from cradle
     *
     * @param: fileId:
     * @return: true if the request is success, else false
     */
    public boolean log_downloadSingleFile(int fileId, String fileName){
        // Stores the id before sending the request. Progress, completion and failure come back
        // through the downloadSingleFile callbacks.
        this.downloadFileId = fileId;
        mBLE_Service.downloadSingleFile(fileId,fileName);
        return true;
    }

    public boolean log_downloadByPartFile(int fileId, File fileDestination, int fileSize, int partCount) {
        // Progress and results come back through the downloadByPartsFile callbacks.
        mBLE_Service.downloadByPartFile(fileId,fileDestination,fileSize,partCount);
        return true;
    }

    /**
     * Function name: resumePing
     *
     * enable ping on cradle
     *
     * @return: true if the request is success, else false
     */
    public boolean resumePing()
    {
        mBLE_Service.resumePing();
        return true;
    }

    /**
     * Function name: pausePing
     *
     * disable ping on cradle
     *
     * @return: true if the request is success, else false
     */
    public boolean pausePing()
    {
        mBLE_Service.pausePing();
        return true;
    }

    /**
     * Function name: log_deleteSingleFile
     *
     * delete single file in cradle
     *
     * @param: fileId:
     * @return: true if the request is success, else false
     */
    public boolean log_deleteSingleFile(int fileId) {
        // Reuses downloadFileId to record the file targeted by the delete; the outcome arrives
        // through the deleteSingleFile callbacks.
        this.downloadFileId = fileId;
        mBLE_Service.deleteSingleFile(fileId);
        return true;
    }

    public boolean getFilePreview(int fileId) {
        mBLE_Service.getFilePreview(fileId);
        return true;
    }

    public static String getVersion()
    {
        // A fixed SDK version string; it is not read from the device.
        return ("BLR100X-AndroidBleSDK_" + "v1.7.0.0");
    }

    /**
     * Decodes the packed device time. The year is in bits 26 and up, month in bits 22 to 25, day
     * 17 to 21, hour 12 to 16, minute 6 to 11 and second 0 to 5. The year field counts from 2000,
     * so 100 is added for Date's years-since-1900 argument, and the month is made 0-based; the
     * Date is built in the default time zone. For example, 349497231 gives year field 5, month 3,
     * day 10 and time 14:30:15.
     */
    public static Date utilities_timeLongToBelunFormat(long timeLong) {
        int[] YEAR = new int[1];
        int[] MONTH = new int[1];
        int[] DAY = new int[1];
        int[] HOUR = new int[1];
        int[] MINUTE = new int[1];
        int[] SECOND = new int[1];

        YEAR[0] = 0;
        MONTH[0] = 0;
        DAY[0] = 0;
        HOUR[0] = 0;
        MINUTE[0] = 0;
        SECOND[0] = 0;

        YEAR[0] = (int)((timeLong & ~0x3FFFFFFL) >> 26);
        MONTH[0] = (int)((timeLong & 0x3C00000L) >> 22);
        DAY[0] = (int)((timeLong & 0x3E0000L) >> 17);
        HOUR[0] = (int)((timeLong & 0x1F000L) >> 12);
        MINUTE[0] = (int)((timeLong & 0xFC0L) >> 6);
        SECOND[0] = (int)(timeLong & 0x3FL);
        Date parsed = new Date (
                        YEAR[0] + 100,
                    MONTH[0] -1,
                        DAY[0],
                        HOUR[0],
                        MINUTE[0],
                        SECOND[0]);


        return parsed;
    }

    /**
     * Copies each log_info into an ISO-8601 record. Create, start and end times are decoded with
     * utilities_timeLongToBelunFormat and moved back a fixed eight hours (28,800,000 ms) before
     * formatting; all other fields are copied as they are. An empty input gives an empty list.
     */
    private static ArrayList<log_info_in_iso8601> convertLogFormat(ArrayList<log_info> Ly) {
        ArrayList<log_info_in_iso8601> Ly2 = new ArrayList<log_info_in_iso8601>();
        log_info Lf;
        log_info_in_iso8601 Lf2;
        int index;
        int send = Ly.size();
        // The pattern ends in a literal Z, but the formatter still uses the default time zone, so
        // the Z is only a label and converts nothing.
        final DateFormat ISO8601_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        for (index = 0; index < send; index++) {
            Lf = Ly.get(index);
            Lf2 = new log_info_in_iso8601();
            Lf2.fileId = Lf.fileId;
            Lf2.rId = Lf.rId;
            Lf2.uId = Lf.uId;
            Lf2.size = Lf.size;
            Lf2.createTime = ISO8601_DATE_FORMAT.format(new Date(utilities_timeLongToBelunFormat(Lf.createTime).getTime() - 8 * 60 * 60 * 1000));
            Lf2.startTime = ISO8601_DATE_FORMAT.format(new Date(utilities_timeLongToBelunFormat(Lf.startTime).getTime() - 8 * 60 * 60 * 1000));
            Lf2.endTime = ISO8601_DATE_FORMAT.format(new Date(utilities_timeLongToBelunFormat(Lf.endTime).getTime() - 8 * 60 * 60 * 1000));
            Lf2.duration = Lf.duration;
            Lf2.filePath = Lf.filePath;
            Ly2.add(Lf2);
        }
        return Ly2;
    }


    /**
     * Runs getUTCTimeInLong off the UI thread. onPostExecute reports the outcome on the UI thread
     * and treats a result of 0 as failure.
     */
    private class GetUTCTimeTask extends AsyncTask<Void, Void, Void> {
        private Exception exception;
        long currentUTCTimeInLong = 0;

        @Override
        protected Void doInBackground(Void... args) {
            try {
                currentUTCTimeInLong = getUTCTimeInLong();
            } catch (Exception e) {
                mCradleSDKCallback.getUtcTimeOnFail();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if(currentUTCTimeInLong != 0) {
                mCradleSDKCallback.getUtcTimeOnComplete(currentUTCTimeInLong);
            }
            else {
                mCradleSDKCallback.getUtcTimeOnFail();
            }
        }
    }

    /**
     * Packs the current local calendar fields into the device time format. For example, year field
     * 5, month 3, day 10 at 14:30:15 gives 335544320 + 12582912 + 1310720 + 57344 + 1920 + 15 =
     * 349497231.
     */
    private long getUTCTimeInLong() {
        int YEAR = 0;
        int MONTH = 0;
        int DAY = 0;
        int HOUR = 0;
        int MINUTE = 0;
        int SECOND = 0;
        String[] TIME_SERVER = { "time.google.com", "time.windows.com", "stdtime.gov.hk", "pool.ntp.org", };

        new SntpClient();

        long utcTimeInLong = 0;
        Log.i(LOGCAT_TAG, "Syncing Time with:" + TIME_SERVER[0]);
        // Time is taken from the local device clock
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the +1. The year is stored as an offset from 2000 so
        // that it fits the year field.
        YEAR = calendar.get(Calendar.YEAR) - 2000;
        MONTH = calendar.get(Calendar.MONTH) + 1;
        DAY = calendar.get(Calendar.DAY_OF_MONTH);
        HOUR = calendar.get(Calendar.HOUR_OF_DAY);
        MINUTE = calendar.get(Calendar.MINUTE);
        SECOND = calendar.get(Calendar.SECOND);
        Log.i(LOGCAT_TAG, "current time " + (calendar.get(Calendar.YEAR)) + "-" + MONTH + "-" + DAY + " " + HOUR + ":" + MINUTE + ":" + SECOND);


        // Pack into device time format: year(6) month(4) day(5) hour(5) minute(6) second(6)
        utcTimeInLong =
                (long) (YEAR << 26) +
                (long) (MONTH << 22) +
                (long) (DAY << 17) +
                (long) (HOUR << 12) +
                (long) (MINUTE << 6) +
                (long) SECOND;
        Log.i(LOGCAT_TAG, "utcTimeInLong " + utcTimeInLong);

        return utcTimeInLong;

    }

    public boolean device_startDrain() {
        // Start and stop are passed to the service; battery readings come back through
        // drainBatteryInfo.
        mBLE_Service.startDrain();
        return true;
    }

    public boolean device_stopDrain() {
        mBLE_Service.stopDrain();
        return true;
    }

    /**
     * Routes a completed connection. A normal connect is forwarded as it is. During a saved-device
     * lookup the connection is reported as a saved-device connection, unless
     * ble_stop_connect_saved_device was called in the meantime, in which case the link is dropped.
     * In both lookup cases the flag is then cleared, so later connects are treated normally.
     */
    @Override
    public void bleConnectDeviceOncomplete(String deviceName, String deviceMacAddress) {
        if(!look_for_device) {
            mCradleSDKCallback.bleConnectDeviceOnComplete(deviceName, deviceMacAddress);
        }
        else{
            if(!stop_connecting_to_saved_device) {
                mCradleSDKCallback.bleConnSavedDeviceOnCompleted(deviceName, deviceMacAddress);
            }
            else{
                BLE_Device_disconnect();
            }
            look_for_device = false;
        }
    }

    /**
     * Builds the filter used when registering All_Event_Receiver.
     */
    private static IntentFilter SetIntentFilter(){
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction(ACTION_DEVICE_READY);
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        return intentFilter;
    }

    /**
     * Decodes a packed int time and subtracts timeInMin minutes before formatting. The Date and
     * the formatter both use the default time zone, so the output is the stored fields minus the
     * shift, labelled Z. For example, fields 14:30:15 with timeInMin 480 give 06:30:15.
     */
    private String logFileTimeProcess(int logTime, int timeInMin) {
        String ISOTime;
        int YEAR = 0;
        int MONTH = 0;
        int DAY = 0;
        int HOUR = 0;
        int MINUTE = 0;
        int SECOND = 0;
        Date d;

        YEAR = (logTime & 0xFC000000) >> 26;
        MONTH = (logTime & 0x03C00000) >> 22;
        DAY = (logTime & 0x003E0000) >> 17;
        HOUR = (logTime & 0x0001F000) >> 12;
        MINUTE = (logTime & 0x00000FC0) >> 6;
        SECOND = (logTime & 0x0000003F);

        d = new Date (
                YEAR + 100,
                MONTH -1,
                DAY,
                HOUR,
                MINUTE,
                SECOND);

        d = new Date (d.getTime() - timeInMin * 60 * 1000);

        final DateFormat ISO8601_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

        ISOTime = ISO8601_DATE_FORMAT.format(new Date(d.getTime()));

        return ISOTime;
    }

    /**
     * Decodes the same way as logFileTimeProcess, but subtracts the timezoneShiftInMinute last
     * sent by device_syncCradleTime instead of a per-file value.
     */
    private String int_t2StringInISO8601(int logTime) {
        String ISOTime;
        int YEAR = 0;
        int MONTH = 0;
        int DAY = 0;
        int HOUR = 0;
        int MINUTE = 0;
        int SECOND = 0;
        int TIMEZONE = timezoneShiftInMinute;
        Date d;

        YEAR = (logTime & 0xFC000000) >> 26;
        MONTH = (logTime & 0x03C00000) >> 22;
        DAY = (logTime & 0x003E0000) >> 17;
        HOUR = (logTime & 0x0001F000) >> 12;
        MINUTE = (logTime & 0x00000FC0) >> 6;
        SECOND = (logTime & 0x0000003F);

        d = new Date (
                YEAR + 100,
                MONTH -1,
                DAY,
                HOUR,
                MINUTE,
                SECOND);

        d = new Date (d.getTime() - TIMEZONE * 60 * 1000);

        final DateFormat ISO8601_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

        ISOTime = ISO8601_DATE_FORMAT.format(new Date(d.getTime()));
        return ISOTime;
    }

    /**
     * CradleSDK Callback interface
     * callback on complete of request device status
     *
     * @param status: JSONObject variable for device status
     */
    @Override
    public void getDeviceStatusOnComplete(JSONObject status) {
        Log.i(LOGCAT_TAG, "getDeviceStatusOnComplete : DONE");

        try {
            if(status.has("SCP_V"))
            {
                String result = "DEVICE READY\nSCP_VERSION: " + status.getString("SCP_V") + "\n";
            }

            // A missing key throws JSONException, which is only logged. The app callback at the
            // end of the try block is then skipped.
            cb_cradleInfo.cradleBatteryVoltage = status.getInt("C_BAT");
            cb_cradleInfo.cradleChargingStatus = status.getInt("C_CHARGE");

            // A ring presence value of 1 means ring readings are included. Any other value sets
            // ring voltage and charging to -1.
            int r_present_status = status.getInt("R_PRESENT");
            if(r_present_status == 1)
            {
                //show ring status
                cb_ringInfo.ringBatteryVoltage = status.getInt("R_BAT");
                cb_ringInfo.ringChargingStatus = status.getInt("R_CHARGE");
            }
            else
            {
                cb_ringInfo.ringBatteryVoltage = -1;
                cb_ringInfo.ringChargingStatus = -1;
            }
            mCradleSDKCallback.getDeviceStatusOnComplete(status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * CradleSDK Callback interface
     * callback on complete of request device info
     *
     * @param info: JSONObject variable for device info
     */
    @Override
    public void getDeviceInfoOnComplete(JSONObject info) {
        Log.i(LOGCAT_TAG, "getDeviceInfoOnComplete");
        Log.i(LOGCAT_TAG, "getDeviceInfoOnComplete : DONE");

        try {
            String temp = info.getString("R_FIRM_V");
            /**
             * Check if the Ring firmware version is available
             */
            if(!temp.trim().equals("255.255.255.255"))
            {
                cb_ringInfo.ringSerialNumber = info.getString("R_SERI_N");
                cb_ringInfo.ringFirmware = info.getString("R_FIRM_V");
                cb_ringInfo.errorCode = info.getInt("R_ERROR");
                cb_ringInfo.ringBatteryVoltage = info.getInt("R_BAT");
                cb_ringInfo.ringChargingStatus = info.getInt("R_CHARGE");
            }
            else
            {
                cb_ringInfo.ringSerialNumber = null;
                cb_ringInfo.ringFirmware = null;
                cb_ringInfo.ringBatteryVoltage = -1;
                cb_ringInfo.ringChargingStatus = -1;
                cb_ringInfo.errorCode = 0;
            }

            cb_cradleInfo.cradleSerialNumber = info.getString("C_SERI_N");
            cb_cradleInfo.cradleFirmware = info.getString("C_FIRM_V");
            cb_cradleInfo.cradleNordicFirmware = info.getString("C_NFIRM_V");
            cb_cradleInfo.timezoneInMin = info.getInt("C_TMZN");
            cb_cradleInfo.errorCode = info.getInt("R_ERROR");
            cb_cradleInfo.cradleBatteryVoltage = info.getInt("C_BAT");
            cb_cradleInfo.cradleChargingStatus = info.getInt("C_CHARGE");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This call sits outside the try, so the app still receives cb_deviceInfo when parsing
        // fails; it then holds whatever was set before the failing key.
        mCradleSDKCallback.getDeviceInfoOnComplete(cb_deviceInfo);
    }

    private String extractPublicFirmwareVersion(String firmVersion) {
        String publicFirmwareVersion;
        //firmVersion is in the format of "A.B.C.D"
        //extract the substring up to (not including) the second dot

        int count = 0;
        for( int i=0; i<firmVersion.length(); i++ ) {
            if(firmVersion.charAt(i) == '.') {
                count++;
            }
        }
        if(count != 3)
            return "N/A";

        int firstDot = TextUtils.indexOf(firmVersion, '.');
        int secondDot = firstDot + TextUtils.indexOf(firmVersion.substring(firstDot + 1, firmVersion.length() - 1), '.');
        publicFirmwareVersion = firmVersion.substring(0 , secondDot+1 );
        return publicFirmwareVersion;
    }

    /**
     * CradleSDK Callback interface
     * get file list in cradle
     *
     * @param logFileListJson: JSONObject variable holding the file list
     */
    @Override
    public void getFileListOnComplete(JSONObject logFileListJson) {
        Log.i(LOGCAT_TAG, "getFileListOnComplete");
        JSONObject obj;
        JSONArray json;
        // Entries parsed before a JSONException are kept, so a bad element shortens the list
        // instead of emptying it.
        ArrayList<log_info_in_iso8601> _logFileList = new ArrayList<log_info_in_iso8601>();
        try {
            json = logFileListJson.getJSONArray("F_ARRAY");
            for (int i = 0; i < json.length(); i++) {
                obj = json.getJSONObject(i);
                log_info_in_iso8601 localLog = new log_info_in_iso8601();
                localLog.fileId = obj.getInt("F_FILE_ID");
                localLog.size = obj.getInt("F_SIZE");
                localLog.timeZoneInMinute  = obj.getInt("F_TMZN");
                // Each file's times are shifted by that file's own F_TMZN minutes, not by the
                // SDK's stored shift.
                localLog.startTime = logFileTimeProcess(obj.getInt("F_SRT_T"),localLog.timeZoneInMinute);
                localLog.endTime = logFileTimeProcess(obj.getInt("F_ST_T"),localLog.timeZoneInMinute);
                localLog.createTime = logFileTimeProcess(obj.getInt("F_CREATE"),localLog.timeZoneInMinute);
                localLog.duration = obj.getInt("F_DUR");
                localLog.rId = obj.getString("F_R_ID");
                localLog.uId = obj.getString("F_USER_ID");
                _logFileList.add(localLog);
                Log.i(LOGCAT_TAG, "TimeZone" + obj.getInt("F_TMZN"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stores a separate list, so adding or removing entries in the list the app receives does
        // not change logFileList; the entries themselves are shared.
        logFileList = new ArrayList<log_info_in_iso8601>(_logFileList);
        mCradleSDKCallback.getFileListOnComplete(_logFileList);
    }

    /**
     * CradleSDK Callback interface
     * on start download single file.
     *
     * @param fileName: String value for log file name
     */
    @Override
    public void downloadSingleFileOnStart(String fileName) {
        Log.i(LOGCAT_TAG, "downloadSingleFileOnStart");
        mCradleSDKCallback.downloadSingleFileOnStart(fileName);
    }

    /**
     * CradleSDK Callback interface
     * on complete download single file.
     *
     * @param _result: Boolean value for result
     */
    @Override
    public void downloadSingleFileOnComplete(boolean _result) {
        Log.i(LOGCAT_TAG, "downloadSingleFileOnComplete");
        mCradleSDKCallback.downloadSingleFileOnComplete(_result);
    }

    /**
     * CradleSDK Callback interface
     * on progress of download single file.
     *
     * @param _downloaded, _total: Long values for downloaded and total
     */
    @Override
    public void downloadSingleFileOnProgress(long _downloaded, long _total) {
        mCradleSDKCallback.downloadSingleFileOnProgress(_downloaded,_total);
    }

    @Override
    public void downloadByPartsFileOnProgress(long _downloaded, long _total) {
        mCradleSDKCallback.downloadByPartsFileOnProgress(_downloaded,_total);
    }

    /**
     * CradleSDK Callback interface
     * on fail download single file.
     *
     * @param __fileId: Integer value passed on to the callback
     */
    @Override
    public void downloadSingleFileOnFail(int __fileId) {
        Log.i(LOGCAT_TAG, "downloadSingleFileOnFail");
        mCradleSDKCallback.downloadSingleFileOnFail(__fileId);
    }

    /**
     * CradleSDK Callback interface
     * on start download file by parts.
     *
     * @param fileName: String value for log file name,
     * @param fileSize: Integer value for file size
     * @param packetSize: Integer value for packet size
     * @param packetAmount: Integer value for packet amount
     */
    @Override
    public void downloadByPartsFileOnStart(String fileName, int fileSize, int packetSize, int packetAmount) {
        Log.i(LOGCAT_TAG, "downloadByPartsFileOnStart");
        mCradleSDKCallback.downloadByPartsFileOnStart(fileName,fileSize,packetSize,packetAmount);
    }

    /**
     * CradleSDK Callback interface
     * on complete download file by parts.
     *
     * @param _result: Boolean value for result
     */
    @Override
    public void downloadByPartsFileOnComplete(boolean _result) {
        Log.i(LOGCAT_TAG, "downloadByPartsFileOnComplete");
        mCradleSDKCallback.downloadByPartsFileOnComplete(_result);
    }

    /**
     * CradleSDK Callback interface
     * on fail download file by parts.
     *
     * @param __fileId: Integer value passed on to the callback
     */
    @Override
    public void downloadByPartsFileOnFail(int __fileId) {
        Log.i(LOGCAT_TAG, "downloadSingleFileOnFail");
        mCradleSDKCallback.downloadByPartsFileOnFail(__fileId);
    }

    /**
     * CradleSDK Callback interface
     * on start delete single file.
     *
     */
    @Override
    public void deleteSingleFileOnStart() {
        Log.i(LOGCAT_TAG, "deleteSingleFileOnStart");
        mCradleSDKCallback.deleteSingleFileOnStart();
    }

    /**
     * CradleSDK Callback interface
     * on complete delete single file.
     *
     */
    @Override
    public void deleteSingleFileOnComplete() {
        Log.i(LOGCAT_TAG, "deleteSingleFileOnComplete");
        mCradleSDKCallback.deleteSingleFileOnComplete();
    }

    /**
     * CradleSDK Callback interface
     * on fail delete single file.
     *
     */
    @Override
    public void deleteSingleFileOnFail() {
        Log.i(LOGCAT_TAG, "deleteSingleFileOnFail");
        mCradleSDKCallback.deleteSingleFileOnFail();
    }

    /**
     * CradleSDK Callback interface
     * on start erase all
     *
     */
    @Override
    public void eraseAllOnStart() {
        Log.i(LOGCAT_TAG, "eraseAllOnStart");
        mCradleSDKCallback.eraseAllOnStart();
    }

    /**
     * CradleSDK Callback interface
     * on complete erase all
     *
     */
    @Override
    public void eraseAllOnComplete() {
        Log.i(LOGCAT_TAG, "eraseAllOnComplete");
        mCradleSDKCallback.eraseAllOnComplete();
    }

    /**
     * CradleSDK Callback interface
     * on complete update user ID
     *
     * @param result: Integer value for result
     *
     */
    @Override
    public void updateUserIDOnComplete(int result) {
        // Only logged; the app gets no callback for user ID updates.
        Log.i(LOGCAT_TAG, "updateUserIDOnComplete");
    }

    /**
     * CradleSDK Callback interface
     * on complete sync time
     *
     * @param result: String value for result
     */
    @Override
    public void syncTimeOnComplete(String result) {
        Log.i(LOGCAT_TAG, "syncTimeOnComplete" + result);
        mCradleSDKCallback.syncTimeOnComplete(result);
    }


    @Override
    public void getRealTimeOnComplete(long utcTime, int tzone) {
        mCradleSDKCallback.getRealTimeOnComplete(utcTime,tzone);
    }

    /**
     * Does nothing, and the app gets no callback.
     */
    @Override
    public void setTimeOnComplete() {

    }

    /**
     * CradleSDK Callback interface
     * on error
     *
     * @param errorCode: Integer value for error code
     */
    @Override
    public void OnError(int errorCode) {
        // The service's OnError is passed to the app's onError.
        Log.i(LOGCAT_TAG, "onError: " + errorCode);
        mCradleSDKCallback.onError(errorCode);
    }

    /**
     * CradleSDK Callback interface
     * callback on fail request file preview
     *
     * @param errorCode: Integer value for error code
     */
    @Override
    public void getFilePreviewOnFail(int errorCode) {
        mCradleSDKCallback.getFilePreviewOnFail(errorCode);
    }

    /**
     * CradleSDK Callback interface
     * callback on complete request file preview
     *
     * @param previewData: JSONArray value for file preview
     */
    @Override
    public void getFilePreviewOnComplete(JSONArray previewData) {
        mCradleSDKCallback.getFilePreviewOnComplete(previewData);
    }

    /**
     * CradleSDK Callback interface
     * callback on Device Firmware Upgrade (DFU)  fail
     *
     * @param errorType: type of DFU Error
     */
    @Override
    public void bleDfuOnFail(int errorType) {
        mCradleSDKCallback.bleDfuOnFail(errorType);
    }

    /**
     * CradleSDK Callback interface
     * callback update ring present status
     *
     * @param ringPresent - boolean for ring status changed to present / removed
     *                      true => present
     *                      false -> removed
     */
    @Override
    public void OnRingStatusChange(boolean ringPresent) {
        mCradleSDKCallback.OnRingStatusChange(ringPresent);
    }

    @Override
    public void bleDisconnectDeviceOnComplete(int returnStatus) {
        mCradleSDKCallback.bleDisconnectDeviceOnComplete(returnStatus);
    }

    @Override
    public void mainMCU_DfuOnStart() {
        mCradleSDKCallback.mainMCU_DfuOnStart();
    }

    @Override
    public void mainMCU_DfuOnProgress(long progressPercentage, long speed) {
        mCradleSDKCallback.mainMCU_DfuOnProgress(progressPercentage,speed);
    }

    @Override
    public void mainMCU_DfuOnComplete() {
        mCradleSDKCallback.mainMCU_DfuOnComplete();
    }

    @Override
    public void mainMCU_DfuOnFail(int success) {
        mCradleSDKCallback.mainMCU_DfuOnFail(success);
    }

    @Override
    public void drainBatteryInfo(boolean isCharged, int batteryLevel, long trailedBatteryLevelInSecond) {
        mCradleSDKCallback.drainBatteryInfo(isCharged,batteryLevel,trailedBatteryLevelInSecond);
    }

    @Override
    public void bleConnectWaitUserButtonPress() {
        mCradleSDKCallback.bleConnectWaitUserButtonPress();
    }

    /**
     * function: ble_stop_scan
     * stop scanning process
     *
     */
    public void ble_stop_scan() {
        // Stops only while a scan runs, because scanLeDevice(false) always sends a scan-complete
        // callback.
        if (mScanning)
            scanLeDevice(false);
    }

    /**
     * function: ble_scan_device
     *
     * @Description scan devices advertising the data transfer service UUID
     *
     */
    public boolean ble_scan_device() {


        // A scan already running is reported as failure 0, though true is still returned.
        // Otherwise a new scan starts with an empty device list.
        if(!mScanning) {
            Log.d(LOGCAT_TAG ,"ble_scan_device");

            mScanner = BluetoothLeScannerCompat.getScanner();
            populateList();
        }
        else{
            mCradleSDKCallback.bleScanDeviceOnFailed(0);
        }
        return true;
    }

    /**
     * Takes the same steps as ble_connect_device with ping enabled, but returns false on both
     * paths. A successful start is reported through bleConnectDeviceOnStart and the later connect
     * callbacks.
     */
    public boolean ble_connect_and_refresh_cache(int _deviceId) {
        boolean returnValue = true;
        // Stops any running scan first, which also reports bleScanDeviceOnComplete(0). A prior
        // scan must have set mScanner and deviceList.
        scanLeDevice(false);
        // Turns the 1-based id from bleScanDeviceOnFound into a list index, so id 1 becomes index
        // 0. Id 0, or an id above the list size, fails with bleConnectDeviceOnFailed(0).
        _deviceId -= 1;
        ping_on_connect = true;
        boolean error = false;
        int deviceSize = deviceList.size();
        if(_deviceId < 0 || _deviceId >= deviceSize || deviceSize == 0)
        {
            error = true;
        }
        if(error)
        {
            mCradleSDKCallback.bleConnectDeviceOnFailed(0);
            returnValue = false;
        }
        else {
            Log.d(LOGCAT_TAG ,"BLE_Device_connect");
            if (mBLE_Service != null) {
                // When the service is unbound no connect is sent, yet the start is still reported.
                mBLE_Service.connect(deviceList.get(_deviceId), ping_on_connect, true);
            }

            mCradleSDKCallback.bleConnectDeviceOnStart();
            returnValue = false;
        }
        return returnValue;
    }

    /**
     * function: ble_connect_device
     * @Description connect to a device from the scanned device list.
     *
     * @param _deviceId: Integer value for device id (1-based position in scanned list)
     */
    public boolean ble_connect_device(int _deviceId) {
        boolean returnValue = true;
        // Needs a prior ble_scan_device, which creates deviceList and mScanner. Stopping the scan
        // here also reports scan completion.
        scanLeDevice(false);
        _deviceId -= 1;
        ping_on_connect = true;
        boolean error = false;
        int deviceSize = deviceList.size();
        if(_deviceId < 0 || _deviceId >= deviceSize || deviceSize == 0)
        {
            error = true;
        }
        if(error)
        {
            mCradleSDKCallback.bleConnectDeviceOnFailed(0);
            returnValue = false;
        }
        else {
            Log.d(LOGCAT_TAG ,"BLE_Device_connect");
            if (mBLE_Service != null) {
                mBLE_Service.connect(deviceList.get(_deviceId), ping_on_connect, true);
            }

            mCradleSDKCallback.bleConnectDeviceOnStart();
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Starts a scan that connects to the first result whose address equals the stored MAC. Returns
     * the service's stored id, or null when none is stored or a scan is already running; a running
     * scan also triggers bleScanDeviceOnFailed(0). Unlike ble_scan_device, it leaves deviceList
     * unchanged.
     */
    public String ble_connect_saved_device() {

        String savedDeviceID = mBLE_Service.getStoredDeviceID();
        if(savedDeviceID == null) return null;

        // Both flags are set before scanning, so even the first scan result is matched against the
        // stored address.
        look_for_device = true;
        stop_connecting_to_saved_device = false;
        if(!mScanning) {
            Log.d(LOGCAT_TAG ,"ble_scan_device");

            mScanner = BluetoothLeScannerCompat.getScanner();
            if (mHandler != null) {
                // Removes any pending stop runnable from an earlier scan so it cannot end this one
                // early.
                mHandler.removeCallbacksAndMessages(null);
            }
            mHandler = new Handler();
            scanLeDevice(true);
        }
        else{
            mCradleSDKCallback.bleScanDeviceOnFailed(0);
            return null;
        }
        return savedDeviceID;
    }

    /**
     * Works like ble_connect_device but with ping disabled. The false value stays in
     * ping_on_connect for later address and saved-device connects.
     */
    public boolean ble_connect_device_no_ping(int _deviceId)
    {
        boolean returnValue = true;
        scanLeDevice(false);
        _deviceId = _deviceId - 1;
        ping_on_connect = false;
        boolean error = false;
        int deviceSize = deviceList.size();
        if(_deviceId < 0 || _deviceId >= deviceSize || deviceSize == 0)
        {
            error = true;
        }
        if(error)
        {
            mCradleSDKCallback.bleConnectDeviceOnFailed(0);
            returnValue = false;
        }
        else {
            if (mBLE_Service != null) {
                mBLE_Service.connect(deviceList.get(_deviceId), ping_on_connect, true);
            }

            mCradleSDKCallback.bleConnectDeviceOnStart();
            returnValue = true;
        }
        return returnValue;
    }

    public void ble_disconnect_device()
    {
        BLE_Device_disconnect();
    }

    /**
     * Cancels a saved-device lookup. During a scan, the scan is stopped directly, so no
     * scan-complete callback is sent, and the pending timeout runnable finds mScanning false and
     * does nothing. Otherwise a connection may already be under way, so it is dropped; if a lookup
     * is still marked, the stop flag makes bleConnectDeviceOncomplete disconnect when that
     * connection completes.
     */
    public void ble_stop_connect_saved_device() {
        stop_connecting_to_saved_device = true;
        if(mScanning) {
            mScanning = false;
            look_for_device = false;
            mScanner.stopScan(mLeScanCallback);
        } else{
            BLE_Device_disconnect();
        }

    }

    private void populateList() {
        /* Initialize device list container */
        Log.d(LOGCAT_TAG ,"populateList");
        // A new list for each scan, so deviceIds start again at 1.
        deviceList = new ArrayList<>();
        if (mHandler != null) {
            // Cancels a leftover stop runnable, such as one from a scan that a connect call
            // stopped early; it would otherwise end this scan before its full period.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = new Handler();

        scanLeDevice(true);
    }

    /**
     * Starts or stops the filtered scan. Starting posts a runnable that, after SCAN_PERIOD, stops
     * a scan still running and reports either scan completion or, during a saved-device lookup, a
     * timeout. Stopping always reports bleScanDeviceOnComplete(0), whether or not a scan was
     * running. The caller must have set mHandler and mScanner.
     */
    private void scanLeDevice(final boolean scan_enable) {
        if (scan_enable) {
            // Stops scanning after a pre-defined scan period.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mScanning) {
                        mScanning = false;
                        mScanner.stopScan(mLeScanCallback);

                        if(!look_for_device){
                            mCradleSDKCallback.bleScanDeviceOnComplete(0);
                        } else{
                            mCradleSDKCallback.bleConnSavedDeviceOnTimeout();
                            look_for_device = false;
                        }
                    }
                }
            }, SCAN_PERIOD);

            // Set before startScan, so results that arrive at once find the scan marked as
            // running, and the stop paths can clear it.
            mScanning = true;

            // Low-latency mode plus a service UUID filter, so only advertisers of
            // DATA_TRANSFER_SERVICE_UUID are reported.
            ScanSettings scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            List<ScanFilter> filters = new ArrayList<>();

            ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(DATA_TRANSFER_SERVICE_UUID)).build();
            filters.add(filter);

            mScanner.startScan(filters, scanSettings, mLeScanCallback);
            mCradleSDKCallback.bleScanDeviceOnStart();
            Log.d(LOGCAT_TAG ,"Scanning Started.");
        } else {
            mScanning = false;
            mScanner.stopScan(mLeScanCallback);
            mCradleSDKCallback.bleScanDeviceOnComplete(0);
        }
    }

    private ScanCallback mLeScanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batch results are only logged; devices are added only from onScanResult.
            super.onBatchScanResults(results);
            Log.i(LOGCAT_TAG,"onBatchScanResults");
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);

            // In a normal scan a device is listed only if it has a name and isDeviceIdValid
            // accepts that name, prefixed with P, as UTF-8 bytes.
            if(!look_for_device){
                String deviceName = result.getDevice().getName();
                if(deviceName != null && CradleSdkKtKt.isDeviceIdValid("P".concat(deviceName).getBytes(StandardCharsets.UTF_8)))
                {
                    addDevice(result.getDevice(),result.getRssi(),result.getScanRecord());
                    Log.i(LOGCAT_TAG, "nordic scanned " + result.getDevice().getName() + " :" + result.getDevice().getAddress());
                }
                else
                {
                    Log.i(LOGCAT_TAG, "nordic discarded " + result.getDevice().getName() + " :" + result.getDevice().getAddress());
                }
            }
            else if(!stop_connecting_to_saved_device){
               // During a saved-device lookup, the first result whose address equals the stored
               // MAC from getStoredDeviceID stops the scan and connects. Results that arrive after
               // a cancel are ignored.
               Log.i(LOGCAT_TAG, "scanned " + result.getDevice().getAddress()  + " saved " + getStoredDeviceID());
                if(result.getDevice().getAddress().equals(getStoredDeviceID()) ){
                    // Cleared before stopScan so the timeout runnable does nothing when it fires.
                    mScanning = false;
                    mScanner.stopScan(mLeScanCallback);
                    if(mBLE_Service != null)
                    {
                        mBLE_Service.connect(result.getDevice(), ping_on_connect, true);
                    }
                    mCradleSDKCallback.bleConnectDeviceOnStart();
                }
            }
        }
    };

    /**
     * Ignores a device whose address is already in the list, so repeated advertisements report
     * each device once. The reported deviceId is the list size after adding, which is the 1-based
     * id the connect methods expect. If building the JSON fails, the error is logged and the
     * possibly partial object is still reported.
     */
    private void addDevice(BluetoothDevice device, int rssi, ScanRecord scanRecord)
    {
        for(BluetoothDevice _device : deviceList){
            if(_device.getAddress().equals(device.getAddress()))
            {
                return;
            }
        }
        deviceList.add(device);
        JSONObject json = new JSONObject();
        try {
            json.put("deviceId", deviceList.size());
            json.put("deviceName", device.getName());
            json.put("deviceMacAddress", device.getAddress());

        } catch (Exception e) {
            Log.e(LOGCAT_TAG, e.toString());
        }
        mCradleSDKCallback.bleScanDeviceOnFound(json);
    }

    /**
     * Walks advertising data as length-type-value records. Each record starts with a length byte
     * that covers the type byte and the value, so index moves on by length + 1, and parsing stops
     * at a zero length or type. A record of length 17 and type 0x07 holds a 128-bit UUID stored
     * little-endian; its bytes are read from last to first, with dashes after bytes 4, 6, 8 and 10
     * to give the 8-4-4-4-12 form. Returns null if no such record is found.
     */
    private UUID findServiceUuidInScanRecord(byte[] data) {
        UUID uuid = null;

        String serviceUuidStr = "";
        char[] hexArray = "0123456789abcdef".toCharArray();

        for (int index = 0; index >= 0 && index < data.length - 1; ) {
            int length = data[index];
            int type = data[index + 1];

            if (length == 0 || type == 0) {
                break;
            }

            // value is Service UUID
            if (length == 0x11 && type == 0x7) {
                for (int i = 0; i < 16; i++) {
                    // data[index + 2] is the first value byte, so reading index + 17 - i reverses
                    // the byte order.
                    int v = data[index + 2 + 15 - i] & 0xFF;
                    serviceUuidStr += hexArray[v / 16];
                    serviceUuidStr += hexArray[v % 16];

                    if (i == 3 || i == 5 || i == 7 || i == 9) {
                        serviceUuidStr += "-";
                    }
                }
                uuid = UUID.fromString(serviceUuidStr);
                break;
            }

            index += length + 1;
        }

        return uuid;
    }

    public void bleDfu(String inputPath, Context context)
    {
        mBLE_Service.bleDfu(inputPath,context);
    }

    public void mainMCU_Dfu(String inputPath)
    {
        mBLE_Service.mainMCU_Dfu(inputPath);
    }

    public void ringMCUUpgrade(InputStream inputStream, FirmwareUpgradeListener listener) {
        CradleSdkKtKt.firmwareUpgrade(this,FirmwareType.RingAPP,inputStream,173,listener);
    }

    public void cradleMCUUpgrade(InputStream inputStream, FirmwareUpgradeListener listener) {
        CradleSdkKtKt.firmwareUpgrade(this,FirmwareType.CradleAPP,inputStream,173,listener);
    }

    /**
     * Reads the saved MAC from the shared preferences file, or null if none is stored. This is the
     * address that saved-device scans match against.
     */
    public String getStoredDeviceID()
    {
        SharedPreferences sharedPref = uiContext.getSharedPreferences("com.talvivio.cradlesdk.cradle.sdkPref", Context.MODE_PRIVATE);
        return sharedPref.getString("MACADD", null);
    }

    /**
     * Clears the service's stored id when the service is bound, then the local preference. Putting
     * a null string removes the key, so getStoredDeviceID returns null afterwards. apply writes in
     * the background but updates the in-memory value at once.
     */
    public void removeStoredDeviceID()
    {
        if(mBLE_Service != null){
            mBLE_Service.removeStoredDeviceID();
        }
        SharedPreferences sharedPref = uiContext.getSharedPreferences("com.talvivio.cradlesdk.cradle.sdkPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("MACADD", null);
        editor.apply();
    }

    /**
     * Completes the asynchronous bind: it sets mBLE_Service, initializes it and registers this
     * object for callbacks. Callbacks are registered even when initialization fails, which is only
     * logged.
     */
    private ServiceConnection mBLEServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder rawBinder) {
            mBLE_Service = ((BLE_Service.LocalBinder) rawBinder).getService();
            Log.d(LOGCAT_TAG, "onServiceConnected mService= " + mBLE_Service);
            if (!mBLE_Service.initialize()) {
                Log.e(LOGCAT_TAG, "Unable to initialize Bluetooth");
            }
            mBLE_Service.setCallbacks(mServiceCallback); // register
        }

        @Override
        public void onServiceDisconnected(ComponentName classname) {
            // Called when the connection to the service is lost. The reference is dropped so
            // interface_isAlive reports false until a new bind.
            Log.d(LOGCAT_TAG, "onServiceDisconnected mService= " + mBLE_Service);
            mBLE_Service.disconnect();
            mBLE_Service = null;
        }
    };

    /**
     * Turns local broadcasts into app callbacks. A GATT disconnect is reported as
     * bleDisconnectDeviceOnComplete with status 3, and device ready as bleConnectDeviceOnComplete
     * with the name and address extras, which are null if the intent lacks them.
     */
    private final BroadcastReceiver All_Event_Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch (action) {
                case ACTION_GATT_DISCONNECTED:
                    mCradleSDKCallback.bleDisconnectDeviceOnComplete(3);
                    break;
                case ACTION_DEVICE_READY:
                    String name = intent.getStringExtra("no.nordicsemi.android.nrftoolbox.EXTRA_DEVICE_NAME");
                    String address = intent.getStringExtra("no.nordicsemi.android.nrftoolbox.EXTRA_DEVICE_ADDRESS");
                    mCradleSDKCallback.bleConnectDeviceOnComplete(name, address);
                    break;
                default:
                    break;
            }
        }
    };
}
