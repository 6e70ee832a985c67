/*
 * Runs an ECG capture session in one of two modes fixed at construction. In real-time mode a
 * device receiver is wired to Bluetooth broadcasts, firmware-upgrade and lost-frame listeners, and
 * a main-looper handler. In simulation mode, packages read from a bundled asset are fed by a
 * fixed-rate timer to a handler. Public methods mostly set package-visible flags, reset indices
 * and clear buffers; the handler, timer-task and save-thread objects built with a reference to
 * this instance do the work. The branch taken depends on AppBluetoothMsg.g_remoteDeviceVersion,
 * and many fields are static or live in AppBluetoothMsg, so later instances overwrite that state
 * and destroyAction resets it.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData250Hz2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageOffestData2;
import com.symetia.ecg.axd.lib.collect.bean.ErrorReceiveData;
import com.symetia.ecg.axd.lib.collect.bean.HolterInfo;
import com.symetia.ecg.axd.lib.collect.bean.PersonInfoFor24Hours;
import com.dallatec.lib.collect.controls.Cardiograph12View1;
import com.dallatec.lib.collect.controls.CardiographAdd12View;
import com.dallatec.lib.collect.controls.CardiographViewII;
import com.dallatec.lib.collect.controls.GifView;
import com.symetia.ecg.axd.lib.collect.httputils.OkHttpUtil;
import com.symetia.ecg.axd.lib.collect.tutelage.TutelageManager;
import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;
import com.symetia.ecg.axd.lib.settings.ApiUrls;
import com.symetia.ecg.axd.lib.utils.FileSaveUtils;
import com.symetia.ecg.axd.lib.utils.LogUtil;
import com.symetia.ecg.axd.lib.utils.Util;
import heartrate.tools.PulseDetector;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: InteractMonitorData
 * @Description: 蓝牙测量、绘图、保存文件、心率计算等管理类
 */
public abstract class InteractMonitorData {

	/**
	 * Private message code. This class defines several such what-values for its handlers: 101 to
	 * 105, 301, 611 to 615 and 701.
	 */
	private static final int SAVE_HEART_RATE_DATA = 103;

	/**
	 * Built with a reference to this instance; send24HoursCmdToDevice posts
	 * SEND_END_CMD_TO_DEVICE_BEFORE_HOLTER to it after a delay.
	 */
	Handler mHandlerDrawView = new ControlMessageHandler(this); // 绘图
	/**
	 * Default capture length, replaced by catchExceptionAction and startDigestECGAction before
	 * either capture starts.
	 */
	int mDigestTotalTime = 15;

	// 12导的控件
    static Cardiograph12View1 mCardiograph12View;
	/**
	 * These view fields are static and every constructor reassigns them, so after a second
	 * construction they refer to the newest instance's views.
	 */
	static CardiographViewII cardiographViewII;
	static CardiographAdd12View cardiographAdd12View;
    /**
     * Static, and assigned through this in both constructors from a singleton getter, so all
     * instances share one tools object.
     */
    static BluetoothTools mBluetoothTools;
    /**
     * Stays 0 in real-time mode until set elsewhere; simulation constructors set it to 4.
     */
    static int mPowerStatus;
    /** 导联脱落状态 **/
    static int[] mLeadFallStatus;
    /** 进入消化线程 标志位 */
	static boolean mDigestFlag1;
	/**
	 * Set true by startSearch, and by stopFactoryModeCatchData for versions 2 to 4; set false by
	 * destroyAction.
	 */
	static boolean mDigestFlag2;

	/**
	 * Public and static, so each real-time construction replaces the handler that other code
	 * reaches through this field; destroyAction does not clear it.
	 */
	public static Handler mHandlerDigestRealTime;
	/**
	 * Filled once from the asset by getDataFromAssets; the non-empty check there makes it the
	 * cache.
	 */
	List<EffectivePackageData> mSimulationDataSetSource = new ArrayList<EffectivePackageData>();
	List<EffectivePackageData> mListDataSetSimulation = new ArrayList<EffectivePackageData>();

	private Timer mSimulationTimer;
	private TimerTask mSimulationTimerTask;
	Handler mHandlerDigestSimulation;
	List<EffectivePackageData> mSimulationHeartRatePackage = new ArrayList<EffectivePackageData>();
	/**
	 * -1 means no package is current; cancelCurrentCollectAction puts it back to -1.
	 */
	int mCurrentPointerSimulationIndex = -1; // 模拟数据解析 当前的索引值
	List<EffectivePackageData> mExceptionPackageSimulation = new ArrayList<EffectivePackageData>();
	boolean mCatchExceptionFlagSimulation;
	int mCatchExceptionPackageSimulationCount;
	boolean mDigestFlagSimulation;
	boolean mDigestCatchDataBehindSimulation;
	int mSimulationDataIndex;

    /**
     * Assigned only in the constructors, so the mode cannot change for the life of an instance.
     */
    private boolean mRealTime_Simulation; // true 实时 false 模拟

	private Activity activity;

	private BroadcastReceiver mStateReceiver;
	ReceiveDataFromDevice mReceiveDataFromDevice;
    /**
     * Holds the random value startSearch passes to startBTSearch, so it can be matched later.
     */
    private int mDisconnectedRandomInt;
    /**
     * Set true by startSearch in real-time mode only.
     */
    boolean mReceiveBluetoothAction;
	private boolean issave = true;

	private static final int CAL_HEART_RATE_SIGNAL = 301;
	/** 心率 计算 */
    PulseDetector mCalculateHeartRate4Leads;

	private LayoutInflater mLayoutInflater;
	private ViewGroup mRootView;
	private LinearLayout dependpopupwin;

	private static final int GET_SOCKET_SUCCESSFUL = 0;
	private static final int GET_SOCKET_FAILED = 1;

	private TextView mCountDown = null;
	/**
	 * Started by startSearch each time a search begins, with the loading view shown.
	 */
	CountDownTimer conTimer1 = new DiscoveryTimeoutTimer(this);

	// 原始包保存文件处理
    FileSaveUtils fileSaveUtils;

	/**
	 * Also removed from the simulation handler's queue by destroyAction.
	 */
	public static final int DEAL_PACKAGE_DATA = 611;
	static List<CompletePackageData> mRealTimeHeartRatePackage = new ArrayList<CompletePackageData>();

