/*
 * Drives one Bluetooth ECG recorder session: it connects through the bridge adapter or a socket,
 * asks the device for version, status, collection settings and hardware support, may check a
 * server and upload firmware in 128-byte blocks, and turns streamed bytes into ECG frame objects.
 * Every request method sets DATA_READ_TYPE_FLAG before writing its command, and BtReadThread reads
 * that flag on each poll to choose which reader consumes the reply. The usual chain is version
 * reply, status reply, server check or collection info, then sendStartCmdToDevice2. ECG bytes go
 * into the ring buffer mDataReceiveTotal; the checkAndConstructObject methods find frames there,
 * verify their XOR checks and post them to InteractMonitorData's real-time handler.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData250Hz2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageOffestData2;
import com.symetia.ecg.axd.lib.collect.bean.HolterInfo;
import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeAdapter;
import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeDevice;
import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.lib.collect.userInterface.EcgCollectingActivity;
import com.symetia.ecg.axd.lib.settings.ApiUrls;
import com.symetia.ecg.axd.lib.settings.ECGGlobalSettings;
import com.symetia.ecg.axd.lib.upgrade.views.CustomDownLoadDialog;
import com.symetia.ecg.axd.lib.upgrade.views.SelfDialogMix;
import com.symetia.ecg.axd.lib.utils.ByteBufferUtils;
import com.symetia.ecg.axd.lib.utils.CThreadPoolExecutor;
import com.symetia.ecg.axd.lib.utils.LogUtil;
import com.symetia.ecg.axd.lib.utils.LogUtils;
import com.symetia.ecg.axd.lib.utils.StringToAscii;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract so that a subclass supplies write24HoursCmdStatus, the only hook for the outcome of a
 * 24-hour command. Much of the session state is static or copied into AppBluetoothMsg. The
 * constructor stores the new object in AppBluetoothMsg.g_receiveDataFromDevice, so a second
 * instance replaces the globally reachable one. It also shares mBTSocket, device_code, maxCycle
 * and amplitude with the first instance.
 */
public abstract class ReceiveDataFromDevice {
    private static final String TAG = "ReceiveDataFromDevice";
    /**
     * Static and shared by every instance. It is reset to 256 each time a version reply is read.
     * readHardwareSupportCmd sets it to Integer.MAX_VALUE when byte 10 of its reply is 0x10, and
     * back to 256 when that byte is 0x0C.
     */
    public static int maxCycle = 256;
    /**
     * Ratio text in the form "numerator/denominator". It keeps this default until
     * readHardwareSupportCmd rebuilds it from the hardware support reply, and getAmplitude returns
     * it unchanged.
     */
    public static String amplitude = "1/320";
    /**
     * Passed into each CompletePackageData2 built by checkAndConstructObject2 and
     * checkAndConstructObject4. readHardwareSupportCmd sets it to 2 for width code 0x10 and to 1
     * for 0x0C; any other code leaves the previous value.
     */
    public static int data_significant_digit = 1;

    /**
     * These values are stored in mDeviceVersionFlag and AppBluetoothMsg.g_remoteDeviceVersion.
     * sendStartCmdToDevice2, releaseReadWriteRelevantProperty and the command senders branch on
     * them. A flag of 0, meaning not yet identified, matches none of them, so those methods then
     * do nothing beyond setting their read flag.
     */
    public static final int REMOTE_DEVICE_VERSION_1 = 1;
    public static final int REMOTE_DEVICE_VERSION_2 = 2;
    public static final int REMOTE_DEVICE_VERSION_3 = 3;
    public static final int REMOTE_DEVICE_VERSION_2_250HZ = 4;
    /**
     * Only assigned to AppBluetoothMsg.g_remoteDeviceVersionrate, by
     * readDeviceCollectInfoCmdToDevice. It is never compared with mDeviceVersionFlag here, so it
     * selects no branch in this class.
     */
    public static final int REMOTE_DEVICE_VERSION_3_250HZ = 1;
    /**
     * Static code byte taken from the version reply at offset 6 after the header. Codes 6, 7, 8, 9
     * and 11, plus code 1 with hardware version at least 3.0, form one group. That group gets the
     * 51-byte 24-hour command, the 0x16 status command, its own 24-hour success marker and, after
     * the SD member reply, the hardware support query.
     */
    public static byte device_code;
    /**
     * Set true by readHardwareSupportCmd once a hardware support reply parses. Nothing in this
     * class sets it back to false, so it stays true for later connections in the same process.
     */
    public static boolean isNewEcgFrameFormat = false;
    /**
     * Message codes posted to mHandlerEvent. The start-command codes are posted when no upgrade is
     * needed, after an empty collection-info reply, or for version-1 devices.
     */
    private static final int SEND_START_CMD_TO_DEVICE = 456;
    private static final int SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA = 457;
    private static final int SEND_START_CMD_TO_DEVICE_AGAIN = 458;
    private static final int SEND_RESULT_VERSION_FAIL = 666;//get version fail
    private static final int SEND_END_TO_DEVICE = 167;//定义结束线程事件
    private static final int SEND_BIN_DATA_TO_DEVICE = 165;//发送bin文件事件
    private static final int SEND_OPEN_BLUE2_CMD = 168;//断开连接事件，因为升级成功


    private static final long TIME_STAMP_D_VALUE = 200L;

    /**
     * Reset to 0 by startBTSearch just before the first countdown message, what 1, is queued on
     * cutdownHandler one second later.
     */
    int countdown = 0;

    // 扫描回调监听，通知上层结果
    ConnectedResultListener connectedResultListener;
    Context mContext;
    private String mCurBTDevAddr = null;
    /**
     * Static, so the socket is shared by all instances. getRemoteDeviceSocket reports success by
     * checking this field. disconnectedDevice and releaseReadWriteRelevantProperty set it to null
     * after closing it.
     */
    public static BluetoothConnector.BluetoothSocketWrapper mBTSocket;
    String mTargetMac;
    /**
     * In direct-connection mode startBTSearch connects to the first entry, so the list must then
     * hold at least one MAC address. setTargetMacs stores the caller's list object itself.
     */
    List<String> mTargetMacs = new ArrayList<>();
    /**
     * Disconnected and closed by disconnectedDevice, and when a version read finds frame bytes
     * instead of a version reply.
     */
    BluetoothGatt bluetoothGatt;
    BluetoothIBridgeDevice bluetoothIBridgeDevice;
    BluetoothIBridgeAdapter bluetoothIBridgeAdapter;
    BluetoothSocket bluetoothSocket;

    /**
     * Collects command replies that arrive in more than one read. Each reader appends its bytes
     * with proceedWrite and calls readCache on its own array before searching it. The cache is
     * cleared when getIntactInstrPackageLength finds a complete packet; for the hardware support
     * reply it is also cleared when none is found. It is cleared too in init and before each
     * version request.
     */
    private final ByteBufferUtils commandCachePool = ByteBufferUtils.allocate(100);

    public BluetoothAdapter mBTAdapter;// 本地蓝牙模块
    /**
     * 从输入流中读取数据
     */
    InputStream mBTInputStream;
    /**
     * Created lazily by the request methods, and only in socket mode
     * (curBluetoothConnectedProtocol 2). releaseReadWriteRelevantProperty only drops this
     * reference; it does not stop a thread that is already running.
     */
    private BtReadThread mReadThread;

    private EcgCollectingActivity activity;
    /**
     * Both handlers are built with this object, so their messages act on this instance. destroy
     * removes the pending start-after-empty-data message and the countdown message.
     */
    Handler mHandlerEvent = new ReceiveMessageHandler(this);
    Handler cutdownHandler = new DiscoverCountdownHandler(this);
    /**
     * A value of 2 means the socket connection; only then do the request methods start
     * BtReadThread and set mEnRead. With any other value they only write through the bridge
     * adapter.
     */
    int curBluetoothConnectedProtocol = 1;
    private BluetoothIBridgeAdapter.EventReceiver eventReceiver;

    final BluetoothIBridgeAdapter.OnLeConnectorReadListener onLeConnectorReadListener = new ReadDataDispatcher(this);

    Handler handlerData = new NoSdkBodyHandler(this);

    private CompletePackageData mCompletePackageData1;//通信协议1
    private CompletePackageData2 mCompletePackageData2;//通信协议2

    //RECEIVE END TAG
    private boolean endTag;

    /**
     * Scratch copies of the most recently accepted frame. Each successful parse in the matching
     * checkAndConstructObject method overwrites them.
     */
    private byte[] mDataToConstructObject1;
    private byte[] mDataToConstructObject2;
    private byte[] mDataToConstructObject2_250hz;
    private CompletePackageData250Hz2 completePackageData250Hz2;
    private byte[] mDataToConstructObjectOffest;
    private CompletePackageOffestData2 mCompletePackageDataOffest;

    /**
     * Reset to 0 by initRelevantProperty at every start.
     */
    int mWriteFreeCmdCount = 0;

    /** RECEIVE MSG FLAG */
    private boolean mEnRead;

    /* 接收连接后蓝牙返回的消息 */
    public BroadcastReceiver mBTReceiver;  // 广播接收器
    boolean mReceiveRemoteDeviceFlag;//收到远程设备
    boolean mFlagWrite;//写缓存挂号
    int mBuffer1Pointer;//buffer1缓存指针
    int mBuffer2Pointer;//buffer2缓存指针
    int mReceiveActionIntFlag;//那个按钮触发了远程信号

    /** Tag */
    String Tag = "ReceiveDataFromDevice";

    /**frame head tag**/
    private byte[] mHead2 = new byte[]{-86, 88};//frame head tag
    /**
     * Reset to -1 by initRelevantProperty for every protocol except version 1.
     */
    private int mLastCheckSequenceNum = -1;
    /**
     * Counts accepted frames whose sequence number is 255. All frame parsers share it, and nothing
     * in this class resets it.
     */
    private int mCountOf255 = 0;

    private byte[] mHeadoffest = new byte[]{-86, 88};//frame head tag
    private int mLastCheckSequenceoffestNum = -1;
    private int mCountoffestOf255 = 0;

    private byte[] mHead1 = {};

    SelfDialogMix mForceUpgradeDialog;
    SelfDialogMix mSelectUpgradeDialog;
    SelfDialogMix mUpgradeExceptionDialog;
    private SelfDialogMix mDeviceInBootDialog;
    private SelfDialogMix mNotUpgradeVersionKnows;

    /**
     * Version-1 timers and flags. sendStartCmdToDevice2 creates them; send24HourCmdToDevice and
     * releaseReadWriteRelevantProperty cancel them and set them to null. Each cancel is wrapped in
     * a try because the timer may not exist yet.
     */
    int mFreeErrorCount1;//刷空信号发送错误计数器，主要错误是读取不到数据
    boolean mFreeSignal1;//刷空信号标志
    Timer mTimerFree1;//刷空定时器
    TimerTask mTaskFree1;//刷空定时任务
    Timer mCheckResultTimer1;//接收数据与处理线程
    TimerTask mCheckResultTimerTask1;//核对信号定时器
    boolean mReadFlag1;//核对数据信号标志
    int mIndexTotal;//总数据索引
    int mIndexTotalRead;//取出数据的总索引
    long mIndexTotalReadBytes;//读取总字节数
    long mIndexTotalWriteBytes;//写入总字节数
    int mLastTotal1;//上次60个包总长度计算器
    int mLastRead1;//这次60个包的处理索引
    int mFreeErrorMaxCount1 = 30;//最大刷空发送错误数，超过此数报收发错误
    byte[] mFreeCmd1 = {};

    /**
     * Same lifecycle as the version-1 group, used for protocol versions 2 and 3 and the 250 Hz
     * variant.
     */
    int mFreeErrorCount2;//刷空信号发送错误计数器，主要错误是读取不到数据
    boolean mFreeSignal2;//刷空信号标志
    Timer mTimerFree2;//刷空定时器
    TimerTask mTaskFree2;//刷空定时任务

    Timer mCheckResultTimer2;//接收数据与处理线程
    TimerTask mCheckResultTimerTask2;//核对信号定时器
    boolean mReadFlag2;//核对数据信号标志

    int mLastTotal2;//上次60个包总长度计算器
    int mLastRead2;//这次60个包的处理索引
    int mFreeErrorMaxCount2 = 30;
    byte[] mFreeCmd2 = {(byte) 0xaa, (byte) 0x55, 0x01, 0x03, 0x02, 0x02, 0x00, 0x00, 0x02, (byte) 0xcb};

    /**
     * Float form of the firmware version from the version reply. For example, bytes 2, 1 and 8
     * give the text "2.18" and then 2.18f, while version-1 devices get 1.0f. It is also sent to
     * the server as device_version.
     */
    float mCurrentVersionDetails;//远程设备版本
    /**
     * Stays 0 until a version or collection-info reply identifies the device. The parsers and
     * timers that sendStartCmdToDevice2 chooses depend on it.
     */
    int mDeviceVersionFlag = 0;//记录远程设备版本

    /**
     * Each read asks for at most BUFFER_LENGTH - 20 = 780 bytes. Together with the 2000 spare
     * bytes of mDataReceiveTotal, this keeps ring writes inside the array: the highest index
     * reached is 154799 + 780.
     */
    int BUFFER_LENGTH = 800; //缓存大小
    int mBlockMaxCount1 = 800;
    int mBlockCount1; //分块读数据缓存下标
    byte[] mBuffer1 = new byte[BUFFER_LENGTH]; //缓存1
    int mBlockMaxCount2 = 800;
    int mBlockCount2; //分块读数据缓存下标
    byte[] mBuffer2 = new byte[BUFFER_LENGTH]; //缓存2

    /**
     * Counts the fixed four-byte upgrade acknowledgement. The first one schedules the upgrade
     * start command; the second resets the count to 0.
     */
    private int mReceiveUpgradeCmdCount = 0;
    /**
     * Reset to 0 when an upgrade begins. It is passed as arg1 of each send-block message and
     * incremented once per block written.
     */
    int mSequenceNum = 0;
    CustomDownLoadDialog mDownLoadFile;
    float objVersion;
    String mTargetModel;
    String info = "";
    String info1 = "";

    private boolean mWriteUpgradeEndCmdFlag = false; //告诉发送结束命令，1次
    CustomDownLoadDialog mWriteBinFileToDeviceDialog;
    CustomDownLoadDialog mNoticeUpgradeFinishDialog;
    ProgressBar mProgressBarWrite;

    /**
     * Makes only the first reply starting with 'C' launch block sending.
     * sendUpgradeDeviceVersionCmdToDevice resets it.
     */
    private boolean mLaunchBinFileToDeviceFlag;
    /**
     * Fifteen-byte upgrade start command filled by sendUpgradeDeviceVersionCmdToDevice. It holds
     * header AA 55, code 0x0B, length 8, a header check, then CRC high and low bytes. Then come
     * the four-byte file length, two fixed bytes, an XOR check over bytes 5 to 12 and the end byte
     * 0xCB.
     */
    byte[] mUpgradeStartCmdBytes = new byte[15];

    //通知依赖于当前升级包模式：boot和app
    private boolean mDeviceStatusBootOrApp = true;

    /*DATA_READ_TYPE_FLAG: 0 normal data read flag
                            4 status cmd
                            5 upgrade
                            6 version cmd
                            9 collection info cmd
                            11 24 hours cmd
                            13 sd member info
                            15 hardware support cmd
                            101 for end cmd
     */
    int DATA_READ_TYPE_FLAG = -1;

    /**
     * The whole firmware image read from disk; its size is taken from InputStream.available()
     * before reading.
     */
    byte[] mTempAppUpgradeBytes;
    /**
     * Number of bytes actually read from the image; it is written big-endian into bytes 7 to 10 of
     * the start command.
     */
    private int mUpgradeBinFileLength;

    String mBinFileAbsolutePath;

    // 重试间隔时间 ms 重试次数
    private final int MAX_TIMEOUT_TIMES = 3;
    private final long MAX_TIMEOUT_DURATION = 1000L;

    /**
     * Volatile so the background retry runnables see updates. It is set true when a complete
     * status reply is read or when destroy runs, which stops further retries and the timeout
     * callback.
     */
    private volatile boolean isTerminateSendDeviceStatusCmd = false;
    /**
     * Hold the latest retry runnables so that destroy and the status reader can remove them from
     * CThreadPoolExecutor.
     */
    DeviceCmdRetryRunnable deviceStatus0x0cCmdTimeoutRunnable;
    DeviceCmdRetryLogRunnable deviceStatus0x16CmdTimeoutRunnable;

    /**
     * Counts empty collection-info replies that were retried; after two of them the default values
     * are used. releaseReadWriteRelevantProperty resets it for protocols 2, 3 and 250 Hz.
     */
    private int sendevicecollectinfocount = 0;

    /**
     * Hex text of every version read, appended in order. Nothing here clears it, so its prefix
     * always comes from the first version read in the object's life.
     */
    private String versionStrAll = "";

    boolean isSendstartcmdagain = false;

    /**
     * Wrap point of the ring buffer. mDataReceiveTotal is 2000 bytes longer, so bytes written past
     * the wrap point still fit while they are also copied to the start of the buffer.
     */
    int MAX_EFFECTIVE_LENGTH = 154000;
    /**
     * Fixed frame lengths. Each parser stops scanning this many bytes before the end of its range.
     * The fixed-length parsers also return the frame start plus this length after a good frame.
     */
    int ATotalPackageLength = 265;
    int ATotalPackageLength2 = 267;
    int ATotalPackageLength2_250hz = 137;
    int ATotalPackageLength3 = 400;

