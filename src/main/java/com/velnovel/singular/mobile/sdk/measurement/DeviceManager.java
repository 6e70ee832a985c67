/*
 * Manages one Bluetooth LE measurement device for the app: it scans for devices, binds
 * BluetoothLeService to connect, answers authentication challenges, and sends commands to the
 * device and routes its replies. Raw bytes from the service enter onDataReceived, where a
 * FrameDecoder splits them into frames. MessageRouter then hands each frame to the inner
 * DeviceEventListener registered in the constructor for its message id. Those listeners either
 * update shared state (device info, support type, capabilities, status, pairing code) or pass a
 * named message through dispatchDeviceMessage to the listeners registered for that name. Outgoing
 * commands are wrapped in a DeviceRequest with an optional response listener and a message id, and
 * sent through MessageDispatcher. Most commands go out only once DeviceInfoListener has set
 * deviceSupportType to FLAT_SUPPORTED, so device info must arrive before they are called.
 */
package com.velnovel.singular.mobile.sdk.measurement;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.velnovel.singular.mobile.sdk.common.utils.DeviceUtil;
import com.velnovel.singular.mobile.sdk.common.utils.Loglog;
import com.velnovel.singular.mobile.sdk.common.utils.ThreadPool;
import com.velnovel.singular.mobile.sdk.common.utils.TypeConvert;
import com.velnovel.singular.mobile.sdk.constants.DeviceConstant;
import com.velnovel.singular.mobile.sdk.device.VelnovelDeviceManager;
import com.velnovel.singular.mobile.sdk.device.DeviceStatus;
import com.velnovel.singular.mobile.sdk.device.IOnDataAvailableListener;
import com.velnovel.singular.mobile.sdk.device.IOnDeviceMessagesListener;
import com.velnovel.singular.mobile.sdk.device.IOnLeScanListener;
import com.velnovel.singular.mobile.sdk.device.IOnUpdateDeviceConnectionListener;
import com.velnovel.singular.mobile.sdk.device.IOnUpdateDeviceStatusListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import unnamed.RestoreFactoryDefaultsRequest;
import unnamed.RestoreFactoryDefaultsResponse;
import unnamed.SelfTestRequiredNotification;
import unnamed.SelfTestResultsNotification;
import unnamed.SetHemoglobinSensitivityRequest;
import unnamed.SetHemoglobinSensitivityResponse;
import unnamed.SetVirtualArmCuffRequest;
import unnamed.SetVirtualArmCuffResponse;
import unnamed.SetTimeAndDateRequest;
import unnamed.StartMeasurementRequest;
import unnamed.StartMeasurementResponse;
import unnamed.StartSelfTestNotification;
import unnamed.StartSelfTestRequest;
import unnamed.StartSelfTestResponse;
import unnamed.StopMeasurementRequest;
import unnamed.StopMeasurementResponse;
import unnamed.SystemErrorNotification;
import unnamed.TissueTemperatureLevelNotification;
import unnamed.DeviceEventListener;
import unnamed.DeviceInfo;
import unnamed.MeasurementResultsListener;
import unnamed.CapabilitiesListener;
import unnamed.FrameDecoder;
import unnamed.MessageDispatcher;
import unnamed.MessageRouter;
import unnamed.DeviceRequest;
import unnamed.DeviceUtilities;
import unnamed.AuthenticationChallenge;
import unnamed.AuthenticationResponse;
import unnamed.ChamberTemperatureNotification;
import unnamed.HemoglobinSensitivityNotification;
import unnamed.DeviceInfoResponse;
import unnamed.BatteryStatusNotification;
import unnamed.BatteryStatusRequest;
import unnamed.BatteryStatusResponse;
import unnamed.TemperatureNotification;
import unnamed.VirtualArmCuffNotification;
import unnamed.GetHemoglobinSensitivityRequest;
import unnamed.GetHemoglobinSensitivityResponse;
import unnamed.GetVirtualArmCuffRequest;
import unnamed.GetVirtualArmCuffResponse;
import unnamed.MeasurementResult;
import unnamed.MedLibErrorNotification;
import unnamed.MeasurementCapabilitiesNotification;
import unnamed.FinalPairingRequest;
import unnamed.FinalPairingResponse;
import unnamed.ResetRequest;
import unnamed.ResetResponse;

/**
 * The constructor is private, so callers get the object from getInstance. That method keeps the
 * first instance it builds and ignores the Context passed on later calls. Several caches are
 * static fields, so they belong to the class rather than to that instance.
 */
public class DeviceManager
{
    // Bluetooth Setting
    public final static UUID characteristicUuid = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb8");
    public final static UUID secondaryCharacteristicUuid = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cba");
    public final static UUID tertiaryCharacteristicUuid = UUID.fromString("0783b03e-8535-b5a0-7140-a304d2495cb7");
    /**
     * Capability bytes cached from a MeasurementCapabilitiesListener notification or from
     * checkDeviceCapabilities. resetState and the disconnected broadcast clear it.
     * loadMeasurementCapabilities returns it only when it is non-null and non-empty.
     */
    private static byte[] measurementCapabilities;
    private static DeviceManager instance;
    /**
     * Set by DeviceInfoListener and cleared by resetState and the disconnected broadcast.
     * checkDeviceCapabilities declares a local variable of the same name and never writes this
     * field.
     */
    private static String deviceVersion;
    private static String cachedVersion;
    /**
     * Implemented in the native library that the static block loads. AuthChallengeListener passes
     * it the challenge bytes and sends the 32-bit result back to the device as four big-endian
     * bytes.
     */
    public native int CalculateAuth(Context context, byte[] paramArrayOfByte);
    /**
     * The constructor creates this Handler with no looper argument, so it binds to the looper of
     * the thread that first calls getInstance. The scan timeout and every notify method except
     * notifyMeasurementResult run on that thread.
     */
    private Handler mainHandler;
    private Context appContext;
    /**
     * Set in onServiceConnected and nulled in onServiceDisconnected. connect, disconnect and
     * writeData check it for null, so calls made before binding completes do nothing on the
     * service.
     */
    private BluetoothLeService bleService;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Both scan callbacks check this flag and drop results while it is false. The timeout runnable
     * and scanLeDevices(false) clear it, so results that arrive late are ignored.
     */
    private boolean scanning = false;
    /**
     * Holds devices whose scan record contained the filter marker, plus the GATT-connected device
     * that refreshConnectedDevice adds. A copy-on-write list lets scanLeDevices remove entries
     * while iterating over it.
     */
    private CopyOnWriteArrayList<BluetoothDevice> scannedDevices = new CopyOnWriteArrayList();
    private CopyOnWriteArrayList<IOnLeScanListener> leScanListeners = new CopyOnWriteArrayList();
    /**
     * Set true by the connected broadcast and false by disconnect() and the disconnected
     * broadcast. The disconnected branch reads the old value to choose status 1003 or 1002.
     */
    private boolean connected;
    /**
     * The add methods for these lists lock on the list itself, skip null and skip a listener that
     * is already present. The notify methods iterate over the lists on the main handler.
     */
    private Vector<MeasurementResultsListener> measurementListeners = new Vector();
    private ArrayList<IOnUpdateDeviceStatusListener> statusListeners = new ArrayList();
    private ArrayList<IOnUpdateDeviceConnectionListener> connectionListeners = new ArrayList();
    private Vector<CapabilitiesListener> capabilitiesListeners = new Vector();

    // device info
    private DeviceInfo deviceInfo;
    // Device Status
    private DeviceStatus deviceStatus;

    /**
     * UNKNOWN after resetState, then set by DeviceInfoListener. Only FLAT_SUPPORTED lets
     * requestFinalPairing, startSelfTest, setTimeAndDate, startMeasurement and stopMeasurement
     * send anything.
     */
    private DeviceConstant.deviceSupportType deviceSupportType;
    /**
     * Set from a FinalPairingResponse whose response code is not 65533, and cleared by resetState.
     * getPairingCode returns it in preference to reading a code through DeviceUtilities.
     */
    private String pairingCode;
    private BluetoothLeScanner bleScanner;
    /**
     * Created in initBluetooth, and only when an adapter exists on Lollipop or later. The same
     * object is passed to startScan and stopScan so the platform can match the scan being stopped.
     */
    private ScanCallback scanCallback;
    /**
     * Kept so a new scan can cancel the pending timeout before it posts a fresh one. Without this,
     * an older timeout could stop the newer scan early.
     */
    private Runnable scanTimeoutRunnable;

