/*
 * Keeps one list of BluetoothIBridgeDevice wrappers for the whole process, so that looking up the
 * same platform BluetoothDevice with the same connection type returns the same wrapper each time.
 * getInstance builds the single instance on first use, under a static lock. obtainDevice searches
 * the list for a match and appends a new wrapper when none is found, marking the result found in
 * both cases. clear empties the list.
 */
package com.symetia.ecg.axd.lib.collect.btConnectBridge;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BluetoothDeviceManager {
	private static BluetoothDeviceManager instance;
	/**
	 * Zero-length array whose only use is as the monitor for getInstance.
	 */
	private static byte[] lock = new byte[0];
	private List<BluetoothIBridgeDevice> devices;

	private BluetoothDeviceManager() {
		this.devices = new ArrayList();
	}

	public static BluetoothDeviceManager getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new BluetoothDeviceManager();
			}
			return instance;
		}
	}

	/**
	 * Returns null for a null device. Otherwise it does a linear search, so the cost grows with
	 * every wrapper added since the last clear.
	 */
	public final BluetoothIBridgeDevice obtainDevice(BluetoothDevice paramBluetoothDevice, int paramInt) {
		if (paramBluetoothDevice != null) {
			Iterator localIterator = this.devices.iterator();
			BluetoothIBridgeDevice localBluetoothIBridgeDevice;
			while (true) {
				if (!localIterator.hasNext()) {
					localBluetoothIBridgeDevice = new BluetoothIBridgeDevice(paramBluetoothDevice);
					localBluetoothIBridgeDevice.setConnectionType(paramInt);
					localBluetoothIBridgeDevice.markFound();
					this.devices.add(localBluetoothIBridgeDevice);
					return localBluetoothIBridgeDevice;
				}
				localBluetoothIBridgeDevice = (BluetoothIBridgeDevice) localIterator.next();
				// Skips null entries and wrappers whose matches check fails for this device and
				// connection type.
				if ((localBluetoothIBridgeDevice == null) || (!localBluetoothIBridgeDevice.matches(paramBluetoothDevice, paramInt))) {
						continue;
				}
				localBluetoothIBridgeDevice.markFound();
				return localBluetoothIBridgeDevice;
			}
		}
		return null;
	}

	public final void clear() {
		this.devices.clear();
	}

}
