/*
 * Manages one Bluetooth LE device link: scanning for advertisers, binding BluetoothLeService to
 * connect, reassembling incoming bytes into protocol messages, and sending requests through the
 * shared MessageManager queue. The constructor registers ValueListener handlers with the
 * MessageParser singleton under numeric message ids. parseRawData feeds complete packets to that
 * same parser. Each handler turns its typed value into a name-keyed parameter map, which
 * notifyDeviceMessage delivers to the listeners registered under that name. Handlers also update
 * shared state (deviceInfo, deviceStatus, deviceSupportType, pairingCode and the static authBytes
 * and firmwareVersion), so most requests only go out once DeviceInfoHandler has marked the device
 * FLAT_SUPPORTED.
 */
package com.velnovel.singular.mobile.dci.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;

import com.velnovel.singular.mobile.dci.common.utils.DeviceUtil;
import com.velnovel.singular.mobile.dci.common.utils.Loglog;
import com.velnovel.singular.mobile.dci.common.utils.ThreadPool;
import com.velnovel.singular.mobile.dci.common.utils.TypeConvert;
import com.velnovel.singular.mobile.dci.constants.DeviceConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.GetTissueTemperatureLevelRequest;
import unnamed.DeviceCapabilities;
import unnamed.MeasurementResultsListener;
import unnamed.DataListener;
import unnamed.MeasurementResult;
import unnamed.MedLibErrorNotification;
import unnamed.MessageBuffer;
import unnamed.Notification;
import unnamed.PairingRequest;
import unnamed.MessageManager;
import unnamed.PairingResponse;
import unnamed.MessageParser;
import unnamed.QueueItem;
import unnamed.ResetRequest;
import unnamed.ResetResponse;
import unnamed.ResponseMessage;
import unnamed.RestoreFactoryDefaultsRequest;
import unnamed.SyncBleRequest;
import unnamed.RestoreFactoryDefaultsResponse;
import unnamed.SelfTestIsRequiredNotif;
import unnamed.SelfTestResultsNotif;
import unnamed.SetTimeAndDateRequest;
import unnamed.StartMeasurementRequest;
import unnamed.StartMeasurementResponse;
import unnamed.StartSelfTestNotif;
import unnamed.StartSelfTestRequest;
import unnamed.StartSelfTestResponse;
import unnamed.StopMeasurementRequest;
import unnamed.StopMeasurementResponse;
import unnamed.SystemErrorNotif;
import unnamed.TissueTemperatureLevelNotif;
import unnamed.ValueListener;
import unnamed.DeviceStatusNotifier;
import unnamed.LeScanDispatcher;
import unnamed.ServiceConnectionHandler;
import unnamed.GattBroadcastReceiver;
import unnamed.DeviceConnectionListener;
import unnamed.ScanStopTask;
import unnamed.DeviceStatusNotifier2;
import unnamed.DevicePairingNotifier;
import unnamed.FirmwareVersionChecker;
import unnamed.TimeAndDateRequest;
import unnamed.DataBroadcaster;
import unnamed.AuthenticationChallenge;
import unnamed.CapabilitiesResponse;
import unnamed.ChallengeResponse;
import unnamed.ChamberTemperatureNotif;
import unnamed.DeviceInfoResponse;
import unnamed.DeviceStatusNotif;
import unnamed.GetDeviceStatusRequest;
import unnamed.DeviceStatusResponse;
import unnamed.DeviceTemperatureNotif;
import unnamed.GetChamberTemperatureLevelRequest;
import unnamed.GetDeviceTemperatureRequest;

public class CommonDeviceManager {
    /**
     * Scan duration in milliseconds. scanLeDevices schedules ScanStopTask this long after
     * starting, so a scan started there runs for at most 10 seconds unless stopped earlier.
     */
    private static final long SCAN_PERIOD = 10000L;
    public static final UUID SERVICE_UUID;
    public static final UUID WRITE_CHAR_UUID;
    public static final UUID NOTIFY_CHAR_UUID;
    public Context context;
    public DeviceConstant.deviceSupportType deviceSupportType;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothLeScanner bleScanner;
    public ScanCallback scanCallback;
    /**
     * True from a scan start until scanLeDevices(false). While it is false, onScanResult drops
     * every result; while it is true, a second start request is ignored.
     */
    public boolean scanning = false;
    /**
     * Pending auto-stop posted on handler. It is kept so an explicit stop can cancel it before it
     * fires.
     */
    private Runnable scanStopTask;
    /**
     * Devices found by scans or through the system's GATT list. Being copy-on-write, it lets
     * scanLeDevices remove entries inside its own for-each loop and lets the scan callback thread
     * add entries concurrently.
     */
    public CopyOnWriteArrayList<BluetoothDevice> connectedDevices = new CopyOnWriteArrayList();
    /**
     * Copy-on-write, so onScanResult and scanLeDevices iterate a snapshot even if a listener
     * unregisters during its own callback.
     */
    public CopyOnWriteArrayList<IOnLeScanListener> leScanListeners = new CopyOnWriteArrayList();
    public Vector<MeasurementResultsListener> measurementListeners = new Vector();
    public ArrayList<IOnUpdateDeviceStatusListener> deviceStatusListeners = new ArrayList();
    public ArrayList<IOnUpdateDeviceConnectionListener> connectionListeners = new ArrayList();
    /**
     * Text code taken from the last PairingResponse whose value was not 0xFFFD. resetState clears
     * it, and getPairingCodeOrDefault falls back to a synchronous request while it is null or
     * empty.
     */
    public String pairingCode;
    /**
     * Packet assembler used by parseRawData. While it is null, all incoming bytes are dropped.
     */
    public MessageBuffer packetParser;
    /**
     * Last stored status. isStatusAcceptable compares new notifications against it; it stays null
     * until a successful status response or a notification received while the device type is
     * known.
     */
    public DeviceStatus deviceStatus;
    public DeviceInfo deviceInfo;

    /**
     * Created lazily by registerDeviceMessageListener. Maps a message name such as "resetResponse"
     * to its listeners, and a name whose last listener is removed is deleted from the map.
     */
    public HashMap<String, ArrayList<IOnDeviceMessagesListener>> deviceMessageListeners;