    byte[] mDataReceiveTotal;

    //workdir
    String pathparent;
    //save ecg data
    File myfile;
    /**
     * Opened on the first saveData call with FileOutputStream(File), which truncates an existing
     * file. It is then kept open, so later calls append.
     */
    FileOutputStream fos;

    private Timer mWriteLostCmdTimer;
    private TimerTask mTimerTaskSendLostCmd;
    boolean mWriteLostCmdFlag = true;
    /**
     * Sequences reported missing. notifyLostPackageStatusToDevice adds and removes entries while
     * holding the list's monitor. releaseReadWriteRelevantProperty clears the list when the
     * protocol-2/3 timers stop.
     */
    List<LostPackageEntry> mLostPackageArrays = new ArrayList<>();

    private OnLostFrameListener onLostFrameListener;
    private OnFirmwareUpgradeListener onFirmwareUpgradeListener;
    OnFirmwareUpgradeActionTracking onFirmwareUpgradeActionTracking;


    /**
     * @param context
     */
    public ReceiveDataFromDevice(Context context) {
        // The ring buffer is MAX_EFFECTIVE_LENGTH + 2000 bytes; dealReceiveData shows how the
        // extra bytes are used.
        mDataReceiveTotal = new byte[MAX_EFFECTIVE_LENGTH + 2000];

        // myfile points at the work-directory path itself. saveData creates its parent directories
        // and writes ECG bytes to that path.
        pathparent = AppBluetoothMsg.getEcgWorkDirectory(context) + "";
        myfile = new File(pathparent);

        mContext = context.getApplicationContext();
        // Clears the shared global values left from an earlier session before init registers
        // receivers.
        AppBluetoothMsg.mTargetMac = "";
        AppBluetoothMsg.mCurrentVersionDetails = "";
        AppBluetoothMsg.issaveData = false;
        this.init();
        // Published last, after init, so the global reference only appears once initialisation has
        // run.
        AppBluetoothMsg.g_receiveDataFromDevice = this;
    }

    private void setTargetMac(String macAddress) {
        this.mTargetMac = macAddress;
    }


    /**
     * Read by readHardwareSupportCmd as the MAC address sent with the upgrade query. startBTSearch
     * sets it in direct-connection mode.
     */
    public String getTargetMac() {
        return mTargetMac;
    }

    public void setTargetMacs(List<String> macs) {
        this.mTargetMacs = macs;
    }

    /**
     * 初始化组件
     */
    private void init() {
        // Any exception from bluetoothInit, such as a failed receiver registration, is logged and
        // swallowed, and the object is still constructed.
        try {
            bluetoothInit();
            if (commandCachePool != null) {
                commandCachePool.clear();
            }
        } catch (Exception e) {
            Log.e("", e.toString());
        }
    }

    public void setModel(String model) {
        this.mTargetModel = model;
    }

    /**
     * 初始化蓝牙相关控件
     */
    public void bluetoothInit() {
        // A null adapter only triggers a toast, and the discovery receiver is still registered
        // when direct connection is off.
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        // 本机蓝牙模块检测
        if (mBTAdapter == null) {
            Toast.makeText(mContext, " No devices supporting Bluetooth! ", Toast.LENGTH_SHORT).show();
        }

        if (mBTAdapter != null && mBTAdapter.isEnabled()) {
            Log.i("", "-----------bluetooth is open");
        } else {
            Log.i("", "----------bluetooth is not in open status");
        }

        // The discovery receiver is only needed when devices are found by scanning. In
        // direct-connection mode mBTReceiver stays null, and destroy's unregister call fails
        // inside its try.
        if (!ECGGlobalSettings.getDirectConnection()) {
            // 扫描前先注册广播（发现设备，发现结束通知）
            mBTReceiver = new DeviceDiscoveryReceiver(this);
            IntentFilter btReceiverFilter = new IntentFilter();
            // 发现设备
            btReceiverFilter.addAction(BluetoothDevice.ACTION_FOUND);
            // 查找结束
            btReceiverFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            //连接
            btReceiverFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            //断开
            btReceiverFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            // 注册广播
            mContext.registerReceiver(mBTReceiver, btReceiverFilter);
        }
    }

    /**
     * Obtain connection event handler
     *
     * @return
     */
    private BluetoothIBridgeAdapter.EventReceiver getEventReceiver(final String msg) {
        // The receiver is created once and cached, so the msg passed on later calls is ignored.
        if (eventReceiver == null) {
            eventReceiver = new ConnectEventReceiver(this, msg);
        }
        return eventReceiver;
    }

