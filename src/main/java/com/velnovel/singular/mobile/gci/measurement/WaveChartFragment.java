/*
 * Plots a waveform on an MPAndroidChart LineChart, either from a live measurement stream or from
 * recorded data. The wave type selects the decoder: 1001 uses the ECG decoder, 1002 the BP decoder
 * and 1003 the PPW decoder. The setters are meant to be called before onCreateView, which reads
 * the mode, the type and the line style. In live mode, each data callback passes a chunk through
 * the handler to setLineData, which collects four 128-byte chunks, decodes them into temPointVals
 * and starts ChartRefreshRunnable once 256 points exist. The runnable redraws, advances dataCount
 * and re-posts itself while isMeasuring is set. In replay modes the history is loaded at once, and
 * onWaveProgressChanged chooses between a step and a seek.
 */
package com.velnovel.singular.mobile.gci.measurement;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.velnovel.singular.mobile.dci.common.utils.FileUtils;
import com.velnovel.singular.mobile.dci.device.DeviceStatus;
import com.velnovel.singular.mobile.dci.measurement.IMeasurementListener;
import com.velnovel.singular.mobile.dci.measurement.IRecordReplayListener;
import com.velnovel.singular.mobile.dci.measurement.MeasurementDataManager;
import com.velnovel.singular.mobile.dci.measurement.MeasurementTools;
import com.velnovel.singular.mobile.dci.measurement.RecordReplayManager;
import com.velnovel.singular.mobile.gci.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * UI for displaying ECG\BP\PPW data.
 *
 */

public class WaveChartFragment extends Fragment implements IMeasurementListener, IRecordReplayListener {

    private static final String TAG = "WaveChartFragment";

    /**
     * Y value that stands in for any decoded sample below zero.
     */
    private static final int BP_DEFAULT_VALUE = 175;

    private static final int SHOW_PB = 1000;
    private static final int DISMISS_PB = 1001;
    private static final int ON_DATA_AVAILABLE = 1002;

    /**
     * Set when replay reaches its end or is stopped; the next start() then clears the chart and
     * rewinds dataCount to 0.
     */
    private boolean isHistoryEnd = false;

    private ChartRefreshRunnable mChartRefreshRunnable;
    private MeasurementDataManager mMeasurementManager;
    private RecordReplayManager mRecordReplayManager;
    private ArrayList<Entry> temPointVals;
    private LineChart mWaveChart;
    private LinearLayout mProgressLay;
    private View mWaveChartView;

    /**
     * Holds four 128-byte chunks; it is decoded only once all four are present.
     */
    private byte[] mWaveByteBuffer = new byte[512];
    private int mWaveType = -1; // 当前显示的心电波形类型
    /**
     * 10001 is live mode; 10002 replays the RecordReplayManager's raw data, and 10003 replays a
     * file named by the "historyFilePath" argument.
     */
    private int mWaveMode = 10001;

    private int mWaveLineColor = 0xFF44BBA6;
    private float mWaveLineWidth = 1.2f;

    /**
     * Number of 128-byte chunks now in mWaveByteBuffer (0..3); it is reset on disconnect and on
     * stop, so a partial buffer is thrown away.
     */
    private int mBufferIndex = 0;
    // Wave Data
    private int dataCount = 0;
    /**
     * Last replay position handled; comparing against it tells a normal step from a seek.
     */
    private int mCurrentProgress = 0;

    private boolean isMeasuring = false;
    private boolean isReplay = false;
    private boolean mAdjust = false;

    private int mFileVersion = 2;

    public void setWaveLineColor(int waveLineColor) {
        mWaveLineColor = waveLineColor;
    }

    public void setWaveLineWidth(float waveLineWidth) {
        mWaveLineWidth = waveLineWidth;
    }

    public void setWaveType(int type) {
        mWaveType = type;
    }

    public void setWaveViewMode(int mode) {
        mWaveMode = mode;
    }

    public void setFileVersion(int fileVersion) {
        mFileVersion = fileVersion;
    }