    public BluetoothLeService bleService;
    public boolean connected;
    public boolean measuring;
    /**
     * Address last requested in connectToDevice or found by refreshConnectedDevicesList.
     * getDeviceAddressIfConnected only reports it while connected is true.
     */
    public String deviceAddress;
    public int deviceType;
    /**
     * Created in the constructor, so every runnable posted by the post methods and by the scan
     * timeout runs on the constructing thread's Looper.
     */
    public Handler handler;
    public Vector<DataListener> pendingListeners = new Vector();
    public Integer connectState;
    /**
     * Callback for the older adapter scan API. scanLeDevices itself starts and stops bleScanner
     * with scanCallback.
     */
    public BluetoothAdapter.LeScanCallback leScanCallback = new LeScanDispatcher(this);
    public final ServiceConnection serviceConnection = new ServiceConnectionHandler(this);
    public final BroadcastReceiver gattReceiver = new GattBroadcastReceiver(this);
    /**
     * Static, so these values are shared by every instance. resetState on any instance clears
     * authBytes and firmwareVersion for all of them.
     */
    public static byte[] authBytes = null;
    public static String firmwareVersion = null;
    public static String serialNumber = null;

    static {
        SERVICE_UUID = UUID
                .fromString("0783b03e-8535-b5a0-7140-a304d2495cb8");
        WRITE_CHAR_UUID = UUID
                .fromString("0783b03e-8535-b5a0-7140-a304d2495cba");
        NOTIFY_CHAR_UUID = UUID
                .fromString("0783b03e-8535-b5a0-7140-a304d2495cb7");

        // Loads the native library behind CalculateAuth when the class is first initialized. If it
        // cannot be found, System.loadLibrary throws UnsatisfiedLinkError and the class cannot be
        // used.
        System.loadLibrary("Velnovel-lib-api");
    }

    public CommonDeviceManager(Context context) {
        // The application context is kept instead of the caller's, so holding it for the manager's
        // lifetime does not pin an Activity.
        this.context = context.getApplicationContext();
        // A no-argument Handler takes the current thread's Looper and throws when the thread has
        // none, so the constructor must run on a Looper thread such as the main thread.
        this.handler = new Handler();
        this.initBluetoothAdapter();

        // Both 4097 and 4126 go to DeviceInfoHandler, which checks getMessageId() to set the
        // support type. 4099 is also the id that requestFinalPairing enqueues with.
        MessageParser.getInstance().addListener(4097, new DeviceInfoHandler());
        MessageParser.getInstance().addListener(4126, new DeviceInfoHandler());
        MessageParser.getInstance().addListener(4101, new MeasurementCapabilitiesHandler());
        MessageParser.getInstance().addListener(8194, new BatteryStatusNotificationHandler());
        MessageParser.getInstance().addListener(4099, new PairingHandler());
        MessageParser.getInstance().addListener(8195, new AuthenticationChallengeHandler());
        MessageParser.getInstance().addListener(8212, new StartSelfTestNotificationHandler());
        MessageParser.getInstance().addListener(8197, new SelfTestResultsHandler());
        MessageParser.getInstance().addListener(8196, new SelfTestRequiredHandler());
        MessageParser.getInstance().addListener(8201, new ChamberTemperatureHandler());
        MessageParser.getInstance().addListener(8211, new TissueTemperatureHandler());
        MessageParser.getInstance().addListener(8202, new MedLibErrorHandler());
        MessageParser.getInstance().addListener(8203, new SystemErrorHandler());
        MessageParser.getInstance().addListener(8200, new DeviceTemperatureHandler());
    }