	/** Stores a package at its total index mod 3000: appended while the list fills, overwritten once the slot exists. */
	static <T> void putInRing(List<T> ring, int totalIndex, T item) {
		// Slot example: totalIndex 3005 gives slot 5. If the list already has more than 5 entries,
		// slot 5 is overwritten; otherwise the item is inserted at 5.
		int slot = totalIndex % 3000;
		if (ring.size() > slot) {
			ring.set(slot, item);
		} else {
			// List.add(index, item) throws when index exceeds size, so while the list is filling,
			// callers must supply consecutive indices that start from a multiple of 3000.
			ring.add(slot, item);
		}
	}
	/**
	 * Returned by startFactoryModeCatchData for version 1 devices, so callers learn the package
	 * index at which factory capture began.
	 */
	int mReceiveTotalPackageIndex1;
	boolean mFactoryCatchDataBehind1;
	/**
	 * Reset to -1 each time factory capture starts for versions 2 to 4.
	 */
	int mFactoryCatchDataBehindStartIndexDistance = -1;
	List<CompletePackageData> mFactoryCatchDataModeBehind = new ArrayList<CompletePackageData>();
	boolean mDigestCatchDataBehind1;
	int mLastReceive0PackageCountIndex;

	boolean mCatchExceptionFlag1;
	/** 预设包的数量 */
    int mCatchExceptionPackageCount1;
	/**
	 * -1 means no exception package is current; cancelCurrentCollectAction restores it.
	 */
	int mCurrentPointerIndex1 = -1;
	/**
	 * Both defaults are 5; catchExceptionAction recomputes them from the requested total, so they
	 * always sum to mDigestTotalTime after that call.
	 */
	int mExceptionTimeHasCost = 5;
	int mExceptionTimeExtraNeeded = 5;

	List<CompletePackageData> mExceptionPackage1 = new ArrayList<CompletePackageData>();
	/**
	 * -1 until frames arrive; startSearch and destroyAction reset it to -1.
	 */
	int mLastReceiveDataFrameSequence = -1; // 最后的最新数据包的序号值

	long lastAlarmTime = 0;

	/** 心率计算的handler */
	Handler mHandleCalHeartRate = new HeartRateHandler(this);
	int mCurrentPointerWriteIndex2;
	int mTotalReceivePackageCount2;
	/**
	 * Returned by startFactoryModeCatchData for versions 2 to 4 as the starting index of factory
	 * capture.
	 */
	int mTotalPackageIndex2;
	int mCurrentPointerIndex2 = -1;
	private int mCatchExceptionPackageCount2;
	List<CompletePackageData2> mExceptionPackage2 = new ArrayList<CompletePackageData2>();
	List<CompletePackageOffestData2> mExceptionPackage3 = new ArrayList<CompletePackageOffestData2>();
	List<CompletePackageData250Hz2> mExceptionPackage2_250hz = new ArrayList<CompletePackageData250Hz2>();
	/**
	 * Same length as the literal 3000 used as the modulus in putInRing.
	 */
	private static final int REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE = 3000;
	CompletePackageData2[] mCompletePackageDataBuffer2 = new CompletePackageData2[REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE];
    CompletePackageData250Hz2[] completePackageData250Hz2s = new CompletePackageData250Hz2[REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE];
    CompletePackageOffestData2[] mCompletePackageDataBuffer3 = new CompletePackageOffestData2[REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE];
	/**
	 * One flag per slot, parallel to the three 3000-entry package arrays above.
	 */
	boolean[] mCompletePackageDataBufferFlag2 = new boolean[REAL_TIME_HEART_RATE_PACKAGE_ARRAY_MAX_SIZE];
	int mPackageCountPerSecond = 32;
	/**
	 * Public, static and not final, unlike the other message codes; destroyAction removes it from
	 * the simulation handler's queue.
	 */
	public static int DEAL_CLEAR_DATA = 701;
	public static final int DEAL_PACKAGE_DATA2 = 613;
	public static final int DEAL_PACKAGE_DATA3 = 615;
	public static final int DEAL_PACKAGE_DATA2_250HZ = 615;
	/** 第一个包，绝对索引值为 第一个有效数为开头的索引值 */
	int mFistPackageDistanceFrom0_2 = -1;
	/**
	 * Reset to 0 by startSearch and destroyAction.
	 */
	int mGroup256Count2 = 0;

	/** 发起12导异常采集指令前 采集的数据 */
	private static List<CompletePackageData2> mRealTimeHeartRatePackage2 = new ArrayList<CompletePackageData2>();
	/**
	 * Used as the delayed message posted by send24HoursCmdToDevice.
	 */
	private static final int SEND_END_CMD_TO_DEVICE_BEFORE_HOLTER = 104;
	private static final int SEND_HOLTER_CMD_TO_DEVICE = 105;
	private final int NOTIFY_DATA_CHANGE = 101;
	private final int SAVE_VIEW_TO_PICTURE = 102;

	/**
	 * Size in bytes of one simulation package; getDataFromAssets slices the asset into chunks of
	 * this length.
	 */
	private int ATotalEffectiveDataLength = 128;

	// *********** 异常采集
	static List<CompletePackageData> mRealTimeHeartRatePackageBehind = new ArrayList<CompletePackageData>();
	static List<CompletePackageData2> mRealTimeHeartRatePackage2Behind = new ArrayList<CompletePackageData2>();
	static List<CompletePackageOffestData2> mRealTimeHeartRatePackage3Behind = new ArrayList<CompletePackageOffestData2>();
    static List<CompletePackageData250Hz2> mRealTimeHeartRatePackage250hzBehind = new ArrayList<CompletePackageData250Hz2>();
    boolean mCatchExceptionFlag2;
	boolean mDigestCatchDataBehind2;
	/**
	 * -1 means unset; cancelCurrentCollectAction restores it.
	 */
	int mDigestDataBehindStartIndex = -1;
    List<CompletePackageData2> mFactoryCatchDataModeBehind2 = new ArrayList<CompletePackageData2>();
	List<CompletePackageOffestData2> mFactoryCatchDataModeBehind3 = new ArrayList<CompletePackageOffestData2>();
    List<CompletePackageData250Hz2> mFactoryCatchDataModeBehind250HZ = new ArrayList<CompletePackageData250Hz2>();
    boolean mFactoryCatchDataBehind2;

	/**
	 * Set by send24HoursCmdToDevice just before it posts the delayed message.
	 */
	PersonInfoFor24Hours mPersonInfoHolter;

    GifView imgloading;

    int mReceiveTotalPackageIndexSimulation;

    /**
     * Set by catchExceptionAction (only when one of its branches matches),
     * startFactoryModeCatchData and startDigestECGAction.
     */
    String mTargetBinFileNamePrefix;
	int allTotal = 0;