    /**
     * Works only after onCreateView has created mWaveChartView; a null listener is ignored, so an
     * existing listener cannot be cleared through this method.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        if (listener == null) {
            return;
        }
        mWaveChartView.setOnClickListener(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The root view and the chart are inflated once and reused if the view is recreated; the
        // progress layout and the chart setup run on every call.
        if (mWaveChartView == null) {
            mWaveChartView = inflater.inflate(R.layout.fragment_wave_chart, container,false);
        }
        if (mWaveChart == null) {
            mWaveChart = (LineChart) mWaveChartView.findViewById(R.id.wave_chart_line);
        }
        mProgressLay = (LinearLayout) mWaveChartView.findViewById(R.id.wave_chart_progress_layout);
        // Must come before the live-mode registration below, because it is what assigns
        // mMeasurementManager.
        initializeLineChart();

        isReplay = ((mWaveMode == 10002)
                || (mWaveMode == 10003)) ? true : false;

        if (isReplay) {
            dismissMeasurementStatusProgress();
            mRecordReplayManager = RecordReplayManager.getInstance(getContext());
            mRecordReplayManager.regRecordReplayListener(this);
            initialHistory();
        } else {
            mMeasurementManager.regMeasurementListener(this);
            isMeasuring = mMeasurementManager.isMeasuring();
            if (isMeasuring) {  // 测量中显示进度条
                showMeasurementStatusProgress();
            }
        }

        return mWaveChartView;
    }

    /**
     * Mode 10002 reads the replay manager's buffer; any other mode reads the file whose path is
     * under "historyFilePath" in the arguments Bundle. If reading throws IOException, data stays
     * null and is passed on as null.
     */
    private void initialHistory() {

        mWaveChart.setNoDataText("");

        byte[] data = null;
        if (mWaveMode == 10002) {
            data = mRecordReplayManager.getRawData();
        } else {
            Bundle bundle = getArguments();
            String recordFileFullPath = bundle.getString("historyFilePath");
            try {
                data = FileUtils.getContent(recordFileFullPath);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LineChartValueTools.initHistoryData(data, temPointVals, mWaveType, mFileVersion);
    }

    /**
     *
     * Desc：初始化折线图
     *
     */

    private void initializeLineChart() {
        // Uses mWaveType for the axis range, so setWaveType must run before onCreateView; a fresh
        // temPointVals is created on each call, which drops any earlier points.
        mMeasurementManager = MeasurementDataManager.getInstance(getContext());
        mChartRefreshRunnable = new ChartRefreshRunnable();
        MeasurementToolsForChart.initialChart(getContext(), mWaveChart, mWaveLineColor, mWaveLineColor, mWaveLineWidth);
        temPointVals = new ArrayList<>();
        mWaveChart.setNoDataText("");
        LineChartValueTools.setWaveMinMax(mWaveChart, mWaveType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWaveByteBuffer = null;
        // Unregistering and removing all handler callbacks and messages stops further chunks and
        // refresh runs before clear() releases the chart.
        if (mMeasurementManager != null) {
            mMeasurementManager.unregMeasurementListener(this);
        }
        if (mRecordReplayManager != null) {
            mRecordReplayManager.unregRecordReplayListener(this);
        }
        mHandler.removeCallbacksAndMessages(null);
        clear();
    }

    /**
     * Runs on the handler's looper through ON_DATA_AVAILABLE. The first 128 bytes of each chunk go
     * to offset mBufferIndex * 128, that is 0, 128, 256 and then 384. After the fourth chunk, all
     * 512 bytes are decoded at once. An unknown wave type copies nothing and adds no points, and a
     * chunk shorter than 128 bytes makes arraycopy throw.
     */
    private synchronized void setLineData(byte[] chunk) {
        int[] lineData = new int[0];
        switch (mWaveType) {
            case 1001:
                System.arraycopy(chunk, 0, mWaveByteBuffer, mBufferIndex * 128, 128);
                mBufferIndex++;
                if (mBufferIndex == 4) {
                    lineData = MeasurementTools.getEcgData(mWaveByteBuffer, mWaveByteBuffer.length);
                    mBufferIndex = 0;
                }
                break;
            case 1002:
                System.arraycopy(chunk, 0, mWaveByteBuffer, mBufferIndex * 128, 128);
                mBufferIndex++;
                if (mBufferIndex == 4) {
                    lineData = MeasurementTools.getBPData(mWaveByteBuffer, mWaveByteBuffer.length);
                    mBufferIndex = 0;
                }
                break;
            case 1003:
                System.arraycopy(chunk, 0, mWaveByteBuffer, mBufferIndex * 128, 128);
                mBufferIndex++;
                if (mBufferIndex == 4) {
                    lineData = MeasurementTools.getPPWData(mWaveByteBuffer, mWaveByteBuffer.length);
                    mBufferIndex = 0;
                }
                break;
            default:
                break;
        }

        for (int index : lineData) {
            if (0 > index) {
                //非正常数据数据
                temPointVals.add(new Entry(BP_DEFAULT_VALUE, temPointVals.size() % 300));
            } else {
                //正常数据处理
                temPointVals.add(new Entry(index, temPointVals.size() % 300));
            }
        }

        // The check is for equality, so playback starts only on the batch that leaves exactly 256
        // points; after that the refresh loop keeps itself going through invalidate().
        if (temPointVals.size() == 256) {
            if (mProgressLay.getVisibility() != View.VISIBLE) {
                mHandler.sendEmptyMessage(SHOW_PB);
            }
            start();
        }
    }

    /**
     * May be called off the UI thread; the chunk travels inside the message so that setLineData
     * runs on the handler's looper. Wave type 1002 takes the BP wave, and every other type takes
     * the CLCA wave.
     */
    @Override
    public void onMeasurementResultsAvailable(int type) {
        Message msg = mHandler.obtainMessage();
        msg.what = ON_DATA_AVAILABLE;
        msg.arg1 = type;
        // The manager keeps only the newest chunk, so each message carries its own.
        msg.obj = mWaveType == 1002 ? mMeasurementManager.getBPWaveData() : mMeasurementManager.getCLCAWave();
        mHandler.sendMessage(msg);
    }

    @Override
    public void onConnectionStatusChanged(int status) {
        // On status 1002, the partial chunk buffer is discarded, live plotting stops if it was
        // running, and the progress layout is hidden.
        if (status == 1002) {
            mBufferIndex = 0;
            if (isMeasuring) {
                isMeasuring = false;
                stop();
            }
            mHandler.sendEmptyMessage(DISMISS_PB);
        }
    }

    @Override
    public void onDeviceStatusChanged(DeviceStatus status) {
        int medicalStatus = status.getMedicalStatus();
        // Status 1 stops and clears the plot; status 2 marks measuring and shows the progress
        // layout.
        switch (medicalStatus) {
            case 1:
                isMeasuring = false;
                stop();
                break;
            case 2:
                isMeasuring = true;
                mHandler.sendEmptyMessage(SHOW_PB);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMeasurementFinished() {
        mHandler.sendEmptyMessage(DISMISS_PB);
    }

    @Override
    public void onMeasurementInterrupted(int type) {
        isMeasuring = false;
        stop();
        mHandler.sendEmptyMessage(DISMISS_PB);
    }

    @Override
    public void onRecordReplayStart() {

    }

    @Override
    public void onRecordReplayPause() {

    }

    @Override
    public void onRecordReplayStop() {
        // Resetting to 0 lets the step test in onWaveProgressChanged recognize a replay that
        // starts again from the beginning.
        mCurrentProgress = 0;
    }

    @Override
    public void onWaveProgressChanged(int progress) {
        // Progress runs two ahead of dataCount, and values outside 0..max fall back to 0. Example:
        // with mCurrentProgress 10, progress 14 gives 12 = 10 + 2, which is a normal step and
        // calls start(). Progress 30 gives 28, which counts as a seek and goes through
        // adjustPlay(). Reaching the maximum only marks the end and leaves mCurrentProgress
        // unchanged.
        dataCount = progress - 2;
        if (0 > dataCount || dataCount > mRecordReplayManager.getWaveMaxProgress()) {
            dataCount = 0;
        }

        if (dataCount + 2 == mRecordReplayManager.getWaveMaxProgress()) {
            isHistoryEnd = true;
        } else if (dataCount == mCurrentProgress + 2) {
            start();
            mCurrentProgress = dataCount;
        } else {
            adjustPlay();
            mCurrentProgress = dataCount;
        }
    }

    @Override
    public void onParamProgressChanged(int progress) {

    }

    /**
     * Redraws and advances dataCount by 2 when updateLineData added data; the refresh is re-armed
     * only while isMeasuring, so in replay each start() triggers just one run.
     */
    private void invalidate(boolean isBigger) {
        mWaveChart.notifyDataSetChanged();
        mWaveChart.invalidate();
        if (isBigger) {
            dataCount = dataCount + 2;
        }
        if (isMeasuring) {
            start();
        }
    }

    private void start() {
        if (isReplay) {
            mAdjust = false;
            if (isHistoryEnd) {
                MeasurementToolsForChart.clearChartValues(mWaveChart);
                mWaveChart.notifyDataSetChanged();
                mWaveChart.postInvalidate();
                dataCount = 0;
                isHistoryEnd = false;
            }
        }
        if (isReplay) {
            // In replay the delay is a fixed 34 ms.
            mHandler.postDelayed(mChartRefreshRunnable, 34L);
        } else {
            // leftPoints is the number of points not yet shown, and a larger backlog shortens the
            // delay. 50 points give (34 - 1*0) * 6 = 204 ms, 256 give (34 - 2*2) * 6 = 180 ms, and
            // 600 give (34 - 4*6) * 6 = 60 ms. Handler treats a negative delay as 0, so from 1000
            // points up the runnable is queued without delay.
            int leftPoints = temPointVals.size() - dataCount;
            mHandler.postDelayed(mChartRefreshRunnable,
                    (34 - (leftPoints / 200 + 1) * (leftPoints / 100)) * 6);
        }
    }

    /**
     * Only replay reacts to a seek: the pending refresh is cancelled, the history is redrawn up to
     * dataCount, and the end is marked when dataCount is within 2 points of the last one.
     */
    private void adjustPlay() {
        if (isReplay) {
            mHandler.removeCallbacks(mChartRefreshRunnable);
            MeasurementToolsForChart.updateHistoryChart(mWaveChart, temPointVals, dataCount);
            mWaveChart.notifyDataSetChanged();
            mWaveChart.postInvalidate();
            if (dataCount >= (temPointVals.size() - 2)) {
                isHistoryEnd = true;
            } else {
                isHistoryEnd = false;
            }
        }
    }

    private class ChartRefreshRunnable implements Runnable {
        @Override
        public void run() {
            // Locks the runnable instance, which is a different monitor from the fragment lock
            // that setLineData takes.
            synchronized (this) {
                boolean isBigger = MeasurementToolsForChart.updateLineData(mWaveChart, temPointVals, dataCount, mAdjust);
                invalidate(isBigger);
            }
        }
    }

    /**
     * In live mode the points and the chart are wiped; in replay the data is kept and only the end
     * flag is set, so the next start() clears the chart. In both cases the partial chunk buffer
     * and any pending refresh are dropped.
     */
    private void stop() {
        mHandler.sendEmptyMessage(DISMISS_PB);
        if (!isReplay) {
            temPointVals.clear();
            MeasurementToolsForChart.clearChartValues(mWaveChart);
            mWaveChart.notifyDataSetChanged();
            dataCount = 0;
        } else {
            isHistoryEnd = true;
        }
        mBufferIndex = 0;

        try {
            this.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        mWaveChart.postInvalidate();
        mHandler.removeCallbacks(mChartRefreshRunnable);
    }

    private void showMeasurementStatusProgress() {
        mHandler.sendEmptyMessage(SHOW_PB);
    }

    private void dismissMeasurementStatusProgress() {
        mHandler.sendEmptyMessage(DISMISS_PB);
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it alive. SHOW_PB and DISMISS_PB
     * also set isMeasuring, so a queued DISMISS_PB ends the live refresh loop. Removing pending
     * duplicates of the same code merges repeated show and hide requests into one.
     */
    private static class MyHandler extends Handler {
        WeakReference<WaveChartFragment> mFragment;

        MyHandler(WaveChartFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            WaveChartFragment fragment = mFragment.get();
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case SHOW_PB:
                    if (fragment.mProgressLay != null) {
                        if (fragment.mProgressLay.getVisibility() != View.VISIBLE) {
                            fragment.mProgressLay.setVisibility(View.VISIBLE);
                        }
                    }
                    fragment.isMeasuring = true;
                    removeMessages(SHOW_PB);
                    break;
                case DISMISS_PB:
                    if (fragment.mProgressLay != null) {
                        if (fragment.mProgressLay.getVisibility() != View.GONE) {
                            fragment.mProgressLay.setVisibility(View.GONE);
                        }
                    }
                    fragment.isMeasuring = false;
                    removeMessages(DISMISS_PB);
                    break;
                case ON_DATA_AVAILABLE:
                    // Each chunk is fed in first; if no measurement was flagged, the first data
                    // arrival marks one as running and shows the progress layout.
                    fragment.setLineData((byte[]) msg.obj);
                    if (!fragment.isMeasuring) {
                        fragment.isMeasuring = true;
                        if (fragment.mProgressLay.getVisibility() != View.VISIBLE) {
                            fragment.mProgressLay.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Created while the fragment is constructed, so it is bound to the looper of the thread that
     * creates the fragment.
     */
    private MyHandler mHandler = new MyHandler(this);

    /**
     * Called from onDestroy after the listeners are removed; it releases the chart's data, jobs
     * and child views and nulls out references, so the fragment cannot plot again afterwards.
     */
    private void clear() {
        mWaveChartView.destroyDrawingCache();
        mWaveChartView = null;
        temPointVals.clear();
        MeasurementToolsForChart.clearChartValues(mWaveChart);
        mMeasurementManager = null;
        mRecordReplayManager = null;
        temPointVals = null;
        if (mWaveChart != null) {
            mWaveChart.getLineData().clearValues();
            mWaveChart.getLineData().getDataSets().clear();
            mWaveChart.clearValues();
            mWaveChart.clear();
            mWaveChart.destroyDrawingCache();
            mWaveChart.clearAllJobs();
            mWaveChart.removeAllViews();
            mWaveChart.removeAllViewsInLayout();
        }
    }
}
