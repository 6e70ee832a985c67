/*
 * Renders a 12-lead ECG report page onto an Android view. setPrintData sizes the view, clamps each
 * channel's range, places the twelve traces in four columns and turns the sampled points into
 * line-segment buffers. onDraw then paints those buffers, the lead labels, a calibration pulse,
 * footer text, the fields from PrintBeanInfo and two asset images. setPrintData must run before a
 * meaningful draw; until then dataReady is false and onDraw stops after clearing to white. Both
 * methods share the per-lead coordinate fields, the point buffers with their counts, and
 * channelData, which getTopScaleAndBottomScale rewrites in place.
 */
package com.symetia.ecg.axd.lib.Report.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.symetia.ecg.axd.lib.Report.bean.PrintBeanInfo;
import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;

import heartrate.tools.EcgPoint;

import java.io.IOException;
import java.util.List;

/**
 * All page geometry here is in absolute pixels, worked out from the layout params that
 * setPrintData assigns.
 */
public class Generate80mmPhotoPreView extends GeneratePhotoPreBaseView {

	/**
	 * Number of floats written so far into the matching points array; fillPointBuffers sets each
	 * to 0, then adds 2 for a lead's first point and 4 for every later one.
	 */
	private int leadICount, leadIICount, leadIIICount, aVRCount, aVLCount, aVFCount, v1Count,v2Count,v3Count,
					v4Count,v5Count,v6Count;
	/**
	 * Flat x,y buffers laid out for Canvas.drawLines: after the first point every point is stored
	 * twice, so the array reads p0, p1, p1, p2, p2, ... and consecutive pairs form the segments
	 * p0-p1, p1-p2. rhythmPoints repeats lead II's samples at the rhythm position.
	 */
	private float[] leadIPoints, leadIIPoints, leadIIIPoints, aVRPoints, aVLPoints, aVFPoints, v1Points,v2Points,
					v3Points,v4Points,v5Points,v6Points,rhythmPoints;
	private int rhythmCount;
	
	/**
	 * Per trace: X and StartX are the left edge of the trace's column, and Y is the baseline from
	 * which scaled sample values are subtracted. Screen y grows downward, so larger values plot
	 * higher.
	 */
	float leadIX,leadIY,leadIStartX,
	leadIIX,leadIIY,leadIIStartX,
	leadIIIX,leadIIIY,leadIIIStartX,
	aVRX,aVRY,aVRStartX,
	aVLX,aVLY,aVLStartX,
	aVFX,aVFY,aVFStartX,
	v1X,v1Y,v1StartX,
	v2X,v2Y,v2StartX,
	v3X,v3Y,v3StartX,
	v4X,v4Y,v4StartX,
	v5X,v5Y,v5StartX,
	v6X,v6Y,v6StartX,
	rhythmX,rhythmY,rhythmStartX;
	/**
	 * Screen y where the named channel's lower value plots (baseline minus that value scaled); for
	 * the rhythm trace it is just its baseline.
	 */
	private float aVFBottomY,v6BottomY,rhythmBottomY;
	/**
	 * Pixels per grid square: 30 / 3.75 = 8.
	 */
	private float gridSize = (30.0f / 3.75f) ;
	/**
	 * floor(5 * 8) = 40 pixels; the footer text baseline sits at height - 0.4 * 40 = 624.
	 */
	private float bottomMargin = (int) Math.floor(5.0f * gridSize);
	/**
	 * Vertical gain for the first six channels ([0]) and the last six ([1]);
	 * getTopScaleAndBottomScale sets both to 1.
	 */
	private float[] scale = new float[2];
	private float rhythmScale = 1f;
	private float[] gainTable = { 2.0f, 1.0f, 0.5f };	
	/**
	 * 1/32: a raw value times unit times gridSize equals value / 320 * 10 * gridSize, so both
	 * forms used below give the same pixels, e.g. 320 raw -> 80 pixels.
	 */
	private float unit = 0.03125f;
	/**
	 * Set in setPrintData to floor(25 * 0.8 * 8) = 160 pixels, before getTopScaleAndBottomScale
	 * reads it for rhythmBaseY.
	 */
	private float waveformWidth;
	private float leftMargin;
	private float extraSpaceTop;
	private float extraSpaceBottom;
	/**
	 * Top offset that centers lead II's range inside waveformWidth for the rhythm trace.
	 */
	private float rhythmBaseY;
	private PrintBeanInfo printInfo;

	// 画笔
	private Paint paint = new Paint();
	private int margin = 20;
	/**
	 * Width in pixels reserved at the right edge for text and images; the waveform columns share
	 * what is left after subtracting this, margin and leftMargin.
	 */
	private int paperWidth = 1600;
	/**
	 * Half of this is added to each column start after the first.
	 */
	private float axisLabelWidth = 42.0f;
	private int labelGap = 20;
	private int lineGapX = 30;
	/**
	 * Row pitch for the text fields: row n sits at y = 30 * n.
	 */
	private int lineHeight = 30;
	/**
	 * Offset from a field label to its value: columnWidth - 100 = 200 on the left, 300 (value) and
	 * 600 (unit) on the right.
	 */
	private int columnWidth = 300;
	/**
	 * One row per channel: [0] is treated as the upper value, [1] as the lower value, [2] as the
	 * sample count used to size the buffers. It is the caller's own array, and it is modified in
	 * place.
	 */
	private float[][] channelData;

	private List<EffectivePointData> effectivePoints;
	
	/**
	 * False until setPrintData runs; onDraw checks it before touching the point buffers and
	 * printInfo, which are null until then.
	 */
	private boolean dataReady;

	public Generate80mmPhotoPreView(Context context) {
		super(context);
	}

