/*
 * Draws a scrolling waveform on a LineChart from one of two sources, chosen in onCreateView by the
 * wave mode: live chunks from the measurement manager, or a replay from the record/replay manager
 * or a history file. Listener callbacks hand their work to FragmentHandler, which runs on the
 * looper of the thread that built the fragment and does three things: it decodes chunks through
 * setLineData, shows or hides the progress layout, and sets isMeasuring. Decoded samples collect
 * in temPointVals. ChartRefreshRunnable appends points from dataCount and, through invalidate,
 * schedules itself again while measuring. In replay, onWaveProgressChanged moves dataCount and
 * either advances, seeks or marks the end.
 */
package com.velnovel.singular.mobile.sdk.measurement;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.velnovel.singular.mobile.sdk.R;
import com.velnovel.singular.mobile.sdk.common.utils.FileUtils;
import com.velnovel.singular.mobile.sdk.device.DeviceStatus;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ChartUtils;
import unnamed.MeasurementManager;
import unnamed.RecordReplayManager;
import unnamed.WaveDataUtils;

/**
 * <code>WaveChartFragment</code> displays a waveform in a {@link LineChart}, fed either by live
 * measurement data ({@link IMeasurementListener}) or by a recorded replay
 * ({@link IRecordReplayListener}).
 */
public class WaveChartFragment extends Fragment implements IMeasurementListener, IRecordReplayListener {

    private static final String TAG = "WaveChartFragment";

    private static final int SHOW_PB = 1000;

    private static final int DISMISS_PB = 1001;

    /**
     * Evaluates to 1002, distinct from the two progress codes, so the handler's switch can tell
     * all three messages apart.
     */
    private static final int ON_DATA_AVAILABLE = SHOW_PB + 2;

    /**
     * Drawn in place of any negative decoded sample in setLineData.
     */
    private static final int BP_DEFAULT_VALUE = 175;

    private FragmentHandler mHandler;

    // line chart
    private LineChart mWaveChart;

    // chart appearance
    private int mWaveLineColor;

    private float mWaveLineWidth;

    /**
     * Picks the decoder in setLineData (1001, 1002 or 1003; any other value adds no points), the
     * axis range, and which manager buffer onDataAvailable reads.
     */
    private int mWaveType;

    /**
     * 10002 replays data from the replay manager and 10003 from a history file; any other value,
     * including the default 10001, means live measurement.
     */
    private int mWaveMode; // wave view mode

    // the manager for measure which is used to get measurement data
    private MeasurementManager mMeasurementManager;

    // record and replay manager
    private RecordReplayManager mRecordReplayManager;

    private View mWaveChartView;

    private LinearLayout mProgressLay;

    // temp data set
    private ArrayList<Entry> temPointVals;

    // whether the replay has reached the end of the history data
    private boolean isHistoryEnd = false;

    private ChartRefreshRunnable mChartRefreshRunnable;

    // receive data from manager
    private byte[] mWaveByteBuffer = new byte[512];

    private int mBufferIndex = 0;

    // position of the next points to draw
    private int dataCount = 0;

    /**
     * Last replay position that advanced normally; drawing continues only when the new position is
     * exactly two past it, and onRecordReplayStop sets it back to 0.
     */
    private int mCurrentProgress = 0;

    private boolean isMeasuring = false;

    private boolean isReplay = false;

    /**
     * Passed to ChartUtils.appendNextPoints on each refresh; start clears it in replay mode.
     */
    private boolean mAdjust = false;

    /**
     * Passed to WaveDataUtils.loadHistoryEntries when replay data is parsed.
     */
    private int mFileVersion = 2;

    /**
     * The handler is created here, so it uses the looper of the thread that constructs the
     * fragment; colour and width only reach the chart if set before onCreateView.
     */
    public WaveChartFragment() {
        super();
        // set defualt
        mWaveType = -1;
        mWaveMode = 10001;
        mWaveLineColor = -12272730;
        mWaveLineWidth = 1.2f;

        // 初始化handler
        mHandler = new FragmentHandler(this);

        // 标记是否为测量状态
        isMeasuring = false;
    }

    public void setWaveLineColor(int mWaveLineColor) {
        this.mWaveLineColor = mWaveLineColor;
    }

    public void setWaveLineWidth(float mWaveLineWidth) {
        this.mWaveLineWidth = mWaveLineWidth;
    }

    public void setWaveType(int mWaveType) {
        this.mWaveType = mWaveType;
    }

    public void setWaveViewMode(int mWaveMode) {
        this.mWaveMode = mWaveMode;
    }

    public void setFileVersion(int mFileVersion) {
        this.mFileVersion = mFileVersion;
    }

