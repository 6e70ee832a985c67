/*
 * Tracks active Bluetooth links, either classic sockets or GATT, keyed by BluetoothIBridgeDevice,
 * and announces new ones through the adapter's event handler. Each add method wraps the link in a
 * DeviceConnection and registers it in the inner registry, which replaces any earlier entry for
 * the same device. It then marks the device CONNECTED and posts message 6 carrying the device.
 * disconnect reverses this but sends no message. Writes and socket or GATT lookups all go through
 * the registry's findConnection, and every access to the registry list is guarded by the
 * registry's lock.
 */
package com.symetia.ecg.axd.lib.collect.btConnectBridge;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothSocket;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/*
 * 功能：Bluetoothi接口的连接管理
 *
 */
final class ConnectionManager {
	/**
	 * Passed unchanged to each DeviceConnection created here.
	 */
	private ArrayList<BluetoothIBridgeAdapter.DataReceiver> dataReceivers;
	private BluetoothIBridgeAdapter.EventHandler handler;
	private ConnectionRegistry connections;
	
	protected ConnectionManager(BluetoothIBridgeAdapter.EventHandler paramEventHandler) {
		this.handler =  paramEventHandler;
		connections = new ConnectionRegistry();
		connections.clear();
	}
	
	/**
	 * 断开蓝牙连接
	 */
	final void disconnect(BluetoothIBridgeDevice device) {
		// Does nothing when no connection is registered for the device.
		DeviceConnection conn = connections.findConnection(device);
		if (conn != null) {
			if (device != null) {
				Log.i("BluetoothIBridgeCon", "# disconnect");
				// The device is marked DISCONNECTED before its link is closed and removed from the
				// registry.
				device.setConnectStatus(BluetoothIBridgeDevice.ConnectStatus.DISCONNECTED);
			}
			conn.close();
			// Uses the same monitor that findConnection and addConnection hold while reading or
			// changing the list.
			synchronized (connections.lock) {
				connections.connectionList.remove(conn);
			}
		}
	}
	
	/**
	 * The registry silently ignores the call for a null device, a null buffer, a length of zero or
	 * less, or a device with no connection.
	 */
	final void writeData(BluetoothIBridgeDevice device, byte[] paramArrayOfByte, int paramInt, boolean paramBoolean) {
		connections.writeData(device, paramArrayOfByte, paramInt, paramBoolean);
	}
	
	final BluetoothSocket getSocket(BluetoothIBridgeDevice device) {
		return connections.getSocket(device);
	}
	
	final BluetoothGatt getGatt(BluetoothIBridgeDevice device) {
		return connections.getGatt(device);
	}
	
	final List<BluetoothIBridgeDevice> getConnectedDevices() {
		return connections.getConnectedDevices();
	}
	
	/*
	 * 添加一个BluetoothSocket
	 */
	final void addSocketConnection(BluetoothSocket paramBluetoothSocket, BluetoothIBridgeDevice device) {
		// Registering replaces any earlier entry for this device. Adding twice for device D leaves
		// only the second connection in the list.
		DeviceConnection conn = new DeviceConnection(paramBluetoothSocket, device, this.handler, this.dataReceivers);
		this.connections.addConnection(conn);
		if (device != null) {
			Log.i("BluetoothIBridgeConne", "# connected");
			device.setConnectStatus(BluetoothIBridgeDevice.ConnectStatus.CONNECTED);
		}
		Message localMessage;
		// Message code 6, with the device as obj, tells the handler that a connection was added.
		localMessage = this.handler.obtainMessage(6);
		localMessage.obj = device;
		this.handler.sendMessage(localMessage);
	}