    /**
     * Written by setDeviceType, which DeviceInfoListener calls, and reset to 2457 by resetState.
     * It is read back through getDeviceType2.
     */
    private int deviceType;

    // message listeners
    private HashMap<String, ArrayList<IOnDeviceMessagesListener>> messageListeners;
    /**
     * Holds the address last passed to connect, or the first GATT-connected device found by
     * refreshConnectedDevice. getConnectedAddress hides it while connected is false.
     */
    private String connectedAddress;
    /**
     * Cleared by resetState, and also by the disconnected broadcast when the link was not lost
     * while connected with the adapter on. Otherwise it changes only through setActive.
     */
    private boolean active;

    // splits incoming data into frames
    private FrameDecoder frameDecoder;
    /**
     * result init state for bluetooth
     */
    private Integer initState;

    /**
     * Stores the application context instead of the one passed in. It then registers one handler
     * per incoming message id with MessageRouter. Because the router is shared, building a second
     * manager would register a second set of handlers.
     */
    private DeviceManager(Context paramContext)
    {
        this.appContext = paramContext.getApplicationContext();
        this.mainHandler = new Handler();

        this.initBluetooth();

        // register handlers for incoming device messages.
        MessageRouter.getInstance().register(4097, new DeviceInfoListener());
        // Ids 4097 and 4126 share DeviceInfoListener, which tells them apart by the response's
        // message id when it chooses the support type.
        MessageRouter.getInstance().register(4126, new DeviceInfoListener());
        MessageRouter.getInstance().register(4101, new MeasurementCapabilitiesListener());
        MessageRouter.getInstance().register(8194, new DeviceStatusListener());
        MessageRouter.getInstance().register(8205, new HemoglobinSensitivityListener());
        MessageRouter.getInstance().register(8204, new VirtualArmCuffListener());
        MessageRouter.getInstance().register(8193, new MeasurementResultListener());
        MessageRouter.getInstance().register(4099, new FinalPairingListener());
        MessageRouter.getInstance().register(8195, new AuthChallengeListener());
        MessageRouter.getInstance().register(8212, new StartSelfTestNotificationListener());
        MessageRouter.getInstance().register(8197, new SelfTestResultsListener());
        MessageRouter.getInstance().register(8196, new SelfTestRequiredListener());
        MessageRouter.getInstance().register(8201, new ChamberTemperatureListener());
        MessageRouter.getInstance().register(8211, new TissueTemperatureListener());
        // The PairingRequiredListener registered for 4109 reports pairing status 1700.
        // setTimeAndDate sends its request with this same id.
        MessageRouter.getInstance().register(4109, new PairingRequiredListener());
        MessageRouter.getInstance().register(8202, new MedLibErrorListener());
        MessageRouter.getInstance().register(8203, new SystemErrorListener());
        MessageRouter.getInstance().register(8200, new TemperatureListener());
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Leaves bleScanner and scanCallback null when there is no adapter or the platform is below
     * Lollipop. scanLeDevices tries again to get the scanner, and isBluetoothEnabled calls this
     * method again while the adapter is still null.
     */
    private void initBluetooth() {
        initState = 0;
        BluetoothManager bluetoothMgr = (BluetoothManager) this.appContext
                .getSystemService(Context.BLUETOOTH_SERVICE);
        assert bluetoothMgr != null;
        this.bluetoothAdapter = bluetoothMgr.getAdapter();
        if (bluetoothAdapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bleScanner = bluetoothAdapter.getBluetoothLeScanner();
            scanCallback = new ScanResultCallback();
        }
    }

    /**
     * Handles the reply to setHemoglobinSensitivity. Only when act is 1 is msg cast and read; any
     * other act value is passed on as the status with null params, so listeners still learn the
     * outcome.
     */
    class SetHemoglobinSensitivityResponseListener implements DeviceEventListener {

        @Override
        public void onEvent(int act, Object msg) {
            if (act == 1) {
                SetHemoglobinSensitivityResponse response = (SetHemoglobinSensitivityResponse)msg;
                HashMap<String, Object> params = new HashMap<>();
                params.put("errorCode", response.getErrorCode());
                dispatchDeviceMessage("setDeviceHemoglobinSensitivityResponse", 1, params);
            } else {
                dispatchDeviceMessage("setDeviceHemoglobinSensitivityResponse", act, null);
            }

        }
    }

    /**
     * Uses the same act-1 pattern as the hemoglobin handler and reports the device's error code
     * under errorCode. For example, act 1 with error code 0 dispatches status 1 and params
     * {errorCode=0}.
     */
    class SetVirtualArmCuffResponseListener implements DeviceEventListener {
        @Override
        public void onEvent(int act, Object msg) {
            if (act == 1) {
                SetVirtualArmCuffResponse response = (SetVirtualArmCuffResponse)msg;
                int errorCode = response.getErrorCode();
                HashMap<String, Object> params = new HashMap<>();
                params.put("errorCode", errorCode);
                dispatchDeviceMessage("setDeviceVirtualArmCuffResponse", 1, params);
            } else {
                dispatchDeviceMessage("setDeviceVirtualArmCuffResponse", act, null);
            }

        }
    }

    /**
     * Builds the manager on first use and keeps it in the static field. The Context passed to
     * later calls is not used.
     */
    public static DeviceManager getInstance(Context paramContext)
    {
        if (instance == null)
            instance = new DeviceManager(paramContext);
        return instance;
    }

    /**
     * Looks only at the first device the system reports as GATT-connected. connectedAddress is
     * overwritten only when that device was not already cached, so a device that is already known
     * keeps the address stored by connect().
     */
    private void refreshConnectedDevice() {
        BluetoothManager bluetoothMgr = (BluetoothManager) this.appContext
                .getSystemService(Context.BLUETOOTH_SERVICE);
        assert bluetoothMgr != null;
        List<BluetoothDevice> connectedDevices = bluetoothMgr.getConnectedDevices(BluetoothProfile.GATT);
        if (connectedDevices != null && connectedDevices.size() > 0) {
            // add connected devices to cache
            if (!scannedDevices.contains(connectedDevices.get(0))) {
                scannedDevices.add(connectedDevices.get(0));
                connectedAddress = connectedDevices.get(0).getAddress();
            }
        }
    }

    /**
     * Bound by connect(). Once the service is up, this connects to connectedAddress, starts
     * receiving GATT broadcasts and routes raw bytes into onDataReceived. The connect call still
     * runs when initialize() returns false; the failure is only logged.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection()
    {
        public void onServiceConnected(ComponentName componentName, IBinder iBinder)
        {
            Loglog.d("BluetoothLeManager", "onServiceConnected");
            DeviceManager.this.bleService = ((BluetoothLeService.LocalBinder)iBinder).getService();
            if (!DeviceManager.this.bleService.initialize())
            {
                Loglog.e("BluetoothLeManager", "Unable to initialize Bluetooth");
            }
            DeviceManager.this.bleService.connect(connectedAddress);
            // Registered here and unregistered in onServiceDisconnected, so each service binding
            // has exactly one matching registration.
            DeviceManager.this.appContext.registerReceiver(DeviceManager.this.gattEventReceiver, DeviceManager.buildGattIntentFilter());
            DeviceManager.this.bleService.addDataListener(new IOnDataAvailableListener() {
                @Override
                public void onDataAvailable(byte[] data) {
                    onDataReceived(data);
                }
            });
        }

        // Runs the teardown in order: disconnect the link, stop receiving broadcasts, detach the
        // data listener that feeds onDataReceived, then drop the service reference so later calls
        // skip it.
        public void onServiceDisconnected(ComponentName paramComponentName) {
            bleService.disconnect();
            appContext.unregisterReceiver(gattEventReceiver);
            bleService.clearDataListeners();
            bleService = null;
        }
    };

    /**
     * Turns service broadcasts into state changes. The connected broadcast resets state, the
     * disconnected broadcast reports a status code, and the services-discovered broadcast
     * subscribes to notifications and starts the capability check. ACTION_DATA_AVAILABLE is in the
     * filter but has no branch here; data arrives through the service's data listener instead.
     */
    private final BroadcastReceiver gattEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.velnovel.tensortip.ACTION_GATT_CONNECTED".equals(action)) {
                Loglog.d("BluetoothLeManager", "connected");
                connected = true;
                refreshConnectedDevice();
                // A new decoder for each connection keeps decoder state from an earlier link out
                // of the new one. Until the first connected broadcast creates it, onDataReceived
                // discards incoming data.
                frameDecoder = new FrameDecoder(2048);
                // initialize variables
                resetState();
            } else if ("com.velnovel.tensortip.ACTION_GATT_DISCONNECTED".equals(action)) {
                Loglog.w("BluetoothLeManager", "ACTION_GATT_DISCONNECTED disconnected");
                // connected still holds its value from before the drop. A drop while connected
                // with the adapter on reports 1003. A drop after disconnect(), which has already
                // cleared connected, or with the adapter off, clears active and reports 1002.
                if (connected && bluetoothAdapter.isEnabled()) {
                    Loglog.w("BluetoothLeManager", "disconnected by device, reset bluetooth");
                    notifyConnectionStatus(1003);
                } else {
                    active = false;
                    notifyConnectionStatus(1002);
                }
                connected = false;
                // Clearing the static caches makes the next connection fetch capabilities and
                // version again instead of reusing values from this device.
                measurementCapabilities = null;
                deviceVersion = null;
            } else if ("com.velnovel.tensortip.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                Loglog.d("BluetoothLeManager", "service discovered");
                // Every service that has characteristicUuid is read and subscribed for
                // notifications. The capability check then starts once, after the loop, and only
                // when the service list is non-null.
                if (bleService.getSupportedGattServices() != null) {
                    for (BluetoothGattService gattService : bleService.getSupportedGattServices()) {
                        BluetoothGattCharacteristic characteristic = gattService.getCharacteristic(characteristicUuid);
                        if (characteristic != null) {
                            bleService.readCharacteristic(characteristic);
                            bleService.setCharacteristicNotification(characteristic, true);
                            Loglog.d("BluetoothLeManager", "read characteristic");
                        }
                        gattService.getCharacteristic(secondaryCharacteristicUuid);
                    }
                    checkDeviceCapabilities();
                }
            }

        }
    };

    /**
     * Lists the broadcast actions that gattEventReceiver handles. It is registered each time the
     * service connects.
     */
    private static IntentFilter buildGattIntentFilter()
    {
        final IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("com.velnovel.tensortip.ACTION_GATT_CONNECTED");
        localIntentFilter.addAction("com.velnovel.tensortip.ACTION_GATT_DISCONNECTED");
        localIntentFilter.addAction("com.velnovel.tensortip.ACTION_GATT_SERVICES_DISCOVERED");
        localIntentFilter.addAction("com.velnovel.tensortip.ACTION_DATA_AVAILABLE");
        return localIntentFilter;
    }

    /**
     * Answers the device's authentication challenge by passing it through the native
     * CalculateAuth. The reply carries the original challenge together with the computed response.
     */
    class AuthChallengeListener
            implements DeviceEventListener
    {
        AuthChallengeListener() {}

        @Override
        public void onEvent(int paramInt, Object paramObject)
        {
            AuthenticationChallenge authenticationChallenge = (AuthenticationChallenge)paramObject;
            byte[] challenge = authenticationChallenge.getChallenge();
            final String challengeFormat = "0x%02X%02X%02X%02X ";
            Byte b1 = Byte.valueOf(challenge[0]);
            // The log line indexes the first four challenge bytes, so a challenge shorter than
            // four bytes throws here, before any response is sent.
            Loglog.d("BluetoothLeManager", "AuthenticationChallenge: " + String.format(challengeFormat, new Object[] { b1, Byte.valueOf(challenge[1]), Byte.valueOf(challenge[2]), Byte.valueOf(challenge[3]) }));
            int auth = DeviceManager.this.CalculateAuth(DeviceManager.this.appContext, challenge);
            // Splits the int into big-endian bytes. For example, 0x12345678 gives {0x12, 0x34,
            // 0x56, 0x78}, and a negative result such as 0xFF000001 gives {0xFF, 0x00, 0x00,
            // 0x01}.
            byte[] response = new byte[] { (byte)(auth >> 24 & 0xFF), (byte)(auth >> 16 & 0xFF), (byte)(auth >> 8 & 0xFF), (byte)(auth >> 0 & 0xFF) };
            Loglog.d("BluetoothLeManager", "Authentication Response: " + String.format("0x%08X ", new Object[] { Integer.valueOf(auth) }));
            AuthenticationResponse authenticationResponse = new AuthenticationResponse(challenge, response);
            // Sent without a response listener, so nothing in this class hears about the outcome
            // of the authentication reply.
            DeviceRequest request = new DeviceRequest(authenticationResponse, null, 43690);
            MessageDispatcher.getInstance().send(request);
        }
    }

    /**
     * Synchronized so chunks from different callbacks are decoded one at a time. The new chunk is
     * fed in once, then empty arrays are fed in to drain further frames, so several frames
     * arriving in one chunk are routed one by one. The loop stops at the first null, when no
     * complete frame is left.
     */
    private synchronized void onDataReceived(byte[] paramArrayOfByte) {
        FrameDecoder decoder = frameDecoder;
        if (decoder == null) {
            return;
        }
        byte[] receivedBytes = decoder.nextFrame(paramArrayOfByte);
        while (receivedBytes != null) {
            MessageRouter.getInstance().route(receivedBytes, frameDecoder.getFrameType());
            receivedBytes = frameDecoder.nextFrame(new byte[0]);
        }
    }

    /**
     * Loads device info only while VelnovelDeviceManager reports type 2457. DeviceStatusListener
     * calls this in place of storing the status.
     */
    public void handleDeviceType() {
        Loglog.d("BluetoothLeManager", "device type is:" + VelnovelDeviceManager.getInstance(appContext).getDeviceType());
        if (VelnovelDeviceManager.getInstance(appContext).getDeviceType() == 2457) {
            loadDeviceInfo();
        }
    }

    /**
     * Stores the address first so that onServiceConnected, which runs later, connects to it. When
     * the service is already bound, this connects directly and still calls bindService again.
     */
    public void connect(String address) {
        Loglog.d("BluetoothLeManager", "connect to:" + address);
        if (address == null)
            return;
        connectedAddress = address;
        if (bleService != null) {
            bleService.connect(address);
        }
        Intent gattServiceIntent = new Intent(this.appContext, BluetoothLeService.class);
        this.appContext.bindService(gattServiceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Clears connected before the service disconnects. The disconnected broadcast that follows
     * therefore takes the 1002 branch and not 1003.
     */
    public void disconnect() {
        Loglog.d("BluetoothLeManager", "disconnect");
        connected = false;
        resetState();
        if (bleService != null) {
            bleService.disconnect();
            bleService.close();
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * check if bluetooth is enabled
     *
     * @return true if an adapter is available and enabled.
     */
    public boolean isBluetoothEnabled() {
        // Retries the adapter lookup while no adapter was found earlier, so enabling Bluetooth
        // later can still give a usable answer.
        if (bluetoothAdapter == null) {
            initBluetooth();
        }
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Returns an empty string while not connected. scanLeDevices relies on this to decide which
     * cached devices to keep.
     */
    public synchronized String getConnectedAddress() {
        return connected ? connectedAddress : "";
    }

    /**
     * Drops the data without error when the service is not bound yet. Queueing the write is left
     * to BluetoothLeService.
     */
    public void writeData(byte[] data) {
        if (bleService != null)
            bleService.enqueueWrite(data);
    }

    /**
     * A second enable while a scan is running is ignored, but a disable always goes ahead.
     * Enabling posts a 10-second timeout, trims the cache down to the connected device and then
     * starts the scan suited to the API level.
     */
    public synchronized void scanLeDevices(boolean enable) {
        if (scanning && enable) {
            return;
        }
        if (bleScanner == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bleScanner = bluetoothAdapter.getBluetoothLeScanner();
        }
        if (enable) {
            if (scanTimeoutRunnable != null) {
                this.mainHandler.removeCallbacks(scanTimeoutRunnable);
            }
            // When the timeout fires it clears scanning first, so callbacks that are still in
            // flight are dropped even if the scanner is not ready to stop.
            scanTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    scanning = false;
                    if (isScannerReady()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            bleScanner.stopScan(scanCallback);
                        } else {
                            bluetoothAdapter.stopLeScan(leScanCallback);
                        }
                    }
                }
            };
            // This delay matches getScanTimeout. The two are separate literals, so a change to one
            // has to be made to the other by hand.
            this.mainHandler.postDelayed(scanTimeoutRunnable, 10000L);
            // clear non-connected devices from cache before scanning
            for (BluetoothDevice device : scannedDevices) {
                if (!device.getAddress().equals(getConnectedAddress())) {
                    scannedDevices.remove(device);
                }
            }
            if (scannedDevices.size() == 0) {
                Loglog.i("BluetoothLeManager", "scan + device num = 0");
            }
            // Set even when the Lollipop scanner is not ready and no scan starts. The posted
            // timeout still clears the flag later.
            scanning = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (isScannerReady()) {
                    bleScanner.startScan(scanCallback);
                }
            } else {
                this.bluetoothAdapter.startLeScan(leScanCallback);
            }

        } else {
            scanning = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (isScannerReady()) {
                    bleScanner.stopScan(scanCallback);
                }
            } else {
                this.bluetoothAdapter.stopLeScan(leScanCallback);
            }
        }
    }

    /**
     * Requires a scanner and an adapter that is both enabled and in STATE_ON. The scan start, the
     * scan stop and the timeout all check this before they touch bleScanner.
     */
    private boolean isScannerReady() {
        return bleScanner != null && bluetoothAdapter != null && bluetoothAdapter.isEnabled() && bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON;
    }

    /**
     * Used for scanning below Lollipop. Only devices whose hex scan record contains the fixed
     * marker are cached, but while scanning every result, matching or not, is passed to the
     * registered scan listeners.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
            if (!scanning) {
                // if we not in scanning, ignore callback.
                return;
            }
            // Holds the listener-list lock, so addLeScanListener and removeLeScanListener wait
            // until the forwarding loop has finished.
            synchronized(leScanListeners) {
                String scanRecord = TypeConvert.byteToHexString(bytes);
                if (scanRecord.contains("7b75c49d204a34071a0b535853eb08307")) {
                    addScannedDevice(bluetoothDevice);
                }
                for(final IOnLeScanListener it : leScanListeners) {
                    // Rechecked for each listener, so a stop during the loop cuts off the
                    // listeners that have not been called yet.
                    if (scanning) {
                        it.onLeScan(bluetoothDevice, rssi, bytes);
                    }
                }
            }
        }
    };

    /**
     * Returns a new list, so callers cannot change the cache and later scans do not change what a
     * caller already holds.
     */
    public synchronized CopyOnWriteArrayList<BluetoothDevice> getScannedDevices() {
        CopyOnWriteArrayList<BluetoothDevice> snapshot = new CopyOnWriteArrayList<>();
        snapshot.addAll(scannedDevices);
        return snapshot;
    }

    /**
     * Skips a device that is already cached, so repeated advertisements from one device add it
     * only once. It returns whether the device was added.
     */
    private synchronized boolean addScannedDevice(BluetoothDevice device) {
        if (!scannedDevices.contains(device)) {
            scannedDevices.add(device);
            Loglog.i("BluetoothLeManager", "add device:" + device.getAddress() + "/" + scannedDevices.size());
            return true;
        }
        return false;
    }
    /**
     * Unlike the other notify methods, this calls listeners on the thread that routed the frame
     * rather than on mainHandler. An exception from one listener is logged and the remaining
     * listeners still run.
     */
    private synchronized void notifyMeasurementResult(MeasurementResult result) {
        for (MeasurementResultsListener it : measurementListeners)
        {
            try
            {
                it.onMeasurementResult(result);
            }
            catch (Exception e)
            {
                Loglog.e("BluetoothLeManager", "notifyMeasurementResultsAvailable exception:" + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts to the main handler and captures status. The codes come from the connection flow: 1001
     * when capabilities load, 1003 on a lost link or a missing version or capabilities, 1004 when
     * the version is rejected, 1002 otherwise on disconnect.
     */
    private synchronized void notifyConnectionStatus(final int status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IOnUpdateDeviceConnectionListener it : connectionListeners) {
                    it.onUpdateDeviceStatus(status);
                }
            }
        });
    }

    /**
     * Reports 1700 when pairing cannot proceed or the device asks for pairing, and 1701 once a
     * pairing code has been stored.
     */
    private synchronized void notifyPairingStatus(final int status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IOnUpdateDeviceConnectionListener it : connectionListeners) {
                    it.onUpdateDevicePairing(status);
                }
            }
        });
    }

    public DeviceConstant.deviceSupportType getDeviceSupportType() {
        return deviceSupportType;
    }

    /**
     * Calls DeviceUtilities.readDeviceInfo with 30 and falls back to 1 when that returns null. The
     * result can still be null, and callers check for that.
     */
    public static DeviceInfo loadDeviceInfo() {
        DeviceInfo deviceInfo = DeviceUtilities.readDeviceInfo(30);
        if (deviceInfo == null) {
            deviceInfo = DeviceUtilities.readDeviceInfo(1);
        }
        return deviceInfo;
    }

    /**
     * Runs on ThreadPool, off the broadcast thread. For example, version "1.2.3" splits into
     * ["1","2","3"] and is checked together with getDeviceType2(). If supported and capabilities
     * are found it reports 1001; if supported with none while connected it disconnects and reports
     * 1003; if unsupported it reports 1004; with no version it reports 1003.
     */
    private synchronized void checkDeviceCapabilities() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                DeviceInfo deviceInfo = loadDeviceInfo();
                String deviceVersion = null;
                if (deviceInfo != null) {
                    deviceVersion = deviceInfo.getVersion();
                }
                if (!TextUtils.isEmpty(deviceVersion)) {
                    String[] temp = deviceVersion.split("\\.");
                    int deviceType = getDeviceType2();
                    Loglog.i("BluetoothLeManager","Device Version: " + deviceVersion + " Device Type: " + deviceType);
                    if (DeviceUtil.isCapabilitiesSupported(temp, deviceType)) {
                        // Assigns the static cache directly, so a null read also clears it.
                        // Supported with null capabilities after the link has already dropped
                        // reports nothing.
                        measurementCapabilities = loadMeasurementCapabilities();
                        if (measurementCapabilities == null && isConnected()) {
                            disconnect();
                            notifyConnectionStatus(1003);
                        } else if (measurementCapabilities != null) {
                            notifyConnectionStatus(1001);
                        }
                    } else {
                        disconnect();
                        notifyConnectionStatus(1004);
                    }
                } else {
                    disconnect();
                    notifyConnectionStatus(1003);
                }
            }
        });
    }

    /**
     * Posts to the main handler. An exception from one status listener is logged and the remaining
     * listeners are still called.
     */
    private synchronized void notifyDeviceStatus(final DeviceStatus status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IOnUpdateDeviceStatusListener it : statusListeners) {
                    try
                    {
                        it.onUpdateDeviceStatus(status);
                    }
                    catch (Exception e)
                    {
                        Loglog.e("BluetoothLeManager", "updateDeviceStatus exception:" + e);
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Looks up listeners by message name and does nothing when none are registered under that
     * name. Status is 1 for notifications and for successful responses; otherwise it is the
     * response listener's act value, and params can be null.
     */
    private synchronized void dispatchDeviceMessage(String name,
                                                Integer status,
                                                HashMap<String, Object> params) {
        if (messageListeners == null) {
            return;
        }
        ArrayList<IOnDeviceMessagesListener> deviceMessage = messageListeners.get(name);
        if (deviceMessage != null && deviceMessage.size() > 0) {
            if (params != null) {
                Loglog.i("BluetoothLeManager", name + " , params : " + params.toString());
            } else {
                Loglog.i("BluetoothLeManager", name + " , params : " + "null");
            }
            Iterator itr = deviceMessage.iterator();
            while (itr.hasNext()) {
                IOnDeviceMessagesListener onDeviceMessagesListener = (IOnDeviceMessagesListener) itr.next();
                try
                {
                    onDeviceMessagesListener.onDeviceMessageArrived(name, status, params);
                }
                catch (Exception e)
                {
                    Loglog.e("BluetoothLeManager", " error : " + e);
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Forwards each measurement result straight to the measurement listeners without changing any
     * state in this class.
     */
    class MeasurementResultListener
            implements DeviceEventListener
    {
        MeasurementResultListener() {}

        @Override
        public void onEvent(int paramInt, Object paramObject)
        {
            MeasurementResult measurementResult = (MeasurementResult)paramObject;
            notifyMeasurementResult(measurementResult);
        }
    }

    /**
     * Handles id 4099. Response code 65533 makes the device receive the local time. Any other code
     * carries a pairing code, which is stored and reported with status 1701.
     */
    class FinalPairingListener
            implements DeviceEventListener
    {
        FinalPairingListener() {}

        @Override
        public void onEvent(int paramInt, Object paramObject)
        {
            FinalPairingResponse finalPairingResponse = (FinalPairingResponse) paramObject;

            if (finalPairingResponse.getResponseCode() == 65533) {
                Loglog.i("BluetoothLeManager", "final pairing response ");
                // set time to device

                long currentTime = System.currentTimeMillis();
                // Local wall-clock time is UTC milliseconds plus the zone offset at that moment,
                // including daylight saving. For example, 1,700,000,000,000 ms in a +2h zone
                // becomes 1,700,007,200 seconds.
                final TimeZone tz = TimeZone.getDefault();
                long delta = tz.getOffset(currentTime);
                final long time = currentTime + delta;

                long seconds = TimeUnit.MILLISECONDS.toSeconds(time);
                // The int cast keeps the value correct only up to 2,147,483,647 seconds.
                // setTimeAndDate itself sends nothing unless the device is FLAT_SUPPORTED.
                setTimeAndDate((int) seconds);
            } else {
                pairingCode = finalPairingResponse.getPairingCode();
                Loglog.i("BluetoothLeManager", "pairing code : " + pairingCode);
                notifyPairingStatus(1701);
            }

        }
    }

    /**
     * Null listeners and listeners that are already registered are ignored. The other add methods
     * follow the same pattern.
     */
    public void addMeasurementListener(MeasurementResultsListener measurementResultsListener) {
        Loglog.i("BluetoothLeManager","data available regOnDataAvailableListener");
        synchronized (measurementListeners) {
            if (measurementResultsListener != null)
                if (!measurementListeners.contains(measurementResultsListener))
                    measurementListeners.add(measurementResultsListener);
        }
    }

    public void addDeviceStatusListener(IOnUpdateDeviceStatusListener updateDeviceStatusListener) {
        synchronized (statusListeners) {
            if (updateDeviceStatusListener != null)
                if (!statusListeners.contains(updateDeviceStatusListener))
                    statusListeners.add(updateDeviceStatusListener);
        }
    }

    public void addConnectionListener(IOnUpdateDeviceConnectionListener updateDeviceConnectionListener) {
        synchronized (connectionListeners) {
            if (updateDeviceConnectionListener != null) {
                if (!connectionListeners.contains(updateDeviceConnectionListener))
                    connectionListeners.add(updateDeviceConnectionListener);
            }
        }
    }

    /**
     * Does nothing for null. Removing a listener that is not registered leaves the list unchanged.
     */
    public void removeConnectionListener(IOnUpdateDeviceConnectionListener updateDeviceConnectionListener) {
        synchronized(connectionListeners) {
            if (updateDeviceConnectionListener != null) {
                connectionListeners.remove(updateDeviceConnectionListener);
            }
        }
    }

    public void addLeScanListener(IOnLeScanListener onLeScanListener) {
        synchronized(leScanListeners) {
            if (onLeScanListener != null) {
                if (!leScanListeners.contains(onLeScanListener))
                    leScanListeners.add(onLeScanListener);
            }
        }
    }

    public void removeLeScanListener(IOnLeScanListener onLeScanListener) {
        synchronized(leScanListeners) {
            if (onLeScanListener != null) {
                leScanListeners.remove(onLeScanListener);
            }
        }
    }

    /**
     * DeviceInfoListener calls this before it chooses the support type, so getDeviceType2 already
     * returns the new value during that choice.
     */
    public void setDeviceType(int type) {
        this.deviceType = type;
    }

    /**
     * Returns the type set here or by resetState, not the one VelnovelDeviceManager reports.
     */
    public int getDeviceType2() {
        return deviceType;
    }

    /**
     * Called by the connected broadcast and by disconnect(). It leaves connected, deviceInfo,
     * deviceStatus and every listener list untouched.
     */
    public void resetState() {
        // 2457 is the default type until device info arrives. While VelnovelDeviceManager reports
        // that type, status notifications are not stored.
        deviceType = 2457;
        deviceSupportType = DeviceConstant.deviceSupportType.UNKNOWN;
        pairingCode = null;
        deviceVersion = null;
        measurementCapabilities = null;
        active = false;
    }

    /**
     * Checks that the system has the BLE feature before fetching the adapter. Unlike
     * initBluetooth, it does not set up the scanner or the scan callback.
     */
    public boolean initBluetoothAdapter()
    {
        if (!this.appContext.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
            return false;
        }
        this.bluetoothAdapter = ((BluetoothManager)this.appContext.getSystemService("bluetooth")).getAdapter();
        return bluetoothAdapter != null;
    }

    public static long getScanTimeout() {
        return 10000L;
    }

    public void addCapabilitiesListener(CapabilitiesListener capabilitiesListener) {
        Loglog.i("BluetoothLeManager","mOnUpdateDeviceCapabilitiesListeners");
        synchronized(capabilitiesListeners) {
            if (capabilitiesListener != null) {
                if (!capabilitiesListeners.contains(capabilitiesListener))
                    capabilitiesListeners.add(capabilitiesListener);
            }
        }
    }

    public void removeCapabilitiesListener(CapabilitiesListener capabilitiesListener) {
        synchronized(capabilitiesListeners) {
            if (capabilitiesListener != null) {
                capabilitiesListeners.remove(capabilitiesListener);
            }
        }
    }

    /**
     * Posts the same array that was just cached to every capabilities listener on the main
     * handler.
     */
    private synchronized void notifyCapabilities(final byte[] bytes) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CapabilitiesListener capabilitiesListener : capabilitiesListeners) {
                    capabilitiesListener.onCapabilities(bytes);
                }
            }
        });
    }

    /**
     * Pairs the request with BatteryStatusResponseListener. That listener replaces deviceStatus
     * and dispatches batteryStatusResponse.
     */
    public void requestBatteryStatus() {
        final BatteryStatusRequest batteryStatusRequest = new BatteryStatusRequest();
        final DeviceRequest request = new DeviceRequest(batteryStatusRequest, new BatteryStatusResponseListener(),
                4098);
        MessageDispatcher.getInstance().send(request);
    }

    /**
     * Its reply is handled by GetVirtualArmCuffResponseListener, which dispatches the value under
     * virtualArmCuff.
     */
    public void requestVirtualArmCuff() {
        final GetVirtualArmCuffRequest virtualArmCuffRequest = new GetVirtualArmCuffRequest();
        final DeviceRequest request = new DeviceRequest(virtualArmCuffRequest, new GetVirtualArmCuffResponseListener(),
                4102);
        MessageDispatcher.getInstance().send(request);
    }

    /**
     * Its reply is handled by GetHemoglobinSensitivityResponseListener, which dispatches the value
     * under hemoglobinSensitivity.
     */
    public void requestHemoglobinSensitivity() {
        final GetHemoglobinSensitivityRequest hemoglobinSensitivityRequest = new GetHemoglobinSensitivityRequest();
        final DeviceRequest request = new DeviceRequest(hemoglobinSensitivityRequest, new GetHemoglobinSensitivityResponseListener(),
                4104);
        MessageDispatcher.getInstance().send(request);
    }

    /**
     * Puts val into the request unchecked; any range check is left to the request class or the
     * device.
     */
    public void setVirtualArmCuff(int val) {
        final SetVirtualArmCuffRequest setVirtualArmCuffRequest = new SetVirtualArmCuffRequest();
        setVirtualArmCuffRequest.setVirtualArmCuff(val);
        final DeviceRequest request = new DeviceRequest(setVirtualArmCuffRequest, new SetVirtualArmCuffResponseListener(),
                4103);
        MessageDispatcher.getInstance().send(request);
    }

    /**
     * Puts val into the request unchecked, like setVirtualArmCuff, and its reply goes to
     * SetHemoglobinSensitivityResponseListener.
     */
    public void setHemoglobinSensitivity(int val) {
        final SetHemoglobinSensitivityRequest setHemoglobinSensitivityRequest = new SetHemoglobinSensitivityRequest();
        setHemoglobinSensitivityRequest.setHemoglobinSensitivity(val);
        final DeviceRequest request = new DeviceRequest(setHemoglobinSensitivityRequest, new SetHemoglobinSensitivityResponseListener(),
                4105);
        MessageDispatcher.getInstance().send(request);
    }

    /**
     * The result is reported as restoreFactoryDefaultsResponse with the device's restore status.
     */
    public void restoreFactoryDefaults() {
        final RestoreFactoryDefaultsRequest restoreRequest = new RestoreFactoryDefaultsRequest();
        final DeviceRequest request = new DeviceRequest(restoreRequest, new RestoreDefaultsResponseListener(),
                4111);
        MessageDispatcher.getInstance().send(request);
    }

    /**
     * The result is reported as resetResponse with the device's reset status.
     */
    public void resetDevice() {
        final ResetRequest resetRequest = new ResetRequest();
        final DeviceRequest request = new DeviceRequest(resetRequest, new ResetResponseListener(),
                4112);
        MessageDispatcher.getInstance().send(request);
    }

    /**
     * Sends only for FLAT_SUPPORTED devices, so it must come after DeviceInfoListener has run;
     * otherwise listeners immediately get pairing status 1700. The reply arrives through the
     * FinalPairingListener registered in the constructor, not through a listener attached to this
     * request.
     */
    public void requestFinalPairing() {
        if (deviceSupportType == DeviceConstant.deviceSupportType.FLAT_SUPPORTED) {
            Loglog.i("BluetoothLeManager", "send final pairing request");
            FinalPairingRequest finalPairingRequest = new FinalPairingRequest();
            Pair pair = DeviceConstant.FINAL_PAIRING_REQUEST;
            finalPairingRequest.setFirst(((Integer) pair.first).intValue());
            finalPairingRequest.setSecond(((Integer) pair.second).intValue());
            final DeviceRequest request = new DeviceRequest(finalPairingRequest, null,
                    4099);
            MessageDispatcher.getInstance().send(request);
        } else
            notifyPairingStatus(1700);
    }

    /**
     * A stored non-empty code wins. Otherwise the code is read with the constant that matches the
     * support type, so UNKNOWN and FLAT_NOT_SUPPORTED both use GET_PAIRING_CODE.
     */
    public String getPairingCode() {
        if (pairingCode != null && !pairingCode.isEmpty()) {
            return pairingCode;
        }
        String pc = "";
        if (deviceSupportType == DeviceConstant.deviceSupportType.FLAT_SUPPORTED) {
            pc = DeviceUtilities.readPairingCode(DeviceConstant.GET_PAIRING_CODE_FLAT_SUPPORTED);
        } else {
            pc = DeviceUtilities.readPairingCode(DeviceConstant.GET_PAIRING_CODE);
        }
        return pc;
    }

    /**
     * An empty cached array is treated like null, which forces a fresh read through
     * DeviceUtilities. The read result is not cached here.
     */
    public byte[] loadMeasurementCapabilities() {
        byte[] capabilities = measurementCapabilities;
        if (capabilities != null && capabilities.length != 0) {
            return capabilities;
        }
        return DeviceUtilities.readMeasurementCapabilities();
    }

    /**
     * Returns without notice for devices that are not FLAT_SUPPORTED.
     */
    public void startSelfTest(int type) {
        if (deviceSupportType == DeviceConstant.deviceSupportType.FLAT_SUPPORTED) {
            StartSelfTestRequest startSelfTestRequest = new StartSelfTestRequest();
            startSelfTestRequest.setTestType(type);
            final DeviceRequest request = new DeviceRequest(startSelfTestRequest, new StartSelfTestResponseListener(),
                    4110);
            MessageDispatcher.getInstance().send(request);
        }
    }

    /**
     * Sent without a response listener. Devices that are not FLAT_SUPPORTED get pairing status
     * 1700 instead, the same as requestFinalPairing.
     */
    public void setTimeAndDate(int time) {
        if (deviceSupportType == DeviceConstant.deviceSupportType.FLAT_SUPPORTED) {
            Loglog.i("BluetoothLeManager", "setTimeAndDate");
            SetTimeAndDateRequest setTimeAndDateRequest = new SetTimeAndDateRequest();
            setTimeAndDateRequest.setTime(time);
            final DeviceRequest request = new DeviceRequest(setTimeAndDateRequest, null,
                    4109);
            MessageDispatcher.getInstance().send(request);
        } else
            notifyPairingStatus(1700);
    }

    /**
     * Returns without notice for devices that are not FLAT_SUPPORTED. On success,
     * StartMeasurementResponseListener reports the status.
     */
    public void startMeasurement() {
        if (deviceSupportType == DeviceConstant.deviceSupportType.FLAT_SUPPORTED) {
            Loglog.i("BluetoothLeManager", "StartMeasurementRequest");
            StartMeasurementRequest startMeasurementRequest = new StartMeasurementRequest();
            final DeviceRequest request = new DeviceRequest(startMeasurementRequest, new StartMeasurementResponseListener(),
                    4114);
            MessageDispatcher.getInstance().send(request);
        }
    }

    /**
     * Returns without notice for devices that are not FLAT_SUPPORTED. On success,
     * StopMeasurementResponseListener reports the status.
     */
    public void stopMeasurement() {
        if (deviceSupportType == DeviceConstant.deviceSupportType.FLAT_SUPPORTED) {
            Loglog.i("BluetoothLeManager", "stopMeasurementRequest");
            StopMeasurementRequest stopMeasurementRequest = new StopMeasurementRequest();
            final DeviceRequest request = new DeviceRequest(stopMeasurementRequest, new StopMeasurementResponseListener(),
                    4115);
            MessageDispatcher.getInstance().send(request);
        }
    }

    /**
     * Dereferences the stored status, so it relies on shouldNotifyStatus having checked it for
     * null first.
     */
    private boolean isSameMedicalStatus(DeviceStatus deviceStatus) {
        return this.deviceStatus.getMedicalStatus() == deviceStatus.getMedicalStatus();
    }

    /**
     * Traced with a stored medical status of 2: a new status of 3 is suppressed, 5 is dispatched,
     * and 2 is dispatched. With no stored status, every value is dispatched.
     */
    private boolean shouldNotifyStatus(DeviceStatus deviceStatus) {
        if (this.deviceStatus != null) {
            // medical status 5 is always notified
            if (deviceStatus.getMedicalStatus() == 5) {
                return true;
            }
            // otherwise notify only if the medical status is the same as the last one
            return isSameMedicalStatus(deviceStatus);
        } else {
            // no previous status yet, notify
            return true;
        }
    }

    /**
     * Replaces deviceStatus on success, which makes it the baseline for later comparisons in
     * shouldNotifyStatus. It does not call notifyDeviceStatus.
     */
    class BatteryStatusResponseListener implements DeviceEventListener
    {
        BatteryStatusResponseListener() {}

        @Override
        public void onEvent(int act, Object msg)
        {
            if (act == 1) {
                BatteryStatusResponse response = (BatteryStatusResponse)msg;
                deviceStatus = new DeviceStatus(response.getBatteryLevel(),
                        response.getBatteryState(),
                        response.getDeviceState(),
                        response.getMedicalStatus(),
                        response.getErrorStatus());
                HashMap<String, Object> params = new HashMap<>();
                params.put("deviceStatus", deviceStatus);
                dispatchDeviceMessage("batteryStatusResponse", 1, params);
            } else {
                dispatchDeviceMessage("batteryStatusResponse", act, null);
            }

        }
    }

    /**
     * Same act-1 pattern as the other response handlers, reporting resetStatus.
     */
    class ResetResponseListener implements DeviceEventListener
    {
        ResetResponseListener() {}

        @Override
        public void onEvent(int act, Object msg)
        {
            if (act == 1) {
                ResetResponse response = (ResetResponse)msg;
                HashMap<String, Object> params = new HashMap<>();
                params.put("resetStatus", response.getResetStatus());
                dispatchDeviceMessage("resetResponse", 1, params);
            } else {
                dispatchDeviceMessage("resetResponse", act, null);
            }

        }
    }

    /**
     * Same act-1 pattern, reporting restoreFactoryDefaultsStatus.
     */
    class RestoreDefaultsResponseListener implements DeviceEventListener
    {
        RestoreDefaultsResponseListener() {}

        @Override
        public void onEvent(int act, Object msg)
        {
            if (act == 1) {
                RestoreFactoryDefaultsResponse response = (RestoreFactoryDefaultsResponse)msg;
                HashMap<String, Object> params = new HashMap<>();
                params.put("restoreFactoryDefaultsStatus", response.getRestoreFactoryDefaultsStatus());
                dispatchDeviceMessage("restoreFactoryDefaultsResponse", 1, params);
            } else {
                dispatchDeviceMessage("restoreFactoryDefaultsResponse", act, null);
            }

        }
    }

    /**
     * Same act-1 pattern, reporting the device's virtual arm cuff value.
     */
    class GetVirtualArmCuffResponseListener implements DeviceEventListener
    {
        GetVirtualArmCuffResponseListener() {}

        @Override
        public void onEvent(int act, Object msg)
        {
            if (act == 1) {
                GetVirtualArmCuffResponse response = (GetVirtualArmCuffResponse)msg;
                int virtualArmCuff = response.getVirtualArmCuff();
                HashMap<String, Object> params = new HashMap<>();
                params.put("virtualArmCuff", virtualArmCuff);
                dispatchDeviceMessage("getDeviceVirtualArmCuffResponse", 1, params);
            } else {
                dispatchDeviceMessage("getDeviceVirtualArmCuffResponse", act, null);
            }

        }
    }

    /**
     * Same act-1 pattern, reporting the device's hemoglobin sensitivity value.
     */
    class GetHemoglobinSensitivityResponseListener implements DeviceEventListener
    {
        GetHemoglobinSensitivityResponseListener() {}

        @Override
        public void onEvent(int act, Object msg)
        {
            if (act == 1) {
                GetHemoglobinSensitivityResponse response = (GetHemoglobinSensitivityResponse)msg;
                int hemoglobinSensitivity = response.getHemoglobinSensitivity();
                HashMap<String, Object> params = new HashMap<>();
                params.put("hemoglobinSensitivity", hemoglobinSensitivity);
                dispatchDeviceMessage("getDeviceHemoglobinSensitivityResponse", 1, params);
            } else {
                dispatchDeviceMessage("getDeviceHemoglobinSensitivityResponse", act, null);
            }

        }
    }

    /**
     * Compares the incoming status with the previous deviceStatus before replacing it. While
     * VelnovelDeviceManager reports 2457, the status is neither stored nor sent to status
     * listeners, and handleDeviceType loads device info instead.
     */
    class DeviceStatusListener implements DeviceEventListener
    {
        DeviceStatusListener() {}

        @Override
        public void onEvent(int paramInt, Object paramObject)
        {
            BatteryStatusNotification batteryStatusNotification = (BatteryStatusNotification)paramObject;
            DeviceStatus status = new DeviceStatus(batteryStatusNotification.getBatteryLevel(),
                    batteryStatusNotification.getBatteryState(),
                    batteryStatusNotification.getDeviceState(),
                    batteryStatusNotification.getMedicalStatus(),
                    batteryStatusNotification.getErrorStatus());
            if (shouldNotifyStatus(status)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("deviceStatus", status);
                dispatchDeviceMessage("batteryStatusNotification", 1, params);
            }
            if (VelnovelDeviceManager.getInstance(appContext).getDeviceType() != 2457) {
                deviceStatus = status;
                Loglog.d("BluetoothLeManager", deviceStatus.toString());
                notifyDeviceStatus(deviceStatus);
            } else {
                handleDeviceType();
            }

        }
    }

    /**
     * Unsolicited notification, always dispatched with status 1.
     */
    class HemoglobinSensitivityListener implements DeviceEventListener
    {
        HemoglobinSensitivityListener() {}

        @Override
        public void onEvent(int paramInt, Object paramObject)
        {
            int hemoglobinSensitivity = ((HemoglobinSensitivityNotification)paramObject).getHemoglobinSensitivity();
            HashMap<String, Object> params = new HashMap<>();
            params.put("hemoglobinSensitivity", hemoglobinSensitivity);
            dispatchDeviceMessage("hemoglobinSensitivityNotification", 1, params);

        }
    }

    /**
     * Unsolicited notification, always dispatched with status 1.
     */
    class VirtualArmCuffListener implements DeviceEventListener
    {
        VirtualArmCuffListener() {}

        @Override
        public void onEvent(int paramInt, Object paramObject)
        {
            int virtualArmCuff = ((VirtualArmCuffNotification)paramObject).getVirtualArmCuff();
            HashMap<String, Object> params = new HashMap<>();
            params.put("virtualArmCuff", virtualArmCuff);
            dispatchDeviceMessage("virtualArmCuffNotification", 1, params);

        }
    }

    /**
     * Stores the info, version and device type, then chooses the support type. A message with id
     * 4126 is always FLAT_SUPPORTED; otherwise DeviceUtil decides from the version and type.
     */
    class DeviceInfoListener
            implements DeviceEventListener
    {
        DeviceInfoListener() {}

        @Override
        public void onEvent(int act, Object msg)
        {
            DeviceInfoResponse deviceInfoResponse = (DeviceInfoResponse)msg;
            deviceInfo = new DeviceInfo(deviceInfoResponse);
            deviceVersion = deviceInfo.getVersion();
            setDeviceType(deviceInfo.getDeviceType());
            Loglog.d("BluetoothLeManager", deviceInfo.toString());
            if (deviceInfoResponse.getMessageId() == 4126) {
                deviceSupportType = DeviceConstant.deviceSupportType.FLAT_SUPPORTED;
                Loglog.d("BluetoothLeManager", "deviceSupportType.FLAT_SUPPORTED");
            } else if (DeviceUtil.isFlatSupported(deviceVersion, getDeviceType2(), deviceInfo.getDeviceType())) {
                deviceSupportType = DeviceConstant.deviceSupportType.FLAT_SUPPORTED;
                Loglog.d("BluetoothLeManager", "deviceSupportType.FLAT_SUPPORTED");
            } else {
                deviceSupportType = DeviceConstant.deviceSupportType.FLAT_NOT_SUPPORTED;
                Loglog.d("BluetoothLeManager", "deviceSupportType.FLAT_NOT_SUPPORTED");
            }
        }
    }

    /**
     * Forwards the device's error type under medLibErrorType, with status 1.
     */
    class MedLibErrorListener implements DeviceEventListener
    {
        MedLibErrorListener() {}

        @Override
        public void onEvent(int paramInt, Object paramObject)
        {
            MedLibErrorNotification medLibErrorNotification = (MedLibErrorNotification)paramObject;
            HashMap<String, Object> params = new HashMap<>();
            params.put("medLibErrorType", medLibErrorNotification.getMedLibErrorType());
            dispatchDeviceMessage("medLibErrorNotification", 1, params);

        }
    }


    /**
     * Caches the capabilities in the static field, logs them as hex and posts them to the
     * capabilities listeners. For example, {0x01, 0xA0} is logged as "01 A0 ".
     */
    class MeasurementCapabilitiesListener
            implements DeviceEventListener
    {
        MeasurementCapabilitiesListener() {}

        @Override
        public void onEvent(int paramInt, Object paramObject)
        {
            MeasurementCapabilitiesNotification capabilitiesNotification = (MeasurementCapabilitiesNotification)paramObject;
            measurementCapabilities = capabilitiesNotification.getCapabilities();
            StringBuilder builder = new StringBuilder(measurementCapabilities.length);
            for (byte byteChar : measurementCapabilities)
                builder.append(String.format("%02X ", new Object[] { Byte.valueOf(byteChar) }));
            Loglog.i("BluetoothLeManager", "Measurement Capabilities : " + builder);

            notifyCapabilities(measurementCapabilities);
        }
    }
    /**
     * Carries no payload that is read. Every message with this id reports pairing status 1700.
     */
    class PairingRequiredListener implements DeviceEventListener
    {
        PairingRequiredListener() {}

        @Override
        public void onEvent(int act, Object msg)
        {
            notifyPairingStatus(1700);
        }
    }

    /**
     * Same act-1 pattern, reporting the device's status for the start request.
     */
    class StartMeasurementResponseListener implements DeviceEventListener
    {
        StartMeasurementResponseListener() {}

        @Override
        public void onEvent(int act, Object msg)
        {
            if (act == 1) {
                StartMeasurementResponse response = (StartMeasurementResponse)msg;
                HashMap<String, Object> params = new HashMap<>();
                params.put("status", response.getStatus());
                dispatchDeviceMessage("startMeasurementResponse", 1, params);
            } else {
                dispatchDeviceMessage("startMeasurementResponse", act, null);
            }
        }
    }

    /**
     * Same act-1 pattern, reporting the device's status for the stop request.
     */
    class StopMeasurementResponseListener implements DeviceEventListener
    {
        StopMeasurementResponseListener() {}

        @Override
        public void onEvent(int act, Object msg)
        {
            if (act == 1) {
                StopMeasurementResponse response = (StopMeasurementResponse)msg;
                HashMap<String, Object> params = new HashMap<>();
                params.put("status", response.getStatus());
                dispatchDeviceMessage("stopMeasurementResponse", 1, params);
            } else {
                dispatchDeviceMessage("stopMeasurementResponse", act, null);
            }
        }
    }

    /**
     * Creates the map on first use and keeps one list per message name. A listener that is already
     * registered under a name is not added again.
     */
    public void addDeviceMessageListener(String name, IOnDeviceMessagesListener messagesListener) {
        if (messagesListener == null) {
            return;
        }
        if (messageListeners == null) {
            messageListeners = new HashMap<>();
        }
        ArrayList<IOnDeviceMessagesListener> deviceMessage = null;
        if (messageListeners.containsKey(name)) {
            deviceMessage = messageListeners.get(name);
            if (!deviceMessage.contains(messagesListener)) {
                deviceMessage.add(messagesListener);
            }
        } else {
            deviceMessage = new ArrayList<>(1);
            deviceMessage.add(messagesListener);
            messageListeners.put(name, deviceMessage);
        }
    }

    /**
     * Removes the name's entry once its list is empty, so dispatchDeviceMessage finds nothing for
     * that name.
     */
    public void removeDeviceMessageListener(String name, IOnDeviceMessagesListener messagesListener) {
        if (messagesListener == null) {
            return;
        }
        if (messageListeners != null && messageListeners.containsKey(name)) {
            ArrayList<IOnDeviceMessagesListener> deviceMessage = messageListeners.get(name);
            if ( deviceMessage.contains(messagesListener)) {
                deviceMessage.remove(messagesListener);
                if (deviceMessage.size() > 0) {
                    messageListeners.put(name, deviceMessage);

                } else {
                    messageListeners.remove(name);
                }
            }
        }

    }

    /**
     * Forwards the temperature and its level type, with status 1.
     */
    class TemperatureListener implements DeviceEventListener
    {
        TemperatureListener() {}

        @Override
        public void onEvent(int paramInt, Object paramObject)
        {
            TemperatureNotification temperatureNotification = (TemperatureNotification)paramObject;
            HashMap<String, Object> params = new HashMap<>();
            params.put("temperature", temperatureNotification.getTemperature());
            params.put("temperatureLevelType", temperatureNotification.getTemperatureLevelType());
            dispatchDeviceMessage("deviceTemperatureNotification", 1, params);

        }
    }

    /**
     * Forwards the system error type, with status 1.
     */
    class SystemErrorListener implements DeviceEventListener
    {
        SystemErrorListener() {}

        @Override
        public void onEvent(int paramInt, Object paramObject)
        {
            SystemErrorNotification systemErrorNotification = (SystemErrorNotification)paramObject;
            HashMap<String, Object> params = new HashMap<>();
            params.put("systemErrorType", systemErrorNotification.getSystemErrorType());
            dispatchDeviceMessage("systemErrorNotification", 1, params);

        }
    }

    /**
     * Same act-1 pattern, reporting the test status.
     */
    class StartSelfTestResponseListener implements DeviceEventListener
    {
        StartSelfTestResponseListener() {}

        @Override
        public void onEvent(int act, Object msg)
        {
            if (act == 1) {
                StartSelfTestResponse response = (StartSelfTestResponse)msg;
                HashMap<String, Object> params = new HashMap<>();
                params.put("testStatus", response.getTestStatus());
                dispatchDeviceMessage("startSelfTestResponse", 1, params);
            } else {
                dispatchDeviceMessage("startSelfTestResponse", act, null);
            }
        }
    }

    /**
     * Forwards the test status reported when the device begins a self test.
     */
    class StartSelfTestNotificationListener implements DeviceEventListener
    {
        StartSelfTestNotificationListener() {}

        @Override
        public void onEvent(int paramInt, Object paramObject)
        {
            StartSelfTestNotification startSelfTestNotification = (StartSelfTestNotification)paramObject;
            HashMap<String, Object> params = new HashMap<>();
            params.put("testStatus", startSelfTestNotification.getTestStatus());
            dispatchDeviceMessage("startSelfTestNotification", 1, params);

        }
    }

    class SelfTestResultsListener implements DeviceEventListener
    {
        SelfTestResultsListener() {}

        @Override
        public void onEvent(int paramInt, Object paramObject)
        {
            SelfTestResultsNotification selfTestResultsNotification = (SelfTestResultsNotification)paramObject;
            HashMap<String, Object> params = new HashMap<>();
            params.put("testErrorResults", selfTestResultsNotification.getTestErrorResults());
            params.put("ledResults", selfTestResultsNotification.getLedResults());
            // Listeners must register under this exact name, spelling included, to receive
            // self-test results.
            dispatchDeviceMessage("selfTesResultsNotification", 1, params);

        }
    }

    class SelfTestRequiredListener implements DeviceEventListener
    {
        SelfTestRequiredListener() {}

        @Override
        public void onEvent(int paramInt, Object paramObject)
        {
            SelfTestRequiredNotification selfTestRequiredNotification = (SelfTestRequiredNotification)paramObject;
            // Dispatches without params; the notification object is cast but none of its fields
            // are read.
            dispatchDeviceMessage("selfTestIsRequiredNotification", 1, null);

        }
    }

    /**
     * Forwards the chamber temperature and its level type, with status 1.
     */
    class ChamberTemperatureListener implements DeviceEventListener
    {
        ChamberTemperatureListener() {}

        @Override
        public void onEvent(int paramInt, Object paramObject)
        {
            ChamberTemperatureNotification chamberTemperatureNotification = (ChamberTemperatureNotification)paramObject;
            HashMap<String, Object> params = new HashMap<>();
            params.put("temperature", chamberTemperatureNotification.getTemperature());
            params.put("temperatureLevelType", chamberTemperatureNotification.getTemperatureLevelType());
            dispatchDeviceMessage("chamberTemperatureNotification", 1, params);

        }
    }

    /**
     * Forwards only the level type; no temperature value is read.
     */
    class TissueTemperatureListener implements DeviceEventListener
    {
        TissueTemperatureListener() {}

        @Override
        public void onEvent(int paramInt, Object paramObject)
        {
            TissueTemperatureLevelNotification tissueTemperatureLevelNotification = (TissueTemperatureLevelNotification)paramObject;
            HashMap<String, Object> params = new HashMap<>();
            params.put("temperatureLevelType", tissueTemperatureLevelNotification.getTemperatureLevelType());
            dispatchDeviceMessage("tissueTemperatureLevelNotification", 1, params);

        }
    }

    /**
     * Used for scanning on Lollipop and later. It applies the same marker filter as
     * leScanCallback, but its forwarding loop does not take the leScanListeners lock.
     */
    class ScanResultCallback extends ScanCallback {
        private ScanResultCallback() {}

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (!scanning) {
                // if we not in scanning, ignore callback.
                return;
            }
            String mScanRecord = TypeConvert.byteToHexString(result.getScanRecord().getBytes());
            if (mScanRecord.contains("7b75c49d204a34071a0b535853eb08307")) {
                addScannedDevice(result.getDevice());
            }
            for(final IOnLeScanListener msgPush : leScanListeners) {
                if (scanning) {
                    msgPush.onLeScan(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
                }
            }
        }

        /**
         * Logs batch scan results.
         *
         * @param results A list of scanned devices.
         */
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Batch results are only logged. They are not cached or passed to the scan listeners.
            System.out.println("BLE// onBatchScanResults");
            for (ScanResult result : results)
                Log.i("ScanResult - Results", result.toString());
        }

        /**
         * Logs scan failures.
         *
         * @param errorCode Error code for scan failures.
         */
        @Override
        public void onScanFailed(int errorCode) {
            // Only logged. The scanning flag stays true until the timeout or a stop clears it.
            System.out.println("BLE// onScanFailed");
            Log.e("Scan Failed", "Error Code: " + errorCode);
        }
    }

    static {
        // Runs when the class loads, before CalculateAuth can be called. If the library cannot be
        // loaded, an UnsatisfiedLinkError is thrown and the class cannot be used.
        System.loadLibrary("Velnovel-lib-api");
    }
}