    /**
     * 连接设备
     */
    public void connectTargetDevice(BluetoothDevice device, final String msg) {
        // LE-only devices get type BluetoothIBridgeDevice.d; every other device type gets c_3.
        int bdevice_type;
        if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
            bdevice_type = BluetoothIBridgeDevice.d;
        } else {
            bdevice_type = BluetoothIBridgeDevice.c_3;
        }
        bluetoothIBridgeDevice = com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothDeviceManager.getInstance().obtainDevice(device, bdevice_type);
        bluetoothIBridgeAdapter = BluetoothIBridgeAdapter.getInstance(mContext);
        // Removing all earlier receivers first leaves the cached receiver as the only listener for
        // this connection's events.
        bluetoothIBridgeAdapter.unregisterAllEventReceivers();
        bluetoothIBridgeAdapter.registerEventReceiver(getEventReceiver(msg));
        bluetoothIBridgeAdapter.connectDevice(bluetoothIBridgeDevice);
    }

    private boolean isCurConnectionSocketProtocol() {
        return curBluetoothConnectedProtocol == 2;
    }

    /**
     * Queues the first countdown tick one second later and records the triggering action here and
     * in ReceiveActionController. It then starts classic discovery. In direct-connection mode it
     * also connects straight to the first MAC in mTargetMacs without waiting for discovery
     * results. The return value is only startDiscovery's result.
     */
    public boolean startBTSearch(int receiveFlag) {
        countdown = 0;

        cutdownHandler.sendEmptyMessageDelayed(1, 1000L);

        mReceiveActionIntFlag = receiveFlag;
        com.symetia.ecg.axd.lib.collect.otherTools.ReceiveActionController.getInstance().setActionFlag(receiveFlag);
        mReceiveRemoteDeviceFlag = true; //开始执行操作
        boolean isOpen = mBTAdapter.isEnabled();
        boolean result = mBTAdapter.startDiscovery();
        Log.i("", "discovery result:" + result + ", isOpen:" + isOpen);
        if (ECGGlobalSettings.getDirectConnection()) {
            mTargetMac = mTargetMacs.get(0);
            AppBluetoothMsg.mTargetMac = mTargetMac;
            connectTargetDevice(mBTAdapter.getRemoteDevice(mTargetMacs.get(0)), "onDeviceConnected---");
        }
        return result;
    }

    public boolean cancelSearch() {
        return mBTAdapter.cancelDiscovery();
    }

    /**
     * Builds a socket to mCurBTDevAddr through BluetoothConnector, and sets mBTSocket to null if
     * that fails. When mCurBTDevAddr is null nothing is attempted, and the result reflects
     * whatever socket the static field already holds.
     */
    public boolean getRemoteDeviceSocket() {// 该方法不处理异常，由调用者处理
        if (mCurBTDevAddr != null) {
            // 得到目标设备，声明一个socket连接
            BluetoothDevice btDev = mBTAdapter
                    .getRemoteDevice(mCurBTDevAddr);
            BluetoothConnector connector = new BluetoothConnector(mContext,
                    btDev, true, mBTAdapter, null);
            // 得到socket
            Log.i("", "-----connect before");
            try {
                mBTSocket = connector.connect();
                Log.i("", "------------connect");
            } catch (Exception e) {
                mBTSocket = null;
                Log.i("", "-------get failed");
            }
        }
        return mBTSocket != null;
    }

    /** 连接用户选择的设备 */
    private boolean connectTargetDevice(String tempAddr) {
        // Discovery is cancelled first because an ongoing discovery competes with the connection
        // for the radio. The method returns true only when both the socket and the stream step
        // were reached without an exception.
        if (mBTAdapter.isDiscovering())
            mBTAdapter.cancelDiscovery();
        try {
            this.mCurBTDevAddr = tempAddr;
            Log.i("", "-------connect try");
            if (getRemoteDeviceSocket()) {// 若返回true,则socket已获取
                getRemoteStream();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Reads up to 50 bytes once and turns them into lowercase hex; an empty read of 0 or -1 gives
     * an empty string. For the newer device group, a reply with its marker reports success, and
     * any other reply returns without reporting. For firmware 2.18 and for other devices the
     * marker differs, and a miss reports write24HoursCmdStatus(false).
     */
    final void read24HoursResponse(InputStream mInputStream) {
        byte[] bytes = new byte[50];
        int len = 0;
        try {
            len = mInputStream.read(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("", "holter read exception:" + e.getMessage());
        }
        String str = bytesToHexString(bytes, len);
        Log.e(Tag, "read24HoursResponse: " + str);
        LogUtil.log(new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date()), str + "", 'i');
        Log.i("", "--------holter bytes response string:" + bytesToHexString(bytes, len));
        if ((device_code == 6)
                || (device_code == 7)
                || (device_code == 8)
                || (device_code == 9)
                || (device_code == 11)
                || ((device_code == 1) && (AppBluetoothMsg.mHardwareVersion >= 3.0f))) {
            if (str.contains("aa5597")) {
                write24HoursCmdStatus(true);
                Log.i("", "holter response str:" + str);
                return;
            }
            if (!str.contains("aa5597")) {
                return;
            }
        } else {
            if (AppBluetoothMsg.mCurrentVersionDetails != null && AppBluetoothMsg.mCurrentVersionDetails.equals("2.18")) {
                if (str.contains("aa5595")) {
                    write24HoursCmdStatus(true);
                    Log.i("", "holter response str:" + str);
                    return;
                }
                if (!str.contains("aa5595")) {
                    write24HoursCmdStatus(false);
                    return;
                }
            } else {
                if (str.contains("aa5587")) {
                    write24HoursCmdStatus(true);
                    Log.i("", "holter response str:" + str);
                    return;
                }
                str.contains("aa5587");
            }
        }
        write24HoursCmdStatus(false);
    }

    /**
     * Called with true when read24HoursResponse sees the expected marker. It is called with false
     * after a non-matching reply from a device outside the newer group, or when no bridge adapter
     * exists to send the command.
     */
    public abstract void write24HoursCmdStatus(boolean status);

    /**
     * 24小时命令，按设备类型和版本组装不同长度的命令包
     * */
    public void send24HourCmdToDevice(PersonInfoFor24Hours personInfoFor24Hours) {
        // Routes the next reply to read24HoursResponse and starts the socket reader if needed. It
        // then stops both protocols' free-command and check timers before writing the command.
        DATA_READ_TYPE_FLAG = 11;
        if (isCurConnectionSocketProtocol()) {
            if (mReadThread == null) {
                mReadThread = new BtReadThread();
                mReadThread.start();
            }
            mEnRead = true;
        }


        mFreeSignal1 = false;

        // cancel() is wrapped because the timer stays null until sendStartCmdToDevice2 has run for
        // that protocol.
        try {
            mTimerFree1.cancel();
        } catch (Exception e) {
            Log.i("", "cancel timer exception");
        }
        mTaskFree1 = null;

        mTimerFree1 = null;
        mReadFlag1 = false;
        try {
            mCheckResultTimer1.cancel();
        } catch (Exception e) {
            Log.i(Tag, "cancel check result timer error");
        }
        mCheckResultTimerTask1 = null;

        mCheckResultTimer1 = null;


        mFreeSignal2 = false;

        try {
            mTimerFree2.cancel();
        } catch (Exception e) {
            Log.i("", "cancel timer exception");
        }
        mTaskFree2 = null;

        mTimerFree2 = null;
        mReadFlag2 = false;
        try {
            mCheckResultTimer2.cancel();
        } catch (Exception e) {
            Log.i(Tag, "cancel check result timer error");
        }
        mCheckResultTimerTask2 = null;

        mCheckResultTimer2 = null;

        //发送标准的24小时包头

        if ((device_code == 6)
                || (device_code == 7)
                || (device_code == 8)
                || (device_code == 9)
                || (device_code == 11)
                || ((device_code == 1) && (AppBluetoothMsg.mHardwareVersion >= 3.0f))) {
            // Newer-group layout, 51 bytes. Bytes 0-1 are the header, byte 2 the command code and
            // byte 3 the payload length 0x2C: 44 bytes at positions 5 to 48. Byte 4 is code XOR
            // length. The payload is followed by an XOR check at 49 and the end byte 0xCB at 50.
            byte[] bytes = new byte[51];
            bytes[0] = (byte) 0xAA;
            bytes[1] = (byte) 0x55;
            bytes[2] = (byte) 0x17;
            bytes[3] = (byte) 0x2C;
            bytes[4] = (byte) (0x2C ^ 0x17);

            byte[] temp = null; // 设置病人的基本信息
            try {
                // The name is encoded in GBK into bytes 5 to 14, and a shorter name is padded with
                // zeros up to ten bytes. When encoding fails, all ten bytes are zero.
                temp = personInfoFor24Hours.getName().getBytes("GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (null != temp) {
                System.arraycopy(temp, 0, bytes, 5, temp.length);

                if (temp.length < 10) {
                    int length = temp.length;
                    while (length < 10) {
                        bytes[5 + length] = 0;
                        length++;
                    }
                }
            } else {
                int length = 0;
                while (length < 10) {
                    bytes[5 + length] = 0;
                    length++;
                }
            }

            // Bytes 15 to 24 are the birth year, month and day, the sex, then the start year,
            // month, day, hour, minute and second. Each is taken as a single byte from the bean.
            bytes[15] = personInfoFor24Hours.getBirthYear();
            bytes[16] = personInfoFor24Hours.getBirthMonth();
            bytes[17] = personInfoFor24Hours.getBirthDay();
            bytes[18] = personInfoFor24Hours.getSex();
            bytes[19] = personInfoFor24Hours.getYear();
            bytes[20] = personInfoFor24Hours.getMonth();
            bytes[21] = personInfoFor24Hours.getDay();
            bytes[22] = personInfoFor24Hours.getHour();
            bytes[23] = personInfoFor24Hours.getMinute();
            bytes[24] = personInfoFor24Hours.getSecond();


            bytes[25] = 0x18;
            bytes[26] = 3;
            // Byte 27 is 1 only when the pacing value is exactly "1"; null or any other value
            // gives 0.
            if (null != personInfoFor24Hours.getPacingPulse()) {
                if (personInfoFor24Hours.getPacingPulse().equals("1")) {
                    bytes[27] = 1;
                } else {
                    bytes[27] = 0;
                }
            } else {
                bytes[27] = 0;
            }


            // A null or empty lead value gives byte 28 = 1.
            if (null != personInfoFor24Hours.getPacingPulseLead() &&
                    !personInfoFor24Hours.getPacingPulseLead().equals("")) {
                if (personInfoFor24Hours.getPacingPulseLead().equals("")) {
                    bytes[28] = 2;
                } else if (personInfoFor24Hours.getPacingPulseLead().equals("")) {
                    bytes[28] = 3;
                } else if (personInfoFor24Hours.getPacingPulseLead().equals("")) {
                    bytes[28] = 4;
                } else if (personInfoFor24Hours.getPacingPulseLead().equals("")) {
                    bytes[28] = 5;
                } else if (personInfoFor24Hours.getPacingPulseLead().equals("")) {
                    bytes[28] = 6;
                } else if (personInfoFor24Hours.getPacingPulseLead().equals("")) {
                    bytes[28] = 7;
                } else if (personInfoFor24Hours.getPacingPulseLead().equals("")) {
                    bytes[28] = 8;
                }
            } else {
                bytes[28] = 1;
            }


            // Bytes 29 to 48 carry the 20-character inspection number, left-padded with '0': "123"
            // becomes seventeen zeros followed by "123". Each character is turned into text by
            // StringToAscii, and that text is parsed as a base-16 byte. A missing number sends
            // twenty '0' characters.
            if (null != personInfoFor24Hours.getInspectionNumber() &&
                    !"".equals(personInfoFor24Hours.getInspectionNumber())) {
                if (personInfoFor24Hours.getInspectionNumber().length() == 20) {
                    int i = 0;
                    while (i < personInfoFor24Hours.getInspectionNumber().length()) {
                        char temp1 = personInfoFor24Hours.getInspectionNumber().charAt(i);
                        String temps = String.valueOf(temp1);
                        String res = StringToAscii.stringToAscii(temps);
                        byte byt = Byte.valueOf(res, 16);
                        bytes[i + 29] = byt;
                        i++;
                    }
                } else {
                    String numbers = "";
                    int n = 0;

                    while (n < 20 - personInfoFor24Hours.getInspectionNumber().length()) {
                        numbers += "0";
                        n++;
                    }
                    numbers += personInfoFor24Hours.getInspectionNumber();

                    // the field holds 20 characters: a longer number is cut to its first 20
                    int i = 0;
                    while (i < 20) {
                        char temp1 = numbers.charAt(i);
                        String temps = String.valueOf(temp1);
                        String res = StringToAscii.stringToAscii(temps);
                        byte byt = Byte.valueOf(res, 16);
                        bytes[i + 29] = byt;
                        i++;
                    }
                }
            } else {
                String numbers = "00000000000000000000";
                int i = 0;
                while (i < numbers.length()) {
                    char temp1 = numbers.charAt(i);
                    String temps = String.valueOf(temp1);
                    String res = StringToAscii.stringToAscii(temps);
                    byte byt = Byte.valueOf(res, 16);
                    bytes[i + 29] = byt;
                    i++;
                }
            }

            // The check byte is the XOR of payload bytes 5 to 48. For a payload whose only
            // non-zero bytes were 0x01 and 0x02, it would be 0x03.
            bytes[49] = bytes[5];
            int a = 6;
            while (a < 49) {
                bytes[49] ^= bytes[a++];
            }
            bytes[50] = (byte) 0xcb;

            // Without a bridge adapter the subclass is told at once that the command failed, since
            // no reply can arrive.
            if (bluetoothIBridgeAdapter != null) {
                bluetoothIBridgeAdapter.write(bluetoothIBridgeDevice, bytes);
            } else {
                write24HoursCmdStatus(false);
            }

        } else {
            // Firmware 2.18 layout, 47 bytes. It uses code 0x15 and length 0x28, meaning 40
            // payload bytes at positions 5 to 44, and has no pacing fields. The inspection number
            // is at 25 to 44, the XOR check at 45 and 0xCB at 46.
            if (AppBluetoothMsg.mCurrentVersionDetails != null && AppBluetoothMsg.mCurrentVersionDetails.equals("2.18")) {
                byte[] bytes = new byte[47];
                bytes[0] = (byte) 0xAA;
                bytes[1] = (byte) 0x55;
                bytes[2] = (byte) 0x15;
                bytes[3] = (byte) 0x28;
                bytes[4] = (byte) (0x28 ^ 0x15);

                byte[] temp = null; // 设置病人的基本信息
                try {
                    temp = personInfoFor24Hours.getName().getBytes("GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (null != temp) {
                    System.arraycopy(temp, 0, bytes, 5, temp.length);

                    if (temp.length < 10) {
                        int length = temp.length;
                        while (length < 10) {
                            bytes[5 + length] = 0;
                            length++;
                        }
                    }
                } else {
                    int length = 0;
                    while (length < 10) {
                        bytes[5 + length] = 0;
                        length++;
                    }
                }

                bytes[15] = personInfoFor24Hours.getBirthYear();
                bytes[16] = personInfoFor24Hours.getBirthMonth();
                bytes[17] = personInfoFor24Hours.getBirthDay();
                bytes[18] = personInfoFor24Hours.getSex();
                bytes[19] = personInfoFor24Hours.getYear();
                bytes[20] = personInfoFor24Hours.getMonth();
                bytes[21] = personInfoFor24Hours.getDay();
                bytes[22] = personInfoFor24Hours.getHour();
                bytes[23] = personInfoFor24Hours.getMinute();
                bytes[24] = personInfoFor24Hours.getSecond();


                if (null != personInfoFor24Hours.getInspectionNumber() &&
                        !"".equals(personInfoFor24Hours.getInspectionNumber())) {
                    if (personInfoFor24Hours.getInspectionNumber().length() == 20) {
                        int i = 0;
                        while (i < personInfoFor24Hours.getInspectionNumber().length()) {
                            char temp1 = personInfoFor24Hours.getInspectionNumber().charAt(i);
                            String temps = String.valueOf(temp1);
                            String res = StringToAscii.stringToAscii(temps);
                            byte byt = Byte.valueOf(res, 16);
                            bytes[i + 25] = byt;
                            i++;
                        }
                    } else {
                        String numbers = "";
                        int n = 0;

                        while (n < 20 - personInfoFor24Hours.getInspectionNumber().length()) {
                            numbers += "0";
                            n++;
                        }
                        numbers += personInfoFor24Hours.getInspectionNumber();

                        // the field holds 20 characters: a longer number is cut to its first 20
                        int i = 0;
                        while (i < 20) {
                            char temp1 = numbers.charAt(i);
                            String temps = String.valueOf(temp1);
                            String res = StringToAscii.stringToAscii(temps);
                            byte byt = Byte.valueOf(res, 16);
                            bytes[i + 25] = byt;
                            i++;
                        }
                    }
                } else {
                    String numbers = "00000000000000000000";
                    int i = 0;
                    while (i < numbers.length()) {
                        char temp1 = numbers.charAt(i);
                        String temps = String.valueOf(temp1);
                        String res = StringToAscii.stringToAscii(temps);
                        byte byt = Byte.valueOf(res, 16);
                        bytes[i + 25] = byt;
                        i++;
                    }
                }


                bytes[45] = bytes[5];
                int a = 6;
                while (a < 45) {
                    bytes[45] ^= bytes[a++];
                }
                bytes[46] = (byte) 0xcb;


                // Logs each byte of the command with its index.
                for (int i = 0; i < 47; i++) {
                    Log.i("", i + "" + String.format("", bytes[i]));
                }
                if (bluetoothIBridgeAdapter != null) {
                    bluetoothIBridgeAdapter.write(bluetoothIBridgeDevice, bytes);
                } else {
                    write24HoursCmdStatus(false);
                }

            } else {
                // Layout for all other devices, 31 bytes. It uses code 0x07 and length 0x18,
                // meaning 24 payload bytes at positions 5 to 28. The pacing fields are at 27 and
                // 28, byte 26 is 2 instead of 3, and there is no inspection number. The XOR check
                // is at 29 and 0xCB at 30.
                byte[] bytes = new byte[31];
                bytes[0] = (byte) 0xAA;
                bytes[1] = (byte) 0x55;
                bytes[2] = (byte) 0x07;
                bytes[3] = (byte) 0x18;
                bytes[4] = (byte) (0x07 ^ 0x18);

                byte[] temp = null; // 设置病人的基本信息
                try {
                    temp = personInfoFor24Hours.getName().getBytes("GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                if (null != temp) {
                    System.arraycopy(temp, 0, bytes, 5, temp.length);

                    if (temp.length < 10) {
                        int length = temp.length;
                        while (length < 10) {
                            bytes[5 + length] = 0;
                            length++;
                        }
                    }
                } else {
                    int length = 0;
                    while (length < 10) {
                        bytes[5 + length] = 0;
                        length++;
                    }
                }

                bytes[15] = personInfoFor24Hours.getBirthYear();
                bytes[16] = personInfoFor24Hours.getBirthMonth();
                bytes[17] = personInfoFor24Hours.getBirthDay();
                bytes[18] = personInfoFor24Hours.getSex();
                bytes[19] = personInfoFor24Hours.getYear();
                bytes[20] = personInfoFor24Hours.getMonth();
                bytes[21] = personInfoFor24Hours.getDay();
                bytes[22] = personInfoFor24Hours.getHour();
                bytes[23] = personInfoFor24Hours.getMinute();
                bytes[24] = personInfoFor24Hours.getSecond();

                bytes[25] = 0x18;
                bytes[26] = 2;
                if (null != personInfoFor24Hours.getPacingPulse()) {
                    if (personInfoFor24Hours.getPacingPulse().equals("1")) {
                        bytes[27] = 1;
                    } else {
                        bytes[27] = 0;
                    }
                } else {
                    bytes[27] = 0;
                }


                if (null != personInfoFor24Hours.getPacingPulseLead() &&
                        !personInfoFor24Hours.getPacingPulseLead().equals("")) {
                    if (personInfoFor24Hours.getPacingPulseLead().equals("")) {
                        bytes[28] = 2;
                    } else if (personInfoFor24Hours.getPacingPulseLead().equals("")) {
                        bytes[28] = 3;
                    } else if (personInfoFor24Hours.getPacingPulseLead().equals("")) {
                        bytes[28] = 4;
                    } else if (personInfoFor24Hours.getPacingPulseLead().equals("")) {
                        bytes[28] = 5;
                    } else if (personInfoFor24Hours.getPacingPulseLead().equals("")) {
                        bytes[28] = 6;
                    } else if (personInfoFor24Hours.getPacingPulseLead().equals("")) {
                        bytes[28] = 7;
                    } else if (personInfoFor24Hours.getPacingPulseLead().equals("")) {
                        bytes[28] = 8;
                    }
                } else {
                    bytes[28] = 1;
                }


                bytes[29] = bytes[5];
                int a = 6;
                while (a < 29) {
                    bytes[29] ^= bytes[a++];
                }
                bytes[30] = (byte) 0xcb;

                if (bluetoothIBridgeAdapter != null) {
                    bluetoothIBridgeAdapter.write(bluetoothIBridgeDevice, bytes);
                } else {
                    write24HoursCmdStatus(false);
                }
            }
        }
    }


    /*
     * 发送结束信号给具体设备
     * */
    public void sendEndCmdToDevice() {
        // Sets the read flag to 101 so the end reply and any trailing ECG bytes are handled by
        // readEndCmdToDevice. The write happens only for a known protocol version and an existing
        // bridge adapter.
        LogUtils.e("sendEndCmdToDevice");
        DATA_READ_TYPE_FLAG = 101;
        if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_1) {
            if (bluetoothIBridgeAdapter != null) {
                bluetoothIBridgeAdapter.write(bluetoothIBridgeDevice, new byte[]{});
            }
        } else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2 ||
                mDeviceVersionFlag == REMOTE_DEVICE_VERSION_3 ||
                mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2_250HZ) {
            if (bluetoothIBridgeAdapter != null) {
                bluetoothIBridgeAdapter.write(bluetoothIBridgeDevice, new byte[]{});
            }
        }
    }


    /**
     * Takes the input stream from the static socket, then writes through the bridge adapter eleven
     * times in all. Write errors are logged and the stream is kept; a missing socket ends in the
     * outer catch.
     */
    public void getRemoteStream() {// 获得输入流
        try {
            mBTInputStream = mBTSocket.getInputStream();

            try {
                byte[] mCmdSend = {};
                if (bluetoothIBridgeAdapter != null) {
                    for (int i = 0; i < 10; i++) {
                        bluetoothIBridgeAdapter.write(bluetoothIBridgeDevice, mCmdSend);
                    }
                    bluetoothIBridgeAdapter.write(bluetoothIBridgeDevice, mCmdSend);

                }

                Log.i("", "----write 2.0 cmd");
            } catch (Exception e) {
                Log.i("", "----write 2.0 version cmd error");
            }
            Log.i("", "----get socket successful:");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("", "" + e.toString());
        }
    }

    /**
     * Releases what sendStartCmdToDevice2 set up for the detected protocol. It closes and clears
     * the static socket, drops the stream and read-thread reference, and cancels the free-command
     * and check timers. Protocols 2, 3 and 250 Hz also reset the collection-info retry count and
     * stop the lost-package timer. While mDeviceVersionFlag is still 0, nothing is released.
     */
    public void releaseReadWriteRelevantProperty() {

        if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_1) {
            mReadThread = null;

            if (mBTSocket != null) {
                try {
                    mBTSocket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mBTSocket = null;
            }
            mBTInputStream = null;

            mFreeSignal1 = false;
            try {
                mTimerFree1.cancel();
            } catch (Exception e) {
                Log.i("", "cancel timer exception");
            }
            mTaskFree1 = null;
            mTimerFree1 = null;
            mReadFlag1 = false;
            try {
                mCheckResultTimer1.cancel();
            } catch (Exception e) {
                Log.i(TAG, "cancel check result timer error");
            }
            mCheckResultTimerTask1 = null;
            mCheckResultTimer1 = null;
            return;
        }

        if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2 ||
                mDeviceVersionFlag == REMOTE_DEVICE_VERSION_3 ||
                mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2_250HZ) {
            mReadThread = null;

            sendevicecollectinfocount = 0;

            if (mBTSocket != null) {
                try {
                    mBTSocket.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mBTSocket = null;
            }
            mBTInputStream = null;

            mFreeSignal2 = false;
            try {
                mTimerFree2.cancel();
            } catch (Exception e) {
                Log.i("", "cancel timer exception");
            }
            mTaskFree2 = null;
            mTimerFree2 = null;
            mReadFlag2 = false;
            try {
                mCheckResultTimer2.cancel();
            } catch (Exception e) {
                Log.i(TAG, "cancel check result timer error");
            }
            mCheckResultTimerTask2 = null;
            mCheckResultTimer2 = null;

            // Both cancels share one try, so a null timer skips the task cancel. The finally block
            // still empties the lost list and sets both references to null, so the next start
            // creates fresh ones.
            try {
                mWriteLostCmdTimer.cancel();
                mTimerTaskSendLostCmd.cancel();
            } catch (Exception e) {
                // timers may not have been created
            } finally {
                mLostPackageArrays.clear();
                mWriteLostCmdTimer = null;
                mTimerTaskSendLostCmd = null;
            }
        }
    }

    /**
     * Resets the double-buffer toggle, the read pointers, the ring write and read indexes, the
     * protocol's free-command error counter and the byte totals. A new measurement therefore
     * starts writing at index 0 of mDataReceiveTotal.
     */
    private void initRelevantProperty() {
        if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_1) {
            mFlagWrite = false;
            mBuffer1Pointer = 0;
            mBuffer2Pointer = 0;
            mIndexTotal = 0;
            mIndexTotalRead = 0;
            mFreeErrorCount1 = 0;
        } else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2 ||
                mDeviceVersionFlag == REMOTE_DEVICE_VERSION_3 ||
                mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2_250HZ) {
            mFlagWrite = false;
            mBuffer1Pointer = 0;
            mBuffer2Pointer = 0;
            mIndexTotal = 0;
            mIndexTotalRead = 0;
            mFreeErrorCount2 = 0;
            mLastCheckSequenceNum = -1;
        }
        mIndexTotalReadBytes = 0;
        mIndexTotalWriteBytes = 0;
        mWriteFreeCmdCount = 0;
    }

    /* 请求版本号后接着发送读取ecg信号命令 */
    private void sendStartCmdToDevice2() {

        // Starts continuous ECG reading for the detected protocol. Read flag 0 routes bytes to
        // readData, and a free-command timer repeats a command. A check timer running every 16 ms,
        // about 62 times a second, parses frames out of the ring buffer. For every protocol except
        // version 1, a lost-package timer also runs. Each protocol uses its own TimerTask classes.
        DATA_READ_TYPE_FLAG = 0;
        if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_1) {
            try {
                initRelevantProperty();
                if (isCurConnectionSocketProtocol()) {
                    if (mReadThread == null) {
                        mReadThread = new BtReadThread();
                        mReadThread.start();
                    }
                    mEnRead = true;
                }

                // The free-command timer is created only when none exists, so a repeated start
                // does not add a second one. Version 1 repeats every second; the other protocols
                // repeat every four seconds.
                if (mTimerFree1 == null && mTaskFree1 == null) {
                    mTimerFree1 = new Timer();
                    mTaskFree1 = new FreeCmd1Task(this);
                    mTimerFree1.schedule(mTaskFree1, 1000, 1000);
                }
                mFreeSignal1 = true;

                mCheckResultTimer1 = new Timer();
                mCheckResultTimerTask1 = new CheckDataTask1(this);
                mReadFlag1 = true;
                mCheckResultTimer1.scheduleAtFixedRate(mCheckResultTimerTask1, 1000, 16L);
                byte[] mCmdSend = {};
                LogUtil.log(new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date()), "" + Arrays.toString(mCmdSend), 'i');
                if (bluetoothIBridgeAdapter != null) {
                    bluetoothIBridgeAdapter.write(bluetoothIBridgeDevice, mCmdSend);
                }
            } catch (Exception e) {
                Log.i("", "write start cmd to device error");
            }
            return;
        }

        if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2) {
            initRelevantProperty();
            if (isCurConnectionSocketProtocol()) {
                if (mReadThread == null) {
                    mReadThread = new BtReadThread();
                    mReadThread.start();
                }
                mEnRead = true;
            }

            if (mTimerFree2 == null && mTaskFree2 == null) {
                mTimerFree2 = new Timer();
                mTaskFree2 = new FreeCmd2Task(this);
                mTimerFree2.schedule(mTaskFree2, 1000, 4000);
            }

            mFreeSignal2 = true;
            mCheckResultTimer2 = new Timer();
            mCheckResultTimerTask2 = new ReadCheckTask(this);
            mReadFlag2 = true;
            mCheckResultTimer2.scheduleAtFixedRate(mCheckResultTimerTask2, 1000, 16L);

            // The lost-package timer starts after 500 ms and repeats every 200 ms;
            // releaseReadWriteRelevantProperty cancels it.
            mWriteLostCmdTimer = new Timer();
            mTimerTaskSendLostCmd = new LostPackageResendTask(this);
            mWriteLostCmdTimer.schedule(mTimerTaskSendLostCmd, 500, 200);
        } else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2_250HZ) {
            LogUtils.e("mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2_250HZ");
            initRelevantProperty();
            if (isCurConnectionSocketProtocol()) {
                if (mReadThread == null) {
                    mReadThread = new BtReadThread();
                    mReadThread.start();
                }
                mEnRead = true;
            }

            if (mTimerFree2 == null && mTaskFree2 == null) {
                mTimerFree2 = new Timer();
                mTaskFree2 = new FreeCmdTask(this);
                mTimerFree2.schedule(mTaskFree2, 1000, 4000);
            }

            mFreeSignal2 = true;
            mCheckResultTimer2 = new Timer();
            mCheckResultTimerTask2 = new ReadCheck250HzTask(this);
            mReadFlag2 = true;
            mCheckResultTimer2.scheduleAtFixedRate(mCheckResultTimerTask2, 1000, 16L);

            mWriteLostCmdTimer = new Timer();
            mTimerTaskSendLostCmd = new LostPackageReportTask(this);
            mWriteLostCmdTimer.schedule(mTimerTaskSendLostCmd, 500, 200);
        } else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_3) {
            initRelevantProperty();
            if (isCurConnectionSocketProtocol()) {
                if (mReadThread == null) {
                    mReadThread = new BtReadThread();
                    mReadThread.start();
                }
                mEnRead = true;
            }

            if (mTimerFree2 == null && mTaskFree2 == null) {
                mTimerFree2 = new Timer();
                mTaskFree2 = new FreeCmdResendTask(this);
                mTimerFree2.schedule(mTaskFree2, 1000, 4000);
            }
            mFreeSignal2 = true;
            mCheckResultTimer2 = new Timer();
            mCheckResultTimerTask2 = new BlockCheckTask(this);
            mReadFlag2 = true;
            mCheckResultTimer2.scheduleAtFixedRate(mCheckResultTimerTask2, 1000, 16L);

            mWriteLostCmdTimer = new Timer();
            mTimerTaskSendLostCmd = new LostPackageRetryTask(this);
            mWriteLostCmdTimer.schedule(mTimerTaskSendLostCmd, 500, 200);
        }
    }


    /**
     * Parser for fixed 267-byte frames. From fromIndex up to toMaxIndex - 267 it looks for the
     * two-byte head and XORs the check byte at i+264 with bytes i+6 to i+263; a result of 0
     * accepts the frame. The frame's 266 bytes become a CompletePackageData2 posted with what 613,
     * and the returned i + 267 is where scanning resumes. A failed check keeps scanning.
     */
    final int checkAndConstructObject2(byte[] src, int fromIndex, int toMaxIndex) {
        for (int i = fromIndex; i < toMaxIndex - ATotalPackageLength2; i++) {
            if (src[i] == mHead2[0] && src[i + 1] == mHead2[1]) { //find head
                int checkIndex = i + 264;
                byte checkBit = src[checkIndex];
                for (int j = i + 6; j < checkIndex; j++) {
                    checkBit ^= src[j];
                }
                int sequenceNum = src[i + 2] & 0xFF;
                Log.i(Tag, "---------checkBit:" + checkBit + ", sequence num:" + sequenceNum);
                // check the data
                mDataToConstructObject2 = new byte[266];
                System.arraycopy(src, i, mDataToConstructObject2, 0, mDataToConstructObject2.length);
                Log.i("", "bytes to hex str head:" + CompletePackageData.bytesToHexString(mDataToConstructObject2));
                if (checkBit == 0x0) {
                    if (sequenceNum == 0XFF) {//判断是否是255帧
                        mCountOf255++;
                    }
                    mDataToConstructObject2 = new byte[266];
                    System.arraycopy(src, i, mDataToConstructObject2, 0, mDataToConstructObject2.length);
                    String object2 = CompletePackageData.bytesToHexString(mDataToConstructObject2);

                    mCompletePackageData2 = new CompletePackageData2(mDataToConstructObject2, isNewEcgFrameFormat, data_significant_digit);

                    Log.i("", "----------total package data in hex form:" + object2
                            + ", sequenceNum:" + mCompletePackageData2.getFrameSequence() + ", mCount255:" + mCountOf255);
                    if (InteractMonitorData.mHandlerDigestRealTime != null) {
                        Message message = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
                        message.what = 613;
                        message.obj = mCompletePackageData2;

                        InteractMonitorData.mHandlerDigestRealTime.sendMessage(message);
                    }
                    return i + ATotalPackageLength2;
                }
                Log.i(Tag, "abc test check data inappropriate data, index = " + i);
            }
        }
        // No valid frame: it returns toMaxIndex - 267, so the last 267 bytes are scanned again
        // once more data arrives. For example, scanning 0 to 1000 returns 733. The copy here needs
        // a range of at least 267 bytes.
        int length = toMaxIndex - ATotalPackageLength2 - fromIndex;
        byte[] noHeadData = new byte[length];
        System.arraycopy(src, fromIndex, noHeadData, 0, length);
        Log.i(Tag, "abc test check data no head in this length from " + fromIndex + "" + (toMaxIndex - ATotalPackageLength2)
                + ", source:" + bytesToHexString(noHeadData, length));
        return toMaxIndex - ATotalPackageLength2;
    }

    /**
     * Same scheme for 137-byte 250 Hz frames. The check byte at i+136 is XORed with bytes i+6 to
     * i+135. On success, 138 bytes are copied into a CompletePackageData250Hz2 posted with what
     * 615, and scanning resumes at i + 137.
     */
    final int checkAndConstructObject2_250hz(byte[] src, int fromIndex, int toMaxIndex) {
        for (int i = fromIndex; i < toMaxIndex - ATotalPackageLength2_250hz; i++) {
            if (src[i] == mHead2[0] && src[i + 1] == mHead2[1]) { //find head
                int checkIndex = i + 136;
                byte checkBit = src[checkIndex];//校验位
                for (int j = i + 6; j < checkIndex; j++) {
                    checkBit ^= src[j];
                }
                int sequenceNum = src[i + 2] & 0xFF;  //帧序列号
                Log.i(Tag, "---------checkBit:" + checkBit + ", sequence num:" + sequenceNum);
                // check the data
                mDataToConstructObject2_250hz = new byte[138];
                System.arraycopy(src, i, mDataToConstructObject2_250hz, 0, mDataToConstructObject2_250hz.length);
                Log.i("", "bytes to hex str head:" + CompletePackageData.bytesToHexString(mDataToConstructObject2_250hz));
                if (checkBit == 0x0) {
                    if (sequenceNum == 0XFF) {//判断是否是255帧
                        mCountOf255++;
                    }
                    mDataToConstructObject2_250hz = new byte[138];
                    System.arraycopy(src, i, mDataToConstructObject2_250hz, 0, mDataToConstructObject2_250hz.length);
                    String object2 = CompletePackageData.bytesToHexString(mDataToConstructObject2_250hz);

                    completePackageData250Hz2 = new CompletePackageData250Hz2(mDataToConstructObject2_250hz);

                    Log.i("", "----------total package data in hex form:" + object2
                            + ", sequenceNum:" + completePackageData250Hz2.getFrameSequence() + ", mCount255:" + mCountOf255);
                    if (InteractMonitorData.mHandlerDigestRealTime != null) {
                        Message message = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
                        message.what = 615;
                        message.obj = completePackageData250Hz2;

                        InteractMonitorData.mHandlerDigestRealTime.sendMessage(message);
                    }
                    return i + ATotalPackageLength2_250hz;
                }
                Log.i(Tag, "abc test check data inappropriate data, index = " + i);
            }
        }
        int length = toMaxIndex - ATotalPackageLength2_250hz - fromIndex;
        byte[] noHeadData = new byte[length];
        System.arraycopy(src, fromIndex, noHeadData, 0, length);
        Log.i(Tag, "abc test check data no head in this length from " + fromIndex + "" + (toMaxIndex - ATotalPackageLength2_250hz)
                + ", source:" + bytesToHexString(noHeadData, length));
        return toMaxIndex - ATotalPackageLength2_250hz;
    }

    /**
     * Variable-length parser. The payload length is the big-endian 16-bit value at i+3 and i+4,
     * read as a signed short, so 0x8000 and above fail the length > 0 test. The payload starts at
     * i+6, the XOR check sits at i+6+length and 0xCB at i+7+length, so a frame is length + 8
     * bytes. Length 128 gives the check at i+134, the end at i+135 and a resume at i+136. The
     * first head found decides the result; any failure resumes two bytes past it.
     */
    final int checkAndConstructObject3(byte[] src, int fromIndex, int toMaxIndex) {
        for (int i = fromIndex; i < toMaxIndex - ATotalPackageLength3; i++) {
            if (src[i] == mHeadoffest[0] && src[i + 1] == mHeadoffest[1]) { //find head
                int length = (short) (((src[i + 3] & 0xff) << 8)
                        | src[i + 4] & 0xff);  //帧中的数据段长度
                Log.e("", "" + length);
                if (length > 0 && i + 7 + length < src.length) {
                    int dataEnd = i + 6 + length;
                    if (src[dataEnd + 1] == (byte) 0xCB) {//结束位是通过长度获取的
                        byte checkBit = src[dataEnd];//校验
                        for (int j = i + 6; j < dataEnd; j++) {
                            checkBit ^= src[j];
                        }
                        int sequenceNum = src[i + 2] & 0xFF;  //帧序列号
                        Log.i(Tag, "---------checkBit:" + checkBit + ", sequence num:" + sequenceNum + "---from---" + fromIndex);
                        // check the data
                        if (checkBit == 0x0) {
                            LogUtils.v("ReceiveDataFromDevicexyz111111");

                            if (sequenceNum == 0XFF) {//判断是否是255帧
                                mCountOf255++;
                            }
                            mDataToConstructObjectOffest = new byte[length + 8];
                            System.arraycopy(src, i, mDataToConstructObjectOffest, 0, mDataToConstructObjectOffest.length);
                            String object2 = CompletePackageData.bytesToHexString1(mDataToConstructObjectOffest);
                            LogUtils.v("hex str head complete:" + object2);
                            // Posted with what 615, the same code the 250 Hz parser uses.
                            mCompletePackageDataOffest = new CompletePackageOffestData2(mDataToConstructObjectOffest);
                            if ((InteractMonitorData.mHandlerDigestRealTime != null)) {
                                Message message = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
                                message.what = 615;
                                message.obj = mCompletePackageDataOffest;
                                InteractMonitorData.mHandlerDigestRealTime.sendMessage(message);
                            }
                            //改变位置到同一包地起始位置
                            return i + mDataToConstructObjectOffest.length;
                        }
                        LogUtils.v("ReceiveDataFromDevicexyznull");
                        return i + 2;
                    }
                }
                //从正常的包中过滤
                return i + 2;
            }
        }

        // No head in the range: scanning resumes 400 bytes before toMaxIndex, so a frame that
        // straddles the end is seen again.
        int length = toMaxIndex - ATotalPackageLength3 - fromIndex;
        byte[] noHeadData = new byte[length];
        System.arraycopy(src, fromIndex, noHeadData, 0, length);
        Log.i(Tag, "abc test check data no head in this length from " + fromIndex + "" + (toMaxIndex - ATotalPackageLength3)
                + ", source:" + bytesToHexString(noHeadData, length));
        return toMaxIndex - ATotalPackageLength3;
    }

    /**
     * Parser for the newer layout, scanning to the end of src. The 32-bit sequence sits at i+2 to
     * i+5. The length is the 16-bit value at i+6, plus 17, plus the 16-bit value at i+8. The check
     * byte at i+length is XORed with bytes i+11 to i+length-1, and 0xCB must sit at i+length+1.
     * Fields of 256 and 0 give length 273, the check at i+273, the end at i+274 and a return of
     * i+275. A truncated frame returns i+2; no head returns fromIndex + 2.
     */
    final int checkAndConstructObject4(byte[] src, int fromIndex) {
        for (int i = fromIndex; i < src.length - 2; i++) {
            if (src[i] == mHead2[0] && src[i + 1] == mHead2[1]) { //find head
                int sequenceIndex = i + 2;
                if (i + 9 >= src.length) {
                    return sequenceIndex;
                }
                int sequenceNum = (src[sequenceIndex] << 24) + ((src[i + 3] & 0xFF) << 16)
                        + ((src[i + 4] & 0xFF) << 8) + (src[i + 5] & 0xFF);  //帧序列号
                int length = (short) ((src[i + 6] << 8) + (src[i + 7] & 0xFF)) + 17
                        + (short) ((src[i + 8] << 8) + (src[i + 9] & 0xFF));
                int checkIndex = i + length;
                int packageEnd = i + length + 2;
                if (length < 0 || packageEnd > src.length) {
                    Log.i(Tag, "abc test check data inappropriate data, index = " + i);
                    return sequenceIndex;
                }
                byte checkBit = src[checkIndex];
                byte end = src[packageEnd - 1];

                for (int j = i + 11; j < checkIndex; j++) {
                    checkBit ^= src[j];
                }
                if (end == (byte) 0xCB) {
                    Log.d(TAG, "checkAndConstructObject4: " + i + "----tail:" + end + "----checkBit" + checkBit);
                }
                if (checkBit == 0x0 && end == (byte) 0xCB) {
                    // Only a 32-bit sequence of exactly 255 is counted here.
                    if (sequenceNum == 0XFF) {//判断是否是255帧
                        mCountOf255++;
                    }
                    mDataToConstructObject2 = new byte[length + 2];
                    System.arraycopy(src, i, mDataToConstructObject2, 0, mDataToConstructObject2.length);
                    String object2 = CompletePackageData.bytesToHexString(mDataToConstructObject2);

                    mCompletePackageData2 = new CompletePackageData2(mDataToConstructObject2, isNewEcgFrameFormat, data_significant_digit);

                    Log.i("", "----------total package data in hex form:" + object2
                            + ", sequenceNum:" + mCompletePackageData2.getFrameSequence() + ", mCount255:" + mCountOf255);
                    if (InteractMonitorData.mHandlerDigestRealTime != null) {
                        Message message = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
                        message.what = 613;
                        message.obj = mCompletePackageData2;

                        InteractMonitorData.mHandlerDigestRealTime.sendMessage(message);
                    }
                    return packageEnd;
                }
                Log.i(Tag, "abc test check data inappropriate data, index = " + i);
                return sequenceIndex;
            }
        }
        return fromIndex + 2;
    }

    /**
     * onLost is called when a sequence is first recorded as missing, and onRetrieve when it is
     * later reported as received.
     */
    public interface OnLostFrameListener {
        void onLost(int sequence);

        void onRetrieve(int sequence);
    }

    /**
     * 记录丢包信息
     */
    public synchronized void notifyLostPackageStatusToDevice(int sequence, boolean receiveStatus) {

        // Keeps mLostPackageArrays free of duplicates. A missing sequence is added only if absent,
        // and the listener is told. Every listed sequence is then prepended to the info field,
        // which is never cleared, so that text keeps growing before it is copied to
        // AppBluetoothMsg.mSdkBody. A received sequence removes its entry and calls onRetrieve;
        // since duplicates are never added, at most one entry matches.
        synchronized (mLostPackageArrays) {

            if (!receiveStatus) {//没有接受到心电包
                for (int i = 0; i < mLostPackageArrays.size(); i++) {
                    if (mLostPackageArrays.get(i).getSequence() == sequence) {
                        Log.i("", "lost information: lost package is in list" + ", index" + i + ", size:" + mLostPackageArrays.size() + ", sequence index:" + sequence);
                        return;
                    }
                }
                LostPackageEntry entry = new LostPackageEntry(sequence);
                mLostPackageArrays.add(entry); //将当前序列号添加到队列中
                for (int i = 0; i < mLostPackageArrays.size(); i++) {
                    info = mLostPackageArrays.get(i).getSequence() + "" + info;
                }
                if (onLostFrameListener != null) {
                    onLostFrameListener.onLost(sequence);
                }
                Log.i("", "lost information: lost package not in list, add to list" +
                        ", sequence:" + sequence + ", size:" + mLostPackageArrays.size());
                AppBluetoothMsg.mSdkBody = "" + info;
            } else { //已收到心电包，从丢失列表中移除

                for (int i = 0; i < mLostPackageArrays.size(); i++) {
                    if (mLostPackageArrays.get(i).getSequence() == sequence) {
                        mLostPackageArrays.remove(i);
                        if (onLostFrameListener != null) {
                            onLostFrameListener.onRetrieve(sequence);
                        }
                        Log.i("", "lost information: remove from lost package list" + ", sequence:"
                                + sequence + ", size:" + mLostPackageArrays.size() + ", time differ value:");
                    }
                }
            }
        }
    }

    /**
     * Version-1 parser with a three-byte head. The length is (src[i+4] << 8) + src[i+5] using
     * signed bytes, so a low byte of 0x80 or more is subtracted; bytes 0x01 and 0x02 give 258. The
     * check byte at i+6+length is XORed with every byte from the head onward and must give 0. Then
     * 7 + length bytes become a CompletePackageData posted with what 611. A negative length, or a
     * check index beyond src, gives up on the range.
     */
    final int checkAndConstructObject1(byte[] src, int fromIndex, int toMaxIndex) {
        for (int i = fromIndex; i < toMaxIndex - ATotalPackageLength; i++) {
            if (src[i] == mHead1[0] &&
                    src[i + 1] == mHead1[1]
                    && src[i + 2] == mHead1[2]) { //find head
                int length = (src[i + 4] << 8) + src[i + 5];
                Log.i(Tag, "-------getLength:" + length + "length 0:" + src[i + 4] + ", length 1:" + src[i + 5]);
                if (length < 0 || length > (258)) {
                    Log.v("ReceiveDataFromDevice", "totalLength------->" + length);
                }
                if (length < 0) {
                    return toMaxIndex - ATotalPackageLength;
                }
                int checkIndex = i + 4 + 1 + length + 1;
                if (checkIndex >= src.length) {
                    return toMaxIndex - ATotalPackageLength;
                }
                byte checkBit = src[checkIndex];//截取的结束位只能是通过长度来截取
                for (int j = i; j < checkIndex; j++) {
                    checkBit ^= src[j];
                }
                Log.i(Tag, "---------checkBit:" + checkBit);
                if (checkBit == 0x0) {
                    // check the data
                    mDataToConstructObject1 = new byte[7 + length];
                    int tempIndex = i;
                    for (int j = 0; j < mDataToConstructObject1.length; j++) {
                        mDataToConstructObject1[j] = src[tempIndex];
                        tempIndex++;
                    }

                    String mCompletePackageData1Str = CompletePackageData.bytesToHexString(mDataToConstructObject1);
                    Log.i("", "----------total package data in hex form:" + mCompletePackageData1Str);
                    mCompletePackageData1 = new CompletePackageData(mDataToConstructObject1);
                    if (InteractMonitorData.mHandlerDigestRealTime != null) {
                        Message message = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
                        message.what = 611;
                        message.obj = mCompletePackageData1;
                        message.arg1 = 0;

                        InteractMonitorData.mHandlerDigestRealTime.sendMessage(message);
                    }
                    return i + ATotalPackageLength;
                }
                Log.i(Tag, "abc test check data inappropriate data, index = " + i);
            }
        }
        Log.i(Tag, "abc test check data no head in this length from " + fromIndex + "" + (toMaxIndex - ATotalPackageLength));
        return toMaxIndex - ATotalPackageLength;
    }


    /**
     * Tears down in this order: protocol timers and socket, then the queued start-after-empty-data
     * message, then the discovery receiver. Next come both status retries: the volatile flag stops
     * a running one, and each is removed from CThreadPoolExecutor. Finally it removes the
     * countdown message and closes bluetoothSocket. It does not disconnect the bridge adapter;
     * disconnectDevice does that.
     */
    public void destroy() {
        releaseReadWriteRelevantProperty();
        if (mHandlerEvent != null && mHandlerEvent.hasMessages(SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA)) {
            mHandlerEvent.removeMessages(SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA);
        }

        try {
            mContext.unregisterReceiver(mBTReceiver);
        } catch (Exception e) {
            Log.i("", "unregister receiver of bluetooth error, just ignore this exception");
        }

        isTerminateSendDeviceStatusCmd = true;
        CThreadPoolExecutor.removeCallbackInBackground(deviceStatus0x0cCmdTimeoutRunnable);
        CThreadPoolExecutor.removeCallbackInBackground(deviceStatus0x16CmdTimeoutRunnable);

        if (cutdownHandler != null && cutdownHandler.hasMessages(1)) {
            cutdownHandler.removeMessages(1);
        }

        if (bluetoothSocket != null) {
            try {
                bluetoothSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 断开连接的设备
     */
    public void disconnectDevice() {
        // Disconnects the current bridge device and destroys the adapter. mBTInputStream is
        // cleared only when an adapter existed.
        if (bluetoothIBridgeAdapter != null) {
            bluetoothIBridgeAdapter.disconnectDevice(bluetoothIBridgeDevice);
            bluetoothIBridgeAdapter.destroy();
            mBTInputStream = null;
        }

    }

    /*  读取数据的后台进程 */
    final class BtReadThread extends Thread {
        private int pollIntervalMs = 50;

        @Override
        public final void run() {
            // Captures mBTInputStream once, so a stream assigned later is not seen by this thread.
            // While mEnRead holds, it reads only when bytes are available, dispatching on
            // DATA_READ_TYPE_FLAG, and otherwise sleeps 10 ms. Any exception ends the loop; a
            // "socket closed" message also posts what 886 to the real-time handler.
            Log.w("loop", "enter capture thread");
            try {
                InputStream currentInputStream = mBTInputStream;
                if (currentInputStream == null)
                    return;
                while (mEnRead) {
                    try {
                        if (currentInputStream.available() > 0) {
                            if (DATA_READ_TYPE_FLAG == 0) {
                                readData(currentInputStream);
                            } else if (DATA_READ_TYPE_FLAG == 6) {//read version data
                                sendStartCmdToDeviceAfterReadVersion(currentInputStream);
                            } else if (DATA_READ_TYPE_FLAG == 4) {//read status
                                readDeviceStatusInReadThread(currentInputStream);
                            } else if (DATA_READ_TYPE_FLAG == 5) {//read upgrade data
                                readUpgradeResponseInReadThread(currentInputStream);
                            } else if (DATA_READ_TYPE_FLAG == 11) {//read 24hours data
                                read24HoursResponse(currentInputStream);
                            } else if (DATA_READ_TYPE_FLAG == 9) {//read collection info
                                readDeviceCollectInfoCmdToDevice(currentInputStream);
                            } else if (DATA_READ_TYPE_FLAG == 13) {//read sd member data
                                readSdMemberInfo(currentInputStream);
                            } else if (DATA_READ_TYPE_FLAG == 101) {// read end
                                readEndCmdToDevice(currentInputStream);
                            } else if (DATA_READ_TYPE_FLAG == 15) {// read hardware
                                readHardwareSupportCmd(currentInputStream);
                            }
                        } else {
                            sleep(10L);
                        }
                    } catch (Exception e) {
                        Log.e("acmesocket", "-----exception read:" + e.getMessage());
                        if (e.getMessage().equals("socket closed")) {
                            if (null != InteractMonitorData.mHandlerDigestRealTime) {
                                Message message = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
                                message.what = 886;
                                InteractMonitorData.mHandlerDigestRealTime.sendMessage(message);
                            }
                        }
                        e.printStackTrace();
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前连接设备版本
     */
    public float getRemoteConnectedDeviceVersion() {
        // Returns 0 until a version reply has been parsed.
        return mCurrentVersionDetails;
    }


    /**
     * Starts device identification. It sets the read flag to 6 and empties the command cache so
     * old bytes cannot pass for the version reply. It then writes the request and, 200 ms later,
     * runs VersionCmdTask on a new Timer. In socket mode it always starts a new BtReadThread,
     * unlike the other request methods.
     */
    public void judgeRemoteDeviceVersionUpgradeOrNot() {
        DATA_READ_TYPE_FLAG = 6;
        if (commandCachePool != null) {
            commandCachePool.clear();
        }
        if (isCurConnectionSocketProtocol()) {
            mEnRead = true;
            mReadThread = new BtReadThread();
            mReadThread.start();
        }

        try {
            LogUtil.log(new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date()), "", 'i');
            byte[] cmd = new byte[]{};
            if (bluetoothIBridgeAdapter != null) {
                bluetoothIBridgeAdapter.write(bluetoothIBridgeDevice, cmd);
            }
            Log.i("", "----write 2.0 cmd");
        } catch (Exception e) {
            Log.i("acme-Exception", e.toString());
            Log.i("", "----write 2.0 version cmd error");
        }
        new Timer().schedule(new VersionCmdTask(this), 200L);
    }

    /**
     * True while the read flag is 5. sendUpgradeDeviceVersionCmdToDevice sets that value, and it
     * stays until another request changes the flag.
     */
    public boolean isDisconnectedInOTA() {
        return DATA_READ_TYPE_FLAG == 5;
    }

    /**
     * Writes the single byte 4 at most once per upgrade. mWriteUpgradeEndCmdFlag is set even if
     * the write throws.
     */
    final void writeUpgradeEndToDevice() {
        if (!mWriteUpgradeEndCmdFlag) {
            Log.i("", "---write upgrade end cmd to device");
            try {
                if (bluetoothIBridgeAdapter != null) {
                    bluetoothIBridgeAdapter.write(bluetoothIBridgeDevice, new byte[]{4});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mWriteUpgradeEndCmdFlag = true;
        }
    }

    /**
     * Builds and writes one 133-byte block. Byte 0 is 1, byte 1 is the block number readStart + 1
     * truncated to a byte, and byte 2 is its bitwise complement. Bytes 3 to 130 hold the data at
     * offset (block - 1) * 128, and bytes 131-132 hold the CRC16 of that data, high byte first.
     * Returns the block number plus one.
     */
    final int mWriteBinFileContentToDevice(int readStart) {
        byte[] b = new byte[133];
        b[0] = 0x01;
        b[1] = (byte) ++readStart;
        b[2] = (byte) ~b[1];
        Log.i("", "upgrade bytes data8");
        // Last partial block. For a 300-byte image, block 3 covers offsets 256 to 383, so 44 bytes
        // are copied and positions 47 to 130 are filled with 0x1A. An image of exactly 256 bytes
        // reaches the final else for block 2 and copies a full 128 bytes.
        if (readStart << 7 > mTempAppUpgradeBytes.length && (readStart - 1) << 7 < mTempAppUpgradeBytes.length) {
            System.arraycopy(mTempAppUpgradeBytes, (readStart - 1) << 7, b, 3, mTempAppUpgradeBytes.length - ((readStart - 1) << 7));
            // 不足128字节的部分用0x1A填充
            int left = 3 + mTempAppUpgradeBytes.length - ((readStart - 1) << 7);
            while (left < 131) {
                b[left] = 0x1A;
                left++;
            }
            Log.i("", "upgrade bytes data1");
        } else if ((readStart - 1) << 7 >= mTempAppUpgradeBytes.length) {
            mHandlerEvent.sendEmptyMessageDelayed(SEND_END_TO_DEVICE, 50);
            Log.i("", "upgrade bytes data2");
            return b[1] + 1;
        } else if (readStart << 7 < mTempAppUpgradeBytes.length) {
            System.arraycopy(mTempAppUpgradeBytes, (readStart - 1) << 7, b, 3, 128);
            Log.i("", "upgrade bytes data3");
        } else {
            System.arraycopy(mTempAppUpgradeBytes, (readStart - 1) << 7, b, 3, 128);
            Log.i("", "upgrade bytes data 128");
        }
        int crcResult = calCrc16Tool(b, 3, 128);
        b[131] = (byte) (crcResult >> 8);
        b[132] = (byte) (crcResult);
        mSequenceNum++;
        try {
            if (bluetoothIBridgeAdapter != null) {
                bluetoothIBridgeAdapter.write(bluetoothIBridgeDevice, b);
            }
            Log.i("", "upgrade bytes data10" + "write bin data to device successful");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("", "upgrade bytes data9" + "write bin data to device error");
        }

        // The progress bar is looked up from the dialog and updated on the UI thread of
        // AppBluetoothMsg.g_reviewActivity.
        if (mWriteBinFileToDeviceDialog != null && mWriteBinFileToDeviceDialog.isShowing()) {
            mProgressBarWrite = (ProgressBar) mWriteBinFileToDeviceDialog.findViewById(R.id.wr_download_processBar);
            AppBluetoothMsg.g_reviewActivity.runOnUiThread(new WriteProgressUpdater(this));
        }
        Log.i("", "---------upgrade bytes data4:" + bytesToHexString(b, b.length));
        return b[1] + 1;
    }

    /**
     * Posts SEND_BIN_DATA_TO_DEVICE after delayMills, with the block counter in arg1. It is used
     * after the first 'C' reply (400 ms) and after each reply starting with byte 6 (50 ms).
     */
    private void notifyHandlerSendData(int mSequenceNum, int delayMills) {
        Message msg = mHandlerEvent.obtainMessage();
        msg.what = SEND_BIN_DATA_TO_DEVICE;
        msg.arg1 = mSequenceNum;
        mHandlerEvent.sendMessageDelayed(msg, delayMills);
        Log.i("", "upgrade bytes data7");

    }

    /**
     * 将蓝牙连接切换为蓝牙2.0连接
     */
    final void writeOpenBt2CmdToDeviceAfterUpgradeSuccessful() {
        // Frames the text command plus a carriage return as AA 55, code 0x0D, the text length,
        // code XOR length, the text, an XOR check over the text and 0xCB. The text has 15
        // characters, so the payload is 16 bytes and the frame 23. After writing, it closes the
        // block-writing dialog and shows the finish dialog on the UI thread.
        byte[] bts = "AT+RANDOMADDR=1".getBytes();
        byte[] strCmd = new byte[bts.length + 1];
        System.arraycopy(bts, 0, strCmd, 0, bts.length);
        strCmd[bts.length] = 0x0D;
        byte[] result = new byte[bts.length + 7 + 1];
        result[0] = (byte) 0xAA;
        result[1] = (byte) 0x55;
        result[2] = 0x0D;
        result[3] = (byte) strCmd.length;
        result[4] = (byte) (result[2] ^ result[3]);
        System.arraycopy(strCmd, 0, result, 5, strCmd.length);
        result[result.length - 2] = result[5];
        int i = 6;
        while (i < result.length - 2) {
            result[result.length - 2] ^= result[i++];
        }
        result[result.length - 1] = (byte) 0xCB;

        try {
            if (bluetoothIBridgeAdapter != null) {
                bluetoothIBridgeAdapter.write(bluetoothIBridgeDevice, result);
            }

            if (mWriteBinFileToDeviceDialog != null) {
                mWriteBinFileToDeviceDialog.cancel();
            }
            mNoticeUpgradeFinishDialog = new CustomDownLoadDialog(AppBluetoothMsg.g_reviewActivity, false, false);
            mNoticeUpgradeFinishDialog.setMessage("升级完毕，需要重新连接设备，正在断开!");
            AppBluetoothMsg.g_reviewActivity.runOnUiThread(new UpgradeFinishRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
            if (onFirmwareUpgradeListener != null) {
                onFirmwareUpgradeListener.onUpgradeFailure();
            }
            Log.i(Tag, "write bluetooth 2.0 cmd switch failed");
            Log.i("", "upgrade bytes data 15");
        }
    }

    /**
     * Callbacks to the screen that started the connection; resolveDeviceCode calls
     * remoteDeviceInfo after each version reply.
     */
    public interface ConnectedResultListener {
        void discoverFinished(boolean hasFound);

        void getVersionFail();

        void remoteDeviceInfo(byte deviceCode, String currentMode, float version);

        void conncetSuc();

        void connectFail();

    }

    /**
     * Reports success when at least eight 'S' bytes appear anywhere among the first length bytes,
     * not necessarily in a row.
     */
    private boolean checkUpgradeDataResult(byte[] result, int length) {
        int correctCount = 0;
        for (int i = 0; i < length; i++) {
            if (result[i] == 'S') {
                correctCount++;
            }
        }
        return correctCount >= 8;
    }

    /**
     * Same counting test using 'T'.
     */
    private boolean checkUpgradeResultFailure(byte[] result, int length) {
        int failureCount = 0;
        for (int i = 0; i < length; i++) {
            if (result[i] == 'T') {
                failureCount++;
            }
        }
        return failureCount >= 8;
    }

    /**
     * Handles one read from the upgrade channel; the checks run in order and the first that
     * returns wins. A fixed marker disconnects. Eight 'S' bytes report success, post
     * SEND_OPEN_BLUE2_CMD after 1.5 s, and continue to the later checks. Eight 'T' bytes report
     * failure and stop. The first reply starting with 'C' launches block sending after 400 ms.
     * Three consecutive 0x25 bytes are ignored. A reply starting with byte 6 sends the next block
     * after 50 ms.
     */
    final void readUpgradeResponseInReadThread(InputStream currentInputStream) {
        try {
            byte[] upgradeResults = new byte[200];
            int len = currentInputStream.read(upgradeResults, 0, 180);
            String upgradeResultsStr = bytesToHexString(upgradeResults, len);
            Log.i("", "----upgrade bytes result:" + upgradeResultsStr);
            Log.i("", "upgrade bytes data6");
            LogUtil.log(new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date()), upgradeResultsStr + "", 'i');

            if (len >= 8 && upgradeResultsStr.contains("aa558d018c00ffcb")) {
                disconnectedDevice();
                return;
            }

            if (len >= 8) {
                if (checkUpgradeDataResult(upgradeResults, len)) {
                    if (onFirmwareUpgradeListener != null) {
                        onFirmwareUpgradeListener.onUpgradeSuccess();
                    }
                    mHandlerEvent.sendEmptyMessageDelayed(SEND_OPEN_BLUE2_CMD, 1500);
                } else if (checkUpgradeResultFailure(upgradeResults, len)) {
                    if (onFirmwareUpgradeListener != null) {
                        onFirmwareUpgradeListener.onUpgradeFailure();
                    }
                    return;
                }
            }

            if (upgradeResults[0] == 'C' && !mLaunchBinFileToDeviceFlag) {
                notifyHandlerSendData(mSequenceNum, 400);
                mLaunchBinFileToDeviceFlag = true;
                return;
            }

            for (int i = 0; i < len - 3; i++) {
                if (upgradeResults[i] == 0x25 && upgradeResults[i + 1] == 0x25 && upgradeResults[i + 2] == 0x25) {
                    return;
                }
            }

            // Only the first ten start positions are tried, reading up to index 12 of the 200-byte
            // array whatever len was. The first hit schedules UpgradeStartCmdTask after 800 ms if
            // the last status reply left mDeviceStatusBootOrApp true. The second hit resets the
            // count.
            for (int cycleTime = 0; cycleTime < 10; cycleTime++) {
                if (upgradeResults[cycleTime] == -117
                        && upgradeResults[cycleTime + 1] == 1 && upgradeResults[cycleTime + 2] == -118 && upgradeResults[cycleTime + 3] == 0) {
                    mReceiveUpgradeCmdCount++;
                    if (mReceiveUpgradeCmdCount == 1) {
                        if (mDeviceStatusBootOrApp) {
                            new Timer().schedule(new UpgradeStartCmdTask(this), 800);
                        }
                        Log.i("", "upgrade bytes data5");
                        return;
                    } else if (mReceiveUpgradeCmdCount == 2) {
                        mReceiveUpgradeCmdCount = 0;
                        return;
                    }
                }
            }

            if (upgradeResults[0] == 6) {
                notifyHandlerSendData(mSequenceNum, 50);
            }
        } catch (IOException ex) {
            Log.i("exception:", ex.toString());
            ex.printStackTrace();
        }
    }

    /**
     * Prepares and sends the upgrade start command, for protocol versions 2 and 3 only. It routes
     * replies to readUpgradeResponseInReadThread and resets the block counter and one-shot flags.
     * It reads the image at the work directory plus mBinFileAbsolutePath into mTempAppUpgradeBytes
     * and computes a CRC16 over the whole image. A missing or unreadable file returns without
     * notifying any listener.
     */
    public void sendUpgradeDeviceVersionCmdToDevice() {
        DATA_READ_TYPE_FLAG = 5;
        if (isCurConnectionSocketProtocol()) {
            if (mReadThread == null) {
                mReadThread = new BtReadThread();
                mReadThread.start();
            }
            mEnRead = true;
        }
        mReceiveUpgradeCmdCount = 0; //升级命令数量
        mSequenceNum = 0;

        mWriteUpgradeEndCmdFlag = false; //结束标记
        mLaunchBinFileToDeviceFlag = false; //启动升级

        if (mDeviceVersionFlag != REMOTE_DEVICE_VERSION_1 && (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2 ||
                mDeviceVersionFlag == REMOTE_DEVICE_VERSION_3)) {
            mUpgradeStartCmdBytes[0] = (byte) 0xAA;
            mUpgradeStartCmdBytes[1] = 0x55;
            mUpgradeStartCmdBytes[2] = 0x0B;
            mUpgradeStartCmdBytes[3] = 0x08;
            mUpgradeStartCmdBytes[4] = (byte) (mUpgradeStartCmdBytes[2] ^ mUpgradeStartCmdBytes[3]);

            InputStream is = null;
            try {

                is = new FileInputStream(AppBluetoothMsg.getEcgWorkDirectory(mContext) + mBinFileAbsolutePath);

                Log.i("", "binFilePath:" + mBinFileAbsolutePath + ", length:" + is.available());
            } catch (Exception e) {
                Log.i(TAG, "assert bin file not found exception");
                return;
            }
            try {
                mTempAppUpgradeBytes = new byte[is.available()];//read bin file
                Log.i("", "-------bin file size:" + mTempAppUpgradeBytes.length);
                mUpgradeBinFileLength = is.read(mTempAppUpgradeBytes);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "read assert file error");
                return;
            }

            byte[] upgradeFileBytes = mTempAppUpgradeBytes;
            int crc = calCrc16Tool(upgradeFileBytes, 0, upgradeFileBytes.length);
            // crcBytes holds the low byte first, so the command takes crcBytes[1] and then
            // crcBytes[0], which puts the high byte first.
            byte[] crcBytes = new byte[2];//前面是低八位，后面是高八位
            crcBytes[0] = (byte) crc;
            crcBytes[1] = (byte) (crc >> 8);

            Log.i("", "--all file crc result:" + bytesToHexString(crcBytes, 2));
            //crc
            mUpgradeStartCmdBytes[5] = crcBytes[1];
            mUpgradeStartCmdBytes[6] = crcBytes[0];
            // ByteBuffer writes big-endian by default, so a 70000-byte image (0x00011170) becomes
            // 00 01 11 70 in bytes 7 to 10.
            ByteBuffer allocate = ByteBuffer.allocate(4);
            allocate.putInt(mUpgradeBinFileLength);
            byte[] b = allocate.array();
            //file size 高八位在前面
            mUpgradeStartCmdBytes[7] = b[0];
            mUpgradeStartCmdBytes[8] = b[1];
            mUpgradeStartCmdBytes[9] = b[2];
            mUpgradeStartCmdBytes[10] = b[3];
            mUpgradeStartCmdBytes[11] = 0x02;
            mUpgradeStartCmdBytes[12] = 0x0C;
            // Byte 13 becomes the XOR of bytes 5 to 12.
            mUpgradeStartCmdBytes[13] = mUpgradeStartCmdBytes[5];
            for (int i = 6; i < 13; i++) {
                mUpgradeStartCmdBytes[13] ^= mUpgradeStartCmdBytes[i];
            }
            mUpgradeStartCmdBytes[14] = (byte) 0xCB;//结束位

            //先写一遍升级命令给板子
            try {
                if (bluetoothIBridgeAdapter != null) {
                    bluetoothIBridgeAdapter.write(bluetoothIBridgeDevice, mUpgradeStartCmdBytes);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "write start upgrade cmd first");
            }
            Log.i(TAG, "upgrade action call, str:" + bytesToHexString(mUpgradeStartCmdBytes, mUpgradeStartCmdBytes.length));
        }
    }

    /**
     * Closes the input stream, the GATT connection and the static socket, each in its own try, so
     * a failure in one still lets the others close.
     */
    public void disconnectedDevice() {
        try {
            if (mBTInputStream != null) {
                mBTInputStream.close();
                mBTInputStream = null;
            }
        } catch (Exception e) {
            Log.i(TAG, "close socket exception");
        }

        try {
            if (bluetoothGatt != null) {
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
            }
        } catch (Exception ex) {
            Log.i(TAG, "close socket exception");
        }

        try {
            if (mBTSocket != null) {
                mBTSocket.close();
                mBTSocket = null;
            }
        } catch (Exception e) {
            Log.i(TAG, "close socket exception");
        }
    }

    /**
     * Shows the download dialog on the UI thread and prepares the dialog used while blocks are
     * written. It then starts DownloadFirmwareThread with the file name.
     */
    final void upgradeDeviceVersion(String fileName) {
        AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ShowUpgradeDownloadDialog(this));
        mWriteBinFileToDeviceDialog = new CustomDownLoadDialog(AppBluetoothMsg.g_reviewActivity, false, true);
        mWriteBinFileToDeviceDialog.setMessage("升级文件准备完毕，升级中，请勿关闭心电记录仪电源！请勿执行其他操作！");
        DownloadFirmwareThread down = new DownloadFirmwareThread(this, fileName);
        down.start();
    }


    /**
     * While a Holter recording runs, measurement starts at once whatever the server answered.
     * Otherwise 0 starts measurement, and 1, 2 and 4 show the optional, forced and required
     * upgrade dialogs on the UI thread. Any other result, such as 3, posts nothing, so measurement
     * does not start from here.
     */
    final void getUpgradeCompareResult(int result, String downloadURL, String desc, float currentVersion, float targetVersion) {

        if (AppBluetoothMsg.isHolterRuning) {
            mHandlerEvent.sendEmptyMessage(SEND_START_CMD_TO_DEVICE);
            return;
        }
        if (result == 0) {//不需要升级，继续开始心电测量
            mHandlerEvent.sendEmptyMessage(SEND_START_CMD_TO_DEVICE);
        } else if (result == 1) {
            AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ShowOptionalUpgradeDialog(this, currentVersion, targetVersion, desc, downloadURL));
        } else if (result == 2) {
            AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ShowForceUpgradeDialog(this, currentVersion, targetVersion, desc, downloadURL));
        } else if (result == 4) {
            AppBluetoothMsg.g_reviewActivity.runOnUiThread(new ShowRequiredUpgradeDialog(this, desc, targetVersion, downloadURL));
        }
    }

    /**
     * A malformed server URL skips the server check and starts measurement directly.
     */
    private void requestServerToGetData(float tempCurVerDetails) {
        String server_url = ApiUrls.getServerUrl();
        URL url = null;
        try {
            url = new URL(server_url);
            QueryUpgradeServerThread queryServerThread = new QueryUpgradeServerThread(this, url, tempCurVerDetails);
            queryServerThread.start();// 此处是开启服务线程
        } catch (MalformedURLException e) {
            e.printStackTrace();
            mHandlerEvent.sendEmptyMessage(SEND_START_CMD_TO_DEVICE);
        }
    }

    /**
     * Posts the MAC address, a mode string, the firmware version and the hardware version as the
     * form fields mac_addr, device_code, device_version and hardware_version. It also stores the
     * mode in AppBluetoothMsg.mCurrentMode. The local map named info hides the field of the same
     * name. UpgradeQueryCallback receives mDirectUseFlag and the version.
     */
    final void requestServerToUpdateData(float tempCurVerDetails, String result, int mDirectUseFlag) {
        LogUtils.e("result mac--->" + result);
        HashMap<String, String> info = new HashMap<>();

        {
            String spf_mode = "";
            if (device_code != 0 && device_code != 1) {
                if (device_code == 2) {
                    spf_mode = "";
                } else if (device_code == 3) {
                    spf_mode = "";
                } else if (device_code == 4) {
                    spf_mode = "";
                } else if (device_code == 5) {
                    spf_mode = "";
                } else if (device_code == 6) {
                    spf_mode = "";
                } else if (device_code == 7) {
                    spf_mode = "";
                } else if (device_code == 8) {
                    spf_mode = "";
                } else if (device_code == 9) {
                    spf_mode = "";
                } else if (device_code == 11) {
                    spf_mode = "";
                }
            }

            AppBluetoothMsg.mCurrentMode = String.valueOf(spf_mode);
            info.put("mac_addr", String.valueOf(result));
            info.put("device_code", String.valueOf(spf_mode));
            info.put("device_version", String.valueOf(tempCurVerDetails));
            info.put("hardware_version", String.valueOf(AppBluetoothMsg.mHardwareVersion));
        }

        LogUtils.e("result--->" + ApiUrls.getServerUrl());

        OkHttpUtil.getInstance().post(ApiUrls.getServerUrl(), info, new UpgradeQueryCallback(this, mDirectUseFlag, tempCurVerDetails));
    }

    /**
     * Reads up to 100 bytes, appends them to commandCachePool and looks for a complete packet with
     * any command code. An incomplete packet returns and leaves the cache to grow with the next
     * read. A complete packet clears the cache and stops both status retries. Its hex then picks
     * the next step: the patterns ending 0000 start the upgrade check, those ending 0002 mark a
     * Holter recording and check firmware, and those ending 0001 run UpdateDataThread. Any other
     * reply stops here.
     */
    final void readDeviceStatusInReadThread(InputStream currentInputStream) {
        byte[] statusResult = new byte[100];

        try {
            int len = currentInputStream.read(statusResult);
            String deviceStatusStr = bytesToHexString(statusResult, len);
            Log.i("", "----deviceStatusStr:" + deviceStatusStr);
            commandCachePool.proceedWrite(len, statusResult);
            commandCachePool.readCache(statusResult);
            int packageIndex = getIntactInstrPackageLength(statusResult, (byte) -1);

            if (packageIndex == -1) {
                return;
            }


            commandCachePool.clear();
            String deviceStatusStr1 = bytesToHexString(statusResult, packageIndex);
            Log.e(TAG, "readDeviceStatusInReadThread: " + deviceStatusStr1);
            isTerminateSendDeviceStatusCmd = true;
            CThreadPoolExecutor.removeCallbackInBackground(deviceStatus0x0cCmdTimeoutRunnable);
            CThreadPoolExecutor.removeCallbackInBackground(deviceStatus0x16CmdTimeoutRunnable);


            LogUtil.log(new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date()), deviceStatusStr1 + "", 'i');

            if (deviceStatusStr1.contains("8c028e0000") ||
                    deviceStatusStr1.contains("9602940000")) {
                mDeviceStatusBootOrApp = true;
                AppBluetoothMsg.isHolterRuning = false;
                new StartUpgradeCheckThread(this).start();
            } else if (deviceStatusStr1.contains("8c028e0002") ||
                    deviceStatusStr1.contains("9602940002")) {
                AppBluetoothMsg.isHolterRuning = true;
                new FirmwareVersionCheckThread(this).start();
            } else if (deviceStatusStr1.contains("8c028e0001") ||
                    deviceStatusStr1.contains("9602940001")) {
                mDeviceStatusBootOrApp = false;
                AppBluetoothMsg.isHolterRuning = false;
                new UpdateDataThread(this).start();
            }

        } catch (Exception e) {
            Log.i("acme_BTReadThread", "exception in read device status");
        }
    }

    /**
     * Routes the reply to readSdMemberInfo (flag 13), and writes the request only for protocol
     * versions 2 and 3.
     */
    public void sendSDMemberInfo() {
        DATA_READ_TYPE_FLAG = 13;
        if (isCurConnectionSocketProtocol()) {
            if (mReadThread == null) {
                mReadThread = new BtReadThread();
                mReadThread.start();
            }
            mEnRead = true;
        }
        if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2 ||
                mDeviceVersionFlag == REMOTE_DEVICE_VERSION_3) {
            byte[] deviceStatusCmd = new byte[]{};
            try {
                if (bluetoothIBridgeAdapter != null) {
                    bluetoothIBridgeAdapter.write(bluetoothIBridgeDevice, deviceStatusCmd);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "write device status error");
            }
        }
    }

    /*
     * 获取设备运行情况
     * */
    public void sendDeviceStatusCmdToDevice() {
        // Both candidate commands are six bytes: AA 55, the code, length 0, a check byte and CB.
        // With length 0 the check byte equals the code. Firmware 2.18 and the newer device group
        // get the 0x16 command, other protocol 2 or 3 devices get 0x0C, and all other devices get
        // none. The chosen runnable resends up to three times, one second apart, until a status
        // reply sets isTerminateSendDeviceStatusCmd.
        DATA_READ_TYPE_FLAG = 4;
        if (isCurConnectionSocketProtocol()) {
            if (mReadThread == null) {
                mReadThread = new BtReadThread();
                mReadThread.start();
            }
            mEnRead = true;
        }
        byte[] deviceStatusCmd = new byte[]{(byte) 0xaa, 0x55, 0x16, 0x00, 0x16, (byte) 0xcb};
        byte[] deviceLogCmd = new byte[]{(byte) 0xaa, 0x55, 0x0c, 0x00, 0x0c, (byte) 0xcb};


        deviceStatus0x16CmdTimeoutRunnable = new DeviceCmdRetryLogRunnable(deviceStatusCmd, new Cmd0x0cTimeoutListener(this));
        deviceStatus0x0cCmdTimeoutRunnable = new DeviceCmdRetryRunnable(deviceLogCmd, new Cmd0x16TimeoutListener(this));
        isTerminateSendDeviceStatusCmd = false;
        if (AppBluetoothMsg.mCurrentVersionDetails != null && AppBluetoothMsg.mCurrentVersionDetails.equals("2.18")) {
            try {
                CThreadPoolExecutor.runInBackground(deviceStatus0x16CmdTimeoutRunnable);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "write device status error");
            }
        } else if (device_code == 6 ||
                device_code == 7 ||
                device_code == 8 ||
                device_code == 9 ||
                device_code == 11 ||
                device_code == 1 && AppBluetoothMsg.mHardwareVersion >= 3.0f) {
            try {
                CThreadPoolExecutor.runInBackground(deviceStatus0x16CmdTimeoutRunnable);
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(TAG, "write device status error");
            }
        } else {
            if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2 || mDeviceVersionFlag == REMOTE_DEVICE_VERSION_3) {
                LogUtil.log(new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date()), "(byte) 0xaa,0x55,0x0c,0x00,(byte) (deviceStatusCmd[2] ^ deviceStatusCmd[3]),(byte) 0xcb", 'i');
                try {
                    CThreadPoolExecutor.runInBackground(deviceStatus0x0cCmdTimeoutRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "write device status error");
                }
            }
        }
    }

    /**
     * Routes the reply to readDeviceCollectInfoCmdToDevice (flag 9). Protocol 2 and 250 Hz devices
     * are asked for their collection settings. Version 1 skips the question and starts measurement
     * straight away, and other versions write nothing.
     */
    public void sendDeviceCollectInfoCmdToDevice() {
        DATA_READ_TYPE_FLAG = 9;
        if (isCurConnectionSocketProtocol()) {
            if (mReadThread == null) {
                mReadThread = new BtReadThread();
                mReadThread.start();
            }
            mEnRead = true;
        }
        if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2 || mDeviceVersionFlag == REMOTE_DEVICE_VERSION_2_250HZ) {
            byte[] deviceCollectInfoCmd = new byte[]{(byte) 0xaa, 0x55, 0x01, 0x00, 0x01, (byte) 0xcb};
            LogUtil.log(new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date()), "", 'i');
            if (bluetoothIBridgeAdapter != null) {
                bluetoothIBridgeAdapter.write(bluetoothIBridgeDevice, deviceCollectInfoCmd);
            }
        } else if (mDeviceVersionFlag == REMOTE_DEVICE_VERSION_1) {
            sendStartCmdToDevice2();
        }
    }

    /**
     * Turns each pair of hex digits into one byte, so an odd final digit is dropped. A pair that
     * is not hex returns an empty string.
     */
    public static String hexToStringGBK(String hex) {
        int l = hex.length() / 2;
        byte[] bytes = new byte[l];
        for (int i = 0; i < l; ++i) {
            try {
                bytes[i] = (byte) (0xff & Integer.parseInt(
                        hex.substring(i * 2, (i + 1) * 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        try {
            String mystring = new String(bytes, "");
            return mystring;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Creates a new SimpleDateFormat on each call, so no formatter instance is shared between
     * calls.
     */
    public static String parseDateToStr(Date date, String model) {
        SimpleDateFormat sf = new SimpleDateFormat(model);
        return sf.format(date);
    }

    /**
     * Reads up to 20 bytes once. An empty read is retried up to twice by posting
     * SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA 800 ms later; after that the defaults apply. The
     * loop looks for AA 55 81 with 0xCB eight bytes later, while at least nine bytes remain. It
     * takes byte i+6 as datatype and i+7 as samplingrate from the hex text, at two characters per
     * byte (hence 12 + i*2). The last match wins.
     */
    public void readDeviceCollectInfoCmdToDevice(InputStream currentInputStream) {
        Log.i("", "----read DeviceCollectInfoCmdToDevice:");
        byte[] mCollectInfo = new byte[20];

        try {
            int len = currentInputStream.read(mCollectInfo);
            String collectInfo = bytesToHexString(mCollectInfo, len);
            LogUtil.log(new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date()), collectInfo + "", 'i');
            Log.i("", "----collectinfo msg:" + collectInfo);

            if (TextUtils.isEmpty(collectInfo) && sendevicecollectinfocount < 2) {
                mHandlerEvent.sendEmptyMessageDelayed(SEND_START_CMD_TO_DEVICE_AVOID_EMPTY_DATA, 800);
                sendevicecollectinfocount++;
                return;
            }

            String datatype = null;

            String samplingrate = null;

            for (int i = 0; i < len - 3; i++) {
                int dateLength = len - i;
                if (dateLength <= 8) {
                    break;
                }
                if (mCollectInfo[i] == (byte) 0xAA
                        && mCollectInfo[i + 1] == (byte) 0x55
                        && mCollectInfo[i + 2] == (byte) 0x81
                        && mCollectInfo[i + 8] == (byte) 0xCB) {
                    datatype = collectInfo.substring(12 + i * 2, 14 + i * 2);
                    samplingrate = collectInfo.substring(14 + i * 2, 16 + i * 2);
                    LogUtils.e("datatype--->" + datatype);
                    LogUtils.e("samplingrate--->" + samplingrate);

                }
            }

            // Absent values default to "00" and "01", which select protocol version 2. Datatype 00
            // with samplingrate 01 gives version 2, and 00 with any other rate gives the 250 Hz
            // variant. Any other datatype gives version 3, and a rate other than 01 is also
            // recorded in AppBluetoothMsg. Bytes 00 and 02 therefore give the 250 Hz variant.
            if (TextUtils.isEmpty(datatype)) {
                datatype = "00";
            }
            if (TextUtils.isEmpty(samplingrate)) {
                samplingrate = "01";
            }
            LogUtils.e("datatype1--->" + datatype);
            LogUtils.e("samplingrate1--->" + samplingrate);
            if (datatype.equals("00")) {
                if (samplingrate.equals("01")) {
                    mDeviceVersionFlag = REMOTE_DEVICE_VERSION_2;
                    AppBluetoothMsg.g_remoteDeviceVersion = REMOTE_DEVICE_VERSION_2;
                } else {
                    mDeviceVersionFlag = REMOTE_DEVICE_VERSION_2_250HZ;
                    AppBluetoothMsg.g_remoteDeviceVersion = REMOTE_DEVICE_VERSION_2_250HZ;
                }
            } else {
                if (samplingrate.equals("01")) {
                    mDeviceVersionFlag = REMOTE_DEVICE_VERSION_3;
                    AppBluetoothMsg.g_remoteDeviceVersion = REMOTE_DEVICE_VERSION_3;
                } else {
                    mDeviceVersionFlag = REMOTE_DEVICE_VERSION_3;
                    AppBluetoothMsg.g_remoteDeviceVersion = REMOTE_DEVICE_VERSION_3;
                    AppBluetoothMsg.g_remoteDeviceVersionrate = REMOTE_DEVICE_VERSION_3_250HZ;
                }
            }
            sendStartCmdToDevice2();
        } catch (Exception e) {
            Log.i("", "----read version msg error");
        }
    }

    /**
     * Reads up to 100 bytes into the cache and waits for a complete packet with code 0x94 (-108).
     * The packet then starts at index 0, so hex offsets are twice the byte offsets. State is byte
     * 5, the GBK name is bytes 6 to 15, sex is byte 19, the start time is 20 to 25 and the
     * inspection number is 26 to 45. At least 48 bytes are needed, i.e. more than 94 hex
     * characters.
     */
    public void readSdMemberInfo(InputStream currentInputStream) {
        byte[] buffer = new byte[100];
        int n = 0;
        try {
            n = currentInputStream.read(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }

        commandCachePool.proceedWrite(n, buffer);
        commandCachePool.readCache(buffer);
        int packageIndex = getIntactInstrPackageLength(buffer, (byte) -108);

        if (packageIndex == -1) {
            return;
        }

        commandCachePool.clear();
        try {
            String sdInfo = bytesToHexString(buffer, packageIndex);
            Log.e(TAG, "readSdMemberInfo: " + sdInfo);
            if (sdInfo.length() > 94) {
                String state = sdInfo.substring(10, 12);
                String name = sdInfo.substring(12, 32);
                String age = sdInfo.substring(32, 34);
                String birthyear = sdInfo.substring(34, 36);
                String birthmonth = sdInfo.substring(36, 38);
                String sex = sdInfo.substring(38, 40);
                String year = sdInfo.substring(40, 42);
                String month = sdInfo.substring(42, 44);
                String day = sdInfo.substring(44, 46);
                String hour = sdInfo.substring(46, 48);
                String min = sdInfo.substring(48, 50);
                String second = sdInfo.substring(50, 52);
                String inspection = sdInfo.substring(52, 92);
                if (null != InteractMonitorData.mHandlerDigestRealTime) {
                    Message msg = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
                    HolterInfo holterInfo = new HolterInfo();
                    holterInfo.setName(hexToStringGBK(name));
                    // The byte at offset 16 is taken as years after 1900, so the result is the
                    // current year minus (1900 + that byte); a byte of 90 gives the current year
                    // minus 1990.
                    holterInfo.setAge(Calendar.getInstance().get(Calendar.YEAR) - (Integer.parseInt(age, 16) + 1900) + "");
                    holterInfo.setInspection_number(StringToAscii.asciiToString(inspection) + "");
                    Date date = new Date();

                    // Date.setYear counts from 1900, so adding 80 makes the year byte count from
                    // 1980. The month byte is 1-based and is shifted to Date's 0-based month.
                    // These deprecated setters use the local time zone.
                    date.setYear(Integer.parseInt(year, 16) + 80);
                    date.setMonth(Integer.parseInt(month, 16) - 1);
                    date.setDate(Integer.parseInt(day, 16));
                    date.setHours(Integer.parseInt(hour, 16));
                    date.setMinutes(Integer.parseInt(min, 16));
                    date.setSeconds(Integer.parseInt(second, 16));
                    holterInfo.setStart_time(parseDateToStr(date, "yyyy-MM-dd HH:mm:ss") + "");
                    holterInfo.setSex(Integer.parseInt(sex, 16) + "");
                    holterInfo.setState(Integer.parseInt(state, 16) + "");
                    msg.obj = holterInfo;
                    msg.what = 100030;
                    InteractMonitorData.mHandlerDigestRealTime.sendMessage(msg);
                }
                // For the newer device group the hardware support query follows, and its reply
                // leads on to the server upgrade check.
                if (device_code == 6 ||
                        device_code == 7 ||
                        device_code == 8 ||
                        device_code == 9 ||
                        device_code == 11 ||
                        device_code == 1 && AppBluetoothMsg.mHardwareVersion >= 3.0f) {
                    sendHardwareSupportCmd();
                }
            }
        } catch (Exception e) {
            Log.i("", "----read version msg error");
        }
    }

    /**
     * 读取版本信息后继续查询设备状态
     *
     * @param currentInputStream
     */
    final void sendStartCmdToDeviceAfterReadVersion(InputStream currentInputStream) {
        // Handles version replies (read flag 6), appending each read to versionStrAll. A read
        // containing "aa58", the hex of mHead2, is not treated as a version reply. The same
        // applies when the accumulated text is empty or starts with "aa58". In those cases the
        // GATT link is closed and what 580 is posted. A complete 0x86 reply sets the protocol,
        // device code and versions, then asks for status. A reply whose command byte is 0xAA marks
        // a version-1 device and queues the start command 400 ms later.
        maxCycle = 256;
        Log.i("", "----read versionData:");
        byte[] versionDate = new byte[100];

        try {
            int len = currentInputStream.read(versionDate);
            String str = bytesToHexString(versionDate, len);
            LogUtil.log(new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date()), str + "", 'i');
            versionStrAll += str;
            Log.i("", "----version msg:" + str + "," + len);

            if (!TextUtils.isEmpty(str) && str.contains("aa58") && !isSendstartcmdagain) {
                if (bluetoothGatt != null) {
                    bluetoothGatt.disconnect();
                    bluetoothGatt.close();
                }
                if (null != InteractMonitorData.mHandlerDigestRealTime) {
                    Message message = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
                    message.what = 580;
                    InteractMonitorData.mHandlerDigestRealTime.sendMessage(message);
                    return;
                }

            } else {

                if (versionStrAll == null || "".equals(versionStrAll) || !versionStrAll.startsWith("aa55")) {
                    if (versionStrAll == null || "".equals(versionStrAll) || versionStrAll.startsWith("aa58")) {
                        commandCachePool.clear();
                        if (bluetoothGatt != null) {
                            bluetoothGatt.disconnect();
                            bluetoothGatt.close();
                        }
                        if (null != InteractMonitorData.mHandlerDigestRealTime) {
                            Message message = InteractMonitorData.mHandlerDigestRealTime.obtainMessage();
                            message.what = 580;
                            InteractMonitorData.mHandlerDigestRealTime.sendMessage(message);
                        }
                        return;
                    }
                }

                // The 0x86 reply may be split across reads, so the cache assembles it. An
                // incomplete packet returns to wait for more bytes, and a complete one sets len to
                // its exact length.
                if (!TextUtils.isEmpty(versionStrAll) && versionStrAll.contains("aa5586")) {
                    commandCachePool.proceedWrite(len, versionDate);
                    commandCachePool.readCache(versionDate);
                    int packageIndex = getIntactInstrPackageLength(versionDate, (byte) -122);

                    if (packageIndex == -1) {
                        return;
                    } else {
                        len = packageIndex;
                    }


                    commandCachePool.clear();
                    Log.e(TAG, "sendStartCmdToDeviceAfterReadVersion: " + bytesToHexString(versionDate, len));

                }

                AppBluetoothMsg.g_remoteDeviceVersionSourceString = str;
                for (int i = 0; i < len - 3; i++) {
                    if (versionDate[i] == (byte) 0xAA && versionDate[i + 1] == (byte) 0x55
                            && versionDate[i + 2] == (byte) 0x86) {
                        String currentVersionDetailsStr = null;
                        // A 22-byte reply builds the version text from three bytes: the first
                        // digit, a point, then the next two. Bytes 2, 1 and 8 give "2.18". 15- and
                        // 17-byte replies use two bytes, at i+9/i+10 or i+13/i+14, and 0xFF in
                        // either gives "2.0".
                        if (len == 0x16) {
                            Log.i("", "---3.0 remote device is connected");
                            mDeviceVersionFlag = REMOTE_DEVICE_VERSION_2;
                            currentVersionDetailsStr = versionDate[i + 6 + 4] + "." + versionDate[i + 6 + 5] + versionDate[i + 6 + 6];
                            device_code = versionDate[i + 6];
                            AppBluetoothMsg.g_remoteDeviceVersion = REMOTE_DEVICE_VERSION_2;
                            AppBluetoothMsg.mDeviceCode = device_code;
                        } else {
                            Log.i("", "---2.0 remote device is connected,length=" + len);
                            mDeviceVersionFlag = REMOTE_DEVICE_VERSION_2;
                            if (len == 0x0F) {
                                if ((versionDate[i + 9] != (byte) 0xff) && (versionDate[i + 10] != (byte) 0xff)) {
                                    currentVersionDetailsStr = versionDate[i + 9] + "." + versionDate[i + 10];
                                } else {
                                    currentVersionDetailsStr = "2.0";
                                }
                            } else if (len == 0x11) {
                                if ((versionDate[i + 13] != (byte) 0xff) && (versionDate[i + 14] != (byte) 0xff)) {
                                    currentVersionDetailsStr = versionDate[i + 13] + "." + versionDate[i + 14];
                                } else {
                                    currentVersionDetailsStr = "2.0";
                                }
                            }
                        }
                        // The hardware version is byte i+7, a point, then byte i+8, both read
                        // unsigned; 3 and 1 give 3.1.
                        AppBluetoothMsg.mHardwareVersion = Float.parseFloat((versionDate[i + 1 + 6] & 0xFF) + "." + (versionDate[i + 1 + 7] & 0xFF));
                        device_code = versionDate[i + 6];
                        AppBluetoothMsg.g_remoteDeviceVersion = REMOTE_DEVICE_VERSION_2;//2.0
                        AppBluetoothMsg.mDeviceCode = device_code;
                        Log.i("", "-currentVersionDetailsStr" + currentVersionDetailsStr);

                        float tempCurVerDetails = Float.parseFloat(currentVersionDetailsStr);
                        resolveDeviceCode(device_code, tempCurVerDetails);
                        mCurrentVersionDetails = tempCurVerDetails;
                        AppBluetoothMsg.mCurrentVersionDetails = "" + mCurrentVersionDetails;

                        // Identification ends by asking for device status; that reply decides
                        // between the upgrade check and measurement.
                        sendDeviceStatusCmdToDevice();
                        return;
                    } else if (versionDate[i] == (byte) 0xAA && versionDate[i + 1] == 0x55
                            && versionDate[i + 2] == (byte) 0xAA) {
                        Log.i("", "---1.0 remote device is connected");
                        mDeviceVersionFlag = REMOTE_DEVICE_VERSION_1;
                        mCurrentVersionDetails = 1.0f;
                        AppBluetoothMsg.mCurrentVersionDetails = mCurrentVersionDetails + "";
                        AppBluetoothMsg.mCurrentMode = "";
                        AppBluetoothMsg.g_remoteDeviceVersion = mDeviceVersionFlag;
                        mHandlerEvent.sendEmptyMessageDelayed(SEND_START_CMD_TO_DEVICE, 400);
                        return;
                    }
                }
            }

        } catch (Exception e) {
            Log.i("", "----read version msg error," + e.toString());
        }
    }

    /**
     * Routes the reply to readHardwareSupportCmd (flag 15). readHardwareSupportCmd calls this
     * again when its reply is incomplete.
     */
    final void sendHardwareSupportCmd() {
        DATA_READ_TYPE_FLAG = 15;
        byte[] hardwareSupportCmd = {};
        if (bluetoothIBridgeAdapter != null) {
            bluetoothIBridgeAdapter.write(bluetoothIBridgeDevice, hardwareSupportCmd);
        }
    }


    /* read ecg data form socket interface  ---> mDataReceiveTotal*/
    final void readData(InputStream currentInputStream) {
        // Alternates between mBuffer1 and mBuffer2, flipping the toggle only after a read that
        // returned bytes. Each read is capped at 780 bytes, and the bytes are copied into the ring
        // at once. A failed or empty read tries the same buffer again next time.
        Log.i("", "------read data from device");
        if (mFlagWrite == false) {
            Log.i("", "-----read one");
            try {
                mBuffer1Pointer = currentInputStream.read(mBuffer1, 0, mBuffer1.length - 20);
                Log.i("", "-----read one" + mBuffer1Pointer);
            } catch (IOException e) {
                Log.i("exception:", e.toString());
                e.printStackTrace();
            }
            if (mBuffer1Pointer > 0) {
                mFlagWrite = !mFlagWrite;
                Log.i("", "------------result1:" + bytesToHexString(mBuffer1, mBuffer1Pointer) + ", realLen:" + mBuffer1Pointer);
                dealReceiveData(mBuffer1, mBuffer1Pointer);
                mBuffer1Pointer = 0;
            }
        } else {
            Log.i("", "-----read two");
            try {
                mBuffer2Pointer = currentInputStream.read(mBuffer2, 0, mBuffer2.length - 20);
                Log.i("", "-----read two:" + mBuffer2Pointer);
            } catch (IOException e1) {
                Log.i("", e1.toString());
                e1.printStackTrace();
            }
            if (mBuffer2Pointer > 0) {
                mFlagWrite = !mFlagWrite;
                Log.i("", "------------result2:" + bytesToHexString(mBuffer2, mBuffer2Pointer) + ", realLen:" + mBuffer2Pointer);
                dealReceiveData(mBuffer2, mBuffer2Pointer);
                mBuffer2Pointer = 0;
            }
        }

    }

    // 环形缓存：超出MAX_EFFECTIVE_LENGTH的部分同时写回缓存开头
    public void dealReceiveData(byte[] result, int realLen) {
        // Copies realLen bytes into mDataReceiveTotal at mIndexTotal. Any byte at or beyond
        // MAX_EFFECTIVE_LENGTH is also written MAX_EFFECTIVE_LENGTH lower, so a frame crossing the
        // wrap point stays whole in the extra area. Index 153900 with 200 bytes fills
        // 153900-154099, copies 100 of them to 0-99 and leaves the index at 154100. In the second
        // band, once index plus realLen reaches 154800, the index wraps modulo 154000: 154700 +
        // 200 gives 900.
        String resultInString = bytesToHexString(result, realLen);
        LogUtil.log("", resultInString + "", 'i');
        Log.i("", "-----write index:" + mIndexTotal + ", write string:" + resultInString);

        if (mIndexTotal < MAX_EFFECTIVE_LENGTH) {
            for (int j = 0; j < realLen; j++) {
                mDataReceiveTotal[mIndexTotal + j] = result[j];
                if (mIndexTotal + j >= MAX_EFFECTIVE_LENGTH) {
                    mDataReceiveTotal[mIndexTotal + j - MAX_EFFECTIVE_LENGTH] = result[j];
                }
            }
            mIndexTotal += realLen;
        } else if (mIndexTotal < MAX_EFFECTIVE_LENGTH + 800) {

            for (int j = 0; j < realLen; j++) {
                mDataReceiveTotal[mIndexTotal + j] = result[j];
                mDataReceiveTotal[mIndexTotal + j - MAX_EFFECTIVE_LENGTH] = result[j];
            }

            if ((mIndexTotal + realLen) < MAX_EFFECTIVE_LENGTH + 800) {
                mIndexTotal += realLen;
            } else {
                mIndexTotal = (mIndexTotal + realLen) % MAX_EFFECTIVE_LENGTH;
            }

        } else {
            for (int j = 0; j < realLen; j++) {
                mDataReceiveTotal[mIndexTotal + j] = result[j];
                mDataReceiveTotal[mIndexTotal + j - MAX_EFFECTIVE_LENGTH] = result[j];
            }

            mIndexTotal = (mIndexTotal + realLen) % MAX_EFFECTIVE_LENGTH;

            Log.i("", "write data length >= MAX_EFFECTIVE_LENGTH + 800");
        }
        // Running total of bytes stored; the wrap does not reduce it.
        mIndexTotalWriteBytes += realLen;
    }

    //save ecg data to sdcard
    public void saveData(byte[] data) {
        // Creates the parent directories and the file if needed, then writes and flushes the bytes
        // through the stream kept in fos. Failures are only printed, so a lost write is not
        // reported to the caller.
        try {
            File dirs = myfile.getParentFile();
            if (!dirs.exists())
                dirs.mkdirs();
            if (!myfile.exists()) {
                LogUtils.e("---createNewFile()");
                myfile.createNewFile();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }


        try {
            if (fos == null) {
                fos = new FileOutputStream(myfile);
                LogUtils.e("-----------------------------");
            }
            fos.write(data);
            fos.flush();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /* CRC16, polynomial x16 + x12 + x5 + 1 */
    private static int calCrc16Tool(byte[] message, int from, int len) {
        // Shift-and-XOR form of CRC16 with that polynomial and a starting value of 0, over
        // message[from] to message[from + len - 1]. A single byte 0x01 gives 0x1021: step1 =
        // 0x0001, step2 = 0x0001, step3 = 0x1001, and the last step XORs in 0x0020.
        int crc = 0;
        for (int b = from; b < from + len; b++) {
            int value = crc & 0xFFFF;
            int step1 = (((value << 8) | (value >> 8)) & 0xFFFF) ^ (message[b] & 0xFF);
            int step2 = ((step1 & 0xFF) >> 4) ^ (step1 & 0xFFFF);
            int step3 = ((step2 & 0xFFFF) << 12) ^ (step2 & 0xFFFF);
            crc = (((step3 & 0xFF) << 5) ^ (step3 & 0xFFFF)) & 0xFFFF;
        }
        return crc;
    }


    /**
     * Writes two lowercase hex digits per byte for the first length bytes, so {0x0A, 0xFF} gives
     * "0aff". A null or empty array gives null. A length of 0 or less gives an empty string, which
     * is how the readers see a read that returned -1.
     */
    public static String bytesToHexString(byte[] src, int length) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);

        }
        return stringBuilder.toString();
    }

    /**
     * Debug form in which to is a count, not an end index. With bytes 0x0A and 0xFF at positions 3
     * and 4, from 3 and to 2 give "3:0a.4:ff.".
     */
    public static String bytesToHexString(byte[] src, int from, int to) {
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = from; i < from + to; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            stringBuilder.append(i + ":");
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv).append(".");
        }

        return stringBuilder.toString();
    }

    /**
     * Entry in mLostPackageArrays; notifyLostPackageStatusToDevice uses its sequence as the
     * identity for duplicate and removal checks.
     */
    final class LostPackageEntry {

        private long timeStamp; //时间戳
        private boolean receiveStatus;
        private boolean writeCmdFlag;
        private List<Long> timeStamps = new ArrayList<>();
        int sequence; //序列号

        public LostPackageEntry(int sequence) {
            this.sequence = sequence;
        }

        public final int getSequence() {
            return sequence;
        }

        public final void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public final long getTimeStamp() {
            return timeStamp;
        }

        public final boolean isReceiveStatus() {
            return receiveStatus;
        }

        public final void markWriteCmdSent() {
            this.writeCmdFlag = true;
        }

        public final boolean isWriteCmdFlag() {
            return writeCmdFlag;
        }

        @Override
        public final String toString() {
            return "sequence:" + sequence + ", timeStamp:" + timeStamp + ", receive status:" + receiveStatus + ", writeCmdFlag:" + writeCmdFlag;
        }

        public final void addTimeStamp(long timeStamp) {
            this.timeStamps.add(Long.valueOf(timeStamp));
        }

    }

    public BluetoothIBridgeDevice getBluetoothIBridgeDevice() {
        return bluetoothIBridgeDevice;
    }

    public void setConnectedResultListener(ConnectedResultListener l) {
        connectedResultListener = l;
    }


    /**
     * Same alternating-buffer read as readData, used while the end command is pending. A read that
     * passes the marker check sets endTag. Every read's bytes still go into the ring, so frames
     * that arrive with the end reply are kept.
     */
    public void readEndCmdToDevice(InputStream currentInputStream) {
        Log.i("readEndcontains", "1");

        if (!mFlagWrite) {
            try {
                mBuffer1Pointer = currentInputStream.read(mBuffer1, 0, mBuffer1.length - 20);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            if (mBuffer1Pointer > 0) {
                mFlagWrite = !mFlagWrite;
                String str = bytesToHexString(mBuffer1, mBuffer1Pointer);
                Log.i("readEndcontains", "----readEndCmdToDevice" + str);
                if (str.contains("")) {
                    Log.i("readEndcontains", "----readEndCmdToDevice" + str);
                    LogUtil.log(new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date()), "end:" + str + "", 'i');
                    endTag = true;
                    isEndTag();
                }
                dealReceiveData(mBuffer1, mBuffer1Pointer);
                mBuffer1Pointer = 0;
            }
        } else {

            try {
                mBuffer2Pointer = currentInputStream.read(mBuffer2, 0, mBuffer2.length - 20);
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            if (mBuffer2Pointer > 0) {
                mFlagWrite = !mFlagWrite;
                String str = bytesToHexString(mBuffer2, mBuffer2Pointer);
                Log.i("readEndcontains", "----readEndCmdToDevice" + str);
                if (str.contains("")) {
                    Log.i("readEndcontains", "----readEndCmdToDevice" + str);
                    LogUtil.log(new SimpleDateFormat("yyyy年-MM月dd日-HH时mm分ss秒").format(new Date()), "end:" + str + "", 'i');
                    endTag = true;
                    isEndTag();
                }
                dealReceiveData(mBuffer2, mBuffer2Pointer);
                mBuffer2Pointer = 0;
            }
        }
    }

    /**
     * Returns the shared static value, which is "1/320" until a hardware support reply is parsed.
     */
    public String getAmplitude() {
        return amplitude;
    }


    /**
     * Reads up to 50 bytes and waits for a complete packet with code 0x98 (-104). Unlike the
     * status reader, an incomplete packet empties the cache and resends the query at once. A
     * complete packet switches to the new frame format and sets the sample width and amplitude. It
     * then starts the server upgrade check with this device's MAC.
     */
    final void readHardwareSupportCmd(InputStream currentInputStream) {
        byte[] mCollectInfo = new byte[50];
        int len = 0;
        try {
            len = currentInputStream.read(mCollectInfo);
            commandCachePool.proceedWrite(len, mCollectInfo);
            commandCachePool.readCache(mCollectInfo);
            int packageIndex = getIntactInstrPackageLength(mCollectInfo, (byte) -104);

            if (packageIndex == -1) {
                commandCachePool.clear();
                sendHardwareSupportCmd();
                return;
            }

            commandCachePool.clear();
            String collectInfo = bytesToHexString(mCollectInfo, packageIndex);
            Log.e(TAG, "readHardwareSupportCmd: " + collectInfo);
            isNewEcgFrameFormat = true;
            if (mCollectInfo[10] == 0x10) {
                data_significant_digit = 2;
                maxCycle = Integer.MAX_VALUE;
            } else if (mCollectInfo[10] == 0x0C) {
                data_significant_digit = 1;
                maxCycle = 256;
            }
            // Amplitude is a 16-bit numerator from bytes 11-12 over a 24-bit denominator from
            // bytes 13-15, so 00 01 and 00 01 40 give "1/320".
            int data1 = (mCollectInfo[11] & 0xFF) << 8;
            data1 = data1 + (mCollectInfo[12] & 0xFF);
            int data2 = (mCollectInfo[13] & 0xFF) << 16;
            int data3 = (mCollectInfo[14] & 0xFF) << 8;
            int data4 = mCollectInfo[15] & 0xFF;
            data2 = data2 + data3 + data4;
            amplitude = Integer.toString(data1) + "/" + Integer.toString(data2);
            Log.d(TAG, "readHardwareSupportCmd: " + amplitude);
            requestServerToUpdateData(mCurrentVersionDetails, getTargetMac(), 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Becomes true once readEndCmdToDevice has seen the end reply; nothing here resets it.
     */
    public boolean isEndTag() {
        return endTag;
    }


    /**
     * Maps the device code to a mode string, then forwards the code, mode and version to the
     * listener when one is set.
     */
    private void resolveDeviceCode(byte device_code, float version_code) {
        String tempMode = "";
        if (device_code != 0 && device_code != 1) {
            if (device_code == 2) {
                tempMode = "";
            } else if (device_code == 3) {
                tempMode = "";
            } else if (device_code == 4) {
                tempMode = "";
            } else if (device_code == 5) {
                tempMode = "";
            } else if (device_code == 6) {
                tempMode = "";
            } else if (device_code == 7) {
                tempMode = "";
            } else if (device_code == 8) {
                tempMode = "";
            } else if (device_code == 9) {
                tempMode = "";
            } else if (device_code == 11) {
                tempMode = "";
            }
        }
        if (connectedResultListener != null) {
            connectedResultListener.remoteDeviceInfo(device_code, tempMode, version_code);
        }
    }

    // 在缓存中查找完整的指令包 (AA 55 code len check ... xor CB)，找到后移到缓存开头并返回包长度
    private int getIntactInstrPackageLength(byte[] packageData, byte responseUnique) {
        // Stops at the first AA 55 it finds: any failure there returns -1 without trying a later
        // head, except a wrong end byte, which continues the scan. responseUnique -1 accepts any
        // code. The header check must equal code XOR length. A packet is length + 7 bytes (five
        // header bytes, the payload, the check and 0xCB), so length 2 means 9 bytes.
        Log.d(TAG, "getIntactInstrPackageLength: " + bytesToHexString(packageData, packageData.length));
        for (int i = 0; i < packageData.length - 1; i++) {
            if (packageData[i] == (byte) 0xAA
                    && packageData[i + 1] == 0x55) {
                int lengthIndex = i + 3;
                if (lengthIndex >= packageData.length) {
                    Log.e(TAG, "当前包不完整，Error：未获取到数据大小");
                    // 包不完整
                    return -1;
                }
                byte packageCode = packageData[i + 2];
                if (responseUnique != -1 && packageCode != responseUnique) {
                    Log.e(TAG, "当前包不完整，Error：MCU返回的指令代码和预期指令代码不匹配");
                    return -1;
                }

                byte packageLength = packageData[lengthIndex];
                int checkIndex = i + 4;
                if (checkIndex >= packageData.length) {
                    Log.e(TAG, "当前包不完整，Error：未获取到指令校验位");
                    // 包不完整
                    return -1;
                }
                byte packageCheckBit = packageData[checkIndex];
                if ((packageCode ^ packageLength) != packageCheckBit) {
                    Log.e(TAG, "当前包指令校验错误，Error：MCU指令校验位," + packageCheckBit);
                    return -1;
                }

                int intactPackageLength = (packageLength & 0xFF) + 7;
                int packageEnd = i + intactPackageLength;
                if (packageEnd > packageData.length) {
                    Log.e(TAG, "当前包不完整，Error：读取的指令帧长度未满足预期完整包长度");
                    // 包不完整
                    return -1;
                }
                if (packageData[packageEnd - 1] == (byte) 0xCB) {
                    byte result = packageData[packageEnd - 2];
                    // A one-byte payload is checked against 255 minus that byte rather than the
                    // byte itself, so payload 0x00 needs a check byte of 0xFF. Longer payloads
                    // need the check byte to equal their XOR.
                    if (packageLength == 1) {
                        result ^= (byte) (255 - packageData[i + 5]);
                    } else {
                        for (int k = i + 5; k < packageEnd - 2; k++) {
                            result ^= packageData[k];
                        }
                    }
                    if (result != 0) {
                        Log.e(TAG, "" + result);
                        return -1;
                    }
                    // Moving the packet to index 0 lets callers read its fields at fixed offsets.
                    System.arraycopy(packageData, i, packageData, 0, intactPackageLength);
                    return intactPackageLength;
                }
            }
        }

        return -1;
    }


    /**
     * Only one tracker is kept; a new registration replaces the previous one.
     */
    public void registerFirmwareUpgradeActionTracking(OnFirmwareUpgradeActionTracking onFirmwareUpgradeActionTracking) {
        this.onFirmwareUpgradeActionTracking = onFirmwareUpgradeActionTracking;
    }

    public interface OnFirmwareUpgradeActionTracking {
        void onLaunchFirmwareUpgrade(String mCurrentModeTemp, String tempMode, boolean updateDeviceModel);
    }

    /**
     * onUpgradeSuccess follows eight 'S' bytes in a reply. onUpgradeFailure follows eight 'T'
     * bytes or a failed write of the switch command.
     */
    public interface OnFirmwareUpgradeListener {
        void onUpgradeFailure();

        void onUpgradeSuccess();
    }

    public void registerFirmwareUpgradeListener(OnFirmwareUpgradeListener l) {
        onFirmwareUpgradeListener = l;
    }

    /**
     * Single listener that replaces any previous one. It is called while the lost list's monitor
     * is held.
     */
    public void registerLostFrameListener(OnLostFrameListener l) {
        onLostFrameListener = l;
    }

    /**
     * Called by the retry runnables when three sends got no status reply.
     */
    interface CmdTimeoutCallback {
        void onTimeout();
    }

    // 最多发送3次命令，每次间隔1秒，第3次后仍未终止才通知超时
    private final class DeviceCmdRetryRunnable implements Runnable {
        byte[] cmd;
        CmdTimeoutCallback callback;

        DeviceCmdRetryRunnable(byte[] cmd, CmdTimeoutCallback callback) {
            this.cmd = cmd;
            this.callback = callback;
        }

        @Override
        public final void run() {
            // In each of the three rounds it sends and sleeps one second, but only while no reply
            // has arrived. After the third round the callback fires if there is still no reply, so
            // a silent device times out about three seconds after the start. An interrupt during
            // the sleep is printed and the loop continues.
            for (int i = 1; i <= 3; i++) {
                if (!isTerminateSendDeviceStatusCmd) {
                    if (bluetoothIBridgeAdapter != null) {
                        bluetoothIBridgeAdapter.write(bluetoothIBridgeDevice, cmd);
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (i == 3 && !isTerminateSendDeviceStatusCmd) {
                    if (callback != null) {
                        callback.onTimeout();
                    }
                }
            }
        }
    }

    // 与上面相同，另记录每次发送的时间
    private final class DeviceCmdRetryLogRunnable implements Runnable {
        byte[] cmd;
        CmdTimeoutCallback callback;

        DeviceCmdRetryLogRunnable(byte[] cmd, CmdTimeoutCallback callback) {
            this.cmd = cmd;
            this.callback = callback;
        }

        @Override
        public final void run() {
            // Sending and timeout follow the same flag checks as DeviceCmdRetryRunnable, so the
            // outcome is the same. The timeout test sits inside the send branch, but a round that
            // skips sending already has the flag set and could not time out anyway.
            for (int i = 1; i <= 3; i++) {
                if (!isTerminateSendDeviceStatusCmd) {
                    if (bluetoothIBridgeAdapter != null) {
                        Log.d("ReceiveDataFromDevice",
                                "DeviceStatus0x16CmdTimeoutRunnable: " + System.currentTimeMillis());
                        bluetoothIBridgeAdapter.write(bluetoothIBridgeDevice, cmd);
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (i == 3 && !isTerminateSendDeviceStatusCmd) {
                        if (callback != null) {
                            callback.onTimeout();
                        }
                    }
                }
            }
        }
    }

}
