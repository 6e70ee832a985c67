/*
 * Public API for the BLE device, meant to be subclassed. Nearly every method forwards to
 * mBluetoothLeManager, so a subclass must assign that field before any call; otherwise the call
 * throws NullPointerException. The exceptions are getParamByDeviceType, getScanPeriod and
 * getDeviceVersion, which use constants or static CommonDeviceManager state. The request methods
 * return void and only trigger a send on the manager. Results are meant to come back through
 * listeners registered with registerDeviceMessages and regOnUpdateDeviceConnectionListener, so
 * callers should register those before sending requests.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.velnovel.singular.mobile.dci.constants.DeviceConstant;
import com.velnovel.singular.mobile.dci.device.CommonDeviceManager;
import com.velnovel.singular.mobile.dci.device.DeviceInfo;
import com.velnovel.singular.mobile.dci.device.DeviceParameterConstant;
import com.velnovel.singular.mobile.dci.device.IOnDeviceMessagesListener;
import com.velnovel.singular.mobile.dci.device.IOnLeScanListener;
import com.velnovel.singular.mobile.dci.device.IOnUpdateDeviceConnectionListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 外部调用的API汇总
 * */
public abstract class DeviceManagerFacade {
	public static final String TAG = "VelnovelCommonDeviceManager";
	/**
	 * 默认扫描周期
	 * */
	public static final long SCAN_PERIOD = 10000;

	/**
	 * BLE底层处理
	 */
	public CommonDeviceManager mBluetoothLeManager;
	public Context mContext;
	
	/**
	 * 获取ble已连接设备地址
	 */
	public String getConnectedDeviceAddress() {
		return mBluetoothLeManager.getDeviceAddressIfConnected();
	}

	/**
	 * 判断蓝牙是否打开
	 */
	public boolean isEnabled() {
		return mBluetoothLeManager.isBluetoothAvailable();
	}

	/**
	 * 检测设备是否支持BLE
	 */
	public boolean checkSupportBLE() {
		return mBluetoothLeManager.checkBluetoothLeSupport();
	}

	/**
	 * 设备是否已连接
	 */
	public boolean isDeviceConnected() {
		return mBluetoothLeManager.isConnected();
	}
	
	/**
	 * 根据设备类型返回参数列表  STATS_VSM、STATS_MTX_ALL
	 * */
	public String[] getParamByDeviceType(int deviceType){
		// Maps exactly two device types to parameter lists: 770 gives STATS_VSM and 1282 gives
		// STATS_MTX_ALL. Any other value, including 0 before the type is known, returns null, and
		// callers must handle that.
		if(deviceType == 770)
			return DeviceParameterConstant.STATS_VSM;
		else if(deviceType == 1282)
			return DeviceParameterConstant.STATS_MTX_ALL;
		return null;
	}

	/**
	 * 手动设置连接标识
	 * */
	public void setFullConnected(boolean flag) {
		// The flag goes to the manager's measuring flag; nothing is sent to the device.
		mBluetoothLeManager.setMeasuringFlag(flag);
	}

	/**
	 * 获取扫描周期
	 */
	public long getScanPeriod() {
		// Read from CommonDeviceManager's static scan period, not from the SCAN_PERIOD constant
		// declared above.
		return CommonDeviceManager.getScanPeriod();
	}

	/**
	 * 注册蓝牙设备搜索结果回调
	 */
	public void regLeScanListener(IOnLeScanListener onLeScanListener) {
		mBluetoothLeManager.registerLeScanListener(onLeScanListener);
	}

	/**
	 * 注销蓝牙设备搜索结果回调
	 */
	public void unRegLeScanListener(IOnLeScanListener onLeScanListener) {
		mBluetoothLeManager.unregisterLeScanListener(onLeScanListener);
	}

	/**
	 * *scan 设备列表
	 */
	public CopyOnWriteArrayList<BluetoothDevice> getDevices() {
		// The result is a CopyOnWriteArrayList, whose iterators work on a snapshot and never throw
		// ConcurrentModificationException, even if the list changes while a caller loops over it.
		return mBluetoothLeManager.getConnectedDevicesCopy();
	}

	/**
	 * 启动扫描
	 */
	public void scanLeDevice(boolean enable) {
		mBluetoothLeManager.scanLeDevices(enable);
	}

	/**
	 * * 连接设备
	 */
	public void connect(String address) {
		mBluetoothLeManager.connectToDevice(address);
	}

	/**
	 * * 断开设备
	 */
	public void disConnect() {
		mBluetoothLeManager.disconnect();
	}

	/**
	 * 注册接收设备返回数据接口
	 * 将上层与底层数据解析连接起来
	 * */
	public void registerDeviceMessages(String name,IOnDeviceMessagesListener messageListener){
		// Listeners are registered under a name. To remove one, pass the same name and listener to
		// unRegisterDeviceMessages.
		mBluetoothLeManager.registerDeviceMessageListener(name,messageListener);
	}
	