    /**
     * A null listener is ignored; mWaveChartView exists only after onCreateView has inflated it.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        if (listener == null) {
            return;
        }

        mWaveChartView.setOnClickListener(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view and chart are kept, so a recreated view hierarchy reuses them rather
        // than inflating again.
        if (mWaveChartView == null) {
            mWaveChartView = inflater.inflate(R.layout.fragment_wave_chart, container, false);
        }

        if (mWaveChart == null) {
            // 初始化控件
            mWaveChart = (LineChart) mWaveChartView
                    .findViewById(R.id.wave_chart_line);
        }

        // 测量状态对话框
        mProgressLay = (LinearLayout) mWaveChartView.findViewById(R.id.wave_chart_progress_layout);

        // 初始化图表
        initializeLineChart();

        // Computed after initializeLineChart, which also fetches the measurement manager that the
        // live branch below registers with.
        isReplay = (mWaveMode == 10002 || mWaveMode == 10003);
        if (isReplay) {
            // 隐藏等待测量的状态
            dismissMeasurementStatusProgress();
            // 数据来源于回放记录
            mRecordReplayManager = RecordReplayManager.getInstance(getContext());
            // 监听回放数据
            mRecordReplayManager.addListener(this);
            // 初始化历史波形
            initialHistory();
        } else {
            // 数据来源于测量
            mMeasurementManager.addListener(this);

            // If a measurement is already running when the view is created, the progress layout
            // shows at once rather than waiting for a status callback.
            isMeasuring = mMeasurementManager.isMeasuring();
            // 正在测量
            if (isMeasuring) {
                showMeasurementStatusProgress();
            }
        }

        return mWaveChartView;
    }

    /**
     * initial history wave view from the replay manager or from the history file
     */
    private void initialHistory() {
        mWaveChart.setNoDataText("");

        byte[] data;
        // Mode 10002 reads the replay manager's buffer; otherwise the file path comes from the
        // "historyFilePath" argument, and a failed read leaves data null, which is still passed to
        // the loader.
        if (mWaveMode == 10002) { // Measured source data
            data = mRecordReplayManager.getWaveData();
        } else { // File source data
            String historyFilePath = getArguments().getString("historyFilePath");
            try {
                data = FileUtils.getContent(historyFilePath);
            } catch (IOException e) {
                e.printStackTrace();
                data = null;
            }
        }

        // temPointVals is passed as the target list; ChartRefreshRunnable and adjustPlay later
        // read replay points from that same list.
        WaveDataUtils.loadHistoryEntries(data, temPointVals, mWaveType, mFileVersion);
    }

    private void initializeLineChart() {
        mMeasurementManager = MeasurementManager.getInstance(getContext());
        mChartRefreshRunnable = new ChartRefreshRunnable();

        // initial line chart
        ChartUtils.initLineChart(getContext(), mWaveChart, mWaveLineColor, mWaveLineColor, mWaveLineWidth);
        // A new list on every view creation, so points from an earlier view are dropped.
        temPointVals = new ArrayList<>();
        mWaveChart.setNoDataText("");

        // config the axis's min and max
        WaveDataUtils.configAxis(mWaveChart, mWaveType);
    }

    /**
     * Listeners are removed first so managers stop calling back; removeCallbacksAndMessages(null)
     * then drops every queued message and refresh before clear nulls the fields the handler reads.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mWaveByteBuffer = null;

        if (mMeasurementManager != null) {
            mMeasurementManager.removeListener(this);
        }
        if (mRecordReplayManager != null) {
            mRecordReplayManager.removeListener(this);
        }

        mHandler.removeCallbacksAndMessages(null);
        clear();
    }

    /**
     * Runs on the handler thread and needs each chunk to hold at least 128 bytes. Only every
     * fourth chunk yields samples: with mBufferIndex at 3, a chunk fills bytes 384–511, the index
     * reaches 4, the whole buffer is decoded and the index returns to 0. The other three calls
     * leave dataBuffer empty and add nothing.
     */
    private synchronized void setLineData(byte[] chunk) {
        int[] dataBuffer = new int[0];
        switch (mWaveType) {
            case 1001:
                // get data 16 * (64 / 8)
                System.arraycopy(chunk, 0, mWaveByteBuffer,
                        mBufferIndex * 128, 128);
                mBufferIndex++;
                if (mBufferIndex == 4) {
                    dataBuffer = ChartUtils.decodePrimaryWave(mWaveByteBuffer, mWaveByteBuffer.length);
                    mBufferIndex = 0;
                }
                break;
            case 1002:
                // get data
                System.arraycopy(chunk, 0,
                        mWaveByteBuffer, mBufferIndex * 128, 128);
                mBufferIndex++;
                if (mBufferIndex == 4) {
                    dataBuffer = ChartUtils.decodeSecondaryWave(mWaveByteBuffer, mWaveByteBuffer.length);
                    mBufferIndex = 0;
                }
                break;
            case 1003:
                // get data
                System.arraycopy(chunk, 0,
                        mWaveByteBuffer, mBufferIndex * 128, 128);
                mBufferIndex++;
                if (mBufferIndex == 4) {
                    dataBuffer = ChartUtils.decodeTertiaryWave(mWaveByteBuffer, mWaveByteBuffer.length);
                    mBufferIndex = 0;
                }
                break;
            default:
                break;
        }

        // Each sample's x index is the list size modulo 300, so the index wraps. For example, the
        // point added when the list holds 300 entries gets index 0.
        for (int anADataBuffer : dataBuffer) {
            // Create a new point and add it to the temp data set.
            if (anADataBuffer < 0) {
                temPointVals.add(new Entry(BP_DEFAULT_VALUE, temPointVals.size() % 300));
            } else {
                temPointVals.add(new Entry(anADataBuffer, temPointVals.size() % 300));
            }
        }

        // Drawing starts here only when the list reaches exactly 256 points; after that,
        // invalidate keeps the refresh going while isMeasuring is true.
        if (temPointVals.size() == 256) {
            if (mProgressLay.getVisibility() != View.VISIBLE) {
                mHandler.sendEmptyMessage(SHOW_PB);
            }

            // 绘图
            start();
        }
    }

