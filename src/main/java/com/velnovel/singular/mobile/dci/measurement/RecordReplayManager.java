/*
 * Replays a recorded measurement as a timed progress counter. initRecord extracts fixed-size
 * result records from the raw bytes and sizes the wave at 64 progress units per record. startPlay
 * posts a self-repeating handler message that adds 2 to the counter every 34 ms. Each tick
 * notifies registered listeners of wave progress, and at each 64-unit boundary it also sends the
 * record index. pausePlay, seekTo and reaching the end stop or move the counter, while the getters
 * slice records out of the extracted data, and one shared instance lives in sInstance until
 * onDestroy.
 */
package com.velnovel.singular.mobile.dci.measurement;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velnovel.singular.mobile.dci.bean.ParameterByteBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class RecordReplayManager {
    public String TAG = "RecordReplayManager";
    public final static int UPDATE_PARAM_VALUES = 1002;
    public final static int PROGRESS_REFRESH = 1004;

    /**
     * Created lazily by getInstance and set back to null by destroyVariables, so the next
     * getInstance after onDestroy builds a new manager.
     */
    public static RecordReplayManager sInstance;
    public Context context;
    /**
     * mRawData keeps the bytes given to initRecord; mResultData holds the records extracted from
     * them, 384 bytes each in file version 2 and 252 otherwise.
     */
    public byte[] mRawData,  mResultData;
    /**
     * Lazy cache of parsed records; null means getByteBeanList rebuilds it, and initRecord resets
     * it to null.
     */
    public ArrayList<ParameterByteBean> mByteBeans;
    public boolean isPause = true;
    public ArrayList<IRecordReplayListener> mRecordReplayListener = new ArrayList<IRecordReplayListener>();
    /**
     * Record count times 64, e.g. 3840 result bytes in version 2 are 10 records, giving 640;
     * playback stops when the counter reaches it.
     */
    public int mWaveMaxProgress = 0;
    /**
     * Even counter; dividing by 64 gives the record index, e.g. 130 / 64 = 2.
     */
    public int mCurrentProgress = 0;

    /**
     * Picks both the extraction routine in initRecord and the record size in the slicing getters,
     * so it must be set before initRecord and match the loaded data.
     */
    public int fileVersion = 2;
    public RecordReplayManager.RecordReplayHandler mHandler = new RecordReplayManager.RecordReplayHandler(this);
    /**
     * Holds the manager weakly so queued messages do not keep it reachable; once it is collected,
     * handling does nothing.
     */
    private static class RecordReplayHandler extends Handler {
        public WeakReference<RecordReplayManager> managerRef;
        public RecordReplayHandler(RecordReplayManager manager) {
            this.managerRef = new WeakReference<RecordReplayManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            RecordReplayManager manager = managerRef.get();
            if(manager == null){
                return;
            }
            switch (msg.what) {
                case UPDATE_PARAM_VALUES:
                    removeMessages(UPDATE_PARAM_VALUES);
                    manager.refreshParamProgress();
                    break;
                case PROGRESS_REFRESH:
                    removeMessages(PROGRESS_REFRESH);
                    // The next tick is queued before refreshProgress runs, so reaching the end can
                    // cancel it with removeMessages; at 2 units per 34 ms one record takes 32
                    // ticks, about 1.1 s plus handler latency.
                    sendEmptyMessageDelayed(PROGRESS_REFRESH,34);
                    manager.refreshProgress();
                    break;
                default:
                    break;
            }
        }
    }

    public RecordReplayManager(Context context){
        this.context = context.getApplicationContext();
    }

    private void destroyVariables(){
        if(mRecordReplayListener != null) mRecordReplayListener.clear();
        mResultData = null;
        mRawData = null;
        if(mByteBeans != null) mByteBeans.clear();
        mByteBeans = null;
        context = null;
        sInstance = null;
    }

    public static RecordReplayManager getInstance(Context context){
        if(sInstance == null) {
            sInstance = new RecordReplayManager(context);
        }
        return sInstance;
    }

    private void refreshParamProgress(){
        for(IRecordReplayListener ri:mRecordReplayListener) {
            if(ri != null) {
                ri.onParamProgressChanged((mCurrentProgress/64));
            }
        }
    }

    private void refreshProgress(){
        mCurrentProgress += 2;
        // At the end the counter goes back to 0 through stopPlay, and the final position is never
        // sent as wave progress.
        if(mCurrentProgress >= mWaveMaxProgress){
            mHandler.removeMessages(PROGRESS_REFRESH);
            stopPlay();
        }else{
            for(IRecordReplayListener ri:mRecordReplayListener) {
                if(ri != null) {
                    ri.onWaveProgressChanged(mCurrentProgress);
                }
            }
            // Stepping by 2 from an even value lands exactly on each multiple of 64, so the record
            // index is pushed once per record.
            if(mCurrentProgress % 64 == 0){
                refreshParamProgress();
            }
        }
    }

    private void stopPlay(){
        isPause = true;
        mCurrentProgress = 0;
        for(IRecordReplayListener ri:mRecordReplayListener) {
            if(ri != null) {
                ri.onRecordReplayStop();
            }
        }
    }

    /**
     * Needs mResultData from initRecord; a trailing part shorter than a full record is ignored,
     * e.g. 800 bytes in version 2 give 2 beans.
     */
    public ArrayList<ParameterByteBean> getByteBeanList(){
        if(mByteBeans == null){
            mByteBeans = new ArrayList<ParameterByteBean>();
            if(fileVersion == 2) {
                for (int i = 0; i < mResultData.length / 384; i++) {
                    ParameterByteBean bean = new ParameterByteBean();
                    bean.createBean(Arrays.copyOfRange(mResultData, i * 384, (i + 1)
                            * 384));
                    mByteBeans.add(bean);
                }
            } else {
                for (int i = 0; i < mResultData.length / 252; i++) {
                    ParameterByteBean bean = new ParameterByteBean();
                    bean.createBean(Arrays.copyOfRange(mResultData, i * 252, (i + 1)
                            * 252));
                    mByteBeans.add(bean);
                }
            }
        }

        return mByteBeans;
    }

    public byte[] getOneRawData(int startIndex) {
        Log.i(TAG, "getOneRawData fileVersion: " + fileVersion);

        if(fileVersion == 2) {
            // A negative index or one past the last whole record returns an empty array instead of
            // throwing.
            if(startIndex < 0 || startIndex >= (mResultData.length / 384))
                return new byte[0];
            else
                return Arrays.copyOfRange(mResultData, startIndex * 384,
                        (startIndex + 1) * 384);
        } else {
            if(startIndex < 0 || startIndex >= (mResultData.length / 252))
                return new byte[0];
            else
                return Arrays.copyOfRange(mResultData, startIndex * 252,
                        (startIndex + 1) * 252);
        }
    }

    /**
     * value is 1-based; records are 384 bytes in file version 2 and 252 bytes before it.
     */
    public byte[] getParamsOneData(int value){
        // Value 1 reads bytes 0 to size-1; a value of 0 or less, or a start past the data end,
        // makes copyOfRange throw.
        int size = fileVersion == 2 ? 384 : 252;
        return Arrays.copyOfRange(mResultData, (value-1)*size, value * size);
    }

    public byte[] getRawData(){
        return mRawData;
    }

    public int getWaveCurrentProgress(){
        return mCurrentProgress;
    }

    public int getWaveMaxProgress() {
        return mWaveMaxProgress;
    }

    public void initRecord(byte[] datas) {
        if(mByteBeans != null) mByteBeans.clear();
        mByteBeans = null;
        this.mRawData = datas;
        if(fileVersion == 2) {
            mResultData = MeasurementTools.getHistoryResultsData(datas);
            mWaveMaxProgress = (mResultData.length / 384) * 64;
        } else {
            mResultData = MeasurementTools.getHistoryResultsDataOld(datas);
            mWaveMaxProgress = (mResultData.length / 252) * 64;
        }
        mCurrentProgress = 0;
    }

    public void onDestroy(){
        destroyVariables();
    }

    public void pausePlay(){
        isPause = true;
        mHandler.removeMessages(PROGRESS_REFRESH);
        for(IRecordReplayListener ri:mRecordReplayListener) {
            if(ri != null) {
                ri.onRecordReplayPause();
            }
        }
    }

    public void regRecordReplayListener(IRecordReplayListener ri){
        synchronized(mRecordReplayListener) {
            if(ri != null && !mRecordReplayListener.contains(ri)) {
                mRecordReplayListener.add(ri);
            }
        }
    }

    public void seekTo(int process){
        // An out-of-range target resets to 0, and an odd target rounds down, e.g. 129 becomes 128,
        // keeping the even grid that refreshProgress relies on. Landing on 0 stops playback; any
        // other target notifies wave progress and the record index at once.
        if(process < 0 || process >= mWaveMaxProgress){
            mCurrentProgress = 0;
        }else{
            //make sure it is even number.
            mCurrentProgress = process/2*2;
        }
        if(mCurrentProgress == 0 || mCurrentProgress == mWaveMaxProgress){
            mHandler.removeMessages(PROGRESS_REFRESH);
            stopPlay();
        }else if(mCurrentProgress > 1 && mCurrentProgress < mWaveMaxProgress){
            for(IRecordReplayListener ri:mRecordReplayListener) {
                if(ri != null) {
                    ri.onWaveProgressChanged(mCurrentProgress);
                }
            }
            refreshParamProgress();
        }
    }

    public void startPlay(){
        isPause = false;
        // The first tick runs immediately; a second startPlay during playback collapses back to
        // one chain because handling removes queued ticks before re-queueing.
        mHandler.sendEmptyMessage(PROGRESS_REFRESH);
        for(IRecordReplayListener ri:mRecordReplayListener) {
            if(ri != null) {
                ri.onRecordReplayStart();
            }
        }
    }

    public void unregRecordReplayListener(IRecordReplayListener ri){
        synchronized(mRecordReplayListener) {
            if(ri != null) {
                mRecordReplayListener.remove(ri);
            }
        }
    }
}
