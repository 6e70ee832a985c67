/*
 * Plots one measurement parameter as a scrolling chart of up to 50 points. When the parameter is
 * blood pressure, a second line shows the diastolic value. After construction, setParamType must
 * be called: it builds the chart data, preloads stored values into mTemVals and registers with the
 * live measurement manager or the record-replay manager, depending on the view mode. Values
 * collect in mTemVals, and count marks how many have been drawn. refreshLineData in live mode, and
 * historyDraw or adjustData in replay mode, copy entries into the chart and shift x indexes left
 * once 50 are shown. Redraws are posted through MyHandler, and detaching the view unregisters the
 * listeners and releases the chart data.
 */
package com.velnovel.singular.mobile.gci.measurement;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.velnovel.singular.mobile.dci.bean.ParameterByteBean;
import com.velnovel.singular.mobile.dci.common.utils.Loglog;
import com.velnovel.singular.mobile.dci.device.DeviceStatus;
import com.velnovel.singular.mobile.dci.measurement.IMeasurementListener;
import com.velnovel.singular.mobile.dci.measurement.IRecordReplayListener;
import com.velnovel.singular.mobile.dci.measurement.MeasurementDataManager;
import com.velnovel.singular.mobile.dci.measurement.MeasurementParam;
import com.velnovel.singular.mobile.dci.measurement.MeasurementTools;
import com.velnovel.singular.mobile.dci.measurement.RecordReplayManager;
import com.velnovel.singular.mobile.gci.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ParamLineChartView extends LinearLayout implements IMeasurementListener, IRecordReplayListener,
View.OnClickListener{

	private final static float DEFAULT_LINE_WIDTH = 1f;
	/**
	 * The what code for redraw messages sent to MyHandler; repeated requests are collapsed in
	 * handleMessage.
	 */
	private final static int ON_DATA_AVAILABLE = 0x03e9;

	private int lineColor1;
	private int lineColor2;
	private float lineWidth;
	private int mParameterType = -1;
	// 10001 is live measurement mode; any other value means record replay
	private int mViewMode = 10001;
	private LineChart mLineChart;
	private LineDataSet mLineDataSet;
    private LineDataSet mDiaLineDataSet;
	private LineData mLineData;
	private ProgressBar measurementStatusBar;

	private LinearLayout mChartLay;

	private MeasurementDataManager mMeasurementManager;
	private RecordReplayManager mRecordReplayManager;

	/**
	 * Every value collected for the parameter, in arrival order; count indexes the next one to
	 * draw.
	 */
	private ArrayList<Entry> mTemVals;
	/**
	 * Entries backing the first chart series, filled from mTemVals when values are preloaded.
	 */
	private ArrayList<Entry> mYVals;

	/**
	 * Diastolic counterparts of mTemVals and mYVals, used only when isBloodPressure() is true.
	 */
	private ArrayList<Entry> mDiaTemVals;
    private ArrayList<Entry> mDiaYVals;

	/**
	 * Scaling values from LineChartValueTools, passed to every value conversion and axis-range
	 * call; valueMin and valueMax keep the axis range set by setAxisLimitLines.
	 */
	private float valueX;
	private float valueY;
	private float valueMin;
	private float valueMax;
	/**
	 * Number of mTemVals entries already drawn, which is also the index of the next one; in replay
	 * it follows the player's parameter progress.
	 */
	private int count = 0;

    private MyHandler mHandler = new MyHandler(this);

    /**
     * Holds the view through a WeakReference so a queued message does not keep a detached view
     * alive; handleMessage returns quietly once the view has been collected.
     */
    private static class MyHandler extends Handler {
        WeakReference<ParamLineChartView> mView;

        MyHandler(ParamLineChartView view) {
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            ParamLineChartView view = mView.get();
            if (view == null) {
                return;
            }

            switch (msg.what) {
                case ON_DATA_AVAILABLE: {
                    view.mLineChart.notifyDataSetChanged();
                    view.mLineChart.invalidate();
                    // Drops redraw requests still queued, so a burst of new values costs one
                    // redraw rather than one per value.
                    removeMessages(ON_DATA_AVAILABLE);
                }
                break;
            }

        }
    }

	public ParamLineChartView(Context context) {
		super(context);
		initView(context);
	}

	public ParamLineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ParamLineChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@Override
	public void onClick(View v) {
		if(mChartLay != null && mChartLay.getId() == v.getId()) {
			Loglog.i("", "mChartLay onClick");
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cleanup runs on detach, and onDestroy nulls mLineChart, so setParamType cannot set this
		// view up again afterwards.
		onDestroy();
	}

	/**
	 * The chart holds no data until setParamType runs, and the progress bar starts hidden.
	 */
	private void initView(Context context) {

		lineColor1 = Color.BLACK;
		lineColor2 = Color.BLUE;
		lineWidth = DEFAULT_LINE_WIDTH;
		View v = View.inflate(context, R.layout.param_line_chart, this);
		mChartLay = (LinearLayout) v.findViewById(R.id.param_detail_chart_lay);
		mChartLay.setOnClickListener(this);

		mLineChart = (LineChart) findViewById(R.id.param_detail_line_chart);
		mLineChart.setNoDataText("");

		measurementStatusBar = (ProgressBar) v.findViewById(R.id.param_detail_progress_bar);
		dismissMeasurementStatusProgress(measurementStatusBar);

	}

	/**
	 * Colors and width are read only inside setParamType, so these setters must be called before
	 * it to take effect.
	 */
	public void setLineColor(int color1, int color2) {
		lineColor1 = color1;
		lineColor2 = color2;
	}

	public void setLineWidth(float width) {
		lineWidth = width;
	}

	/**
	 * Order matters here: the lists and chart data are built first, then stored values are loaded,
	 * and the listener is registered last, so callbacks find the lists already in place.
	 */
	public void setParamType(Context context, int type, int viewMode) {

		Loglog.i("ParamLineChartView", "Type:" + type);

		// Type 0x20 is stored as 2, so it is handled exactly like the systolic type, including the
		// two-series chart.
		if (type == 0x20){
			mParameterType = 0x02;
		} else {
			mParameterType = type;
		}

		valueX = LineChartValueTools.getValueX();
		// valueY depends on the mapped type, so it is computed after the 0x20 mapping.
		valueY = LineChartValueTools.getValueY(mParameterType , valueX);

		mViewMode = viewMode;

		mMeasurementManager = MeasurementDataManager.getInstance(context);
		mRecordReplayManager = RecordReplayManager.getInstance(context);

		mYVals = new ArrayList<Entry>();
		mDiaYVals = new ArrayList<Entry>();
		mTemVals = new ArrayList<Entry>();
		mDiaTemVals = new ArrayList<Entry>();

		MeasurementToolsForChart.initialChart(getContext(), mLineChart, lineColor1, lineColor2, lineWidth);
		YAxis leftAxis = mLineChart.getAxisLeft();
		leftAxis.setEnabled(true);
		mLineChart.getXAxis().setEnabled(true);
		initialLineData();
		setAxisLimitLines(leftAxis);

		count = 0;
		initialTemVals();

		if (mViewMode == 10001) {
			showMeasurementStatusProgress(measurementStatusBar);
		} else {
			// Resumes from the player's position by integer division, e.g. progress 640 gives
			// count 10, and adjustData then rebuilds the window ending there.
			count = mRecordReplayManager.getWaveCurrentProgress()/64;
			adjustData();
			adjustPlay();
		}

		if (mViewMode == 10001) {
			mMeasurementManager.regMeasurementListener(this);
		} else {
			mRecordReplayManager.regRecordReplayListener(this);
		}
	}

	/**
	 * Preloads mTemVals, and mDiaTemVals for blood pressure, from the byte beans of the active
	 * source, converting by the parameter's value kind; types not listed in the switch load
	 * nothing.
	 */
	private void initialTemVals(){
		ArrayList<ParameterByteBean> beans;
		if (mViewMode == 10001) {
			beans = mMeasurementManager.getByteBeans();
		} else {
			beans = mRecordReplayManager.getByteBeanList();
		}

		switch (mParameterType) {
			case 0:
			case 1:
			case 4:
			case 6:
			case 7:
			case 9:
			case 11:
			case 13:
			case 16:
			case 19:
			case 21:
			case 23:
			case 26:
			case 27:
			case 29:
				LineChartValueTools.addIntValue(mTemVals, mDiaTemVals, beans, mParameterType, valueX, valueY);
				break;
			// blood pressure: systolic (2) and diastolic (3)
			case 2:
			case 3:
			case 32:
				// Both components are loaded whichever of 2, 3 or 32 was chosen, so the two series
				// stay in step.
				LineChartValueTools.addIntValue(mTemVals, mDiaTemVals, beans, 2, valueX, valueY);
				LineChartValueTools.addIntValue(mTemVals, mDiaTemVals, beans, 3, valueX, valueY);
				break;
			case 5:
			case 8:
			case 10:
			case 12:
			case 14:
			case 15:
			case 17:
			case 18:
			case 20:
			case 22:
			case 24:
			case 25:
			case 28: {
                LineChartValueTools.addFloatValue(mTemVals, beans, mParameterType, valueX, valueY);
            }
            break;

		}

        // setParamType resets count to 0 just before this call, so every preloaded entry goes into
        // mYVals. count ends equal to their number, and live updates then continue from the next
        // mTemVals entry.
        if(count == 0){
            for(Entry e : mTemVals){
                mYVals.add(e);
                count++;
            }
            if(isBloodPressure()) {
            	for (Entry e : mDiaTemVals) {
                    mDiaYVals.add(e);
                }
            }
            mLineChart.notifyDataSetChanged();
            mLineChart.invalidate();
        }
	}


	/**
	 * Builds the chart data. The 50 x labels, "0" to "49", fix the window width. Series 0 uses
	 * lineColor1; for blood pressure, series 1 uses lineColor2. Circles and value labels are off
	 * on both.
	 */
	private void initialLineData() {
		List<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		List<String> xVals = new ArrayList<String>();
		for (int i = 0; i < 50; i++) {
			xVals.add(i + "");
		}

		// mYVals and mDiaYVals are recreated here, discarding the lists made in setParamType, so
		// anything added to them before this call would be lost.
		mYVals = new ArrayList<Entry>();
		mLineDataSet = new LineDataSet(mYVals, "");
		mLineDataSet.disableDashedLine();
		mLineDataSet.setColor(lineColor1);
		mLineDataSet.setLineWidth(lineWidth);
		mLineDataSet.setDrawCircles(false);
		mLineDataSet.setDrawValues(false);
		dataSets.add(mLineDataSet);

		if (isBloodPressure()) {
			mDiaYVals = new ArrayList<Entry>();
			mDiaLineDataSet = new LineDataSet(mDiaYVals, "");
			mDiaLineDataSet.disableDashedLine();
			mDiaLineDataSet.setColor(lineColor2);
			mDiaLineDataSet.setLineWidth(lineWidth);
			mDiaLineDataSet.setDrawCircles(false);
			mDiaLineDataSet.setDrawValues(false);
            dataSets.add(mDiaLineDataSet);
		}


		mLineData = new LineData(xVals, dataSets);
		mLineChart.setData(mLineData);

	}



	/**
	 * Sets the y-axis range for the parameter. All blood pressure types use type 2's range, so
	 * both lines share one scale. Types outside these cases leave the range untouched.
	 */
	private void setAxisLimitLines(YAxis yAxis) {
		switch (mParameterType) {
			case 0:
			case 1:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
            {
                LineChartValueTools.setParameterMinMax(yAxis, mParameterType, valueX, valueY);
            }
			break;
			case 2:
            case 3:
            case 32:
            {
                LineChartValueTools.setParameterMinMax(yAxis, 2, valueX, valueY);
            }
            break;
        }
		// Read back after the switch so they reflect whatever range was applied.
		valueMin = yAxis.getAxisMinValue();
		valueMax = yAxis.getAxisMaxValue();
	}


	private void showMeasurementStatusProgress(ProgressBar pb) {
		if (pb.getVisibility() != View.VISIBLE) {
			pb.setVisibility(View.VISIBLE);
		}
	}

	private void dismissMeasurementStatusProgress(ProgressBar pb) {
		if (pb.getVisibility() != View.GONE) {
			pb.setVisibility(View.GONE);
		}
	}



	/**
	 * Live path: draws mTemVals[count] and advances count. It does nothing when the chart data is
	 * gone or when no undrawn entry exists, e.g. count 5 with 5 stored values.
	 */
	private void refreshLineData() {

		if (mLineData == null || mYVals == null) {
			return;
		}

		if (mTemVals.size() <= count) {
			return;
		}

		// Entries added by onMeasurementResultsAvailable carry x index size % 50, which equals
		// count while count is below 50, so they are appended as stored.
		if (count < 50) {
			if (isBloodPressure()) {
                mLineChart.getLineData().getDataSetByIndex(1).addEntry(mDiaTemVals.get(count));
            }
			mLineChart.getLineData().getDataSetByIndex(0).addEntry(mTemVals.get(count));
		} else {
			// window is full: shift every entry one step left and append the new value at the end
			mLineData.removeEntry(0, 0);

			// mYVals is copied before the series is cleared, and each entry is re-added one x
			// index lower. The new value is then inserted at list position 49 with x 49. Example:
			// with 50 points, removing x 0 leaves x 1 to 49, which become 0 to 48.
			List<Entry> tmpEntryList = new ArrayList<Entry>();
			tmpEntryList.addAll(mYVals);
			mLineChart.getLineData().getDataSetByIndex(0).clear();
			for (int i = 0; i < tmpEntryList.size(); i++) {
				mLineChart.getLineData().getDataSetByIndex(0).addEntry(
						new Entry(tmpEntryList.get(i).getVal(), tmpEntryList.get(i).getXIndex() - 1));
			}
			tmpEntryList.clear();
			((LineDataSet) mLineChart.getLineData().getDataSetByIndex(0)).getYVals()
					.add(49, new Entry(mTemVals.get(count).getVal(), 49));

			if (isBloodPressure()) {
				// The diastolic series gets the same shift from mDiaYVals, so both lines keep
				// matching x positions.
				mLineData.removeEntry(0, 1);
				tmpEntryList.addAll(mDiaYVals);
				mLineChart.getLineData().getDataSetByIndex(1).clear();
				for (int i = 0; i < tmpEntryList.size(); i++) {
					mLineChart.getLineData().getDataSetByIndex(1).addEntry(
							new Entry(tmpEntryList.get(i).getVal(), tmpEntryList.get(i).getXIndex() - 1));
				}
				tmpEntryList.clear();
				((LineDataSet) mLineChart.getLineData().getDataSetByIndex(1)).getYVals()
						.add(49, new Entry(mDiaTemVals.get(count).getVal(), 49));
			}
		}

        // The redraw is posted rather than done here, and MyHandler collapses repeated requests.
        count++;
		mHandler.sendEmptyMessage(ON_DATA_AVAILABLE);
	}


	/**
	 * Unregisters from both managers and drops pending redraws before mLineChart is nulled, so a
	 * queued handleMessage cannot reach a null chart. It then empties the lists and the chart
	 * data.
	 */
	public void onDestroy() {

		Loglog.i("ViewDestroy", "ParamLineChartView");
		mMeasurementManager.unregMeasurementListener(this);
		mRecordReplayManager.unregRecordReplayListener(this);
        mHandler.removeMessages(ON_DATA_AVAILABLE);

		count = 0;

        if (mTemVals != null) {
            mTemVals.clear();
        }
		if (mYVals != null) {
			mYVals.clear();
		}


		if (mLineDataSet != null) {
			mLineDataSet.clear();
			mLineDataSet = null;
		}
		if (mDiaLineDataSet != null) {
			mDiaLineDataSet.clear();
			mDiaLineDataSet = null;
		}
		if (mLineData != null) {
			mLineData.clearValues();
			mLineData = null;
		}
		mTemVals = null;
        mYVals = null;
		if(mLineChart != null && mLineChart.getLineData() != null) {

			if(mLineChart.getLineData().getDataSets() != null) {
                mLineChart.getLineData().getDataSets().clear();
            }

			mLineChart.getLineData().clearValues();
		}

		if(mLineChart != null) {
			mLineChart.notifyDataSetChanged();
			mLineChart = null;
		}

	}

	@Override
	public void onConnectionStatusChanged(int status) {

	}

	@Override
	public void onDeviceStatusChanged(DeviceStatus status) {

	}

	@Override
	public void onMeasurementInterrupted(int param) {

	}

	@Override
	public void onMeasurementFinished() {

	}

	@Override
	public void onMeasurementResultsAvailable(int paramIndex) {
		// Live path: the results array is indexed by parameter type, so only types 0 to 29 are
		// accepted.
		MeasurementParam[] mMeasurementParams = mMeasurementManager.getResults();
		if (mMeasurementParams == null ||
				mParameterType < 0 || mParameterType > 29) {
			return;
		}

		float value;
		MeasurementParam param = mMeasurementParams[mParameterType];

		// Blood pressure always reads slots 2 and 3. A reading is kept only when both are
		// non-zero, and negatives are clamped to 0 after that check, so -5 is plotted as 0 while 0
		// is skipped.
		if (isBloodPressure()) {
			float sys = MeasurementTools.getValue(mMeasurementParams[2]);
			float dia = MeasurementTools.getValue(mMeasurementParams[3]);
			if (sys != 0 && dia != 0) {
				sys = sys < 0 ? 0 : sys;
                dia = dia < 0 ? 0 : dia;
				// The x index wraps every 50 values, e.g. the 53rd value, added at size 52, gets x
				// 2.
				mTemVals.add(new Entry(
						LineChartValueTools.getValueXY(sys, valueX, valueY),
                        mTemVals.size() % 50
                ));
                mDiaTemVals.add(new Entry(
						LineChartValueTools.getValueXY(dia, valueX, valueY),
                        mDiaTemVals.size() % 50
                ));
			} else {
				return;
			}
		} else {
			value = MeasurementTools.getValue(param);
			if (value != 0) {
				value = value < 0 ? 0 : value;
				mTemVals.add(new Entry(
						LineChartValueTools.getValueXY(value, valueX, valueY),
						mTemVals.size() % 50));
			} else {
				return;
			}
		}
		refreshLineData();

	}

	@Override
	public void onWaveProgressChanged(int param) {

	}

	/**
	 * Replay path: param is the player's step. If it is exactly the next step, historyDraw draws
	 * one point; any other value is a jump, so count is set to it and the window is rebuilt. E.g.
	 * with count 10, param 11 draws entry 10 and sets count to 11, while param 30 rebuilds entries
	 * 0 to 29.
	 */
	@Override
	public void onParamProgressChanged(int param) {

		if (param == (count + 1)){
			historyDraw();
			// historyDraw resets count to 0 when it runs out of entries; this check keeps that
			// reset unless param is 1.
			if (count == param - 1) {
				count = param;
			}
		} else {
			count = param;
			adjustData();
		}
        mHandler.sendEmptyMessage(ON_DATA_AVAILABLE);
	}

	@Override
	public void onRecordReplayPause() {

	}

	@Override
	public void onRecordReplayStart() {

	}

	@Override
	public void onRecordReplayStop() {

	}

	/**
	 * Works like refreshLineData but leaves count to the caller. When the data is missing or no
	 * entry exists at count, it clears all queued handler work and resets count to 0.
	 */
	private void historyDraw(){

		if (mLineData == null || mYVals == null || mTemVals.size() <= count) {
			mHandler.removeCallbacksAndMessages(null);
			count = 0;
			return;
		}

		if (count < 50) {
			if (isBloodPressure()) {
                mLineChart.getLineData().getDataSetByIndex(1).addEntry(mDiaTemVals.get(count));
            }
			mLineChart.getLineData().getDataSetByIndex(0).addEntry(mTemVals.get(count));
		} else {
			mLineData.removeEntry(0, 0);

			List<Entry> tmpEntryList = new ArrayList<Entry>();
			// Here the first series is copied from its own entry list, while the second is copied
			// from mDiaYVals.
			tmpEntryList.addAll(((LineDataSet) mLineChart.getLineData().getDataSetByIndex(0)).getYVals());
			mLineChart.getLineData().getDataSetByIndex(0).clear();
			for (int i = 0; i < tmpEntryList.size(); i++) {
				mLineChart.getLineData().getDataSetByIndex(0).addEntry(
						new Entry(tmpEntryList.get(i).getVal(), tmpEntryList.get(i).getXIndex() - 1));
			}
			tmpEntryList.clear();
			((LineDataSet) mLineChart.getLineData().getDataSetByIndex(0)).getYVals()
					.add(49, new Entry(mTemVals.get(count).getVal(), 49));

			if (isBloodPressure()) {
				mLineData.removeEntry(0, 1);
				tmpEntryList.addAll(mDiaYVals);
				mLineChart.getLineData().getDataSetByIndex(1).clear();
				for (int i = 0; i < tmpEntryList.size(); i++) {
					mLineChart.getLineData().getDataSetByIndex(1).addEntry(
							new Entry(tmpEntryList.get(i).getVal(), tmpEntryList.get(i).getXIndex() - 1));
				}
				tmpEntryList.clear();
				((LineDataSet) mLineChart.getLineData().getDataSetByIndex(1)).getYVals()
						.add(49, new Entry(mDiaTemVals.get(count).getVal(), 49));
			}
		}
	}

	/**
	 * Rebuilds the window from scratch for the current count. Below 50, the first count entries
	 * are added with their stored x index. Otherwise the last 50 are added, e.g. count 70 gives
	 * entries 20 to 69, renumbered x 0 to 49. With no stored values, it resets count and leaves
	 * the chart untouched.
	 */
	private void adjustData() {

		if (mTemVals.size() == 0) {
			count = 0;
			return;
		}

		mLineChart.getLineData().getDataSetByIndex(0).clear();
        if (isBloodPressure()) {
            mLineChart.getLineData().getDataSetByIndex(1).clear();
        }


        if (count < 50) {
            for (int i = 0; i < count; i++){
                if (isBloodPressure()) {
                    mLineChart.getLineData().getDataSetByIndex(1).addEntry(mDiaTemVals.get(i));
                }
				mLineChart.getLineData().getDataSetByIndex(0).addEntry(mTemVals.get(i));
			}
		} else {
		    int index = 0;
			for (int i = (count - 50); i < count; i++) {
				if (isBloodPressure()) {
                    mLineChart.getLineData().getDataSetByIndex(1).addEntry(new Entry(mDiaTemVals.get(i).getVal(), index));
                }
                mLineChart.getLineData().getDataSetByIndex(0).addEntry(new Entry(mTemVals.get(i).getVal(),index));
                index++;
			}
		}
	}

	/**
	 * Called after adjustData in setParamType; postInvalidate queues the redraw instead of drawing
	 * at once.
	 */
	private void adjustPlay() {
		mLineChart.notifyDataSetChanged();
		mLineChart.postInvalidate();
	}


	/**
	 * Blood pressure types get two series, and every method that touches series index 1 checks
	 * this first.
	 */
	private boolean isBloodPressure() {
		return (mParameterType == 32 || mParameterType == 2 ||
				mParameterType == 3);
	}
}