	/**
	 * The first constructor never assigns this, so it stays 12 there; the second takes it from its
	 * last argument.
	 */
	int leadNun = 12;

	boolean isTuelageMode = false;
	/**
	 * Changed only through setStopOndraw.
	 */
	boolean isstopondraw = false; // 是否停止绘图和分析

	/**
	 * Inflates the cardiograph layout into the container and finds its views by resource name. In
	 * real-time mode it builds and publishes the device receiver; otherwise it starts the
	 * simulation timer. The filter flag decides whether noise filtering is applied.
	 */
	public InteractMonitorData(Activity g_reviewActivity, int container, boolean real_SimulationCmd,
			int rootViewIDs, int noise, String bc_device_model, List<String> deviceMacs, int loadingFinder,
			boolean filter) {
		super();
		this.mRealTime_Simulation = real_SimulationCmd;
		// Writes the static tools field, which other instances also read.
		this.mBluetoothTools = BluetoothTools.getBluetoothToolsInstance(g_reviewActivity);
		this.mLeadFallStatus = new int[8];

		this.mLayoutInflater = LayoutInflater.from(g_reviewActivity);
		// The root-view id is stored, but the constructor does not read mRootView.
		this.mRootView = (ViewGroup) g_reviewActivity.findViewById(rootViewIDs);
		this.dependpopupwin = dependpopupwin;
		// The loading view must exist under loadingFinder, because setMovieResource is called on
		// it at once.
		this.imgloading = (GifView) g_reviewActivity.findViewById(loadingFinder);
		this.imgloading.setMovieResource(R.raw.ys_loading);
		ViewGroup mSurfaceViewLayout = (ViewGroup) g_reviewActivity.findViewById(container);

		// getIdentifier returns 0 for an unknown name, so the host layout must define
		// cardiograph_view_layout, digestView and countDownTimer.
		mLayoutInflater.inflate(g_reviewActivity.getResources().getIdentifier("cardiograph_view_layout", "layout",
				g_reviewActivity.getPackageName()), mSurfaceViewLayout, true);
		mCardiograph12View = (Cardiograph12View1) g_reviewActivity.findViewById(
				g_reviewActivity.getResources().getIdentifier("digestView", "id", g_reviewActivity.getPackageName()));
		mCountDown = (TextView) g_reviewActivity.findViewById(
				g_reviewActivity.getResources().getIdentifier("countDownTimer", "id", g_reviewActivity.getPackageName()));
		mCalculateHeartRate4Leads = new PulseDetector();

		if (this.mRealTime_Simulation) { // 实时 模式
			AppBluetoothMsg.g_reviewActivity = g_reviewActivity;
			mBluetoothTools.setBaseFilter(filter);
			// With filtering off, the muscle filter gets 0 and the frequency filter is turned off.
			if (filter) {
				mBluetoothTools.setMuscleFilter(noise);
				mBluetoothTools.setFreFilter(true);
			} else {
				mBluetoothTools.setMuscleFilter(0);
				mBluetoothTools.setFreFilter(false);
			}
			// 创建相应的发送接收器
			mReceiveDataFromDevice = new HolterCmdReceiver(this, g_reviewActivity);
			// Listeners are registered before the receiver is published to AppBluetoothMsg and
			// before the broadcast receiver is registered.
			mReceiveDataFromDevice.registerFirmwareUpgradeActionTracking(new FirmwareUpgradeTracker(this));
			mReceiveDataFromDevice.registerFirmwareUpgradeListener(new FirmwareUpgradeStatusListener(this));
			mReceiveDataFromDevice.registerLostFrameListener(new LostFrameListener(this));
			AppBluetoothMsg.g_receiveDataFromDevice = mReceiveDataFromDevice;

			mReceiveDataFromDevice.setModel(bc_device_model);
			// A null MAC list keeps whatever targets the receiver already holds.
			if (deviceMacs != null) {
				mReceiveDataFromDevice.setTargetMacs(deviceMacs);
			}
			mReceiveDataFromDevice.setConnectedResultListener(new ConnectedResultListenerAdapter(this, g_reviewActivity));
			registerBluetoothReceiver(g_reviewActivity); // 注册广播

			// The error list is created only in real-time mode, so it stays null in simulation.
			mListErrorData = new ArrayList<ErrorReceiveData>();
			// Bound to the main looper, so its messages are handled on the UI thread whichever
			// thread posts them.
			mHandlerDigestRealTime = new MonitorMessageHandler(this, g_reviewActivity.getMainLooper());
		} else { // 模拟模式
			AppBluetoothMsg.g_reviewActivity = g_reviewActivity;
			// This calls the abstract connectedRemoteDevice during construction. A subclass
			// override therefore runs before the subclass's own field initializers.
			registerBluetoothReceiverSimulation();
			// Simulation reports power status 4 and no fallen leads, since there is no device to
			// report them.
			this.mPowerStatus = 4;
			for (int i = 0; i < mLeadFallStatus.length; i++) {
				mLeadFallStatus[i] = 0;
			}
			mSimulationDataSetSource = getDataFromAssets(g_reviewActivity);
			mHandlerDigestSimulation = new DataHandler(this);
			mSimulationTimer = new Timer();
			mSimulationTimerTask = new SimulationDataTask(this);
			// The first tick runs after 200 ms, then one every 16 ms on the Timer's background
			// thread.
			mSimulationTimer.scheduleAtFixedRate(mSimulationTimerTask, 200, 16);
		}
	}