    /**
     * Requires a scanner and an adapter that is both enabled and in STATE_ON. When this is false,
     * scanLeDevices skips the scanner call but still updates its own flags.
     */
    public final boolean isBluetoothReady() {
        if ((bleScanner != null) && (bluetoothAdapter != null) && (bluetoothAdapter.isEnabled()) && (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Submits FirmwareVersionChecker to the shared ThreadPool, so it does not run on the handler
     * thread. The synchronized modifier only guards the submission.
     */
    public final synchronized void startBackgroundTask() {
        ThreadPool.execute(new FirmwareVersionChecker(this));
    }

    /**
     * Receivers registered with this filter get the connected, disconnected, services-discovered
     * and data-available actions. The strings must match exactly what the broadcasting side sends.
     */
    public static IntentFilter createGattIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velnovel.tensortip.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.velnovel.tensortip.ACTION_GATT_DISCONNECTED");
        intentFilter
                .addAction("com.velnovel.tensortip.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.velnovel.tensortip.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    public static DeviceInfo getDefaultDeviceInfo() {
        // Synchronous fallback that asks with 0x1E first and only retries with 0x01 when the first
        // answer is null. The result can still be null.
        DeviceInfo deviceInfo = SyncBleRequest.getDeviceInformation2(0x1E);
        if (deviceInfo == null) {
            deviceInfo = SyncBleRequest.getDeviceInformation2(0x01);
        }
        return deviceInfo;
    }

    public final void initBluetoothAdapter() {
        // Resets connectState to 0 before fetching the adapter. Without Bluetooth hardware the
        // adapter is null, so bleScanner and scanCallback stay unset and isBluetoothReady reports
        // false.
        this.connectState = 0;
        BluetoothManager bluetoothManager = (BluetoothManager) this.context
                .getSystemService(Context.BLUETOOTH_SERVICE);
        assert bluetoothManager != null;

        this.bluetoothAdapter = bluetoothManager.getAdapter();

        if (this.bluetoothAdapter != null) {
            this.bleScanner = bluetoothAdapter.getBluetoothLeScanner();
            this.scanCallback = new ScanResultCallbackHandler();
        }
    }

    public final void refreshConnectedDevicesList() {
        BluetoothManager bluetoothManager = (BluetoothManager) this.context
                .getSystemService(Context.BLUETOOTH_SERVICE);
        assert bluetoothManager != null;

        // Only the first GATT-connected device is considered. For example, with [A, B] connected
        // and A already tracked, nothing changes and B is not added.
        List<BluetoothDevice> devicelist = bluetoothManager
                .getConnectedDevices(BluetoothProfile.GATT);
        if (devicelist != null) {
            if (devicelist.size() > 0 && !this.connectedDevices.contains(devicelist.get(0))) {
                connectedDevices.add(devicelist.get(0));
                deviceAddress = devicelist.get(0).getAddress();
            }
        }
    }

    public final boolean isSameMedicalStatus(DeviceStatus newStatus) {
        // Reads deviceStatus without a null check; isStatusAcceptable performs that check before
        // calling.
        int currentMedicalStatus = deviceStatus.getMedicalStatus();
        int newMedicalStatus = newStatus.getMedicalStatus();
        return currentMedicalStatus == newMedicalStatus;
    }

    /**
     * Example: with stored medical status 2, a new status 3 gives false, while a new 2 or a new 5
     * gives true. With no stored status, every new status passes.
     */
    public final boolean isStatusAcceptable(DeviceStatus newStatus) {
        if (deviceStatus == null) {
            return true;
        }
        if (newStatus.getMedicalStatus() == 5) {
            return true;
        } else {
            return isSameMedicalStatus(newStatus);
        }
    }

    /**
     * Each post method wraps its value in a runnable for the handler thread, so that work runs
     * there rather than on the calling Bluetooth or parser thread. This class posts code 1700
     * after time setting (or for a device that is not FLAT_SUPPORTED) and 1701 after a pairing
     * code arrives.
     */
    public synchronized void postResultCode(int code) {
        this.handler.post(new DevicePairingNotifier(this, code));
    }

    public final synchronized void postRawData(byte data[]) {
        this.handler.post(new DataBroadcaster(this, data));
    }

    public synchronized void postDeviceStatus(DeviceStatus deviceStatus) {
        this.handler.post(new DeviceStatusNotifier(this, deviceStatus));
    }

    public final synchronized void postSetDeviceType(int deviceType) {
        this.handler.post(new DeviceStatusNotifier2(this, deviceType));
    }

    public final synchronized boolean addDeviceIfNew(BluetoothDevice bluetoothDevice) {
        // Returns true only when the device was not yet tracked. BluetoothDevice equality compares
        // addresses, so a second result for the same address is rejected.
        if (!this.connectedDevices.contains(bluetoothDevice)) {
            this.connectedDevices.add(bluetoothDevice);
            Loglog.i("BluetoothLeManager", (new StringBuilder())
                    .append("add device:").append(bluetoothDevice.getAddress())
                    .append("/").append(this.connectedDevices.size()).toString());
            return true;
        } else {
            return false;
        }
    }


    /**
     * Synchronized so that chunks arriving from different threads are not interleaved in
     * packetParser's buffer.
     */
    public final synchronized void parseRawData(byte[] rawData) {
        if (packetParser == null) {
            return;
        }

        // Feed the new bytes once, then drain any further complete packets
        byte[] packet = packetParser.append(rawData);
        while (packet != null) {
            // The message size is read for each packet before the next append. Example: when one
            // chunk holds two whole messages, the first append yields the first, the empty append
            // yields the second, and the next empty append returns null, which ends the loop.
            MessageParser.getInstance().parseMessage(packet, packetParser.getMessageSize());
            packet = packetParser.append(new byte[]{});
        }
    }

    public static long getScanPeriod() {
        return SCAN_PERIOD;
    }

    public void resetState() {
        // 2457 marks an unknown device type
        this.deviceType = 2457;
        // Clears per-connection state but keeps deviceInfo, deviceStatus and connectedDevices.
        // Afterwards, requests gated on FLAT_SUPPORTED do nothing until DeviceInfoHandler sets the
        // support type again.
        this.deviceSupportType = DeviceConstant.deviceSupportType.UNKNOWN;
        this.pairingCode = null;
        this.firmwareVersion = null;
        this.authBytes = null;
        this.measuring = false;
    }

    public boolean checkBluetoothLeSupport() {
        // Checks the package manager feature first and only then fetches the adapter. It replaces
        // bluetoothAdapter but leaves bleScanner and scanCallback as they were.
        if (!this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        } else {
            BluetoothManager bluetoothManager = (BluetoothManager) this.context
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            this.bluetoothAdapter = bluetoothManager.getAdapter();
            return bluetoothAdapter != null;
        }
    }


    /**
     * Implemented in the library loaded by the static block. AuthenticationChallengeHandler passes
     * the device's challenge and sends the returned int back as four bytes.
     */
    public native int CalculateAuth(Context context, byte[] challenge);

    public boolean isBluetoothAvailable() {
        // Lazily retries initialization when no adapter is held. Unlike isBluetoothReady, it
        // requires neither a scanner nor STATE_ON.
        if (this.bluetoothAdapter == null) {
            this.initBluetoothAdapter();
        }
        if ((this.bluetoothAdapter == null) || (!this.bluetoothAdapter.isEnabled())) {
            return false;
        } else {
            return true;
        }
    }

    public void checkDeviceType() {
        Loglog.d("BluetoothLeManager", (new StringBuilder())
                .append("device type is:").append(this.getDeviceType())
                .toString());
        // Only while the device type still holds the unknown value set by resetState is the
        // synchronous device-information request issued. BatteryStatusNotificationHandler calls
        // this in place of storing the status.
        if (this.getDeviceType() == 2457){
            getDefaultDeviceInfo();
        }
    }

    public void connectToDevice(String deviceAddress) {
        Loglog.d("BluetoothLeManager", (new StringBuilder())
                .append("connect to:").append(deviceAddress).toString());
        // A null address is ignored without touching state or the service.
        if (deviceAddress == null) {
            return;
        }

        this.deviceAddress = deviceAddress;

        // When the service is already bound, the connection starts at once. The bind below is
        // still issued on every call, and serviceConnection receives the bound service.
        if (this.bleService != null) {
            this.bleService.connect(deviceAddress);
        }
        Intent intent = new Intent(context, BluetoothLeService.class);
        this.context.bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * disconnect from the device
     */
    public void disconnect() {
        Loglog.d("BluetoothLeManager", "disconnect");
        // The flag and per-connection state are cleared before the service call, so isConnected
        // already returns false while the link is still shutting down.
        this.connected = false;
        resetState();
        if (this.bleService != null) {
            this.bleService.disconnect();
            // The connection listener is only registered when a service is bound; with no service
            // this method only resets state.
            this.registerConnectionListener(new DeviceConnectionListener(this));
        }
    }

    public void requestDeviceInfo() {
        // Sends a GetDeviceStatusRequest under id 4098. BatteryStatusHandler stores the reply as
        // deviceStatus and reports it as "batteryStatusResponse".
        QueueItem queueItem = new QueueItem(new GetDeviceStatusRequest(), new BatteryStatusHandler(), 4098);
        MessageManager.getInstance().enqueue(queueItem);
    }

    /**
     * Unlike setTimeAndDate, this has no support-type check. The reply is reported under its own
     * message name through DeviceMessageHandler instead of posting a pairing result code.
     */
    public void requestSetTimeAndDate(int timestamp) {
        SetTimeAndDateRequest setTimeRequest = new SetTimeAndDateRequest();
        setTimeRequest.setTimestamp(timestamp);
        QueueItem queueItem2 = new QueueItem(setTimeRequest, new DeviceMessageHandler(), 4109);
        MessageManager.getInstance().enqueue(queueItem2);
    }

    public void requestFinalPairing() {
        // Only FLAT_SUPPORTED devices get a final pairing request. Other devices go straight to
        // the same completion that SetTimeHandler performs: capability init and result code 1700.
        if (this.deviceSupportType == deviceSupportType.FLAT_SUPPORTED) {
            Loglog.i("BluetoothLeManager", "send final pairing request");
            PairingRequest finalPairingRequest = new PairingRequest();
            Pair<Integer, Integer> finalPairing = DeviceConstant.FINAL_PAIRING_REQUEST;
            finalPairingRequest.setPairingKey(finalPairing.first.intValue());
            finalPairingRequest.setPairingSeed(finalPairing.second.intValue());
            // The queue item carries no listener. PairingHandler is registered with MessageParser
            // under the same id 4099, and when it sees pairing value 0xFFFD it continues with
            // setTimeAndDate.
            QueueItem finalPairingQueueItem = new QueueItem(
                    finalPairingRequest, null, 4099);
            MessageManager.getInstance().enqueue(finalPairingQueueItem);

        } else {
            DeviceCapabilities.init(this.context);
            this.postResultCode(1700);
        }
    }

    /**
     * The timestamp is in seconds; PairingHandler computes it from local wall-clock time.
     */
    public void setTimeAndDate(int timestamp) {
        if (this.deviceSupportType == deviceSupportType.FLAT_SUPPORTED) {
            Loglog.i("BluetoothLeManager", "setTimeAndDate");

            SetTimeAndDateRequest setTimeRequest = new SetTimeAndDateRequest();
            setTimeRequest.setTimestamp(timestamp);
            // SetTimeHandler ignores the reply status, so 1700 is posted even when the device
            // reports a failure.
            QueueItem queueItem2 = new QueueItem(setTimeRequest, new SetTimeHandler(), 4109);
            MessageManager.getInstance().enqueue(queueItem2);

        } else {
            DeviceCapabilities.init(this.context);
            this.postResultCode(1700);
        }
    }

    public void requestStatusUpdate() {
        // Sends a TimeAndDateRequest under id 4108. The reply goes through DeviceMessageHandler
        // under its own message name.
        QueueItem queueItem5 = new QueueItem(new TimeAndDateRequest(), new DeviceMessageHandler(), 4108);
        MessageManager.getInstance().enqueue(queueItem5);
    }

    public void requestStartMeasurement() {
        // Does nothing, not even a callback, unless the device is FLAT_SUPPORTED. The reply
        // reaches StartMeasurementHandler as "startMeasurementResponse". The measuring flag is not
        // changed here; callers set it through setMeasuringFlag.
        if (this.deviceSupportType == deviceSupportType.FLAT_SUPPORTED) {
            Loglog.i("BluetoothLeManager", "StartMeasurementRequest");

            StartMeasurementRequest request = new StartMeasurementRequest();
            QueueItem queueItem = new QueueItem(request, new StartMeasurementHandler(),
                    4114);
            MessageManager.getInstance().enqueue(queueItem);
        }
    }

    public void requestStopMeasurement() {
        // Gated like the start request. The reply is reported as "stopMeasurementResponse".
        if (this.deviceSupportType == deviceSupportType.FLAT_SUPPORTED) {
            Loglog.i("BluetoothLeManager", "stopMeasurementRequest");

            StopMeasurementRequest stopMeasurementRequest = new StopMeasurementRequest();
            QueueItem queueItem2 = new QueueItem(stopMeasurementRequest, new StopMeasurementHandler(),
                    4115);
            MessageManager.getInstance().enqueue(queueItem2);
        }
    }

    public void sendToService(byte[] bytes) {
        // Bytes are queued on the bound service for writing. Before the service is bound, they are
        // dropped.
        if (this.bleService != null) {
            this.bleService.enqueueWrite(bytes);
        }
    }

    public void requestRestoreFactoryDefaults() {
        // No support-type check. The reply is reported as "restoreFactoryDefaultsResponse" with
        // the device's result code.
        QueueItem queueItem4 = new QueueItem(new RestoreFactoryDefaultsRequest(), new RestoreDefaultsHandler(), 4111);
        MessageManager.getInstance().enqueue(queueItem4);
    }

    public void requestReset() {
        // No support-type check. The reply is reported as "resetResponse".
        QueueItem queueItem = new QueueItem(
                new ResetRequest(), new ResetResponseHandler(),
                4112);
        MessageManager.getInstance().enqueue(queueItem);
    }

    public void requestStartSelfTest(int testType) {
        // testType is copied into the request unchanged. The reply is reported as
        // "startSelfTestResponse".
        if (this.deviceSupportType == deviceSupportType.FLAT_SUPPORTED) {
            StartSelfTestRequest startSelfTestRequest = new StartSelfTestRequest();
            startSelfTestRequest.setTestType(testType);
            QueueItem queueItem3 = new QueueItem(startSelfTestRequest, new StartSelfTestResponseHandler(), 4110);
            MessageManager.getInstance().enqueue(queueItem3);
        }
    }

    public void requestChamberTemperature() {
        // This and the two temperature requests below are silently skipped unless the device is
        // FLAT_SUPPORTED. Their replies are reported under the response's own message name through
        // DeviceMessageHandler.
        if (this.deviceSupportType == deviceSupportType.FLAT_SUPPORTED) {
            Loglog.i("BluetoothLeManager", "getChamberTemperature");
            GetChamberTemperatureLevelRequest getChamberTemperatureRequest = new GetChamberTemperatureLevelRequest();
            QueueItem queueItem5 = new QueueItem(getChamberTemperatureRequest, new DeviceMessageHandler(),
                    4119);
            MessageManager.getInstance().enqueue(queueItem5);
        }

    }

    public void requestDeviceTemperature() {
        if (this.deviceSupportType == deviceSupportType.FLAT_SUPPORTED) {
            Loglog.i("BluetoothLeManager", "getDeviceTemperature");
            GetDeviceTemperatureRequest getDeviceTemperatureRequest = new GetDeviceTemperatureRequest();
            // Queued under id 4118.
            QueueItem queueItem5 = new QueueItem(getDeviceTemperatureRequest, new DeviceMessageHandler(),
                    4118);
            MessageManager.getInstance().enqueue(queueItem5);
        }
    }

    public void requestTissueTemperature() {
        if (this.deviceSupportType == deviceSupportType.FLAT_SUPPORTED) {
            Loglog.i("BluetoothLeManager", "getTissueTemperature");
            GetTissueTemperatureLevelRequest tissueTemperatureRequest = new GetTissueTemperatureLevelRequest();
            // Queued under id 4125.
            QueueItem queueItem5 = new QueueItem(tissueTemperatureRequest, new DeviceMessageHandler(),
                    4125);
            MessageManager.getInstance().enqueue(queueItem5);
        }
    }

    public synchronized void scanLeDevices(final boolean enable) {
        // Only a repeated start is ignored. A stop always runs, even with no active scan, and
        // always notifies the scan listeners.
        if (scanning && enable) {
            return;
        }

        if (bleScanner == null) {
            // Fetches the scanner lazily; this needs bluetoothAdapter to be set.
            bleScanner = bluetoothAdapter.getBluetoothLeScanner();
        }

        if (enable) {
            scanStopTask = new ScanStopTask(this);
            // The timeout is posted even when Bluetooth is not ready below, so the stop path still
            // runs after SCAN_PERIOD.
            handler.postDelayed(scanStopTask, SCAN_PERIOD);
            // keep only the device that is currently connected
            for (BluetoothDevice deviceTemp : connectedDevices) {
                // When not connected, getDeviceAddressIfConnected returns "", so every tracked
                // device is removed and a scan starts from an empty list.
                if (!deviceTemp.getAddress().equals(getDeviceAddressIfConnected()))
                    connectedDevices.remove(deviceTemp);
            }
            if (0 == connectedDevices.size()) {
                Loglog.i("BluetoothLeManager", "scan + device num = 0");
            }
            // scanning becomes true even when the scanner is not started, so a later start request
            // is ignored until a stop.
            scanning = true;
            if (isBluetoothReady()) {
                bleScanner.startScan(scanCallback);
            }
        } else {

            scanning = false;
            if (scanStopTask != null) {
                handler.removeCallbacks(scanStopTask);
                scanStopTask = null;
            }
            if (isBluetoothReady()) {
                bleScanner.stopScan(scanCallback);
            }
            for (IOnLeScanListener leScanListener : leScanListeners) {
                // Each listener gets onLeScanFinished(1) on every stop through this method,
                // whether from the timeout or a caller.
                leScanListener.onLeScanFinished(1);
            }
        }
    }

    public boolean isConnected() {
        return this.connected;
    }

    public boolean isMeasuring() {
        return measuring;
    }

    public void registerLeScanListener(IOnLeScanListener leScanListener) {
        // Null and duplicate listeners are ignored, and the lock on the list serializes concurrent
        // register and unregister calls. The three registration methods below follow the same
        // rules.
        synchronized (leScanListeners) {
            if (leScanListener != null) {
                if (!leScanListeners.contains(leScanListener)) {
                    leScanListeners.add(leScanListener);
                }
            }
        }
    }

    public void unregisterLeScanListener(IOnLeScanListener leScanListener) {
        synchronized (leScanListeners) {
            if (leScanListener != null) {
                leScanListeners.remove(leScanListener);
            }
        }
    }

    public void registerMeasurementListener(MeasurementResultsListener listener) {
        Loglog.i("BluetoothLeManager", "data available regOnDataAvailableListener");
        synchronized (measurementListeners) {
            if (listener != null) {
                if (!measurementListeners.contains(listener)) {
                    measurementListeners.add(listener);
                }
            }
        }
    }

    public void unregisterMeasurementListener(MeasurementResultsListener listener) {
        synchronized (measurementListeners) {
            if (listener != null) {
                measurementListeners.remove(listener);
            }
        }
    }

    /**
     * Each listener's exception is logged and swallowed, so later listeners still receive the
     * result.
     */
    public synchronized void notifyMeasurementResultsAvailable(MeasurementResult result) {
        for (MeasurementResultsListener listener : measurementListeners) {
            try {
                listener.onMeasurementResultsAvailable(result);
            } catch (Exception e) {
                Loglog.e("BluetoothLeManager", "notifyMeasurementResultsAvailable exception:" + e);
                e.printStackTrace();
            }
        }
    }

    public void registerDeviceStatusListener(
            IOnUpdateDeviceStatusListener listener) {
        synchronized (deviceStatusListeners) {
            if (listener != null) {
                if (!deviceStatusListeners.contains(listener)) {
                    deviceStatusListeners.add(listener);
                }
            }
        }
    }

    public void unregisterDeviceStatusListener(
            IOnUpdateDeviceStatusListener listener) {
        synchronized (deviceStatusListeners) {
            if (listener != null) {
                deviceStatusListeners.remove(listener);
            }
        }
    }

    public void registerConnectionListener(
            IOnUpdateDeviceConnectionListener listener) {
        synchronized (connectionListeners) {
            if (listener != null) {
                if (!connectionListeners.contains(listener)) {
                    connectionListeners.add(listener);
                }
            }
        }
    }

    public void unregisterConnectionListener(
            IOnUpdateDeviceConnectionListener listener) {
        synchronized (connectionListeners) {
            if (listener != null) {
                connectionListeners.remove(listener);
            }
        }
    }

    /**
     * Example: registering L twice under "resetResponse" keeps a single entry. Adding M afterwards
     * gives the list [L, M].
     */
    public synchronized void registerDeviceMessageListener(
            String messageName, IOnDeviceMessagesListener listener) {
        if (listener == null) {
            return;
        }
        if (this.deviceMessageListeners == null) {
            this.deviceMessageListeners = new HashMap<String, ArrayList<IOnDeviceMessagesListener>>();
        }
        if (this.deviceMessageListeners.containsKey(messageName)) {
            ArrayList<IOnDeviceMessagesListener> listenersList = this.deviceMessageListeners
                    .get(messageName);
            if (!listenersList.contains(listener)) {
                listenersList.add(listener);
            }
        } else {
            ArrayList<IOnDeviceMessagesListener> listenersList = new ArrayList<IOnDeviceMessagesListener>(
                    1);
            listenersList.add(listener);
            this.deviceMessageListeners.put(messageName, listenersList);
        }
    }

    public synchronized void unregisterDeviceMessageListener(
            String messageName, IOnDeviceMessagesListener listener) {
        if (listener == null) {
            return;
        }
        if (this.deviceMessageListeners == null) {
            return;
        }
        if (this.deviceMessageListeners.containsKey(messageName)) {
            ArrayList<IOnDeviceMessagesListener> listenersList = this.deviceMessageListeners
                    .get(messageName);
            if (listenersList.contains(listener)) {
                listenersList.remove(listener);
                // Removing the last listener deletes the name, so notifyDeviceMessage later finds
                // null and skips the log line as well as the dispatch.
                if (listenersList.size() > 0) {
                    this.deviceMessageListeners.put(messageName, listenersList);
                } else {
                    this.deviceMessageListeners.remove(messageName);
                }
            }
        }
    }

    /**
     * Every handler in this class passes status 1 with parameters on success; on a non-1 status it
     * passes null parameters. Listeners run while this object's monitor is held, so other
     * synchronized calls from other threads wait for them.
     */
    public synchronized void notifyDeviceMessage(String messageName, Integer status,
            HashMap<String, Object> messageParams) {
        if (this.deviceMessageListeners == null) {
            return;
        }
        ArrayList<IOnDeviceMessagesListener> listenersList = this.deviceMessageListeners.get(messageName);
        if (listenersList != null && listenersList.size() > 0) {
            Loglog.i("BluetoothLeManager", (new StringBuilder()).append(messageName).append(" , params : ")
                    .append(messageParams != null ? messageParams.toString() : "null").toString());
            // The list is iterated directly. A listener that registers or unregisters under the
            // same name inside its callback changes the list mid-loop, and ArrayList's iterator
            // rejects that with ConcurrentModificationException, which escapes the try block.
            for (IOnDeviceMessagesListener listener : listenersList) {
                try {
                    listener.onDeviceMessageArrived(messageName, status, messageParams);
                } catch (Exception e) {
                    Loglog.e("BluetoothLeManager", " error : " + e);
                    e.printStackTrace();
                }
            }
        }
    }

    public CopyOnWriteArrayList<BluetoothDevice> getConnectedDevicesCopy() {
        // Returns a separate list, so callers can add or remove entries without affecting the
        // tracked devices.
        synchronized (this) {
            CopyOnWriteArrayList<BluetoothDevice> l = new CopyOnWriteArrayList<BluetoothDevice>();
            l.addAll(this.connectedDevices);
            return l;
        }
    }

    public String getDeviceAddressIfConnected() {
        synchronized (this) {
            if (this.connected) {
                return this.deviceAddress;
            }
            // Returns "" rather than null while disconnected, so callers such as scanLeDevices can
            // call equals on the result.
            return "";
        }
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceType() {
        return this.deviceType;
    }

    public void setMeasuringFlag(boolean measuring) {
        this.measuring = measuring;
    }

    public byte[] getDeviceAuthBytes() {
        // Prefers the static bytes stored by MeasurementCapabilitiesHandler. A missing or empty
        // array triggers the synchronous getDeviceCapabilities2 request, whose result is not
        // stored.
        if ((authBytes == null) || (authBytes.length == 0)) {
            return SyncBleRequest.getDeviceCapabilities2();
        }
        return authBytes;
    }

    public DeviceInfo getCurrentDeviceInfo() {
        DeviceInfo currentDeviceInfo = deviceInfo;
        if (currentDeviceInfo != null) {
            return currentDeviceInfo;
        }
        // Falls back to the synchronous lookup only when no DeviceInfo has been received. The
        // result is null when both fail.
        DeviceInfo defaultDeviceInfo = getDefaultDeviceInfo();
        if (defaultDeviceInfo != null) {
            return defaultDeviceInfo;
        }
        return defaultDeviceInfo;
    }

    public String getPairingCodeOrDefault() {
        // Example: with pairingCode null and FLAT_SUPPORTED, the synchronous request uses
        // GET_PAIRING_CODE_FLAT_SUPPORTED. For UNKNOWN or FLAT_NOT_SUPPORTED it uses
        // GET_PAIRING_CODE.
        if (pairingCode == null || pairingCode.isEmpty()) {
            if (deviceSupportType == DeviceConstant.deviceSupportType.FLAT_SUPPORTED) {
                return SyncBleRequest.getPairingCode2(DeviceConstant.GET_PAIRING_CODE_FLAT_SUPPORTED);
            }
            return SyncBleRequest.getPairingCode2(DeviceConstant.GET_PAIRING_CODE);

        } else {
            return pairingCode;
        }
    }

    public DeviceConstant.deviceSupportType getDeviceSupportType() {
        return deviceSupportType;
    }

    class RestoreDefaultsHandler implements ValueListener {
        RestoreDefaultsHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            // Status 1 means value holds the typed response. Any other status is forwarded with
            // null parameters, and value is not read.
            if (status == 1) {
                RestoreFactoryDefaultsResponse factoryDefaultsResponse = (RestoreFactoryDefaultsResponse) value;
                HashMap<String, Object> messageParams = new HashMap<String, Object>();
                messageParams.put("restoreFactoryDefaultsStatus", factoryDefaultsResponse.getResultCode());
                notifyDeviceMessage("restoreFactoryDefaultsResponse", 1, messageParams);
            } else {
                notifyDeviceMessage("restoreFactoryDefaultsResponse", status, null);
            }
        }
    }

    class ResetResponseHandler implements ValueListener {
        ResetResponseHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            if (status == 1) {
                ResetResponse factoryDefaultsResponse = (ResetResponse) value;
                HashMap<String, Object> messageParams = new HashMap<String, Object>();
                messageParams.put("resetStatus", factoryDefaultsResponse.getResultCode());
                notifyDeviceMessage("resetResponse", 1, messageParams);
            } else {
                notifyDeviceMessage("resetResponse", status, null);
            }
        }
    }

    public class SessionMessageHandler implements ValueListener {
        public SessionMessageHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            // Reports any Notification under its own message name with status 1, whatever status
            // argument arrives.
            Notification notification = (Notification) value;
            notifyDeviceMessage(notification.getMessageName(), 1, notification.toMap());
        }
    }

    public class DeviceMessageHandler implements ValueListener {
        public DeviceMessageHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            if (status == 1) {
                ResponseMessage responseMessage = (ResponseMessage) value;
                notifyDeviceMessage(responseMessage.getMessageName(), 1,
                        responseMessage.toMap());
            } else {
                // Even on failure, value must be a ResponseMessage, because the name used for
                // dispatch is read from it.
                notifyDeviceMessage(((ResponseMessage) value).getMessageName(),
                        status, null);
            }
        }
    }

    class PairingHandler implements ValueListener {
        PairingHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            PairingResponse pairingResponse = (PairingResponse) value;
            // A value of 0xFFFD continues to time setting; any other value stores the text code
            // and posts 1701.
            if (pairingResponse.getPairingCodeValue() == 0xFFFD) {
                Loglog.i("BluetoothLeManager", "final pairing response ");
                long currentTimeInMilliSeconds = System.currentTimeMillis();
                TimeZone timeZone = TimeZone.getDefault();
                long offset = timeZone.getOffset(currentTimeInMilliSeconds);
                // Example: currentTimeMillis 10,000,000 with an offset of 3,600,000 gives 13,600
                // seconds. The device therefore receives local wall-clock seconds, not UTC.
                int currentTimeInSeconds = ((int) TimeUnit.MILLISECONDS
                        .toSeconds(currentTimeInMilliSeconds + offset));
                Loglog.i("BluetoothLeManager", (new StringBuilder())
                        .append("setTimeAndDateInternal")
                        .append(currentTimeInSeconds).toString());
                setTimeAndDate(currentTimeInSeconds);

            } else {
                pairingCode = pairingResponse.getPairingCodeText();
                Loglog.i("BluetoothLeManager", (new StringBuilder())
                        .append("pairing code : ").append(pairingCode)
                        .toString());
                postResultCode(1701);
            }
        }

    }

