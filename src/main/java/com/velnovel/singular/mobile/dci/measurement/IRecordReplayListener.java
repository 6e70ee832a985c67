package com.velnovel.singular.mobile.dci.measurement;

/**
 * VelnovelMeasurementManager drops null listeners before registering them.
 */
public interface IRecordReplayListener {

	void onParamProgressChanged(int progress);// 当测量结果的进度发生改变时

	void onWaveProgressChanged(int progress);// 当波形图的进度发生改变时

	void onRecordReplayStart();// 当复表开始的时候

	void onRecordReplayPause();// 当复表暂停的时候

	void onRecordReplayStop();// 当复表完成的时候
}
