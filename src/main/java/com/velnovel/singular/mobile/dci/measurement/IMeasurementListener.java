package com.velnovel.singular.mobile.dci.measurement;

import com.velnovel.singular.mobile.dci.device.DeviceStatus;

/**
 * Null listeners are never registered through VelnovelMeasurementManager.
 */
public interface IMeasurementListener {

	void onMeasurementFinished();// 测量是否已经完成

	void onMeasurementInterrupted(int reason);// 测量是否异常中止

	void onConnectionStatusChanged(int status);// 当连接状态改变的时候

	void onDeviceStatusChanged(DeviceStatus status);// 当设备状态改变的时候

	void onMeasurementResultsAvailable(int i);// 当测量结果有选项发生改变时
}