	public Generate80mmPhotoPreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Generate80mmPhotoPreView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Sizes the view to 20 + 4752 + 1600 = 6372 by 640 pixels, computes the layout, fills the
	 * buffers, then requests a redraw. Expects at least twelve channel rows and a non-empty
	 * effectivePoints, since it reads rows 0 to 11 and effectivePoints.get(0).
	 */
	@Override
	public final void setPrintData(List<EffectivePointData> effectivePoints, float[][] channelData, PrintBeanInfo printInfo) {
		
		dataReady = true;
		float widthI = margin + 4752.0f + paperWidth;
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = (int) Math.ceil(widthI);
		lp.height = (int) Math.ceil(640.0);
		// getLayoutParams later in this method returns this same object, so the width used below
		// is the 6372 just set.
		setLayoutParams(lp);
		
		waveformWidth = (int) Math.floor(25 * 0.8f * gridSize);
		this.leftMargin = gridSize * 10;
		this.effectivePoints = effectivePoints;
		this.channelData = channelData;
		this.printInfo = printInfo;
		
		// Must follow the waveformWidth and channelData assignments, because it reads both, and
		// must precede the baselines below, which rely on the clamped upper values.
		getTopScaleAndBottomScale();

		// Chunk cap: (6372 - 1620 - 42 - 80) / 8 = 578.75 grid squares, /25*500 = 11575 samples,
		// divided by one chunk's length (say 50 -> 231.5, floored to 231), then /4 -> 57;
		// fillPointBuffers receives twice that.
		int length = (int) Math.floor(Math.floor((getLayoutParams().width - (margin + paperWidth) - axisLabelWidth - leftMargin) / gridSize / 25.0f * 500.0f) / (effectivePoints.get(0).getObjectDataLength())) / 4;
		Log.i("blb", "----------target length:"+length+", object length:"+effectivePoints.get(0).getObjectDataLength());

		// Column 0 (I, II, III) starts at leftMargin = 80. Each baseline is pushed down by the
		// channel's upper value scaled, so that value plots at the top of its band; II and III
		// also add the spans of the leads above them and one more extraSpaceTop each.
		leadIX =leadIStartX= leftMargin;
		leadIY = extraSpaceTop + channelData[0][0] * unit * gridSize * scale[0];
		leadIIX =leadIIStartX = leftMargin;
		leadIIY = extraSpaceTop * 2 + (channelData[0][0] - channelData[0][1] + channelData[1][0])/320.0f * 10 * gridSize * scale[0];
		leadIIIX =leadIIIStartX = leftMargin;
		leadIIIY = extraSpaceTop * 3 + (channelData[0][0] - channelData[0][1] + channelData[1][0] - channelData[1][1] + channelData[2][0])/320.0f * 10 * gridSize * scale[0];
		
		
		// Columns 1 to 3 start at a quarter, half and three quarters of the waveform width plus 21
		// + 80; with width 6372 the quarter is (6372 - 80 - 1620) / 4 = 1168, giving x = 1269,
		// 2437 and 3605.
		aVRX = aVRStartX =  (getLayoutParams().width -leftMargin- (margin + paperWidth)) / 4 + axisLabelWidth/2 + leftMargin;
		aVRY = extraSpaceTop + channelData[3][0]/320.0f * 10 * gridSize * scale[0];
		aVLX = aVLStartX = aVRX;
		// Within a column each lower trace is placed from the one above: previous baseline plus
		// extraSpaceTop plus this channel's upper value minus the previous channel's lower value,
		// scaled.
		aVLY = extraSpaceTop + aVRY + (channelData[4][0] - channelData[3][1])/320.0f * 10 * gridSize * scale[0];
		aVFX = aVFStartX =  aVLX;
		aVFY = extraSpaceTop + aVLY + (channelData[5][0] - channelData[4][1])/320.0f * 10 * gridSize * scale[0];
		
		
		v1X = v1StartX = (getLayoutParams().width -leftMargin- (margin + paperWidth)) / 4*2 + axisLabelWidth/2 + leftMargin;
		v1Y = extraSpaceTop + channelData[6][0] / 320.0f * 10 * gridSize * scale[0];
		v2X = v2StartX = v1X;
		v2Y = extraSpaceTop + v1Y + (channelData[7][0] - channelData[6][1]) / 320.0f * 10 * gridSize * scale[1];
		v3X = v3StartX = v1X;
		v3Y = extraSpaceTop + v2Y + (channelData[8][0] - channelData[7][1])/ 320.0f * 10 * gridSize * scale[1];
		
		
		
		v4X = v4StartX = (getLayoutParams().width -leftMargin- (margin + paperWidth)) / 4*3 + axisLabelWidth/2 + leftMargin;
		v4Y = extraSpaceTop + channelData[9][0]/320.0f * 10 * gridSize * scale[1];
		v5X = v5StartX = v4X;
		v5Y = extraSpaceTop + v4Y + (channelData[10][0] - channelData[9][1]) / 320.0f * 10 * gridSize * scale[1];
		v6X = v6StartX = v4X;
		v6Y = extraSpaceTop + v5Y + (channelData[11][0] - channelData[10][1]) / 320.0f * 10 * gridSize * scale[1];
		
		
		// Where the channel's lower value plots: baseline minus that value scaled.
		aVFBottomY = aVFY - (channelData[5][1] / 320.0f * 10 * gridSize * scale[0]);
		v6BottomY = v6Y -(channelData[11][1]/320.0f * 10 * gridSize * scale[1]);
		
		rhythmX = rhythmStartX = leftMargin;
		// Like the other baselines, the rhythm baseline adds lead II's upper value to its top
		// offset, here rhythmBaseY.
		rhythmY = rhythmBaseY + channelData[1][0] * unit * gridSize * rhythmScale;

		rhythmBottomY = rhythmY;
		
		
		// length * 2 only caps how many chunks are read; the buffers themselves are sized from
		// channelData[i][2].
		fillPointBuffers(effectivePoints, length * 2);
		
		// Schedules onDraw with the new buffers and baselines.
		invalidate();
		Log.i("blb", "-----------width:"+getLayoutParams().width+", height:"+getLayoutParams().height);
	}