    class StartMeasurementHandler implements ValueListener {
        StartMeasurementHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            if (status == 1) {
                StartMeasurementResponse startMeasurementResponse = (StartMeasurementResponse) value;
                HashMap<String, Object> messageParams = new HashMap<String, Object>();
                // The status placed in the parameters is the device's own field, separate from the
                // queue status passed to onValue.
                messageParams.put("status", startMeasurementResponse.getStatus());
                notifyDeviceMessage("startMeasurementResponse", 1, messageParams);
            } else {
                Loglog.i("BluetoothLeManager", (new StringBuilder()).append("StartMeasurementResponse error type : ").append(status).toString());
                notifyDeviceMessage("startMeasurementResponse", status, null);
            }
        }
    }

    class StopMeasurementHandler implements ValueListener {
        StopMeasurementHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            if (status == 1) {
                StopMeasurementResponse stopMeasurementResponse = (StopMeasurementResponse) value;
                HashMap<String, Object> messageParams = new HashMap<String, Object>();
                messageParams.put("status", stopMeasurementResponse.getStatus());
                notifyDeviceMessage("stopMeasurementResponse", 1, messageParams);
            } else {
                Loglog.i("BluetoothLeManager", (new StringBuilder()).append("StopMeasurementResponse error type : ").append(status).toString());
                notifyDeviceMessage("stopMeasurementResponse", status, null);
            }
        }
    }

    class SetTimeHandler implements ValueListener {
        SetTimeHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            // Ignores both status and value. Any reply, success or not, completes pairing with
            // 1700.
            DeviceCapabilities.init(context);
            postResultCode(1700);
        }
    }

    class DeviceTemperatureHandler implements ValueListener {
        DeviceTemperatureHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            // The notification handlers below ignore status, always report 1, and require value to
            // be their exact notification type, otherwise the cast throws ClassCastException.
            DeviceTemperatureNotif deviceTemperatureNotif = (DeviceTemperatureNotif) value;
            HashMap<String, Object> messageParams = new HashMap<String, Object>();
            messageParams.put("temperature", deviceTemperatureNotif.getTemperature());
            messageParams.put("temperatureLevelType", deviceTemperatureNotif.getTemperatureLevelType());
            notifyDeviceMessage("deviceTemperatureNotification", 1, messageParams);
        }
    }

    class SystemErrorHandler implements ValueListener {
        SystemErrorHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            SystemErrorNotif systemErrorNotif = (SystemErrorNotif) value;
            HashMap<String, Object> messageParams = new HashMap<String, Object>();
            messageParams.put("systemErrorType", systemErrorNotif.getSystemErrorCode());
            notifyDeviceMessage("systemErrorNotification", 1, messageParams);
        }
    }

    class MedLibErrorHandler implements ValueListener {
        MedLibErrorHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            MedLibErrorNotification medLibErrorNotif = (MedLibErrorNotification) value;
            HashMap<String, Object> messageParams = new HashMap<String, Object>();
            messageParams.put("medLibErrorType", medLibErrorNotif.getErrorCode());
            notifyDeviceMessage("medLibErrorNotification", 1, messageParams);
        }
    }

    class TissueTemperatureHandler implements ValueListener {
        TissueTemperatureHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            TissueTemperatureLevelNotif tissueTemperatureLevelNotif = (TissueTemperatureLevelNotif) value;
            HashMap<String, Object> messageParams = new HashMap<String, Object>();
            messageParams.put("temperatureLevelType", tissueTemperatureLevelNotif.getTissueTemperatureLevel());
            notifyDeviceMessage("tissueTemperatureLevelNotification", 1, messageParams);
        }
    }

    class ChamberTemperatureHandler implements ValueListener {
        ChamberTemperatureHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            ChamberTemperatureNotif chamberTemperatureNotif = (ChamberTemperatureNotif) value;
            HashMap<String, Object> messageParams = new HashMap<String, Object>();
            messageParams.put("temperature", chamberTemperatureNotif.getTemperatureValue());
            messageParams.put("temperatureLevelType", chamberTemperatureNotif.getTemperatureStatus());
            notifyDeviceMessage("chamberTemperatureNotification", 1, messageParams);
        }
    }

    class SelfTestRequiredHandler implements ValueListener {
        SelfTestRequiredHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            SelfTestIsRequiredNotif selfTestIsRequiredNotif = (SelfTestIsRequiredNotif) value;
            // No parameters are sent. The cast only enforces the value's type.
            notifyDeviceMessage("selfTestIsRequiredNotification", 1, null);
        }
    }

    class SelfTestResultsHandler implements ValueListener {
        SelfTestResultsHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            SelfTestResultsNotif selfTestResultsNotif = (SelfTestResultsNotif) value;
            HashMap<String, Object> messageParams = new HashMap<String, Object>();
            messageParams.put("testErrorResults", selfTestResultsNotif.getResultCode());
            messageParams.put("ledResults", selfTestResultsNotif.getResults());
            // Listeners must register under this exact name, spelling included, to receive
            // self-test results.
            notifyDeviceMessage("selfTesResultsNotification", 1, messageParams);
        }
    }

    class StartSelfTestResponseHandler implements ValueListener {
        StartSelfTestResponseHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            if (status == 1) {
                StartSelfTestResponse startSelfTestResponse = (StartSelfTestResponse) value;
                HashMap<String, Object> messageParams = new HashMap<String, Object>();
                messageParams.put("testStatus", startSelfTestResponse.getStatus());
                notifyDeviceMessage("startSelfTestResponse", 1, messageParams);
            } else {
                notifyDeviceMessage("startSelfTestResponse", status, null);
            }
        }
    }

    class StartSelfTestNotificationHandler implements ValueListener {
        StartSelfTestNotificationHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            StartSelfTestNotif startSelfTestNotif = (StartSelfTestNotif) value;
            HashMap<String, Object> messageParams = new HashMap<String, Object>();
            messageParams.put("testStatus", startSelfTestNotif.getSelfTestStatus());
            notifyDeviceMessage("startSelfTestNotification", 1, messageParams);
        }
    }

    class AuthenticationChallengeHandler implements ValueListener {

        AuthenticationChallengeHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            AuthenticationChallenge challenge = (AuthenticationChallenge) value;
            byte[] challengeX = challenge.getChallenge();
            // The challenge must hold at least four bytes, since indexes 0 to 3 are read for
            // logging. %02X prints a negative byte such as -1 as FF.
            Loglog.d("BluetoothLeManager", "AuthenticationChallenge: " + String.format("0x%02X%02X%02X%02X ", new Object[]{Byte.valueOf(challengeX[0]), Byte.valueOf(challengeX[1]), Byte.valueOf(challengeX[2]), Byte.valueOf(challengeX[3])}));
            int calculateAuth = CalculateAuth(context, challengeX);
            // big-endian encoding of the computed response
            byte[] response = new byte[]{(byte) ((calculateAuth >> 24) & 255), (byte) ((calculateAuth >> 16) & 255), (byte) ((calculateAuth >> 8) & 255), (byte) (calculateAuth & 255)};
            Loglog.d("BluetoothLeManager", "Authentication Response: " + String.format("0x%08X ", new Object[]{Integer.valueOf(calculateAuth)}));
            // For example, a result of 0x12345678 becomes bytes 12 34 56 78, and -1 becomes FF FF
            // FF FF. Both the original challenge and these bytes go into the reply.
            ChallengeResponse challengeResponse = new ChallengeResponse(challengeX, response);
            // Queued under id 0xAAAA with no response listener.
            QueueItem queueItem2 = new QueueItem(challengeResponse, null, 0xAAAA);
            MessageManager.getInstance().enqueue(queueItem2);
        }
    }

    class BatteryStatusNotificationHandler implements ValueListener {
        BatteryStatusNotificationHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            DeviceStatusNotif bpmNotif = (DeviceStatusNotif) value;
            DeviceStatus currentStatus = new DeviceStatus(bpmNotif.getState(),
                    bpmNotif.getSensorTemperature(),
                    bpmNotif.getBatteryLevel(),
                    bpmNotif.getWarningFlags(),
                    bpmNotif.getChamberStatus());
            // Acceptance is checked against the previous deviceStatus, before the assignment below
            // replaces it.
            if (isStatusAcceptable(currentStatus)) {
                HashMap<String, Object> messageParams = new HashMap<String, Object>();
                messageParams.put("deviceStatus", currentStatus);
                notifyDeviceMessage("batteryStatusNotification", 1, messageParams);
            }
            // While the device type is still unknown, the status is neither stored nor posted;
            // checkDeviceType issues the device-information request instead.
            if (getDeviceType() != 2457) {
                deviceStatus = currentStatus;
                Loglog.d("BluetoothLeManager", deviceStatus.toString());
                postDeviceStatus(deviceStatus);

            } else {
                checkDeviceType();
            }
        }
    }

    class BatteryStatusHandler implements ValueListener {
        BatteryStatusHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            // The status is stored only on success; a failed request keeps the previous
            // deviceStatus.
            if (status == 1) {
                DeviceStatusResponse deviceStatusResponse = (DeviceStatusResponse) value;
                deviceStatus = new DeviceStatus(deviceStatusResponse.getStatus(),
                        deviceStatusResponse.getTemperature(),
                        deviceStatusResponse.getHumidity(),
                        deviceStatusResponse.getWarningFlags(),
                        deviceStatusResponse.getErrorFlags());
                HashMap<String, Object> messageParams = new HashMap<String, Object>();
                messageParams.put("deviceStatus", deviceStatus);
                notifyDeviceMessage("batteryStatusResponse", 1, messageParams);

            } else {
                notifyDeviceMessage("batteryStatusResponse", status, null);
            }
        }
    }

    class MeasurementCapabilitiesHandler implements ValueListener {
        MeasurementCapabilitiesHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            // Stored in the static field that getDeviceAuthBytes prefers over a synchronous
            // request.
            authBytes = ((CapabilitiesResponse) value).getCapabilities();
            StringBuilder sb = new StringBuilder(authBytes.length);
            byte[] capabilities = authBytes;
            int len = capabilities.length;
            for (int ndx = 0; ndx < len; ++ndx) {
                byte b = capabilities[ndx];
                // Example: capabilities {0x0A, 0xFF} log as "0A FF ".
                sb.append(String.format("%02X ", b));
            }
            Loglog.i("BluetoothLeManager", (new StringBuilder()).append("Measurement Capabilities : ").append(sb).toString());
            // Hands the same array to DataBroadcaster on the handler thread.
            postRawData(authBytes);
        }
    }

    class DeviceInfoHandler implements ValueListener {
        DeviceInfoHandler() {
            super();
        }

        @Override
        public void onValue(int status, Object value) {
            DeviceInfoResponse deviceInfoResponse = (DeviceInfoResponse) value;
            deviceInfo = new DeviceInfo(deviceInfoResponse);
            firmwareVersion = deviceInfo.getFirmwarelVersion();
            // The device type comes from the firmware id, so isFlatSupported below receives that
            // id twice.
            setDeviceType(deviceInfo.getFirmwareId());
            Loglog.d("BluetoothLeManager", deviceInfo.toString());
            // Message id 4126 alone is enough for FLAT_SUPPORTED. For 4097, DeviceUtil decides
            // from the firmware version and id.
            if (deviceInfoResponse.getMessageId() == 4126) {
                deviceSupportType = DeviceConstant.deviceSupportType.FLAT_SUPPORTED;
                Loglog.d("BluetoothLeManager", "deviceSupportType.FLAT_SUPPORTED");
            } else if (DeviceUtil.isFlatSupported(firmwareVersion, getDeviceType(), deviceInfo
                    .getFirmwareId())) {
                deviceSupportType = DeviceConstant.deviceSupportType.FLAT_SUPPORTED;
                Loglog.d("BluetoothLeManager", "deviceSupportType.FLAT_SUPPORTED");
            } else {
                deviceSupportType = DeviceConstant.deviceSupportType.FLAT_NOT_SUPPORTED;
                Loglog.d("BluetoothLeManager", "deviceSupportType.FLAT_NOT_SUPPORTED");
            }
        }
    }

    private class ScanResultCallbackHandler extends ScanCallback {
        public ScanResultCallbackHandler() {
            super();
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            System.out.println("BLE// onBatchScanResults");
            // Batch results are only logged; they are neither tracked nor passed to listeners.
            for (ScanResult sr : results) {
                Log.i("ScanResult - Results", sr.toString());
            }

        }

        @Override
        public void onScanFailed(int errorCode) {
            System.out.println("BLE// onScanFailed");
            Log.e("Scan Failed", "Error Code: " + errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results delivered after a stop are dropped.
            if(!scanning){
                return;
            }
            // only accept devices whose advertisement carries this signature
            if (TypeConvert.byteToHexString(result.getScanRecord().getBytes()).contains("7b75c49d204a34071a0b535853eb08307")) {
                addDeviceIfNew(result.getDevice());
                for (IOnLeScanListener listener : leScanListeners) {
                    // The flag is checked again for each listener, so a stop made inside one
                    // listener's callback keeps the remaining listeners from receiving that
                    // result.
                    if(scanning){
                        listener.onLeScan(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
                    }
                }
            }

        }
    }
}
