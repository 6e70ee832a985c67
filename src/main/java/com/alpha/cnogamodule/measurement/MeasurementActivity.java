/*
 * Ties the shared measurement data manager, the device manager kept in Config and the replay
 * manager to three buttons and a set of library views. onCreate registers this activity as the
 * measurement listener and shows the live views. Start clears the previous measurement and asks
 * the device to measure, and stop asks it to stop. Replay switches the views to replay mode and
 * plays the stored raw data through the replay manager. When a measurement finishes, the computed
 * parameters are listed as text.
 */
package com.alpha.cnogamodule.measurement;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alpha.cnogamodule.Config;
import com.alpha.cnogamodule.R;
import com.alpha.cnogamodule.common.BaseActivity;
import com.velnovel.singular.mobile.dci.device.DeviceStatus;
import com.velnovel.singular.mobile.dci.measurement.IMeasurementListener;
import com.velnovel.singular.mobile.dci.measurement.MeasurementDataManager;
import com.velnovel.singular.mobile.dci.measurement.RecordReplayManager;
import com.velnovel.singular.mobile.gci.measurement.ParamLineChartView;
import com.velnovel.singular.mobile.gci.measurement.ParamValueView;
import com.velnovel.singular.mobile.gci.measurement.WaveChartFragment;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

/**
 * Measures with the paired device: the live wave, the heart rate value and its trend while the
 * device sends results, the computed parameters when it is done, and a replay of that recording.
 */
public class MeasurementActivity extends BaseActivity implements IMeasurementListener, View.OnClickListener {
    /**
     * Codes passed to the library views: the parameter type, the wave type and the two view modes
     * that showViews switches between.
     */
    private static final int HEART_RATE = 0;
    private static final int WAVE_ECG = 1001;
    private static final int MODE_LIVE = 10001;
    private static final int MODE_REPLAY = 10002;

    private MeasurementDataManager mMeasurementDataManager;
    private ParamValueView mParamValue;
    private ParamLineChartView mParamChart;
    private TextView mResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.measurement_layout);
        mParamValue = (ParamValueView) findViewById(R.id.param_value);
        mParamChart = (ParamLineChartView) findViewById(R.id.param_chart);
        mResults = (TextView) findViewById(R.id.measure_results);
        findViewById(R.id.measure_start).setOnClickListener(this);
        findViewById(R.id.measure_stop).setOnClickListener(this);
        findViewById(R.id.measure_replay).setOnClickListener(this);

        mMeasurementDataManager = MeasurementDataManager.getInstance(this);
        mMeasurementDataManager.regMeasurementListener(this);
        showViews(MODE_LIVE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMeasurementDataManager.unregMeasurementListener(this);
    }

    private void showViews(int mode) {
        WaveChartFragment waveChart = new WaveChartFragment();
        waveChart.setWaveType(WAVE_ECG);
        waveChart.setWaveViewMode(mode);
        // Every switch replaces the old fragment with a new one, and commitNow attaches it at
        // once, so it is in place before the replay playback or the device measurement that
        // follows.
        getSupportFragmentManager().beginTransaction().replace(R.id.wave_container, waveChart).commitNow();
        mParamValue.setParamType(this, HEART_RATE, mode);
        mParamChart.setParamType(this, HEART_RATE, mode);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.measure_start) {
            // Order: the replay is paused, old results and text are cleared and the views return
            // to live mode, and only then is the device told to start.
            RecordReplayManager.getInstance(this).pausePlay();
            mMeasurementDataManager.clearMeasurement();
            mResults.setText("");
            showViews(MODE_LIVE);
            Config.mBleAppDeviceManager.startMeasurement();
        } else if (id == R.id.measure_stop) {
            Config.mBleAppDeviceManager.stopMeasurement();
        } else if (id == R.id.measure_replay) {
            RecordReplayManager replay = RecordReplayManager.getInstance(this);
            // The replay record is loaded and the views are switched to replay mode before
            // playback starts.
            replay.initRecord(mMeasurementDataManager.getMeasurementRawData());
            showViews(MODE_REPLAY);
            replay.startPlay();
        }
    }

    @Override
    public void onMeasurementFinished() {
        StringBuilder text = new StringBuilder();
        // Copying into a TreeMap lists the parameters sorted by key. An int[] needs
        // Arrays.toString, because String.valueOf on it gives only the type and hash; other
        // values, null included, go through String.valueOf. Example: {rr=[800, 810], hr=72}
        // becomes "hr: 72\nrr: [800, 810]\n".
        for (Map.Entry<String, Object> e : new TreeMap<>(mMeasurementDataManager.getMeasureParams()).entrySet()) {
            Object value = e.getValue();
            text.append(e.getKey()).append(": ")
                    .append(value instanceof int[] ? Arrays.toString((int[]) value) : String.valueOf(value)).append('\n');
        }
        mResults.setText(text);
    }

    @Override
    public void onMeasurementInterrupted(int reason) {
        // Shows the raw reason code; no message is looked up for it.
        mResults.setText("interrupted: " + reason);
    }

    @Override
    public void onConnectionStatusChanged(int status) {
    }

    @Override
    public void onDeviceStatusChanged(DeviceStatus status) {
    }

    @Override
    public void onMeasurementResultsAvailable(int count) {
    }
}