	/**
	 * Converts up to length chunks into drawLines buffers, one per lead plus a rhythm copy of lead
	 * II, using the baselines and column starts from setPrintData, which must set them first. Each
	 * buffer holds (ceil(count) + 50) * 4 floats, e.g. count 1000 -> 4200 floats, room for 1050
	 * points at four floats each.
	 */
	private void fillPointBuffers(List<EffectivePointData> effectivePoints,
			int length) {
		
		for (int i = 0; i < channelData.length; i++) {
			Log.i("lyj", "------effective length:"+channelData[i][2]);
		}
		
		// Counts are reset and buffers reallocated, so a repeated call starts from empty rather
		// than appending.
		leadICount = 0;
		leadIPoints = null;
		leadIPoints = new float[((((int) Math.ceil(channelData[0][2]) + 50) << 1) << 1)];
		leadIICount = 0;
		leadIIPoints = null;
		leadIIPoints = new float[((((int) Math.ceil(channelData[1][2]) + 50) << 1) << 1)];
		leadIIICount = 0;
		leadIIIPoints = null;
		leadIIIPoints = new float[((((int) Math.ceil(channelData[2][2]) + 50) << 1) << 1)];
		aVRCount = 0;
		aVRPoints = null;
		aVRPoints = new float[((((int) Math.ceil(channelData[3][2]) + 50) << 1) << 1)];
		Log.i("blb", "----------avr length:"+channelData[3][2]);
		aVLCount = 0;
		aVLPoints = null;
		aVLPoints = new float[((((int) Math.ceil(channelData[4][2]) + 50) << 1) << 1)];
		aVFCount = 0;
		aVFPoints = null;
		aVFPoints = new float[((((int) Math.ceil(channelData[5][2]) + 50) << 1) << 1)];
		v1Count = 0;
		v1Points = null;
		v1Points = new float[((((int) Math.ceil(channelData[6][2]) + 50) << 1) << 1)];
		v2Count = 0;
		v2Points = null;
		v2Points = new float[((((int) Math.ceil(channelData[7][2]) + 50) << 1) << 1)];
		v3Count = 0;
		v3Points = null;
		v3Points = new float[((((int) Math.ceil(channelData[8][2]) + 50) << 1) << 1)];
		v4Count = 0;
		v4Points = null;
		v4Points = new float[((((int) Math.ceil(channelData[9][2]) + 50) << 1) << 1)];
		v5Count = 0;
		v5Points = null;
		v5Points = new float[((((int) Math.ceil(channelData[10][2]) + 50) << 1) << 1)];
		v6Count = 0;
		v6Points = null;
		v6Points = new float[((((int) Math.ceil(channelData[11][2]) + 50) << 1) << 1)];
		
		rhythmCount = 0;
		rhythmPoints = null;
		rhythmPoints = new float[((((int) Math.ceil(channelData[1][2]) + 50) << 1) << 1)];
		
		// Reads the smaller of the list size and length chunks; an empty list writes nothing.
		int L=(effectivePoints.size() > length) ? length : effectivePoints.size();
		   
		   // Counts carry over between chunks, so each chunk's first point joins the previous
		   // chunk's last point; only a lead's very first point gets the 2-float entry.
		   for (int i = 0; i <L; i++) {
			EffectivePointData temp = effectivePoints.get(i);
			
		    List<EcgPoint> tempGuideDataI = temp.getOneGuideData();
		    for (int k = 0; k < tempGuideDataI.size(); k++) {
		     EcgPoint tempPoint = tempGuideDataI.get(k);
		     Log.e("tempPoint.getY()", "" + tempPoint.getY());
		     // First point: stored once. Later points: stored twice, once to end the previous
		     // segment and once to start the next. Screen x is the point's own x plus the column
		     // start; y is the baseline minus value * unit * gridSize * scale, so at scale 1 a
		     // value of 32 rises 8 pixels.
		     if (leadICount == 0) {
		    	 leadIPoints[leadICount] = tempPoint.getX() + leadIX;
		    	 leadIPoints[leadICount + 1] = leadIY
		     - tempPoint.getY() * unit * gridSize * scale[0] ;
		    	 leadICount += 2;
		     } else {
		    	 leadIPoints[leadICount] = tempPoint.getX() + leadIX;
		    	 leadIPoints[leadICount + 1] = leadIY
		     - tempPoint.getY() * unit * gridSize * scale[0] ;
		    	 leadIPoints[leadICount + 2] = tempPoint.getX() + leadIX;
		    	 leadIPoints[leadICount + 3] = leadIY
		     - tempPoint.getY() * unit * gridSize * scale[0] ;
		    	 leadICount += 4;
		     }
			}
		    // Lead II samples feed both the lead II buffer and the rhythm buffer, the latter with
		    // rhythmScale and the rhythm baseline; rhythmPoints was sized from the same channel,
		    // so it has the same capacity.
		    List<EcgPoint> tempGuideDataII = temp.getTwoGuideData();
		    for (int k = 0; k < tempGuideDataII.size(); k++) {
		     EcgPoint tempPoint = tempGuideDataII.get(k);
		     if (leadIICount == 0) {
		    	 leadIIPoints[leadIICount] = tempPoint.getX() + leadIIX;
		    	 leadIIPoints[leadIICount + 1] = leadIIY
		     - tempPoint.getY() * unit * gridSize * scale[0] ;
		    	 leadIICount += 2;
		    	 rhythmPoints[rhythmCount] = tempPoint.getX() + rhythmX;
		    	 rhythmPoints[rhythmCount + 1] = rhythmY
			    		     - tempPoint.getY() * unit * gridSize * rhythmScale ;
		    	 rhythmCount = rhythmCount + 2 ;
		     } else {
		    	 leadIIPoints[leadIICount] = tempPoint.getX() + leadIIX;
		    	 leadIIPoints[leadIICount + 1] = leadIIY
		     - tempPoint.getY() * unit * gridSize * scale[0] ;
		    	 leadIIPoints[leadIICount + 2] = tempPoint.getX() + leadIIX;
		    	 leadIIPoints[leadIICount + 3] = leadIIY
		     - tempPoint.getY() * unit * gridSize * scale[0] ;
		    	 leadIICount += 4;
		     
		    	 rhythmPoints[rhythmCount] = tempPoint.getX() + rhythmX;
		    	 rhythmPoints[rhythmCount + 1] = rhythmY
			    		     - tempPoint.getY() * unit * gridSize * rhythmScale ;
		    	 rhythmPoints[rhythmCount + 2] = tempPoint.getX() + rhythmX;
		    	 rhythmPoints[rhythmCount + 3] = rhythmY
			    		     - tempPoint.getY() * unit * gridSize * rhythmScale ;
		    	 rhythmCount = rhythmCount +4;
		     }
			}
			List<EcgPoint> tempGuideDataIII = temp.getThreeGuideData();
			for (int k = 0; k < tempGuideDataIII.size(); k++) {
		     EcgPoint tempPoint = tempGuideDataIII.get(k);
		     if (leadIIICount == 0) {
		    	 leadIIIPoints[leadIIICount] = tempPoint.getX() + leadIIIX;
		    	 leadIIIPoints[leadIIICount + 1] = leadIIIY
		     - tempPoint.getY() * unit * gridSize * scale[0] ;
		    	 leadIIICount += 2;
		     } else {
		    	 leadIIIPoints[leadIIICount] = tempPoint.getX() + leadIIIX;
		    	 leadIIIPoints[leadIIICount + 1] = leadIIIY
		     - tempPoint.getY() * unit * gridSize * scale[0] ;
		    	 leadIIIPoints[leadIIICount + 2] = tempPoint.getX() + leadIIIX;
		    	 leadIIIPoints[leadIIICount + 3] = leadIIIY
		     - tempPoint.getY() * unit * gridSize * scale[0] ;
		    	 leadIIICount += 4;
		     }
			}
			List<EcgPoint> tempGuideDataAVR = temp.getAVRGuideData();
			for (int k = 0; k < tempGuideDataAVR.size(); k++) {
		     EcgPoint tempPoint = tempGuideDataAVR.get(k);
		     if (aVRCount == 0) {
		    	 aVRPoints[aVRCount] = tempPoint.getX() + aVRX;
		    	 aVRPoints[aVRCount + 1] = aVRY
		     - tempPoint.getY() * unit * gridSize * scale[0] ;
		    	 aVRCount += 2;
		     } else {
		    	 aVRPoints[aVRCount] = tempPoint.getX() + aVRX;
		    	 aVRPoints[aVRCount + 1] = aVRY
		     - tempPoint.getY() * unit * gridSize * scale[0] ;
		    	 aVRPoints[aVRCount + 2] = tempPoint.getX() + aVRX;
		    	 aVRPoints[aVRCount + 3] = aVRY
		     - tempPoint.getY() * unit * gridSize * scale[0] ;
		    	 aVRCount += 4;
		     }
			}
			List<EcgPoint> tempGuideDataAVL = temp.getAVLGuideData();
			for (int k = 0; k < tempGuideDataAVL.size(); k++) {
		     EcgPoint tempPoint = tempGuideDataAVL.get(k);
		     if (aVLCount == 0) {
		    	 aVLPoints[aVLCount] = tempPoint.getX() + aVLX;
		    	 aVLPoints[aVLCount + 1] = aVLY
		     - tempPoint.getY() * unit * gridSize * scale[0] ;
		    	 aVLCount += 2;
		     } else {
		    	 aVLPoints[aVLCount] = tempPoint.getX() + aVLX;
		    	 aVLPoints[aVLCount + 1] = aVLY
		     - tempPoint.getY() * unit * gridSize * scale[0] ;
		    	 aVLPoints[aVLCount + 2] = tempPoint.getX() + aVLX;
		    	 aVLPoints[aVLCount + 3] = aVLY
		     - tempPoint.getY() * unit * gridSize * scale[0] ;
		    	 aVLCount += 4;
		     }
			}
			List<EcgPoint> tempGuideDataAVF = temp.getAVFGuideData();
			for (int k = 0; k < tempGuideDataAVF.size(); k++) {
		     EcgPoint tempPoint = tempGuideDataAVF.get(k);
		     if (aVFCount == 0) {
		    	 aVFPoints[aVFCount] = tempPoint.getX() + aVFX;
		    	 aVFPoints[aVFCount + 1] = aVFY
		     - tempPoint.getY() * unit * gridSize * scale[0] ;
		    	 aVFCount += 2;
		     } else {
		    	 aVFPoints[aVFCount] = tempPoint.getX() + aVFX;
		    	 aVFPoints[aVFCount + 1] = aVFY
		     - tempPoint.getY() * unit * gridSize * scale[0] ;
		    	 aVFPoints[aVFCount + 2] = tempPoint.getX() + aVFX;
		    	 aVFPoints[aVFCount + 3] = aVFY
		     - tempPoint.getY() * unit * gridSize * scale[0] ;
		    	 aVFCount += 4;
		     }
			}
			
			// From V1 on, y uses scale[1] instead of scale[0].
			List<EcgPoint> tempGuideDataV1 = temp.getV1GuideData();
			for (int k = 0; k < tempGuideDataV1.size(); k++) {
		     EcgPoint tempPoint = tempGuideDataV1.get(k);
		     if (v1Count == 0) {
		    	 v1Points[v1Count] = tempPoint.getX() + v1X;
		    	 v1Points[v1Count + 1] = v1Y
		     - tempPoint.getY() * unit * gridSize * scale[1] ;
		    	 v1Count += 2;
		     } else {
		    	 v1Points[v1Count] = tempPoint.getX() + v1X;
		    	 v1Points[v1Count + 1] = v1Y
		     - tempPoint.getY() * unit * gridSize * scale[1] ;
		    	 v1Points[v1Count + 2] = tempPoint.getX() + v1X;
		    	 v1Points[v1Count + 3] = v1Y
		     - tempPoint.getY() * unit * gridSize * scale[1] ;
		    	 v1Count += 4;
		     }
			}
			List<EcgPoint> tempGuideDataV2 = temp.getV2GuideData();
			for (int k = 0; k < tempGuideDataV2.size(); k++) {
		     EcgPoint tempPoint = tempGuideDataV2.get(k);
		     if (v2Count == 0) {
		    	 v2Points[v2Count] = tempPoint.getX() + v2X;
		    	 v2Points[v2Count + 1] = v2Y
		     - tempPoint.getY() * unit * gridSize * scale[1] ;
		    	 v2Count += 2;
		     } else {
		    	 v2Points[v2Count] = tempPoint.getX() + v2X;
		    	 v2Points[v2Count + 1] = v2Y
		     - tempPoint.getY() * unit * gridSize * scale[1] ;
		    	 v2Points[v2Count + 2] = tempPoint.getX() + v2X;
		    	 v2Points[v2Count + 3] = v2Y
		     - tempPoint.getY() * unit * gridSize * scale[1] ;
		    	 v2Count += 4;
		     }
			}
			List<EcgPoint> tempGuideDataV3 = temp.getV3GuideData();
			for (int k = 0; k < tempGuideDataV3.size(); k++) {
		     EcgPoint tempPoint = tempGuideDataV3.get(k);
		     if (v3Count == 0) {
		    	 v3Points[v3Count] = tempPoint.getX() + v3X;
		    	 v3Points[v3Count + 1] = v3Y
		     - tempPoint.getY() * unit * gridSize * scale[1] ;
		    	 v3Count += 2;
		     } else {
		    	 v3Points[v3Count] = tempPoint.getX() + v3X;
		    	 v3Points[v3Count + 1] = v3Y
		     - tempPoint.getY() * unit * gridSize * scale[1] ;
		    	 v3Points[v3Count + 2] = tempPoint.getX() + v3X;
		    	 v3Points[v3Count + 3] = v3Y
		     - tempPoint.getY() * unit * gridSize * scale[1] ;
		    	 v3Count += 4;
		     }
			}
			List<EcgPoint> tempGuideDataV4 = temp.getV4GuideData();
			for (int k = 0; k < tempGuideDataV4.size(); k++) {
		     EcgPoint tempPoint = tempGuideDataV4.get(k);
		     if (v4Count == 0) {
		    	 v4Points[v4Count] = tempPoint.getX() + v4X;
		    	 v4Points[v4Count + 1] = v4Y
		     - tempPoint.getY() * unit * gridSize * scale[1] ;
		    	 v4Count += 2;
		     } else {
		    	 v4Points[v4Count] = tempPoint.getX() + v4X;
		    	 v4Points[v4Count + 1] = v4Y
		     - tempPoint.getY() * unit * gridSize * scale[1] ;
		    	 v4Points[v4Count + 2] = tempPoint.getX() + v4X;
		    	 v4Points[v4Count + 3] = v4Y
		     - tempPoint.getY() * unit * gridSize * scale[1] ;
		    	 v4Count += 4;
		     }
			}
			List<EcgPoint> tempGuideDataV5 = temp.getV5GuideData();
			for (int k = 0; k < tempGuideDataV5.size(); k++) {
		     EcgPoint tempPoint = tempGuideDataV5.get(k);
		     if (v5Count == 0) {
		    	 v5Points[v5Count] = tempPoint.getX() + v5X;
		    	 v5Points[v5Count + 1] = v5Y
		     - tempPoint.getY() * unit * gridSize * scale[1] ;
		    	 v5Count += 2;
		     } else {
		    	 v5Points[v5Count] = tempPoint.getX() + v5X;
		    	 v5Points[v5Count + 1] = v5Y
		     - tempPoint.getY() * unit * gridSize * scale[1] ;
		    	 v5Points[v5Count + 2] = tempPoint.getX() + v5X;
		    	 v5Points[v5Count + 3] = v5Y
		     - tempPoint.getY() * unit * gridSize * scale[1] ;
		    	 v5Count += 4;
		     }
			}
			List<EcgPoint> tempGuideDataV6 = temp.getV6GuideData();
			for (int k = 0; k < tempGuideDataV6.size(); k++) {
		     EcgPoint tempPoint = tempGuideDataV6.get(k);
		     if (v6Count == 0) {
		    	 v6Points[v6Count] = tempPoint.getX() + v6X;
		    	 v6Points[v6Count + 1] = v6Y
		     - tempPoint.getY() * unit * gridSize * scale[1] ;
		    	 v6Count += 2;
		     } else {
		    	 v6Points[v6Count] = tempPoint.getX() + v6X;
		    	 v6Points[v6Count + 1] = v6Y
		     - tempPoint.getY() * unit * gridSize * scale[1] ;
		    	 v6Points[v6Count + 2] = tempPoint.getX() + v6X;
		    	 v6Points[v6Count + 3] = v6Y
		     - tempPoint.getY() * unit * gridSize * scale[1] ;
		    	 v6Count += 4;
		     }
			}
	
	   }
		  // Logs the pair at every fourth index among the first 500; it reads up to index 497, so
		  // it relies on leadIPoints holding at least 498 floats, which the sizing gives when
		  // ceil(channelData[0][2]) is at least 75.
		  for (int a = 0; a < 500; a++) {
			   if(a%4==0){
			    Log.i("lyj",
			      "------get x:" + leadIPoints[a] + ", y:"
			        + leadIPoints[a + 1]);
			   }
			  }
	}

