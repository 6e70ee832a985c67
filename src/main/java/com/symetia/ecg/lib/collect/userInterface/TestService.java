/*
 * A background service that resets and enables the Bluetooth bridge adapter and registers itself
 * for its events when created. It also keeps a dim-screen wake lock held and listens to the
 * default magnetic-field sensor through a MagneticSensorListener given this service. onDestroy
 * undoes these steps: first the sensor listener, then the wake lock, then the adapter receiver and
 * the adapter. Binding returns an empty LocalBinder, and onStartCommand returns START_STICKY.
 */
package com.symetia.ecg.lib.collect.userInterface;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeAdapter;
import com.symetia.ecg.axd.lib.collect.btConnectBridge.BluetoothIBridgeDevice;

public class TestService extends Service implements BluetoothIBridgeAdapter.EventReceiver {

	private int counter = 0;
	private PowerManager.WakeLock wakeLock; //cpu锁

	private BluetoothIBridgeAdapter bridgeAdapter;

	private double filteredValue = 0;
	static double lastSensorValue;

	private SensorManager sensorManager;
	private Sensor magneticSensor;
	private SensorEventListener sensorListener;

	@Override
	public void onCreate() {
		super.onCreate();

		// Whatever instance getInstance(null) yields is destroyed before a fresh one is obtained
		// with this service as the argument.
		bridgeAdapter = BluetoothIBridgeAdapter.getInstance(null);
		if (null != bridgeAdapter) {
			bridgeAdapter.destroy();
		}

		bridgeAdapter = BluetoothIBridgeAdapter.getInstance(this);
		if (!bridgeAdapter.isEnabled()) {
			bridgeAdapter.enable();
		}
		bridgeAdapter.registerEventReceiver(this);

		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		//PowerManager.SCREEN_DIM_WAKE_LOCK、PowerManager.FULL_WAKE_LOCK和PowerManager.PARTIAL_WAKE_LOCK。
		//PowerManager.PARTIAL_WAKE_LOCK：保持CPU 一直工作，按屏幕键不受影响，默认行为
		//PowerManager.SCREEN_DIM_WAKE_LOCK:保持CPU 工作，屏幕 变暗，按屏幕键不受影响
		//PowerManager.FULL_WAKE_LOCK：保持CPU 工作，屏幕 高亮，按屏幕键不受影响
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getCanonicalName());
		// acquire() without a timeout keeps the lock held until onDestroy releases it.
		wakeLock.acquire();
		Log.i("TestService", "onCreate");

		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		// The listener is kept in a field so onDestroy can unregister the same object.
		sensorListener = new MagneticSensorListener(this);
		sensorManager.registerListener(sensorListener, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onDestroy() {
		Log.i("TestService", "onDestroy");
		if (null != sensorManager && null != sensorListener) {
			sensorManager.unregisterListener(sensorListener);
			sensorListener = null;
		}
		if (null != wakeLock) {
			// release() is reached only while the lock is held, and the field is nulled only in
			// that case.
			if (wakeLock.isHeld()) {
				wakeLock.release();
				wakeLock = null;
			}
		}
		// Unregistering comes before destroy(), the reverse of the create-then-register order in
		// onCreate.
		bridgeAdapter.unregisterEventReceiver(this);
		bridgeAdapter.destroy();
		super.onDestroy();
	}


	/**
	 * 必须要实现的接口函数
	 */
    @Override
    public void onDeviceConnected(BluetoothIBridgeDevice bluetoothIBridgeDevice) {

    }

	/**
	 * 必须要实现的接口函数
	 */
    @Override
    public void onDeviceConnectFailed(BluetoothIBridgeDevice bluetoothIBridgeDevice, String errorMessage) {

    }

	/**
	 * 通过Binder实现调用者client与Service之间的通信
	 */
	public final class LocalBinder extends Binder {
	}

	/**
	 * The same binder object is returned to every client; LocalBinder has no members, so clients
	 * get only a plain IBinder.
	 */
	private IBinder binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i("TestService", "Received start id " + startId + ": " + intent);
		// We want this service to continue running until it is explicitly
		// stopped, so return sticky.
		return START_STICKY;
	}

}