    /**
     * Like the first constructor, but also finds the lead-II and add-12 views and shows one of the
     * three by leadNun. Filtering is always on, with noiseView as the muscle-filter level.
     */
    public InteractMonitorData(Activity g_reviewActivity, int containerView, boolean isRealTime, int powerView, int noiseView, String productFilter, List<String> macList, int loadingView, int leadNun) {
		super();
		this.leadNun = leadNun;
		this.mRealTime_Simulation = isRealTime;
		this.mBluetoothTools = BluetoothTools.getBluetoothToolsInstance(g_reviewActivity);
		this.mLeadFallStatus = new int[8];
		this.mLayoutInflater = LayoutInflater.from(g_reviewActivity);
		this.mRootView = (ViewGroup) g_reviewActivity.findViewById(powerView);
		this.dependpopupwin = dependpopupwin;
		this.imgloading = (GifView) g_reviewActivity.findViewById(loadingView);
		this.imgloading.setMovieResource(R.raw.ys_loading);
		ViewGroup mSurfaceViewLayout = (ViewGroup) g_reviewActivity.findViewById(containerView);

		mLayoutInflater.inflate(g_reviewActivity.getResources().getIdentifier("cardiograph_view_layout", "layout",
				g_reviewActivity.getPackageName()), mSurfaceViewLayout, true);
		mCardiograph12View = (Cardiograph12View1) g_reviewActivity.findViewById(
				g_reviewActivity.getResources().getIdentifier("digestView", "id", g_reviewActivity.getPackageName()));
		cardiographViewII = (CardiographViewII) g_reviewActivity.findViewById(g_reviewActivity.getResources()
				.getIdentifier("cardiographViewII", "id", g_reviewActivity.getPackageName()));
		cardiographAdd12View = (CardiographAdd12View) g_reviewActivity.findViewById(g_reviewActivity.getResources()
				.getIdentifier("cardiographAdd12View", "id", g_reviewActivity.getPackageName()));
		// 12 shows the 12-lead view, 1 shows the lead-II view and 0 shows the add-12 view. Any
		// other value leaves visibility as the layout inflated it.
		if (leadNun == 12) {
			mCardiograph12View.setVisibility(View.VISIBLE);
			cardiographViewII.setVisibility(View.GONE);
			cardiographAdd12View.setVisibility(View.GONE);
		} else if (leadNun == 1) {
			cardiographAdd12View.setVisibility(View.GONE);
			mCardiograph12View.setVisibility(View.GONE);
			cardiographViewII.setVisibility(View.VISIBLE);
		} else if (leadNun == 0) {
			cardiographAdd12View.setVisibility(View.VISIBLE);
			mCardiograph12View.setVisibility(View.GONE);
			cardiographViewII.setVisibility(View.GONE);
		}
		mCountDown = (TextView) g_reviewActivity.findViewById(
				g_reviewActivity.getResources().getIdentifier("countDownTimer", "id", g_reviewActivity.getPackageName()));

		mCalculateHeartRate4Leads = new PulseDetector();

		if (this.mRealTime_Simulation) { // 实时 模式
			AppBluetoothMsg.g_reviewActivity = g_reviewActivity;
			// The frequency filter and base filter are enabled without a flag here, unlike in the
			// first constructor.
			mBluetoothTools.setBaseFilter(true);
			mBluetoothTools.setMuscleFilter(noiseView);
			mBluetoothTools.setFreFilter(true);
			// 创建相应的发送接收器
			mReceiveDataFromDevice = new HolterDataReceiver(this, g_reviewActivity);
			// These are different listener and receiver classes from the first constructor's,
			// although the registration order is the same.
			mReceiveDataFromDevice.registerFirmwareUpgradeActionTracking(new FirmwareUpgradeTrackingAdapter(this));
			mReceiveDataFromDevice.registerFirmwareUpgradeListener(new FirmwareUpgradeListenerAdapter(this));
			mReceiveDataFromDevice.registerLostFrameListener(new LostFrameListenerAdapter(this));
			AppBluetoothMsg.g_receiveDataFromDevice = mReceiveDataFromDevice;

			mReceiveDataFromDevice.setModel(productFilter);
			if (macList != null) {
				mReceiveDataFromDevice.setTargetMacs(macList);
			}
			mReceiveDataFromDevice.setConnectedResultListener(new DeviceConnectResultListener(this, g_reviewActivity));
			registerBluetoothReceiver(g_reviewActivity); // 注册广播

			mListErrorData = new ArrayList<ErrorReceiveData>();
			// A different handler class from the first constructor, also on the main looper.
			mHandlerDigestRealTime = new MonitorMessageHandler2(this, g_reviewActivity.getMainLooper());
		} else { // 模拟模式
			AppBluetoothMsg.g_reviewActivity = g_reviewActivity;
			registerBluetoothReceiverSimulation();
			this.mPowerStatus = 4;
			for (int i = 0; i < mLeadFallStatus.length; i++) {
				mLeadFallStatus[i] = 0;
			}
			mSimulationDataSetSource = getDataFromAssets(g_reviewActivity);
			mHandlerDigestSimulation = new SimulationDataHandler(this);
			mSimulationTimer = new Timer();
			mSimulationTimerTask = new SimulationDataTimerTask(this);
			mSimulationTimer.scheduleAtFixedRate(mSimulationTimerTask, 200, 16);
		}
	}
	
	/**
	 * 开始查找设备和采集信号
	 */
	public void startSearch() {
		Log.i("blb", "real time mode:" + mRealTime_Simulation);
		if (this.mRealTime_Simulation) { // 实时 模式
            // The random value is passed to startBTSearch and also stored in
            // mDisconnectedRandomInt.
            int randomInt = com.symetia.ecg.axd.lib.collect.otherTools.RandomIntUtil.getInstance().nextInt();
            this.mDisconnectedRandomInt = randomInt;

			mReceiveBluetoothAction = true;

			this.mReceiveDataFromDevice.startBTSearch(randomInt);

			// Digest flags and sequence counters are reset after the search request, so a
			// restarted search begins with fresh frame numbering.
			this.mDigestFlag1 = true;
			this.mDigestFlag2 = true;
			this.mLastReceiveDataFrameSequence = -1;
			mGroup256Count2 = 0;
			Log.i("blb", "start search");
		} else { // 模拟模式
			// Simulation only enables digestion; the timer has already been running since
			// construction.
			this.mDigestFlagSimulation = true;
		}
		imgloading.setVisibility(View.VISIBLE);
		// Shows the loading view and starts the discovery countdown in both modes.
		if (conTimer1 != null)
			conTimer1.start();

	}

	/**
	 * 发送开始命令
	 */
	final void sendStartCMDToDevice() {
		// In real-time mode the only step is to ask the receiver to judge the device version
		// upgrade; in simulation this does nothing.
		if (this.mRealTime_Simulation) { // 实时 模式
			mReceiveDataFromDevice.judgeRemoteDeviceVersionUpgradeOrNot();
		}
	}

	/**
	 * 发送结束命令
	 */
	public void sendEndCMDToDevice() {
		if (this.mRealTime_Simulation) {
			mReceiveDataFromDevice.sendEndCmdToDevice();
		}
	}

	/**
	 * 注册广播，监听蓝牙接收器
	 */
	private void registerBluetoothReceiver(Activity context) {
		// A new receiver is created on each call, and its reference overwrites the previous one
		// held here.
		mStateReceiver = new BluetoothStateReceiver(this);
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(BluetoothDevice.ACTION_FOUND);
		mIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		mIntentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		mIntentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		mIntentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		mIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);