    @Override
    public void onDataAvailable(int dataType) {
        // The chunk is read on the calling thread and decoded later on the handler thread; type
        // 1002 takes the secondary bytes and every other type takes the primary bytes.
        Message msg = mHandler.obtainMessage();
        msg.what = ON_DATA_AVAILABLE;
        msg.arg1 = dataType;
        // The manager keeps only the newest chunk, so each message carries its own.
        msg.obj = mWaveType == 1002 ? mMeasurementManager.getSecondaryWaveBytes() : mMeasurementManager.getPrimaryWaveBytes();
        mHandler.sendMessage(msg);
    }

    @Override
    public void onConnectionStatusChanged(int status) {
        // Status 1002 drops any partly filled buffer, stops drawing if it was active and hides the
        // progress layout.
        if (status == 1002) {
            // change data cache status
            mBufferIndex = 0;

            // stop draw wave
            if (isMeasuring) {
                isMeasuring = false;
                stop();
            }
            mHandler.sendEmptyMessage(DISMISS_PB);
        }
    }

    @Override
    public void onDeviceStatusChanged(DeviceStatus status) {
        // Medical status 2 marks measuring and shows the progress layout, 1 stops drawing, and
        // other values change nothing.
        int medicalStatus = status.getMedicalStatus();
        switch (medicalStatus) {
            case 2:
                isMeasuring = true;
                mHandler.sendEmptyMessage(SHOW_PB);
                break;
            case 1:
                isMeasuring = false;
                stop();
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
    public void onMeasurementInterrupted(int reasonCode) {
        // Stops drawing the same way as a disconnect, though the partly filled chunk buffer is
        // reset inside stop.
        this.isMeasuring = false;
        this.stop();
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
        // The next progress callback is then treated as a seek unless it lands exactly two past 0.
        mCurrentProgress = 0;
    }

    @Override
    public void onUploadFinished(int resultCode, String file) {

    }

    @Override
    public void onParamProgressChanged(int progress) {

    }

    /**
     * Example with 1000 replay points: progress 1000 gives dataCount 998, and 998 + 2 equals 1000,
     * so the end is flagged. With mCurrentProgress at 100, progress 104 gives 102, which draws and
     * stores 102. Any other jump seeks with adjustPlay, and a value below 0 or above the size
     * falls back to 0.
     */
    @Override
    public void onWaveProgressChanged(int progress) {
        // 当前值
        dataCount = progress - 2;
        if (dataCount < 0 || dataCount > mRecordReplayManager.getWaveDataSize()) {
            dataCount = 0;
        }

        // Determine the drawing state
        if ((dataCount + 2) == mRecordReplayManager.getWaveDataSize()) {
            isHistoryEnd = true;
        } else if (dataCount == (mCurrentProgress + 2)) {
            start();
            mCurrentProgress = dataCount;
        } else { // Adjust the current value
            adjustPlay();
        }
    }

    /**
     * A refresh that appended points moves dataCount forward by two; rescheduling happens only
     * while isMeasuring is true, otherwise the next step waits for another start call.
     */
    private void invalidate(boolean hasAppended) {
        mWaveChart.notifyDataSetChanged();
        mWaveChart.invalidate();

        if (hasAppended) {
            dataCount += 2;
        }

        // 如果数据仍然在传输中，则继续绘图
        if (isMeasuring) {
            start();
        }
    }

    /**
     * In replay, reaching the end first resets the chart and sets dataCount to 0 so playback
     * restarts, and refreshes run every 34 ms. Live mode shortens the delay as pending points
     * grow: 0 pending gives 34 × 6 = 204 ms, 250 gives (34 − 2 × 2) × 6 = 180 ms and 500 gives (34
     * − 3 × 5) × 6 = 114 ms. Larger backlogs such as 1000 give a negative value, which Handler
     * treats as no delay.
     */
    private void start() {
        if (isReplay) {
            mAdjust = false;
            if (isHistoryEnd) {
                ChartUtils.resetChart(mWaveChart);

                mWaveChart.notifyDataSetChanged();
                mWaveChart.postInvalidate();
                dataCount = 0;
                isHistoryEnd = false;
            }
        }
        if (isReplay) {
            mHandler.postDelayed(mChartRefreshRunnable, 34L);
        } else {
            int i = temPointVals.size() - dataCount;
            // the more pending points, the shorter the refresh delay
            long time = (34 - ((i / 200) + 1) * (i / 100)) * 6;
            mHandler.postDelayed(mChartRefreshRunnable, time);
        }
    }

    /**
     * Cancels any pending refresh before seeking so the old position does not draw over the new
     * one; landing within the last two points flags the end.
     */
    private void adjustPlay() {
        if (isReplay) {
            mHandler.removeCallbacks(mChartRefreshRunnable);
            ChartUtils.seekTo(mWaveChart, temPointVals, dataCount);
            mWaveChart.notifyDataSetChanged();
            mWaveChart.postInvalidate();
            isHistoryEnd = dataCount >= (temPointVals.size() - 2);
        }
    }

    /**
     * Live mode discards all points and starts again from 0, while replay keeps its points and
     * flags the end so the next start resets the chart; either way a partly filled chunk buffer is
     * dropped.
     */
    private void stop() {
        mHandler.sendEmptyMessage(DISMISS_PB);
        if (!isReplay) {
            temPointVals.clear();
            ChartUtils.resetChart(mWaveChart);
            mWaveChart.notifyDataSetChanged();
            dataCount = 0;
        } else {
            isHistoryEnd = true;
        }

        mBufferIndex = 0;

        try {
            finalize();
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
     * Releases the view, chart data and manager references.
     */
    private void clear() {

        mWaveChartView.destroyDrawingCache();
        mWaveChartView = null;

        temPointVals.clear();
        ChartUtils.resetChart(mWaveChart);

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

    /**
     * Holds the fragment weakly, so queued messages do not keep a destroyed fragment alive; a
     * collected fragment makes every message a no-op.
     */
    static class FragmentHandler extends Handler {
        WeakReference<WaveChartFragment> fragmentRef;

        FragmentHandler(WaveChartFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            WaveChartFragment chartFragment = fragmentRef.get();
            if (chartFragment == null) {
                return;
            }

            switch (msg.what) {
                case SHOW_PB:
                    if (chartFragment.mProgressLay != null
                            && chartFragment.mProgressLay.getVisibility() != View.VISIBLE) {
                        chartFragment.mProgressLay.setVisibility(View.VISIBLE);
                    }
                    chartFragment.isMeasuring = true;
                    // Drops duplicate show requests still in the queue, since the layout is
                    // already visible.
                    removeMessages(SHOW_PB);
                    break;
                case DISMISS_PB:
                    if (chartFragment.mProgressLay != null
                            && chartFragment.mProgressLay.getVisibility() != View.GONE) {
                        chartFragment.mProgressLay.setVisibility(View.GONE);
                    }
                    chartFragment.isMeasuring = false;
                    removeMessages(DISMISS_PB);
                    break;
                // Decodes the carried chunk, then treats incoming data as proof that measuring has
                // begun, even if no status callback arrived.
                case ON_DATA_AVAILABLE:
                    chartFragment.setLineData((byte[]) msg.obj);
                    // 优化测量状态，当刚开始传输数据时，就会开始绘图
                    if (!chartFragment.isMeasuring) {
                        chartFragment.isMeasuring = true;
                        if (chartFragment.mProgressLay.getVisibility() != View.VISIBLE) {
                            chartFragment.mProgressLay.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A single instance is reused so that removeCallbacks in stop and adjustPlay can cancel it;
     * each run appends from dataCount and hands the result to invalidate.
     */
    class ChartRefreshRunnable implements Runnable {
        private ChartRefreshRunnable() {
        }

        @Override
        public void run() {
            synchronized (this) {
                boolean append = ChartUtils.appendNextPoints(
                        mWaveChart, temPointVals, dataCount, mAdjust);
                invalidate(append);
            }
        }
    }
}