	/**
	 * Follows the same sequence as addSocketConnection, but for a GATT link together with its
	 * characteristic.
	 */
	final void addGattConnection(GattLink paramGattLink, BluetoothGatt paramBluetoothGatt, BluetoothGattCharacteristic paramBluetoothGattCharacteristic, BluetoothIBridgeDevice device) {
		DeviceConnection deviceConn = new DeviceConnection(paramGattLink, paramBluetoothGatt, paramBluetoothGattCharacteristic, device, this.handler, this.dataReceivers);
		this.connections.addConnection(deviceConn);
		if (device != null) {
			Log.i("BluetoothIBridgeConne", "# connected");
			device.setConnectStatus(BluetoothIBridgeDevice.ConnectStatus.CONNECTED);
		}
		Message localMessage = this.handler.obtainMessage(6);
		localMessage.obj = device;
		this.handler.sendMessage(localMessage);
	}

	/**
	 * Holds at most one DeviceConnection per device, in a list guarded by its own lock.
	 */
	private final class ConnectionRegistry {
		private List<DeviceConnection> connectionList;
		/**
		 * Zero-length array used only as the monitor for connectionList.
		 */
		private byte[] lock = new byte[0];
		
		private ConnectionRegistry() {
			this.connectionList = new ArrayList();
		}

		public final void writeData(BluetoothIBridgeDevice device, byte[] paramArrayOfByte, int paramInt, boolean paramBoolean) {
			if (device != null) {
				if ((paramArrayOfByte != null) && (paramInt > 0)) {
					DeviceConnection deviceConn = findConnection(device);
					if (deviceConn != null) {
						deviceConn.write(paramArrayOfByte, paramInt, paramBoolean);
					}
				}
			}
		}

		public final BluetoothSocket getSocket(BluetoothIBridgeDevice device) {
			if (device != null) {
				DeviceConnection deviceConn = findConnection(device);
				if (deviceConn != null) {
					return deviceConn.getSocket();
				}
			}
			return null;
		}
		final BluetoothGatt getGatt(BluetoothIBridgeDevice paramBluetoothIBridgeDevice) {
			if (paramBluetoothIBridgeDevice != null) {
				DeviceConnection localDeviceConnection = findConnection(paramBluetoothIBridgeDevice);
				if (localDeviceConnection != null) {
					return localDeviceConnection.getGatt();
				}
			}
			return null;
		}
		
		public final void addConnection(DeviceConnection conn) {
			// A matching entry is removed before the new one is appended, which keeps one entry
			// per device.
			DeviceConnection deviceConn = findConnection(conn.getDevice());
			if (deviceConn != null) {
				synchronized (this.lock) {
					this.connectionList.remove(deviceConn);
				}
			}
			synchronized (this.lock) {
				this.connectionList.add(conn);
			}
		}
		
		/**
		 * Calls equals on the argument, so the device must be non-null. The first list entry whose
		 * device equals it wins, and null means there is no match.
		 */
		private DeviceConnection findConnection(BluetoothIBridgeDevice device) {
			synchronized (this.lock) {
				Iterator localIterator = this.connectionList.iterator();

				while (true) {
					DeviceConnection deviceConn;
					if (!localIterator.hasNext()) {
						deviceConn = null;
						return deviceConn;
					}
					deviceConn = (DeviceConnection) localIterator.next();
					if (device.equals(deviceConn.getDevice())) {
						return deviceConn;
					}
				}
			}
		}

		final void clear() {
			synchronized (this.lock) {
				this.connectionList.clear();
				return;
			}
		}

		/**
		 * Builds a new list under the lock, skipping null devices and duplicates, so callers can
		 * iterate the result without holding the lock.
		 */
		final List<BluetoothIBridgeDevice> getConnectedDevices() {
			List<BluetoothIBridgeDevice> arrayList = new ArrayList();
			synchronized (this.lock) {
				Iterator localIterator = this.connectionList.iterator();
				while (true) {
					BluetoothIBridgeDevice device;
					if (!localIterator.hasNext()) {
						return arrayList;
					}
					device = ((DeviceConnection) localIterator.next()).getDevice();
					if (device == null || arrayList.contains(device)) {
						continue;
					}
					arrayList.add(device);
				}
			}
		}
	}
}