		// A registration failure is only logged, leaving the instance without Bluetooth state
		// broadcasts.
		try {
			context.registerReceiver(mStateReceiver, mIntentFilter);
		} catch (Exception e) {
			Log.i("blb", "-------register recevier exception error");
		}
	}

	// ////////////////////////////////////////////////////////////////////////
	// 异常采集start
	// ////////////////////////////////////////////////////////////////////////
	/**
	 * 开始 异常采集
	 */
	public void catchExceptionAction(String fileNamePrefix, int catchTotalTime) {
		// The total is split into two halves. For example, 15 gives 15/2 = 7 already spent and 15
		// - 7 = 8 still needed.
		mDigestTotalTime = catchTotalTime;
		mExceptionTimeHasCost = mDigestTotalTime / 2;
		mExceptionTimeExtraNeeded = mDigestTotalTime - mExceptionTimeHasCost;

		if (!mRealTime_Simulation) {
			mTargetBinFileNamePrefix = fileNamePrefix;
			mCatchExceptionFlagSimulation = true;
		} else {
			// Version 1 uses the first buffer set and versions 2 to 4 the second. With any other
			// version, including 0 before detection, no flag is set and only the times change.
			if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
				mTargetBinFileNamePrefix = fileNamePrefix;
				mCatchExceptionFlag1 = true;
				Log.i("blb", "-----blb run version 1");
			} else if (AppBluetoothMsg.g_remoteDeviceVersion == 2 || AppBluetoothMsg.g_remoteDeviceVersion == 3 || AppBluetoothMsg.g_remoteDeviceVersion == 4) {
				mTargetBinFileNamePrefix = fileNamePrefix;
				mCatchExceptionFlag2 = true;
			}
		}
	}

	/**
	 * 延时发送24小时Holter命令
	 */
	public void send24HoursCmdToDevice(PersonInfoFor24Hours personInfo) {

		mPersonInfoHolter = personInfo;
		// Only stores the info and posts a message after 400 ms; the handler decides what is then
		// sent.
		mHandlerDrawView.sendEmptyMessageDelayed(SEND_END_CMD_TO_DEVICE_BEFORE_HOLTER, 400);
	}

	/**
	 * 发送Holter命令
	 * 
	 * @param person24Hours
	 */
	final void sendHolterCmdToDevice(PersonInfoFor24Hours person24Hours) {
		// Uses the receiver directly, so it must only run in real-time mode, after construction
		// has created the receiver.
		mReceiveDataFromDevice.send24HourCmdToDevice(person24Hours);
		Log.i("blb", "---holter send holter cmd to deivce");
	}

	/**
	 * 停止收集标志位 （刷新之后等）
	 */
	public void stopFactoryModeCatchData() {
		// Simulation has no factory capture, so there is nothing to stop.
		if (!mRealTime_Simulation) {
		} else {
			if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
				mFactoryCatchDataBehind1 = false;
				// Each version gets its own save thread, started asynchronously, so this method
				// returns before saving finishes.
				CompletePackageSaveThread completePackageSaveThread = new CompletePackageSaveThread(this);
				completePackageSaveThread.start();
			} else if (AppBluetoothMsg.g_remoteDeviceVersion == 2) {
				// For versions 2 to 4, digestion is re-enabled before the matching save thread
				// starts.
				mDigestFlag2 = true;
				mFactoryCatchDataBehind2 = false;
				SaveBehindData2Thread saveBehindData2Thread = new SaveBehindData2Thread(this);
				saveBehindData2Thread.start();
			} else if (AppBluetoothMsg.g_remoteDeviceVersion == 3) {
				mDigestFlag2 = true;
				mFactoryCatchDataBehind2 = false;
				new SaveBehindData3Thread(this).start();
			} else if (AppBluetoothMsg.g_remoteDeviceVersion == 4) {
				mDigestFlag2 = true;
				mFactoryCatchDataBehind2 = false;
				new SaveBehindData250HzThread(this).start();
			}
		}
	}

	/**
	 * 开始收集标志位 （公共）
	 * 
	 * @param fileNamePrefix
	 *            保存文件名前缀
	 */
	public int startFactoryModeCatchData(String fileNamePrefix) {
		// The prefix is stored even in simulation, where the method then returns 0.
		mTargetBinFileNamePrefix = fileNamePrefix;

		if (!mRealTime_Simulation) {
			return 0;
		} else {
			if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
				// Old capture data is cleared before the flag is raised, so a new capture never
				// mixes with an earlier one.
				mFactoryCatchDataModeBehind.clear();
				mFactoryCatchDataBehind1 = true;
				return mReceiveTotalPackageIndex1;
			} else if (AppBluetoothMsg.g_remoteDeviceVersion == 2 || AppBluetoothMsg.g_remoteDeviceVersion == 3
                    || AppBluetoothMsg.g_remoteDeviceVersion == 4) {
				// All three version-2+ buffers are cleared whatever the exact version, because
				// only one of them is filled per device.
				mFactoryCatchDataModeBehind2.clear();
				mFactoryCatchDataModeBehind3.clear();
				mFactoryCatchDataModeBehind250HZ.clear();
				mFactoryCatchDataBehindStartIndexDistance = -1;
				mFactoryCatchDataBehind2 = true;
				return mTotalPackageIndex2;
			}
		}
		// Reached when the version is none of 1 to 4, for example 0 before a device reports its
		// version.
		return 0;
	}

	public void startDigestECGAction(String fileNamePrefix, int digestTotalTime) {
		// Duration and prefix are stored before the version check, so they change even when no
		// flag is raised.
		mDigestTotalTime = digestTotalTime;
		mTargetBinFileNamePrefix = fileNamePrefix;

		if (!mRealTime_Simulation) {
			mDigestCatchDataBehindSimulation = true;
		} else {
			if (AppBluetoothMsg.g_remoteDeviceVersion == 1) {
				mDigestCatchDataBehind1 = true;
			} else if (AppBluetoothMsg.g_remoteDeviceVersion == 2 || AppBluetoothMsg.g_remoteDeviceVersion == 3
                    || AppBluetoothMsg.g_remoteDeviceVersion == 4) {
				mDigestCatchDataBehind2 = true;
			}
		}
	}

	/**
	 * 取消当前采集项
	 */
	public void cancelCurrentCollectAction() {
		// Each mode resets only its own flags, pointers (-1) and counts (0), and clears its own
		// buffers; session-level digest flags are left as they are.
		if (!mRealTime_Simulation) {
			mDigestCatchDataBehindSimulation = false;
			if (mListDataSetSimulation != null && mListDataSetSimulation.size() != 0) {
				mListDataSetSimulation.clear();
			}
			this.mCatchExceptionFlagSimulation = false;
			this.mCatchExceptionPackageSimulationCount = 0; // 预设包的数量
			this.mCurrentPointerSimulationIndex = -1;
			if (mExceptionPackageSimulation != null && mExceptionPackageSimulation.size() != 0) {
				mExceptionPackageSimulation.clear();
			}
		} else {
			// In real-time mode both the version-1 and version-2+ state are reset, whichever
			// device is connected.
			mDigestCatchDataBehind1 = false;
			if (mRealTimeHeartRatePackageBehind != null && mRealTimeHeartRatePackageBehind.size() != 0) {
				mRealTimeHeartRatePackageBehind.clear();
			}

			mDigestCatchDataBehind2 = false;
			mDigestDataBehindStartIndex = -1;
			if (mRealTimeHeartRatePackage2Behind != null && mRealTimeHeartRatePackage2Behind.size() != 0) {
				mRealTimeHeartRatePackage2Behind.clear();
			}
			if (mRealTimeHeartRatePackage3Behind != null && mRealTimeHeartRatePackage3Behind.size() != 0) {
				mRealTimeHeartRatePackage3Behind.clear();
			}
			if (mRealTimeHeartRatePackage250hzBehind != null && mRealTimeHeartRatePackage250hzBehind.size() != 0) {
				mRealTimeHeartRatePackage250hzBehind.clear();
			}

			this.mCatchExceptionFlag1 = false;
			this.mCatchExceptionPackageCount1 = 0; // 预设包的数量
			this.mCurrentPointerIndex1 = -1; // 当前 异常包的索引值
			if (mExceptionPackage1 != null && mExceptionPackage1.size() != 0) {
				mExceptionPackage1.clear();
			}

			this.mCatchExceptionFlag2 = false;
			this.mCatchExceptionPackageCount2 = 0; // 预设包的数量
			this.mCurrentPointerIndex2 = -1; // 当前 异常包的索引值
			if (mExceptionPackage2 != null && mExceptionPackage2.size() != 0) {
				mExceptionPackage2.clear();
			}
			if (mExceptionPackage3 != null && mExceptionPackage3.size() != 0) {
				mExceptionPackage3.clear();
			}
            if (mExceptionPackage2_250hz != null && mExceptionPackage2_250hz.size() != 0) {
                mExceptionPackage2_250hz.clear();
            }
		}
	}

	/**
	 * 摧毁
	 */
	public void destroyAction() {
		// Both branches first cancel any capture in progress, then stop the mode-specific sources
		// of data.
		if (!mRealTime_Simulation) {
			cancelCurrentCollectAction();
			this.mDigestFlagSimulation = false;

			// Cancel failures are ignored and the references are nulled in finally, so the task
			// and timer are dropped even when cancel throws.
			try {
				this.mSimulationTimerTask.cancel();
			} catch (Exception e) {
			} finally {
				mSimulationTimerTask = null;
			}

			try {
				this.mSimulationTimer.cancel();
			} catch (Exception e) {
			} finally {
				mSimulationTimer = null;
			}
			// Pending messages are removed before the handler reference is dropped.
			this.mHandlerDigestSimulation.removeMessages(DEAL_PACKAGE_DATA);
			this.mHandlerDigestSimulation.removeMessages(DEAL_CLEAR_DATA);
			this.mHandlerDigestSimulation = null;
			if (mSimulationHeartRatePackage != null && mSimulationHeartRatePackage.size() != 0) {
				mSimulationHeartRatePackage.clear();
			}

		} else {
			// The digest flags are cleared so that later data is no longer digested.
			cancelCurrentCollectAction();
			this.mDigestFlag1 = false;
			if (mRealTimeHeartRatePackage != null && mRealTimeHeartRatePackage.size() != 0) {
				mRealTimeHeartRatePackage.clear();
			}
			this.mDigestFlag2 = false;
			this.mLastReceiveDataFrameSequence = -1;
			mGroup256Count2 = 0;
			if (mRealTimeHeartRatePackage2 != null && mRealTimeHeartRatePackage2.size() != 0) {
				mRealTimeHeartRatePackage2.clear();
			}

			// The receiver is unregistered through the shared activity reference, which is then
			// cleared for every holder of AppBluetoothMsg.
			if (AppBluetoothMsg.g_reviewActivity != null) {
				try {
					AppBluetoothMsg.g_reviewActivity.unregisterReceiver(mStateReceiver);
				} catch (Exception e) {
					Log.i("blb", "unregister receiver error");
				}
				AppBluetoothMsg.g_reviewActivity = null;
			}

			Log.v("destroyAction", "destroyAction()" + (AppBluetoothMsg.g_receiveDataFromDevice != null));
			if (AppBluetoothMsg.g_receiveDataFromDevice != null) {
				// The end command goes out before the receiver is destroyed and the device is
				// disconnected, while the link still exists.
				AppBluetoothMsg.g_receiveDataFromDevice.sendEndCmdToDevice();
				// If the debug variable 'MYLOG_SWITCH' is set to true
				if (LogUtil.MYLOG_SWITCH) { 
					AppBluetoothMsg.g_receiveDataFromDevice.isEndTag();
				}

				AppBluetoothMsg.g_receiveDataFromDevice.destroy();
				AppBluetoothMsg.g_receiveDataFromDevice.disconnectDevice();
				AppBluetoothMsg.g_receiveDataFromDevice = null;
			}
			// The shared version globals return to 0. Later catch, digest and factory calls then
			// match no version branch until a device reports again.
			AppBluetoothMsg.g_remoteDeviceVersion = 0;
			AppBluetoothMsg.g_remoteDeviceVersionrate = 0;
			AppBluetoothMsg.g_remoteDeviceVersionSourceString = "";
		}
	}

	/**
	 * 设置 目标设备MAC：实时模式下
	 * 
	 * @param macList
	 */
	public void setTargetDeviceMacs(List<String> macList) {
		// In simulation the list is ignored, because no receiver exists.
		if (this.mRealTime_Simulation) {
			mReceiveDataFromDevice.setTargetMacs(macList);
		}
	}

	/**
	 * 获取版本号（accss），并进行判断当前正在测量的版本 是否支持 短时间Holter分析
	 * 
	 * @param versionMsg
	 *            设备返回的版本信息
	 * @return 版本信息为空时返回 false，否则返回 true
	 */
	public static boolean judgeCurrentDeviceSupportHolter(String versionMsg) {
		// Null is the only input that gives false: a matching header returns true, and so does
		// reaching the end of the loop.
		if (versionMsg == null) {
			return false;
		}
		Log.i("blb", "version msg:" + versionMsg);
		byte[] dataBytes = CompletePackageData.hexStringToByte(versionMsg);
		// Scans for a three-byte marker; the bound length - 3 keeps i + 2 inside the array.
		for (int i = 0; i < dataBytes.length - 3; i++) {
			if ((dataBytes[i] == (byte) 170) && (dataBytes[i + 1] == (byte) 85) && (dataBytes[i + 2] == (byte) -122)) {
				Log.i("blb", "---device version");
				// The i + 10 check keeps the reads at offsets 9 and 10 from the marker inside the
				// array.
				if (i + 10 < dataBytes.length && dataBytes[i + 9] >= 2 && dataBytes[i + 10] >= 14) {
					return true;
				}
			}
		}
		return true;
	}

	/**
	 * Also caches the receiver's target MAC in mRemoteDeviceMac; simulation returns "".
	 */
	public String getRemoteDeviceMac() {
		if (this.mRealTime_Simulation) {
			mRemoteDeviceMac = mReceiveDataFromDevice.getTargetMac();
			return mRemoteDeviceMac;
		}
		return "";
	}

	/**
	 * Empty hook: the arguments are accepted and ignored.
	 */
	public void getRemoteDeviceInfo(byte versionInfo, String sourceVersionString, float versionRate) {
	}

	private String mRemoteDeviceMac;
	/**
	 * Static and not final, so any code in the package can change it for all instances.
	 */
	static int LEAD_COUNT = 8;

	/**
	 * 生成测试数据包
	 * 
	 * @param seeds
	 *            包类型字节
	 * @return
	 */
	final CompletePackageData2 generateCustomPackageData(byte seeds) {
		// Layout of the 266 bytes: header 0 to 5, sixteen 16-byte groups from 6 to 261, bytes 262
		// and 263, a data checksum at 264 and a trailer at 265.
		byte[] bytes47 = new byte[266];// 包数据
		bytes47[0] = (byte) 0xaa;
		bytes47[1] = (byte) 0x58;
		bytes47[2] = seeds;

		// ByteBuffer writes big-endian by default, so 16 becomes 0x00, 0x10 in bytes 3 and 4.
		ByteBuffer buffer = ByteBuffer.allocate(2);
		int value = 16;
		buffer.putShort((short) value);
		buffer.order(ByteOrder.BIG_ENDIAN);
		byte[] lengthBytes2 = buffer.array();
		bytes47[3] = lengthBytes2[0];
		bytes47[4] = lengthBytes2[1];

		// 头注意数据包 校验和
		byte headArrayCS = (byte) 0x00;
		// The header checksum is the XOR of bytes 2 to 4, so it changes with seeds.
		headArrayCS = (byte) (headArrayCS ^ bytes47[2]);
		headArrayCS = (byte) (headArrayCS ^ bytes47[3]);
		headArrayCS = (byte) (headArrayCS ^ bytes47[4]);
		bytes47[5] = headArrayCS;

		// i << 4 is i * 16. Group 15 therefore starts at 246 and ends at 261, and each group holds
		// eight 2-byte values, 0x10 to 0x80 followed by 0x00.
		for(int i = 0; i < 16; i++){
			bytes47[6 + (i << 4)] = 0x10;
			bytes47[7 + (i << 4)] = 0x00;
			bytes47[8 + (i << 4)] = 0x20;
			bytes47[9 + (i << 4)] = 0x00;
			bytes47[10 + (i << 4)] = 0x30;
			bytes47[11 + (i << 4)] = 0x00;
			bytes47[12 + (i << 4)] = 0x40;
			bytes47[13 + (i << 4)] = 0x00;
			bytes47[14 + (i << 4)] = 0x50;
			bytes47[15 + (i << 4)] = 0x00;
			bytes47[16 + (i << 4)] = 0x60;
			bytes47[17 + (i << 4)] = 0x00;
			bytes47[18 + (i << 4)] = 0x70;
			bytes47[19 + (i << 4)] = 0x00;
			bytes47[20 + (i << 4)] = (byte) 0x80;
			bytes47[21 + (i << 4)] = 0x00;
		}

		bytes47[262] = (byte) 0x00;
		bytes47[263] = (byte) 0x04;
		// 数据校验和
		bytes47[264] = bytes47[6];
		// The data checksum starts from byte 6 and XORs in bytes 7 to 263, so it covers every byte
		// from 6 to 263.
		for (int i = 7; i < 264; i++) {
			bytes47[264] = (byte) (bytes47[264] ^ bytes47[i]);
		}
		bytes47[265] = (byte) 0xcb;
		// Parsing uses the receiver's static frame-format settings as they stand at call time.
		return new CompletePackageData2(bytes47,
		        ReceiveDataFromDevice.isNewEcgFrameFormat, 
		        ReceiveDataFromDevice.data_significant_digit);
	}

	/**
	 * Reads the asset once and splits it into 128-byte EffectivePackageData entries; later calls
	 * return the cached list.
	 */
	private List<EffectivePackageData> getDataFromAssets(Activity context2) {
		if (mSimulationDataSetSource.size() != 0) { // 缓存 模拟数据 只存取一次 文件
			return mSimulationDataSetSource;
		}
		InputStream inputStream = null;
		// An open failure is swallowed here, leaving inputStream null for the read below.
		try {
			inputStream = context2.getAssets().open("heartSimulation.bin");
		} catch (Exception e) {
		}
		try {
			// The whole asset is read in one go, with available() used as its length.
			int dataTotalLength = inputStream.available();
			byte[] emptyBuffer = new byte[dataTotalLength];
			inputStream.read(emptyBuffer);
			byte[] tmpPackage;
			// Only whole packages are kept. For example, 1000 bytes give 1000/128 = 7 packages,
			// and the last 104 bytes are dropped.
			for (int i = 0; i < dataTotalLength / ATotalEffectiveDataLength; i++) {
				tmpPackage = new byte[ATotalEffectiveDataLength];
				for (int j = 0; j < tmpPackage.length; j++) {
					tmpPackage[j] = emptyBuffer[i * ATotalEffectiveDataLength + j];
				}
				EffectivePackageData tmpData = new EffectivePackageData(tmpPackage);
				mSimulationDataSetSource.add(tmpData);
			}
			// The stream is closed only on success; after an exception it stays open.
			inputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mSimulationDataSetSource;
	}

	TutelageManager tutelageManager;

	/**
	 * 保过 历史采集 模式
	 */
	public void startTuelageMode() {
		// The manager is initialised and prepared before availability is checked.
		tutelageManager = TutelageManager.getInstance();
		tutelageManager.init();
		TutelageManager.prepare();

		Log.e("TAG", "startTuelageMode: "+ tutelageManager.isAvailable());
		// isTuelageMode becomes true only when the manager reports it is available. In simulation
		// the MAC passed is "".
		if (tutelageManager.isAvailable()) { 
			tutelageManager.start(getRemoteDeviceMac());
			isTuelageMode = true;
		}
	}

	/**
	 * 结束保过采集
	 */
	public void endTulageMode() {
		// The flag is cleared first, and the stop call runs only if startTuelageMode created a
		// manager.
		isTuelageMode = false;
		if (tutelageManager != null)
			tutelageManager.stop();
	}

	private void registerBluetoothReceiverSimulation() {
		// Simulation has no real connection, so the connected callback fires at once.
		connectedRemoteDevice();
	}

    public void setStopOndraw(boolean isstopondraw) {
		this.isstopondraw = isstopondraw;
    }

	/**
	 * Created only by the real-time constructors.
	 */
	List<ErrorReceiveData> mListErrorData;

	public abstract void getVersionFailed();

	/**
	 * Posts firmware-version details as form parameters. AppBluetoothMsg.g_reviewActivity must
	 * still be set, so this must run before destroyAction clears it.
	 */
	final void requestLogID(String mVersion, String newVersion, boolean checkResu) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mac_addr", AppBluetoothMsg.mTargetMac);
		PackageManager mPackageManager = AppBluetoothMsg.g_reviewActivity.getPackageManager();
		params.put("app_name", AppBluetoothMsg.g_reviewActivity.getApplicationInfo()
				.loadLabel(mPackageManager).toString()); // app名称
		// Stays "0.0" if the package lookup fails.
		String appVersion = "0.0";
		try {
			appVersion = mPackageManager.getPackageInfo(AppBluetoothMsg.g_reviewActivity.getPackageName(),
					0).versionName; // 获取软件版本
		} catch (PackageManager.NameNotFoundException e) {
		}
		params.put("app_version", appVersion);
		params.put("terminal_os", "2");
		params.put("terminal_brand", Build.BRAND);
		params.put("network_type", Util.getNetworkState(AppBluetoothMsg.g_reviewActivity)); // 网络状态
		params.put("terminal_model", Build.MODEL + "[" + Build.VERSION.RELEASE + "]");
		params.put("current_version", mVersion);
		params.put("update_version", newVersion);
		// A passing check is sent as "0", a failing one as "1".
		params.put("box_status", checkResu ? "0" : "1");
		// The request is queued asynchronously; FirmwareLogCallback gets the response.
		OkHttpUtil.getInstance().enqueue(ApiUrls.getFirmwareLogUrl(), params, new FirmwareLogCallback(this));
	}

	/**
	 * Empty until assigned elsewhere; while empty, requestUpgradeStatus sends nothing.
	 */
	String firmwareUpgradeTrackingLogID = "";

	/**
	 * 固件升级状态
	 * 
	 * @param status
	 */
	final void requestUpgradeStatus(String status) {
		Log.d("InteractMonitorData", ("requestUpgradeStatus: " + status + ",log_id->" + firmwareUpgradeTrackingLogID));

		// No status is sent without a log ID, so statuses reported before the ID is known are
		// dropped.
		if (TextUtils.isEmpty(firmwareUpgradeTrackingLogID)) {
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("log_id", firmwareUpgradeTrackingLogID);
		params.put("status", status);
		// Sent asynchronously; the callback only receives the outcome.
		OkHttpUtil.getInstance().enqueue(ApiUrls.getUpgradeStatusUrl(), params, new HttpCallLogger(this));
	}

	/**
	 * Has no body and is not called in this class.
	 */
	private void stopAction() {

	}

	// 回调接口

	/**
	 * 设备查找结束
	 */
	public abstract void discoveryFinish(int deviceCount);

	/**
	 * 蓝牙连接成功
	 */
	public abstract void connectedSuccess();

	/**
	 * 蓝牙连接断开
	 */
	public abstract void disconnectedRemoteDevice();

	/**
	 * 蓝牙换连接
	 */
	public abstract void connectedRemoteDevice();

	/**
	 * 获取 保存成文件的结果
	 * 
	 * @param isValid
	 *            数据是否有效
	 * @param percentage
	 *            有效数据的百分比
	 * @param duration
	 *            时长
	 * @param packageCount
	 *            int，当前保存数据包的数量。
	 */
	public abstract void binFileIsAlreadySave(boolean isValid, String percentage, String duration, int packageCount);

	/**
	 * 设备的电量状态与导联脱落状态通知
	 * 
	 * @param isOpen
	 *            电量状态
	 * @param leadStatus
	 *            导联脱落状态
	 */
	public abstract void refreshPower_LeadFall(int isOpen, int[] leadStatus);

	/**
	 * 当前心率计算的心率值。
	 * 
	 * @param heartRate
	 */
	public abstract void heartRateChangeCallBack(int heartRate);

	/**
	 * 蓝牙已开启
	 */
	public abstract void bluetoothOn();

	/**
	 * Counterpart of bluetoothOn, called when Bluetooth is off.
	 */
	public abstract void bluetoothOff();

	/**
	 * Receives the running package index from the data path.
	 */
	public abstract void totalPackageIndex(int totalPackageIndex);
	
	/**
	 * Empty by default, so subclasses override this and lostFrameSequence only if they want
	 * frame-sequence notices.
	 */
	public void retrieveFrameSequence(int frameSequence){}
    
    public void lostFrameSequence(int frameSequence){}
    
	/**
	 * Reports the time still needed, as a count of packages.
	 */
	public abstract void refreshExtraLeftTime(int timePackageCount);

	/**
	 * Delivers Holter member details parsed from the device.
	 */
	public abstract void holterMemberInfo(HolterInfo holterInfo);

	/**
	 * True when the Holter command was sent successfully.
	 */
	public abstract void sendHolterCmdResult(boolean sendResultSucc);
	
	/**
	 * Reports that Bluetooth is turning on; bluetoothOffing reports that it is turning off.
	 */
	public abstract void bluetoothOning();
    
    public abstract void bluetoothOffing();
}