	/**
	 * 反注册接收设备返回数据接口
	 * */
	public void unRegisterDeviceMessages(String name,IOnDeviceMessagesListener messageListener){
		mBluetoothLeManager.unregisterDeviceMessageListener(name, messageListener);
	}
	
	/**
	 * 注册获取设备状态回调
	 */
	public void regOnUpdateDeviceConnectionListener(
			IOnUpdateDeviceConnectionListener onUpdateDeviceConnectionListener) {
		// DeviceConnectionListener is one implementation; it unregisters itself after handling
		// status 1002.
		mBluetoothLeManager
				.registerConnectionListener(onUpdateDeviceConnectionListener);
	}
	
	/**
	 * 注销获取设备状态回调
	 */
	public void unRegOnUpdateDeviceConnectionListener(
			IOnUpdateDeviceConnectionListener onUpdateDeviceConnectionListener) {
		mBluetoothLeManager
				.unregisterConnectionListener(onUpdateDeviceConnectionListener);
	}

	/**
	 * 获取设备信息
	 * */
	public DeviceInfo getDeviceInfo(){
		return mBluetoothLeManager.getCurrentDeviceInfo();
	}

	/**
	 * 获取设备的类型
	 * */
	public int getDeviceType(){
		return mBluetoothLeManager.getDeviceType();
	}
	
	/**
	 * 获取固件版本号
	 * */
	public String getDeviceVersion(){
		// Uses the static default device info instead of mBluetoothLeManager, so it works even if
		// the field is unset. It returns null when no device info is held.
		DeviceInfo deviceInfo = CommonDeviceManager.getDefaultDeviceInfo();
		if (deviceInfo == null) {
			return null;
		} else {
			return deviceInfo.getFirmwarelVersion();
		}
	}
	
	/**
	 * 获取设备支持的类型
	 * */
	public DeviceConstant.deviceSupportType getDeviceSupportType(){
		return mBluetoothLeManager
				.getDeviceSupportType();
	}
	
	/**
	 * 检查设备信息
	 * */
	public void checkDeviceInfo(){
		mBluetoothLeManager.checkDeviceType();
	}

	/***
	 * 重置
	 * */
	public void reset(){
		mBluetoothLeManager.requestReset();
	}
	
	/**
	 * 获取设备状态
	 * */
	public void getDeviceStatus(){
		mBluetoothLeManager.requestDeviceInfo();
	}
	
	/**
	 * 获取设备温度
	 * */
	public void getDeviceTemperature(){
		mBluetoothLeManager.requestDeviceTemperature();
	}
	
	/**
	 * 获取舱内温度
	 * */
	public void getChamberTemperature(){
		mBluetoothLeManager.requestChamberTemperature();
	}
	
	/**
	 * 开始自检
	 * */
	public void startSelfTest(final int testFlags){
		// testFlags is passed through to the manager unchanged.
		mBluetoothLeManager.requestStartSelfTest(testFlags);
	}
	public void getTissueTemperature(){
		mBluetoothLeManager.requestTissueTemperature();
	}
	
	/**
	 * 开始测量
	 * */
	public void startMeasurement(){
		mBluetoothLeManager.requestStartMeasurement();
	}
	
	public void stopMeasurement(){
		mBluetoothLeManager.requestStopMeasurement();
	}


	/**
	 * 恢复出厂设置
	 * */
	public void restoreFactoryDefaults(){
		mBluetoothLeManager.requestRestoreFactoryDefaults();
	}
	
	/**
	 * 设置时间和日期
	 * */
	public void setTimeAndDate(int testFlags){
		// The int argument is forwarded as-is to the manager's time-and-date request.
		mBluetoothLeManager.requestSetTimeAndDate(testFlags);
	}
	/**
	 * 获取时间和日期
	 * */
	public void getTimeAndDate(){
		// Despite the name, this returns nothing; it only calls requestStatusUpdate on the
		// manager.
		mBluetoothLeManager.requestStatusUpdate();
	}
	
	/**
	 * 发送最终配对请求
	 * */
	public void sendFinalPairingRequest(){
		mBluetoothLeManager.requestFinalPairing();
	}
	
	/**
	 * 获取测量能力数据
	 * */
	public byte[] getMeasurementCapabilities(){
		return mBluetoothLeManager.getDeviceAuthBytes();

	}
	
	/**
	 * 获取配对码
	 * */
	public String getPairingCode(String originalBytes){
		return mBluetoothLeManager.getPairingCodeOrDefault();
		
	}
	public void resetDeviceType(){
		// Calls the same resetState that GattBroadcastReceiver runs on every new GATT connection.
		mBluetoothLeManager.resetState();
	}
	
}