	/**
	 * Clamps each channel's span, then derives spacing: extraSpaceTop and extraSpaceBottom are a
	 * third of the summed spans of channels 0-5 and 6-11 in pixels, and rhythmBaseY centers lead
	 * II's span in waveformWidth. Every later read of channelData sees the clamped upper values.
	 */
	private void getTopScaleAndBottomScale() {
		// clamp each channel's amplitude range to between 5 and 20 units
		for (int i = 0; i < channelData.length; i++) {
			// E.g. upper 1000, lower 200 -> 800 / 32 = 25 units, above 20, so the upper value
			// becomes 200 + 640 (20 units); a 3-unit span becomes lower + 160 (5 units). Only the
			// upper value moves.
			float Wp = (float)(channelData[i][0] - channelData[i][1])*unit;
			if(Wp > 20.0f){
				channelData[i][0] = channelData[i][1] + 640.0f;
			} else if(Wp < 5.0f){
				channelData[i][0] = channelData[i][1] + 640.0f / 4.0f;
			}
		}
		float topWaveSpace = 0;
		float bottomWaveSpace = 0;
		// Channels 0-5 add to the top total, every later index to the bottom total.
		for (int i = 0; i < channelData.length; i++) {
			if(i<6)
			topWaveSpace = topWaveSpace + (float)(channelData[i][0] - channelData[i][1])*unit;
			else
			bottomWaveSpace = bottomWaveSpace + (float)(channelData[i][0] - channelData[i][1])*unit;
		}
		
		scale[0] = 1;
		scale[1] = 1;
		
		
		
		// E.g. six spans of 10 units -> 60 * 8 / 3 = 160 pixels per gap.
		extraSpaceTop = gridSize*scale[0]*topWaveSpace/3.0f;
		extraSpaceBottom = gridSize*scale[1]*bottomWaveSpace/3.0f;
		
		// E.g. lead II span 320 -> 8 * 0.03125 * 320 = 80 pixels, so (160 - 80) / 2 = 40 leaves
		// equal room above and below.
		rhythmBaseY = (waveformWidth - rhythmScale * gridSize*unit*(channelData[1][0] - channelData[1][1]))/2.0f;
			
		try {
			Log.i("blb", "-------finalScale:"+scale[0]+", "+scale[1]+", extra space top six:"+extraSpaceTop+", extraspace bottom six:"+extraSpaceBottom);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drawn left to right along the bottom of the text area in onDraw.
	 */
	private String headerTextFirst = "\u7EB8\u901F\uFF1A 25mm/s";
	private String headerTextSecond = "\u7075\u654F\u5EA6\uFF1A 10mm/mv";
	private String headerTextThird = "\u6EE4\u6CE2\uFF1A\u5DE5\u9891\uFF1A50\uFF0C\u57FA\u7EBF\uFF1A0.5\uFF0C\u808C\u7535\uFF1A35Hz";
	private String headerTextFourth = "\u5BFC\u8054\uFF1AMason-Likar\u6539\u826F\u5BFC\u8054\u7CFB\u7EDF          CC1612";
	
	/**
	 * Clears to white, then, once data is set, draws the twelve traces, their labels, a
	 * calibration pulse, footer text, title, patient fields on the left and measurement fields on
	 * the right of the text area, and two bitmaps at the bottom right.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawColor(Color.WHITE);
		paint.reset();
		paint.setStrokeWidth((float) 0.05);
		
		paint.setAntiAlias(true);
		paint.reset();
		paint.setAntiAlias(true);
		paint.setStrokeWidth((float) 1);
		// grid lines are not drawn on this layout
		for (int i = 0; i < (getLayoutParams().height - bottomMargin) / gridSize; i++) {
		}
		for (int i = 0; i < (getLayoutParams().width) / gridSize; i++) {
		}
		// Nothing after this point may run before setPrintData, since it reads the buffers,
		// channelData and printInfo.
		if(!dataReady)return;
		paint.setColor(Color.BLACK);
		
		paint.setAntiAlias(true);
		paint.setStrokeWidth((float) 2);
		// draw lead I
		System.currentTimeMillis();
		// The count passed comes from the floats written minus the trailing copy of the final
		// point, which has no segment after it.
		if (leadIPoints.length >= 6) {
			canvas.drawLines(leadIPoints, 0, (leadICount-2) / 2, paint);
		}
		if (leadIIPoints.length >= 6) {
			canvas.drawLines(leadIIPoints, 0, (leadIICount-2) / 2, paint);
		}
		if (leadIIIPoints.length >= 6) {
			canvas.drawLines(leadIIIPoints, 0, (leadIIICount-2) / 2, paint);
		}
		if (aVRPoints.length >= 6) {
			canvas.drawLines(aVRPoints, 0, (aVRCount-2) / 2, paint);
		}
		if (aVLPoints.length >= 6) {
			canvas.drawLines(aVLPoints, 0, (aVLCount-2) / 2, paint);
		}
		if (aVFPoints.length >= 6) {
			canvas.drawLines(aVFPoints, 0, (aVFCount-2) / 2, paint);
		}
		if (v1Points.length >= 6) {
			canvas.drawLines(v1Points, 0, (v1Count-2) / 2, paint);
		}
		if (v2Points.length >= 6) {
			canvas.drawLines(v2Points, 0, (v2Count-2) / 2, paint);
		}
		if (v3Points.length >= 6) {
			canvas.drawLines(v3Points, 0, (v3Count-2) / 2, paint);
		}
		if (v4Points.length >= 6) {
			canvas.drawLines(v4Points, 0, (v4Count-2) / 2, paint);
		}
		if (v5Points.length >= 6) {
			canvas.drawLines(v5Points, 0, (v5Count-2) / 2, paint);
		}
		if (v6Points.length >= 6) {
			canvas.drawLines(v6Points, 0, (v6Count-2) / 2, paint);
		}
		// Each label sits 12 pixels right of its column start and 30 pixels above where the
		// channel's lower value plots.
		float leftLead = (int) (gridSize * 1.5f);
		paint.setColor(Color.BLACK);
		paint.setTextSize((float) 32);
		
		canvas.drawText("I", leftLead + leadIX, leadIY- (channelData[0][1] / 320.0f * 10 * gridSize * scale[0])-30, paint);
		canvas.drawText("Ⅱ", leftLead + leadIIX, leadIIY- (channelData[1][1] / 320.0f * 10 * gridSize * scale[0])-30, paint);
		canvas.drawText("Ⅲ", leftLead + leadIIIX, leadIIIY- (channelData[2][1] / 320.0f * 10 * gridSize * scale[0])-30, paint);
		canvas.drawText("aVR", leftLead + aVRX, aVRY- (channelData[3][1] / 320.0f * 10 * gridSize * scale[0])-30, paint);
		canvas.drawText("aVL", leftLead + aVLX, aVLY- (channelData[4][1] / 320.0f * 10 * gridSize * scale[0])-30, paint);
		canvas.drawText("aVF", leftLead + aVFX, aVFY- (channelData[5][1] / 320.0f * 10 * gridSize * scale[0])-30, paint);
		canvas.drawText("V1", leftLead + v1X, v1Y- (channelData[6][1] / 320.0f * 10 * gridSize * scale[1])-30, paint);
		canvas.drawText("V2", leftLead + v2X, v2Y- (channelData[7][1] / 320.0f * 10 * gridSize * scale[1])-30, paint);
		canvas.drawText("V3", leftLead + v3X, v3Y- (channelData[8][1] / 320.0f * 10 * gridSize * scale[1])-30, paint);
		canvas.drawText("V4", leftLead + v4X, v4Y- (channelData[9][1] / 320.0f * 10 * gridSize * scale[1])-30, paint);
		canvas.drawText("V5", leftLead + v5X, v5Y- (channelData[10][1] / 320.0f * 10 * gridSize * scale[1])-30, paint);
		canvas.drawText("V6", leftLead + v6X, v6Y- (channelData[11][1] / 320.0f * 10 * gridSize * scale[1])-30, paint);
		
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth((float) 1.8);
		
		// calibration pulse
		float v2Y = this.v2Y;
		// A 1-grid lead-in at x 24-32, a rise of 10 grids * scale[0] (80 pixels at scale 1), a
		// 2-grid top from x 32 to 48 and a 1-grid tail to x 56, all on V2's baseline.
		float gainValue = scale[0];
		Path path = new Path();
		path.moveTo(0 + gridSize * 3, v2Y);
		path.lineTo(0 +gridSize * 4, v2Y);
		path.lineTo(0 +gridSize * 4, v2Y -gridSize * 10*gainValue);
		path.lineTo(0 +gridSize * 6, v2Y -gridSize * 10*gainValue);
		path.lineTo(0 +gridSize * 6, v2Y);
		path.lineTo(0 +gridSize * 7, v2Y);
		canvas.drawPath(path, paint);
		
		// paint2 is the same Paint object, so this reset also clears the STROKE style and width;
		// every later draw, including the bitmaps, uses these text settings.
		Paint paint2 = paint;
		paint2.reset();
		paint2.setTextSize((float) 15);
		paint2.setColor(Color.BLACK);
		paint2.setStyle(Paint.Style.FILL);
		
		// The text area begins paperWidth pixels from the right edge: 6372 - 1600 = 4772.
		int startLeft = (int) (getLayoutParams().width - paperWidth);
		
		// Footer at y = 640 - 16 = 624; each string starts after the measured widths of those
		// before it, with labelGap after the first, none after the second and twice labelGap after
		// the third.
		canvas.drawText(headerTextFirst, 
				(float) startLeft,
				getLayoutParams().height-bottomMargin*0.40f,
				paint2);
		int widthFirst = (int) paint2.measureText(headerTextFirst);
		canvas.drawText(headerTextSecond, 
				(float) startLeft +widthFirst + labelGap,
				getLayoutParams().height-bottomMargin*0.40f,
				paint2);
		int widthSecond = (int) paint2.measureText(headerTextSecond);
		canvas.drawText(headerTextThird, 
				(float) startLeft + widthFirst + labelGap + widthSecond,
				getLayoutParams().height-bottomMargin*0.40f,
				paint2);
		int widthThird = (int) paint2.measureText(headerTextThird);
		canvas.drawText(headerTextFourth, 
				(float) startLeft + widthFirst + labelGap + widthSecond + widthThird + labelGap * 2,
				getLayoutParams().height-bottomMargin*0.40f,
				paint2);
		
		//title
		int leftAlign = startLeft;
		// Bold 30-pixel title, centered across paperWidth and then shifted 240 pixels left, on row
		// 3 (y 90).
		paint2.setTextSize(30);
		paint2.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		
		String titleHead = printInfo.getPrintTitle();
		int titleWidth = (int) paint2.measureText(printInfo.getPrintTitle());
		canvas.drawText(String.valueOf(titleHead), leftAlign + (paperWidth - titleWidth)/2 - 240, lineHeight * 3, paint2);
		
		// Left column: labels at startLeft, values 200 pixels further right, rows 4 to 10 (y 120
		// to 300). TextUtils.isEmpty treats null and empty alike, so a missing value leaves only
		// its label.
		paint2.setTextSize(20);
		canvas.drawText("记录时间", leftAlign, lineHeight * 4, paint2);
		String checkTime = printInfo.getCheckTime();
		if(!TextUtils.isEmpty(checkTime)){
			canvas.drawText(checkTime, leftAlign + columnWidth - 100, lineHeight * 4, paint2);
		}
		
		canvas.drawText("姓名", leftAlign, lineHeight * 5, paint2);
		String name = printInfo.getName();
		if(!TextUtils.isEmpty(name)){
			canvas.drawText(name, leftAlign + columnWidth - 100, lineHeight * 5, paint2);
		}
		
		canvas.drawText("性别", leftAlign, lineHeight * 6, paint2);
		String sex = printInfo.getSex();
		if(!TextUtils.isEmpty(sex)){
			canvas.drawText(sex, leftAlign + columnWidth - 100, lineHeight * 6, paint2);
		}
		
		canvas.drawText("年龄", leftAlign, lineHeight * 7, paint2);
		String age = printInfo.getAge();
		if(!TextUtils.isEmpty(age)){
			canvas.drawText(age, leftAlign + columnWidth - 100, lineHeight * 7, paint2);
		}
		
		canvas.drawText("注册ID", leftAlign, lineHeight * 8, paint2);
		String phoneNumber = printInfo.getPhoneNumber();
		if(!TextUtils.isEmpty(phoneNumber)){
			canvas.drawText(phoneNumber, leftAlign + columnWidth - 100, lineHeight * 8, paint2);
		}
		
		canvas.drawText("检查单号", leftAlign, lineHeight * 9, paint2);
		String checkListNumber = printInfo.getCheckListNumber();
		if(!TextUtils.isEmpty(checkListNumber)){
			canvas.drawText(checkListNumber, leftAlign + columnWidth - 100, lineHeight * 9, paint2);
		}
		
		
		canvas.drawText("检查前状况", leftAlign, lineHeight * 10, paint2);
		String statusBeforeTest = printInfo.getStatusBeforeTest();
		if(!TextUtils.isEmpty(statusBeforeTest)){
			canvas.drawText(statusBeforeTest, leftAlign + columnWidth - 100, lineHeight * 10, paint2);
		}
		
		
		// Row 12 has a label only.
		canvas.drawText("报告", leftAlign, lineHeight * 12, paint2);
		
		
		//right
		canvas.drawText("平均心率", getLayoutParams().width - paperWidth/2 - 160, lineHeight * 4, paint2);
		// Right-column rows put labels at width - 800 - 160 (5412 at width 6372), values 300
		// further and units 600 further; a unit is drawn only together with its value.
		String averageHeartRate = printInfo.getAverageHeartRate();
		if(!TextUtils.isEmpty(averageHeartRate)){
			canvas.drawText(averageHeartRate, getLayoutParams().width - paperWidth/2 + columnWidth - 160, lineHeight * 4, paint2);
			canvas.drawText("bpm", getLayoutParams().width - paperWidth/2 + columnWidth * 2 - 160, lineHeight * 4, paint2);
		}
		
		canvas.drawText("QRS宽度", getLayoutParams().width - paperWidth/2 - 160, lineHeight * 5, paint2);
		String QRSWaveWidth = printInfo.getQRSWaveWidth();
		if(!TextUtils.isEmpty(QRSWaveWidth)){
			canvas.drawText(QRSWaveWidth, getLayoutParams().width - paperWidth/2 + columnWidth - 160, lineHeight * 5, paint2);
			canvas.drawText("ms", getLayoutParams().width - paperWidth/2 + columnWidth * 2- 160, lineHeight * 5, paint2);
		}
		
		canvas.drawText("P-R-T电轴", getLayoutParams().width - paperWidth/2 - 160, lineHeight * 6, paint2);
		String QRSWaveWidthRPT = printInfo.getP_R_T_Electric_Axis();
		if(!TextUtils.isEmpty(QRSWaveWidthRPT)){
			canvas.drawText(QRSWaveWidthRPT, getLayoutParams().width - paperWidth/2 + columnWidth- 160, lineHeight * 6, paint2);
			canvas.drawText("度", getLayoutParams().width - paperWidth/2 + columnWidth * 2- 160, lineHeight * 6, paint2);
		}
		
		canvas.drawText("PR间期", getLayoutParams().width - paperWidth/2 -160, lineHeight * 7, paint2);
		String prInterval = printInfo.getPRInterval();
		if(!TextUtils.isEmpty(prInterval)){
			canvas.drawText(prInterval, getLayoutParams().width - paperWidth/2 -160 + columnWidth, lineHeight * 7, paint2);
			canvas.drawText("ms", getLayoutParams().width - paperWidth/2 -160+ columnWidth * 2, lineHeight * 7, paint2);
		}
		
		canvas.drawText("RV5+SV1", getLayoutParams().width - paperWidth/2 -160, lineHeight * 8, paint2);
		String RV5andSV1 = printInfo.getRV5andSV1();
		if(!TextUtils.isEmpty(RV5andSV1)){
			canvas.drawText(RV5andSV1, getLayoutParams().width - paperWidth/2 - 160+ columnWidth, lineHeight * 8, paint2);
			canvas.drawText("mv", getLayoutParams().width - paperWidth/2 - 160+ columnWidth * 2, lineHeight * 8, paint2);
		}
		
		canvas.drawText("RV5/SV1", getLayoutParams().width - paperWidth/2 -160, lineHeight * 9, paint2);
		String RV5orSV1 = printInfo.getRV5orSV1();
		if(!TextUtils.isEmpty(RV5orSV1)){
			canvas.drawText(RV5orSV1, getLayoutParams().width - paperWidth/2 -160+ columnWidth, lineHeight * 9, paint2);
			canvas.drawText("mv", getLayoutParams().width - paperWidth/2 -160+ columnWidth * 2, lineHeight * 9, paint2);
		}

		canvas.drawText("QT/QTc", getLayoutParams().width - paperWidth/2 -160, lineHeight * 10, paint2);
		String QT_QTc = printInfo.getQT_QTc();
		if(!TextUtils.isEmpty(QT_QTc)){
			canvas.drawText(QT_QTc, getLayoutParams().width - paperWidth/2 -160+ columnWidth, lineHeight * 10, paint2);
			canvas.drawText("ms", getLayoutParams().width - paperWidth/2 -160+ columnWidth * 2, lineHeight * 10, paint2);
		}
		
		canvas.drawText("QTcd", getLayoutParams().width - paperWidth/2 -160, lineHeight * 11, paint2);
		String QTcd = printInfo.getQTcd();
		if(!TextUtils.isEmpty(QTcd)){
			canvas.drawText(QTcd, getLayoutParams().width - paperWidth/2 -160+ columnWidth, lineHeight * 11, paint2);
			canvas.drawText("ms", getLayoutParams().width - paperWidth/2 -160+ columnWidth * 2, lineHeight * 11, paint2);
		}
		
		
		
		// inSampleSize 1 decodes the assets at full size, so their pixel sizes drive the placement
		// below.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inSampleSize = 1;
		
		Bitmap Bitmap = null;
		try {
			Bitmap = decodeAsset("ble_pring_logo.png", opt);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The logo's width places both the logo and the two text lines centered above it.
		int logoWidth = Bitmap.getWidth();
		
		{
			paint2.setTextSize(25);
			paint2.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
			String titleStr = "查看您的心电图";
			int titleStrLen = (int) paint2.measureText(titleStr);
			// Centers each line on the logo, whose center is at width - logoWidth/2 - 40; the
			// lines sit at height - 80 and height - 30, below the logo's top at height - 160.
			float writeX = getLayoutParams().width - logoWidth/2 - titleStrLen/2 - 40;
			float writeY = getLayoutParams().height - 30;
			canvas.drawText(titleStr, writeX, writeY, paint2);
			
			int titleStrLen2 = (int) paint2.measureText("微信扫一扫");
			float writeX2 = getLayoutParams().width - logoWidth/2 - titleStrLen2/2 - 40;
			float writeY2 = getLayoutParams().height - 80;
			canvas.drawText("微信扫一扫", writeX2, writeY2, paint2);
			float imgX = getLayoutParams().width - logoWidth - 40;
			float imgY = getLayoutParams().height - 160;
			
			canvas.drawBitmap(Bitmap, imgX, imgY, paint);
		}
		
		Bitmap bitmap2 = null;
		try {
			bitmap2 = decodeAsset("testQRCode1.png", opt);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int bitmap2Width = bitmap2.getWidth();
		int bitmap2Height = bitmap2.getHeight();
		
		{
			// The second image sits 40 pixels left of the logo, with its bottom 20 pixels above
			// the view's bottom edge.
			float imgX = getLayoutParams().width - logoWidth - 40 - bitmap2Width - 40;
			float imgY = getLayoutParams().height - bitmap2Height - 20;
			canvas.drawBitmap(bitmap2, imgX, imgY, paint);
		}

		
	}

}
