/*
 * Renders a fixed-size 12-lead ECG report page as an Android view: a header of patient and
 * measurement fields, two columns of six traces, a full-width lead II rhythm strip, calibration
 * pulses, a footer and a logo. setData must be called first, and the view must already hold layout
 * parameters. It resizes the view to 2376 x 1680 px, clamps each lead's value range, spaces the
 * bands vertically, computes each trace's origin and turns the chunked samples into line-segment
 * arrays. onDraw then reads those arrays, the origins and the PrintBeanInfo fields. Until setData
 * has run, onDraw paints only the background and the logo.
 */
package com.symetia.ecg.axd.lib.Report.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.symetia.ecg.axd.lib.Report.bean.PrintBeanInfo;
import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;

import heartrate.tools.EcgPoint;

import java.io.IOException;
import java.util.List;

public class GeneratePhotoPreView extends GeneratePhotoPreBaseView {

	/**
	 * Pixel length of one millimetre of chart. A raw value times pixelScale gives millimetres, and
	 * multiplying by this gives pixels; the margins and the calibration pulse are also multiples
	 * of it.
	 */
	private float gridSize = 8;

	/**
	 * The only Paint used for drawing. onDraw also refers to it as kindPaint, so every style
	 * change carries over to later draws in the same pass.
	 */
	private Paint gridPaint = new Paint();

	/**
	 * One row per lead, in the order the labels in onDraw use: I, II, III, aVR, aVL, aVF, V1-V6.
	 * Column 0 is the upper raw value, column 1 the lower, and column 2 sizes the point arrays;
	 * raw values are 32 units to the millimetre.
	 */
	private float[][] leadData;// 各个导联的起始位置，和截止位置
	private List<EffectivePointData> pointData;

	/**
	 * Set only by setData; onDraw draws traces and report fields only while this is true.
	 */
	private boolean dataReady;// 流程控制
	private PrintBeanInfo printInfo;

	/**
	 * Height of the band below the 12-lead area that holds the rhythm strip; setData sets it to
	 * 160 px.
	 */
	private float topMargin; // 第二导联节律条区域高度
	/**
	 * 246 px reserved above the traces: every baseline adds it, and the header rows are placed at
	 * fractions of it.
	 */
	private float bottomMargin = 41 * 6;// 报告信息区高度
	/**
	 * 40 px strip at the very bottom; footer text sits at 0.4 of it above the bottom edge.
	 */
	private float footerHeight = (int) Math.floor(8 * 5);// 页脚高度
	/**
	 * Height left for the two six-lead columns, computed in setData.
	 */
	private float plotHeight; // 图片绘制区域的高度
	/**
	 * 80 px left x of the left column and of the rhythm strip.
	 */
	private float leadSpacing;// 导联左边距
	/**
	 * Vertical scale per column, multiplied into every sample y, baseline and label offset of that
	 * column.
	 */
	private float[] leadScale = new float[2];// 导联缩放因子,0为前六导，1为后六导
	/**
	 * Scale of the rhythm strip, fixed at 1.0; it multiplies the rhythm trace, its spacing, its
	 * label offset and its calibration pulse.
	 */
	private float limbScale = 1.0F;// 第二导联节律条缩放因子
	private float[] gainSteps = {2.0F, 1.0F, 0.5F};// 支持的增益
	/**
	 * 1/32, so 320 raw units = 10 mm; the "/ 320.0F * 10" expressions elsewhere apply the same
	 * factor.
	 */
	private float pixelScale = 1 / 32.0F;// 数据转换成毫米
	/**
	 * 20 px added to the y of the header rows and the logo.
	 */
	private int headerOffset = 20;// 顶部距离

	/**
	 * Subtracted from the width when counting chunks, and half of it is added to the right
	 * column's start x.
	 */
	private float annotationWidth = 42.0F;// 标注宽度
	/**
	 * Equal gaps left over after the bands of each column, set by getTopScaleAndBottomScale.
	 */
	private float extraSpaceTopSix;// 前6导之间的额外间距
	private float extraSpaceBottomSix;// 后6导之间的额外间距
	private float extraSpaceLeadII;// 第二导联节律条的额外间距

	/**
	 * Origins for each trace: StartX is added to every sample x, and BaseY is the y where a raw
	 * value of 0 sits. Each ...Alt field is given the same start x. leadIIBaseYAlt is lead II's
	 * baseline in the left column, while leadIIBaseY and leadIILabelX belong to the rhythm strip.
	 */
	float leadIStartX;
	float leadIBaseY;
	float leadIStartXAlt;
	float leadIIStartX;
	float leadIIBaseYAlt;
	float leadIIStartXAlt;
	float leadIIIStartX;
	float leadIIIBaseY;
	float leadIIIStartXAlt;
	float aVRStartX;
	float aVRBaseY;
	float aVRStartXAlt;
	float aVLStartX;
	float aVLBaseY;
	float aVLStartXAlt;
	float aVFStartX;
	float aVFBaseY;
	float aVFStartXAlt;
	float v1StartX;
	float v1BaseY;
	float v1StartXAlt;
	float v2StartX;
	float v2BaseY;
	float v2StartXAlt;
	float v3StartX;
	float v3BaseY;
	float v3StartXAlt;
	float leadV4StartX;
	float leadV4BaseY;
	float leadV4StartXAlt;
	float leadV5StartX;
	float leadV5BaseY;
	float leadV5StartXAlt;
	float leadV6StartX;
	float leadV6BaseY;
	float leadV6StartXAlt;
	float leadIILabelX;
	float leadIIBaseY;
	float leadIILabelXAlt;

	private float aVFBaseOffset;
	private float v6BaseOffset;
	/**
	 * Baseline of the rhythm strip, set equal to leadIIBaseY in setData.
	 */
	private float rhythmBaseY;	// 第二导联节律条的BaseY

	public GeneratePhotoPreView(Context context) {
		super(context);
	}

	public GeneratePhotoPreView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public GeneratePhotoPreView(Context context, AttributeSet attributeSet,
			int defStyle) {
		super(context, attributeSet, defStyle);
	}

	@Override
	public final void setData(List<EffectivePointData> pointBeansInfos,
			float[][] guideStartEnd, PrintBeanInfo printInfo) {
		dataReady = true;
		ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
		// Fixed page size of 2376 x (35*6*gridSize = 1680) px. getLayoutParams() must already be
		// non-null here, so the view needs layout params, for example from inflation, before
		// setData is called.
		layoutParams.width = (int) Math.ceil(2376.0);
		layoutParams.height = (int) Math.ceil(35 * 6 * gridSize);
		this.setLayoutParams(layoutParams);
		// topMargin becomes 160 px (20 * gridSize). It must be set before plotHeight and
		// getTopScaleAndBottomScale, which both read it.
		topMargin = (int) Math.floor(20 * gridSize);

		// Height for the two six-lead columns: 1680 - 40 - 246 - 160 = 1234 px.
		plotHeight = this.getLayoutParams().height - footerHeight - bottomMargin
				- topMargin;

		leadSpacing = gridSize * 10;

		pointData = pointBeansInfos;
		leadData = guideStartEnd;
		this.printInfo = printInfo;

		// Must run after leadData and plotHeight are set and before any baseline below. It clamps
		// the leadData ranges in place and fills leadScale and the three extra spacings that every
		// BaseY formula adds.
		this.getTopScaleAndBottomScale();

		leadIStartX = leadSpacing;
		// The first band starts after bottomMargin plus one gap, and the lead's upper value in px
		// is added so that the upper value lands on the band's top edge. Example: upper 320 raw =
		// 10 mm = 80 px and a gap of 100 give 246 + 100 + 80 = 426; a sample of 320 then maps to
		// 426 - 80 = 346, the band top.
		leadIBaseY = leadData[0][0] * gridSize * pixelScale * leadScale[0]
				+ extraSpaceTopSix + bottomMargin;
		leadIStartXAlt = leadIStartX;

		leadIIStartX = leadIStartX;
		// Lead II adds a second gap, the full range (upper minus lower) of lead I, and its own
		// upper value, so its band starts one gap below lead I's lower edge.
		leadIIBaseYAlt = extraSpaceTopSix * 2
				+ (leadData[0][0] - leadData[0][1] + leadData[1][0])
						/ 320.0F * 10 * gridSize * leadScale[0]
				+ bottomMargin;
		leadIIStartXAlt = leadIStartX;

		leadIIIStartX = leadIStartX;
		leadIIIBaseY = extraSpaceTopSix * 3
				+ (leadData[0][0] - leadData[0][1] + leadData[1][0]
						- leadData[1][1] + leadData[2][0]) / 320.0F * 10 * gridSize * leadScale[0]
				+ bottomMargin;
		leadIIIStartXAlt = leadIStartX;

		aVRStartX = leadIStartX;
		// From aVR on, each baseline is built from the previous one: previous baseline plus a gap
		// plus (this upper minus previous lower). Previous baseline minus previous lower is the
		// previous band's lower edge, so each band again starts one gap below it.
		aVRBaseY = leadIIIBaseY + extraSpaceTopSix
				+ (leadData[3][0] - leadData[2][1]) / 320.0F * 10 * gridSize * leadScale[0];
		aVRStartXAlt = leadIStartX;

		aVLStartX = leadIStartX;
		aVLBaseY = aVRBaseY + extraSpaceTopSix
				+ (leadData[4][0] - leadData[3][1]) / 320.0F * 10 * gridSize * leadScale[0];
		aVLStartXAlt = leadIStartX;

		aVFStartX = leadIStartX;
		aVFBaseY = aVLBaseY + extraSpaceTopSix
				+ (leadData[5][0] - leadData[4][1]) / 320.0F * 10 * gridSize * leadScale[0];
		aVFStartXAlt = leadIStartX;

		// Right column x is half of the width after the left margin, plus half the annotation
		// width and the left margin: (2376 - 80) / 2 + 21 + 80 = 1249 px. All six V leads share
		// it.
		v1StartX = (this.getLayoutParams().width - leadSpacing) / 2.0F
				+ annotationWidth / 2.0F + leadSpacing;
		v1BaseY = leadData[6][0] / 320.0F * 10 * gridSize * leadScale[1]
				+ extraSpaceBottomSix
				+ bottomMargin;
		v1StartXAlt = v1StartX;

		v2StartX = v1StartX;
		v2BaseY = v1BaseY + extraSpaceBottomSix
				+ (leadData[7][0] - leadData[6][1]) / 320.0F * 10 * gridSize * leadScale[1];
		v2StartXAlt = v1StartX;

		v3StartX = v1StartX;
		v3BaseY = v2BaseY + extraSpaceBottomSix
				+ (leadData[8][0] - leadData[7][1]) / 320.0F * 10 * gridSize * leadScale[1];
		v3StartXAlt = v1StartX;

		leadV4StartX = v1StartX;
		leadV4BaseY = v3BaseY + extraSpaceBottomSix
				+ (leadData[9][0] - leadData[8][1]) / 320.0F * 10 * gridSize * leadScale[1];
		leadV4StartXAlt = v1StartX;

		leadV5StartX = v1StartX;
		leadV5BaseY = leadV4BaseY + extraSpaceBottomSix
				+ (leadData[10][0] - leadData[9][1]) / 320.0F * 10 * gridSize * leadScale[1];
		leadV5StartXAlt = v1StartX;

		leadV6StartX = v1StartX;
		leadV6BaseY = leadV5BaseY + extraSpaceBottomSix
				+ (leadData[11][0] - leadData[10][1]) / 320.0F * 10 * gridSize * leadScale[1];
		leadV6StartXAlt = v1StartX;

		// Y where the lower value of aVF and of V6 lands, i.e. the lower edge of the last band in
		// each column.
		aVFBaseOffset = aVFBaseY
				- leadData[5][1] / 320.0F * 10 * gridSize * leadScale[0];
		v6BaseOffset = leadV6BaseY
				- leadData[11][1] / 320.0F * 10 * gridSize * leadScale[1];

		leadIILabelX = leadSpacing;
		// The rhythm strip baseline lies below the 12-lead area (bottomMargin + plotHeight) and is
		// centred in the 160 px band by extraSpaceLeadII. Lead II's upper value sits on the band's
		// top, scaled by limbScale instead of leadScale[0].
		leadIIBaseY = bottomMargin + plotHeight + extraSpaceLeadII
				+ leadData[1][0] * pixelScale * gridSize * limbScale;
		leadIILabelXAlt = leadSpacing;
		rhythmBaseY = leadIIBaseY;

		// 可绘制宽度对应的点数，按每个数据块的长度折算后取一半
		int effChunkCountMmPerPixel = (int) Math.floor(Math
				.floor((this.getLayoutParams().width - annotationWidth - leadSpacing)
				/ gridSize / 25.0F * 500)
				/ pointData.get(0).getObjectDataLength()) / 2;

		// The chunk count takes the width after annotationWidth and leadSpacing: 2254 px / 8 =
		// 281.75 mm, which at 25 mm/s and 500 samples/s (the values printed in the footer) gives
		// floor(5635) samples. It is divided by getObjectDataLength() of the first element,
		// floored and halved; with a length of 50 that is 112, halved to 56. pointData must not be
		// empty, because get(0) is called.
		Log.i("EcgReport", "----------target length:" + effChunkCountMmPerPixel
				+ ", object length:"
				+ pointData.get(0).getObjectDataLength());
		// Shifting left doubles the halved count back, so fillPoints gets the chunk count rounded
		// down to an even number (56 << 1 = 112). invalidate then schedules onDraw with the new
		// arrays.
		fillPoints(pointData, effChunkCountMmPerPixel << 1);
		this.invalidate();

		Log.i("EcgReport", "-----------width:" + this.getLayoutParams().width
				+ ", height:" + this.getLayoutParams().height);
	}
	/**
	 * One flat float array per trace, filled by fillPoints in the x0,y0,x1,y1 segment layout that
	 * Canvas.drawLines reads. rhythmPoints holds lead II again for the full-width strip.
	 */
	private float[] leadIPoints;
	private float[] leadIIPoints;
	private float[] leadIIIPoints;
	private float[] aVRPoints;
	private float[] aVLPoints;
	private float[] aVFPoints;
	private float[] v1Points;
	private float[] v2Points;
	private float[] v3Points;
	private float[] v4Points;
	private float[] v5Points;
	private float[] v6Points;
	private float[] rhythmPoints;
	
	/**
	 * Number of floats written into the matching array so far; after n samples it is 4n - 2.
	 */
	private int leadIPointCount;
	private int leadIIPointCount;
	private int leadIIIPointCount;
	private int aVRPointCount;
	private int aVLPointCount;
	private int aVFPointCount;
	
	private int v1PointCount;
	private int v2PointCount;
	private int v3PointCount;
	private int v4PointCount;
	private int v5PointCount;
	private int v6PointCount;
	private int rhythmPointCount;

	/**
	 * 填充12个导联的点数坐标
	 * 
	 * @param pointBeansInfos
	 * @param pointEffectiveCounts
	 */
	private void fillPoints(List<EffectivePointData> pointBeansInfos,
			int pointEffectiveCounts) {
		// Converts up to pointEffectiveCounts chunks into the segment arrays of the 12 leads and
		// the rhythm strip, appending each chunk's samples in list order. Every array and count is
		// rebuilt from zero, so a later setData replaces the traces rather than extending them.
		// Column 2 of each lead row is logged first.
		for(int i = 0; i < leadData.length; i++){
			Log.i("EcgPoints","------effective length:"+leadData[i][2]);
		}
		
		// 清空
		leadIPointCount = 0;
		leadIPoints = null;
		// Capacity is (ceil(column 2) + 50) * 4 floats, because + binds tighter than <<. The 4n -
		// 2 floats written for n samples fit only while n is at most ceil(column 2) + 50; more
		// samples across the chunks used throw ArrayIndexOutOfBoundsException.
		leadIPoints = new float[(int) Math.ceil(leadData[0][2])+50<<2];
		// 清空
		leadIIPointCount = 0;
		leadIIPoints = null;
		leadIIPoints = new float[(int) Math.ceil(leadData[1][2])+50<<2];
		// 清空
		leadIIIPointCount = 0;
		leadIIIPoints = null;
		leadIIIPoints = new float[(int)Math.ceil(leadData[2][2])+50<<2];

		aVRPointCount = 0;
		aVRPoints = null;
		aVRPoints = new float[(int)Math.ceil(leadData[3][2])+50<<2];
		Log.i("EcgReport", "----------avr length:"+leadData[3][2]);
		aVLPointCount = 0;
		aVLPoints = null;
		aVLPoints = new float[(int)Math.ceil(leadData[4][2])+50<<2];

		aVFPointCount = 0;
		aVFPoints = null;
		aVFPoints = new float[(int) Math.ceil(leadData[5][2])+50<<2];

		v1PointCount = 0;
		v1Points = null;
		v1Points = new float[(int)Math.ceil(leadData[6][2])+50<<2];

		v2PointCount = 0;
		v2Points = null;
		v2Points = new float[(int)Math.ceil(leadData[7][2])+50<<2];

		v3PointCount = 0;
		v3Points = null;
		v3Points = new float[(int)Math.ceil(leadData[8][2])+50<<2];

		v4PointCount = 0;
		v4Points = null;
		v4Points = new float[(int)Math.ceil(leadData[9][2])+50<<2];

		v5PointCount = 0;
		v5Points = null;
		v5Points = new float[(int)Math.ceil(leadData[10][2])+50<<2];

		v6PointCount = 0;
		v6Points = null;
		v6Points = new float[(int)Math.ceil(leadData[11][2])+50<<2];
		
		rhythmPointCount = 0;
		rhythmPoints = null;
		// The rhythm strip repeats lead II's samples, so it is sized from lead II's row.
		rhythmPoints = new float[(int)Math.ceil(leadData[1][2])+50<<2];

		// Uses at most pointEffectiveCounts chunks; a shorter list simply shortens every trace.
		int total = pointBeansInfos.size() > pointEffectiveCounts ? pointEffectiveCounts
				: pointBeansInfos.size();

		for (int i = 0; i < total; i++) {
			EffectivePointData info = pointBeansInfos.get(i);

			// Sample x is added unchanged to the lead's start x. Sample y is converted to px
			// (raw/32 mm times gridSize times the column scale) and subtracted from the baseline,
			// because canvas y grows downward, so positive values rise.
			List<EcgPoint> points = info.getOneGuideData();
			for (int j = 0; j < points.size(); j++){
				EcgPoint tempPoint = points.get(j);
				Log.e("tempPoint.getY()", tempPoint.getY() + "");

				// The first sample writes one point, and each later sample writes its point twice:
				// once to close the previous segment and once to open the next. This gives
				// p0,p1,p1,p2,p2,... For example, three samples give 10 floats: segments p0-p1 and
				// p1-p2, plus a trailing p2.
				if (0 == leadIPointCount) {
					leadIPoints[leadIPointCount] = leadIStartX + tempPoint.getX();
					leadIPoints[leadIPointCount + 1] = leadIBaseY - tempPoint.getY()
							* pixelScale * gridSize * leadScale[0];

					leadIPointCount += 2;
				} else {
					leadIPoints[leadIPointCount] = leadIStartX + tempPoint.getX();
					leadIPoints[leadIPointCount + 1] = leadIBaseY - tempPoint.getY()
							* pixelScale * gridSize * leadScale[0];

					leadIPoints[leadIPointCount + 2] = leadIStartX + tempPoint.getX();
					leadIPoints[leadIPointCount + 3] = leadIBaseY - tempPoint.getY()
							* pixelScale * gridSize * leadScale[0];
					leadIPointCount += 4;
				}
			}
			
			// Lead II fills two arrays from the same samples. The left-column copy uses
			// leadIIBaseYAlt and leadScale[0]; the rhythm copy uses leadIILabelX, rhythmBaseY and
			// limbScale.
			points = info.getTwoGuideData();
			for (int j = 0; j < points.size(); j++){
				EcgPoint tempPoint = points.get(j);
				if (0 == leadIIPointCount) {
					leadIIPoints[leadIIPointCount] = leadIIStartX + tempPoint.getX();
					leadIIPoints[leadIIPointCount + 1] = leadIIBaseYAlt - tempPoint.getY()
							* pixelScale * gridSize * leadScale[0];

					leadIIPointCount += 2;

					rhythmPoints[rhythmPointCount] = leadIILabelX + tempPoint.getX();
					rhythmPoints[rhythmPointCount + 1] = rhythmBaseY - tempPoint.getY()
							* pixelScale * gridSize * limbScale;
					rhythmPointCount += 2;
				} else {
					leadIIPoints[leadIIPointCount] = leadIIStartX + tempPoint.getX();
					leadIIPoints[leadIIPointCount + 1] = leadIIBaseYAlt - tempPoint.getY()
							* pixelScale * gridSize * leadScale[0];

					leadIIPoints[leadIIPointCount + 2] = leadIIStartX + tempPoint.getX();
					leadIIPoints[leadIIPointCount + 3] = leadIIBaseYAlt - tempPoint.getY()
							* pixelScale * gridSize * leadScale[0];
					leadIIPointCount += 4;
					
					rhythmPoints[rhythmPointCount] = leadIILabelX + tempPoint.getX();
					rhythmPoints[rhythmPointCount + 1] = rhythmBaseY - tempPoint.getY()
							* pixelScale * gridSize * limbScale;

					rhythmPoints[rhythmPointCount + 2] = leadIILabelX + tempPoint.getX();
					rhythmPoints[rhythmPointCount + 3] = rhythmBaseY - tempPoint.getY()
							* pixelScale * gridSize * limbScale;
					rhythmPointCount += 4;
				}
			}
			
			points = info.getThreeGuideData();
			for (int j = 0; j < points.size(); j++){
				EcgPoint tempPoint = points.get(j);
				if (0 == leadIIIPointCount) {
					leadIIIPoints[leadIIIPointCount] = leadIIIStartX + tempPoint.getX();
					leadIIIPoints[leadIIIPointCount + 1] = leadIIIBaseY - tempPoint.getY()
							* pixelScale * gridSize * leadScale[0];

					leadIIIPointCount += 2;
				} else {
					leadIIIPoints[leadIIIPointCount] = leadIIIStartX + tempPoint.getX();
					leadIIIPoints[leadIIIPointCount + 1] = leadIIIBaseY - tempPoint.getY()
							* pixelScale * gridSize * leadScale[0];
					leadIIIPoints[leadIIIPointCount + 2] = leadIIIStartX + tempPoint.getX();
					leadIIIPoints[leadIIIPointCount + 3] = leadIIIBaseY - tempPoint.getY()
							* pixelScale * gridSize * leadScale[0];
					leadIIIPointCount += 4;
				}
			}
			
			points = info.getAVRGuideData();
			for (int j = 0; j < points.size(); j++){
				EcgPoint tempPoint = points.get(j);
				if (0 == aVRPointCount) {
					aVRPoints[aVRPointCount] = aVRStartX + tempPoint.getX();
					aVRPoints[aVRPointCount + 1] = aVRBaseY - tempPoint.getY() * pixelScale
							* gridSize * leadScale[0];

					aVRPointCount += 2;
				} else {
					aVRPoints[aVRPointCount] = aVRStartX + tempPoint.getX();
					aVRPoints[aVRPointCount + 1] = aVRBaseY - tempPoint.getY() * pixelScale
							* gridSize * leadScale[0];

					aVRPoints[aVRPointCount + 2] = aVRStartX + tempPoint.getX();
					aVRPoints[aVRPointCount + 3] = aVRBaseY - tempPoint.getY() * pixelScale
							* gridSize * leadScale[0];
					aVRPointCount += 4;
				}
			}
			
			points = info.getAVLGuideData();
			for (int j = 0; j < points.size(); j++){
				EcgPoint tempPoint = points.get(j);
				if (0 == aVLPointCount) {
					aVLPoints[aVLPointCount] = aVLStartX + tempPoint.getX();
					aVLPoints[aVLPointCount + 1] = aVLBaseY - tempPoint.getY() * pixelScale
							* gridSize * leadScale[0];
					aVLPointCount += 2;
				} else {
					aVLPoints[aVLPointCount] = aVLStartX + tempPoint.getX();
					aVLPoints[aVLPointCount + 1] = aVLBaseY - tempPoint.getY() * pixelScale
							* gridSize * leadScale[0];
					aVLPoints[aVLPointCount + 2] = aVLStartX + tempPoint.getX();
					aVLPoints[aVLPointCount + 3] = aVLBaseY - tempPoint.getY() * pixelScale
							* gridSize * leadScale[0];
					aVLPointCount += 4;
				}
			}
			
			points = info.getAVFGuideData();
			for (int j = 0; j < points.size(); j++){
				EcgPoint tempPoint = points.get(j);
				if (0 == aVFPointCount) {
					aVFPoints[aVFPointCount] = aVFStartX + tempPoint.getX();
					aVFPoints[aVFPointCount + 1] = aVFBaseY - tempPoint.getY() * pixelScale
							* gridSize * leadScale[0];
					aVFPointCount += 2;
				} else {
					aVFPoints[aVFPointCount] = aVFStartX + tempPoint.getX();
					aVFPoints[aVFPointCount + 1] = aVFBaseY - tempPoint.getY() * pixelScale
							* gridSize * leadScale[0];
					aVFPoints[aVFPointCount + 2] = aVFStartX + tempPoint.getX();
					aVFPoints[aVFPointCount + 3] = aVFBaseY - tempPoint.getY() * pixelScale
							* gridSize * leadScale[0];
					aVFPointCount += 4;
				}
			}
			
			// From V1 on, the right-column origins and leadScale[1] are used; otherwise the V
			// leads follow the same pattern as the limb leads.
			points = info.getV1GuideData();
			for (int j = 0; j < points.size(); j++){
				EcgPoint tempPoint = points.get(j);
				if (0 == v1PointCount) {
					v1Points[v1PointCount] = v1StartX + tempPoint.getX();
					v1Points[v1PointCount + 1] = v1BaseY - tempPoint.getY() * pixelScale
							* gridSize * leadScale[1];
					v1PointCount += 2;
				} else {
					v1Points[v1PointCount] = v1StartX + tempPoint.getX();
					v1Points[v1PointCount + 1] = v1BaseY - tempPoint.getY() * pixelScale
							* gridSize * leadScale[1];
					v1Points[v1PointCount + 2] = v1StartX + tempPoint.getX();
					v1Points[v1PointCount + 3] = v1BaseY - tempPoint.getY() * pixelScale
							* gridSize * leadScale[1];
					v1PointCount += 4;
				}
			}
			
			points = info.getV2GuideData();
			for (int j = 0; j < points.size(); j++){
				EcgPoint tempPoint = points.get(j);
				if (0 == v2PointCount) {
					v2Points[v2PointCount] = v2StartX + tempPoint.getX();
					v2Points[v2PointCount + 1] = v2BaseY - tempPoint.getY() * pixelScale
							* gridSize * leadScale[1];
					v2PointCount += 2;
				} else {
					v2Points[v2PointCount] = v2StartX + tempPoint.getX();
					v2Points[v2PointCount + 1] = v2BaseY - tempPoint.getY() * pixelScale
							* gridSize * leadScale[1];
					v2Points[v2PointCount + 2] = v2StartX + tempPoint.getX();
					v2Points[v2PointCount + 3] = v2BaseY - tempPoint.getY() * pixelScale
							* gridSize * leadScale[1];
					v2PointCount += 4;
				}
			}
			
			points = info.getV3GuideData();
			for (int j = 0; j < points.size(); j++){
				EcgPoint tempPoint = points.get(j);
				if (0 == v3PointCount) {
					v3Points[v3PointCount] = v3StartX + tempPoint.getX();
					v3Points[v3PointCount + 1] = v3BaseY - tempPoint.getY() * pixelScale
							* gridSize * leadScale[1];
					v3PointCount += 2;
				} else {
					v3Points[v3PointCount] = v3StartX + tempPoint.getX();
					v3Points[v3PointCount + 1] = v3BaseY - tempPoint.getY() * pixelScale
							* gridSize * leadScale[1];
					v3Points[v3PointCount + 2] = v3StartX + tempPoint.getX();
					v3Points[v3PointCount + 3] = v3BaseY - tempPoint.getY() * pixelScale
							* gridSize * leadScale[1];
					v3PointCount += 4;
				}
			}
			
			points = info.getV4GuideData();
			for (int j = 0; j < points.size(); j++){
				EcgPoint tempPoint = points.get(j);
				if (0 == v4PointCount) {
					v4Points[v4PointCount] = leadV4StartX + tempPoint.getX();
					v4Points[v4PointCount + 1] = leadV4BaseY - tempPoint.getY()
							* pixelScale * gridSize * leadScale[1];
					v4PointCount += 2;
				} else {
					v4Points[v4PointCount] = leadV4StartX + tempPoint.getX();
					v4Points[v4PointCount + 1] = leadV4BaseY - tempPoint.getY()
							* pixelScale * gridSize * leadScale[1];
					v4Points[v4PointCount + 2] = leadV4StartX + tempPoint.getX();
					v4Points[v4PointCount + 3] = leadV4BaseY - tempPoint.getY()
							* pixelScale * gridSize * leadScale[1];
					v4PointCount += 4;
				}
			}
			
			points = info.getV5GuideData();
			for (int j = 0; j < points.size(); j++){
				EcgPoint tempPoint = points.get(j);
				if (0 == v5PointCount) {
					v5Points[v5PointCount] = leadV5StartX + tempPoint.getX();
					v5Points[v5PointCount + 1] = leadV5BaseY - tempPoint.getY()
							* pixelScale * gridSize * leadScale[1];
					v5PointCount += 2;
				} else {
					v5Points[v5PointCount] = leadV5StartX + tempPoint.getX();
					v5Points[v5PointCount + 1] = leadV5BaseY - tempPoint.getY()
							* pixelScale * gridSize * leadScale[1];
					v5Points[v5PointCount + 2] = leadV5StartX + tempPoint.getX();
					v5Points[v5PointCount + 3] = leadV5BaseY - tempPoint.getY()
							* pixelScale * gridSize * leadScale[1];
					v5PointCount += 4;
				}
			}
			
			points = info.getV6GuideData();
			for (int j = 0; j < points.size(); j++){
				EcgPoint tempPoint = points.get(j);
				if (0 == v6PointCount) {
					v6Points[v6PointCount] = leadV6StartX + tempPoint.getX();
					v6Points[v6PointCount + 1] = leadV6BaseY - tempPoint.getY()
							* pixelScale * gridSize * leadScale[1];
					v6PointCount += 2;
				} else {
					v6Points[v6PointCount] = leadV6StartX + tempPoint.getX();
					v6Points[v6PointCount + 1] = leadV6BaseY - tempPoint.getY()
							* pixelScale * gridSize * leadScale[1];
					v6Points[v6PointCount + 2] = leadV6StartX + tempPoint.getX();
					v6Points[v6PointCount + 3] = leadV6BaseY - tempPoint.getY()
							* pixelScale * gridSize * leadScale[1];
					v6PointCount += 4;
				}
			}
			
		}

		// Logs x and y at every fourth float among the first 500 of lead I, i.e. 125 pairs.
		for(int i = 0; i < 500; i++){
			if(i%4 == 0){
				Log.i("EcgPoints", "------get x:"+leadIPoints[i]+", y:"+leadIPoints[i+1]);
			}
		}
	}

	/**
	 * 获取各自导联的缩放因子
	 */
	private void getTopScaleAndBottomScale() {
		float totalLeadTopSix = 0;// 前六导幅度范围之和
		float totalLeadBottomSix = 0;// 后六导幅度范围之和

		// 幅度范围限制在5mm到20mm之间
		for(int i = 0; i < leadData.length; i++){
			// Clamps each lead's range (upper minus lower, in mm) to 5..20 mm by moving only the
			// upper value. For example, 0 and 960 raw is 30 mm, so upper becomes 0 + 20 * 32 =
			// 640; 0 and 64 raw is 2 mm, so upper becomes 160. This writes into the array that was
			// passed to setData.
			float tempValue = (leadData[i][0] - leadData[i][1]) * pixelScale;
			if(tempValue > 20.0F){
				leadData[i][0] = leadData[i][1] + 20.0F / pixelScale; 
			}else if(tempValue < 5.0F){
				leadData[i][0] = leadData[i][1] + 5.0F / pixelScale; 
			}
		}
		
		// Rows 0-5 (left column) and rows 6 on (right column) are summed separately in mm after
		// clamping, so six rows sum to between 30 and 120 mm.
		for (int i = 0; i < leadData.length; i++) {
			if (i < 6) {
				totalLeadTopSix += (leadData[i][0] - leadData[i][1])
						* pixelScale;
			} else {
				totalLeadBottomSix += (leadData[i][0] - leadData[i][1])
						* pixelScale;
			}
		}

		// Both column scales are fixed at 1.0. With six clamped rows per column, at most 120 mm =
		// 960 px is used, which fits the 1234 px plot.
		float originScale = 1.0F;
		leadScale[0] = originScale;
		leadScale[1] = originScale;// 后六导联左右缩放因子统一采用该值

		float leadTopSixHeightLeft = plotHeight - (totalLeadTopSix)
				* originScale * gridSize;
		float leadBottomSixHeightLeft = plotHeight - (totalLeadBottomSix)
				* originScale * gridSize;//总共面积减去总导联间距

		// The leftover height is split into seven equal gaps: one above each of the six bands and
		// one below the last. Example: six 10 mm leads use 480 px, giving (1234 - 480) / 7 ≈ 107.7
		// px per gap.
		extraSpaceTopSix = leadTopSixHeightLeft / (8 - 1);
		extraSpaceBottomSix = leadBottomSixHeightLeft / (8 - 1);

		// Centres the rhythm strip in the 160 px band. Example: a 10 mm lead II range is 80 px,
		// leaving (160 - 80) / 2 = 40 px above it.
		extraSpaceLeadII = (float) ((topMargin - limbScale
				* (leadData[1][0] - leadData[1][1]) * pixelScale * gridSize) / 2);
		
		Log.i("EcgReport", "-------finalScale:" + leadScale[0] + ", " + leadScale[1]
				+ ", extra space top six:" + extraSpaceTopSix + ", "
				+ "extraspace bottom six:" + extraSpaceBottomSix );
	}

	/**
	 * 绘制心电图和报告信息
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Paints the whole view white before anything else is drawn.
		canvas.drawColor(Color.WHITE);

		gridPaint.reset();
		gridPaint.setStrokeWidth(0.05f);
		gridPaint.setAntiAlias(true);

		// Resets gridPaint and sets it to an anti-aliased 1 px stroke.
		gridPaint.reset();
		gridPaint.setAntiAlias(true);
		gridPaint.setStrokeWidth(1);
		for (int i = 0; i < (this.getLayoutParams().height - bottomMargin - footerHeight)
				/ gridSize; i++) {
		}
		for (int k = 0; k < this.getLayoutParams().width / gridSize; k++) {
		}
		// Traces, labels, calibration pulses and header fields all read state set by setData, so
		// they are drawn only after it has run.
		if (dataReady) {
			gridPaint.setColor(Color.BLACK);
			gridPaint.setAntiAlias(true);
			gridPaint.setStrokeWidth(1);
			System.currentTimeMillis();

			// The check tests allocated capacity, not the filled count. Passing (count - 2) / 2
			// floats draws about the first half of the segments: 101 samples give count 402, so
			// 200 floats and 50 of the 100 segments. Each of the 12 traces thus covers about half
			// the chunks, which fits its half-width column.
			if (leadIPoints.length >= 6) {
				canvas.drawLines(leadIPoints, 0, (leadIPointCount-2)/2, gridPaint);
			}
			if (leadIIPoints.length >= 6) {
				canvas.drawLines(leadIIPoints, 0, (leadIIPointCount-2)/2, gridPaint);
			}
			if (leadIIIPoints.length >= 6) {
				canvas.drawLines(leadIIIPoints, 0, (leadIIIPointCount-2)/2, gridPaint);
			}
			if (aVRPoints.length >= 6) {
				canvas.drawLines(aVRPoints, 0, (aVRPointCount-2)/2, gridPaint);
			}
			if (aVLPoints.length >= 6) {
				canvas.drawLines(aVLPoints, 0, (aVLPointCount-2)/2, gridPaint);
			}
			if (aVFPoints.length >= 6) {
				canvas.drawLines(aVFPoints, 0, (aVFPointCount-2)/2, gridPaint);
			}
			if (v1Points.length >= 6) {
				canvas.drawLines(v1Points, 0, (v1PointCount-2)/2, gridPaint);
			}
			if (v2Points.length >= 6) {
				canvas.drawLines(v2Points, 0, (v2PointCount-2)/2, gridPaint);
			}
			if (v3Points.length >= 6) {
				canvas.drawLines(v3Points, 0, (v3PointCount-2)/2, gridPaint);
			}
			if (v4Points.length >= 6) {
				canvas.drawLines(v4Points, 0, (v4PointCount-2)/2, gridPaint);
			}
			if (v5Points.length >= 6) {
				canvas.drawLines(v5Points, 0, (v5PointCount-2)/2, gridPaint);
			}
			if (v6Points.length >= 6) {
				canvas.drawLines(v6Points, 0, (v6PointCount-2)/2, gridPaint);
			}
			if (rhythmPoints.length >= 6) {
				// The rhythm strip passes count - 2 floats, i.e. every segment: 101 samples give
				// 400 floats, so 100 segments across the full width.
				canvas.drawLines(rhythmPoints, 0, rhythmPointCount-2, gridPaint);
			}
			
			gridPaint.setColor(Color.BLACK);
			gridPaint.setTextSize(32.0F);

			// Pixel offset of each lead's lower value. Subtracting it from the baseline gives the
			// band's lower edge, and each label is drawn 30 px above that edge and 12 px (1.5
			// grid) right of the trace start.
			float bias1Y = leadData[0][1] / (320.0F) * 10 * gridSize
					* leadScale[0];
			float bias2Y = leadData[1][1] / (320.0F) * 10 * gridSize
					* leadScale[0];
			float bias3Y = leadData[2][1] / (320.0F) * 10 * gridSize
					* leadScale[0];
			float aVRBiasY = leadData[3][1] / (320.0F) * 10 * gridSize
					* leadScale[0];
			float aVLBiasY = leadData[4][1] / (320.0F) * 10 * gridSize
					* leadScale[0];
			float aVFBiasY = leadData[5][1] / (320.0F) * 10 * gridSize
					* leadScale[0];
			float V1BiasY = leadData[6][1] / (320.0F) * 10 * gridSize
					* leadScale[1];
			float V2BiasY = leadData[7][1] / (320.0F) * 10 * gridSize
					* leadScale[1];
			float V3BiasY = leadData[8][1] / (320.0F) * 10 * gridSize
					* leadScale[1];
			float V4BiasY = leadData[9][1] / (320.0F) * 10 * gridSize
					* leadScale[1];
			float V5BiasY = leadData[10][1] / (320.0F) * 10 * gridSize
					* leadScale[1];
			float V6BiasY = leadData[11][1] / (320.0F) * 10 * gridSize
					* leadScale[1];
			// The rhythm label uses limbScale, matching its trace rather than the left-column copy
			// of lead II.
			float leadIIBiasY = leadData[1][1] / (320.0F) * 10 * gridSize
					* limbScale;

			float indicateOffset = gridSize * 3 / 2;
			canvas.drawText("I", leadIStartX + (int) indicateOffset, leadIBaseY
					- bias1Y - 30, gridPaint);
			canvas.drawText("Ⅱ", leadIIStartX + (int) indicateOffset, leadIIBaseYAlt
					- bias2Y - 30, gridPaint);
			canvas.drawText("Ⅲ", leadIIIStartX + (int) indicateOffset, leadIIIBaseY
					- bias3Y - 30, gridPaint);
			canvas.drawText("aVR", aVRStartX + (int) indicateOffset, aVRBaseY
					- aVRBiasY - 30, gridPaint);
			canvas.drawText("aVL", aVLStartX + (int) indicateOffset, aVLBaseY
					- aVLBiasY - 30, gridPaint);
			canvas.drawText("aVF", aVFStartX + (int) indicateOffset, aVFBaseY
					- aVFBiasY - 30, gridPaint);
			canvas.drawText("V1", v1StartX + (int) indicateOffset, v1BaseY
					- V1BiasY - 30, gridPaint);
			canvas.drawText("V2", v2StartX + (int) indicateOffset, v2BaseY
					- V2BiasY - 30, gridPaint);
			canvas.drawText("V3", v3StartX + (int) indicateOffset, v3BaseY
					- V3BiasY - 30, gridPaint);
			canvas.drawText("V4", leadV4StartX + (int) indicateOffset, leadV4BaseY
					- V4BiasY - 30, gridPaint);
			canvas.drawText("V5", leadV5StartX + (int) indicateOffset, leadV5BaseY
					- V5BiasY - 30, gridPaint);
			canvas.drawText("V6", leadV6StartX + (int) indicateOffset, leadV6BaseY
					- V6BiasY - 30, gridPaint);
			canvas.drawText("II", leadIILabelX + (int) indicateOffset, leadIIBaseY
					- leadIIBiasY - 30, gridPaint);

			// kindPaint is the same Paint object as gridPaint, not a copy, so every setter below
			// changes both. The stroke style set here lasts until the reset further down.
			Paint kindPaint = gridPaint;
			kindPaint.setColor(Color.BLACK);
			kindPaint.setStyle(Paint.Style.STROKE);
			kindPaint.setStrokeWidth(1.8F);

			// Calibration pulses go at the aVR baseline with the left-column scale, and at the
			// rhythm baseline with limbScale.
			drawCalibration(aVRBaseY, leadScale[0], canvas, kindPaint);
			drawCalibration(rhythmBaseY, limbScale, canvas, kindPaint);

			kindPaint = gridPaint;
			// The header uses a 792 x 95 design grid. Dividing a design x by WidthScale (792/2376
			// = 1/3) multiplies it by 3, and dividing a design y by HeightScale (95/246)
			// multiplies it by about 2.59. For example, 138 / WidthScale = 414 px and 41 /
			// HeightScale ≈ 106.2 px.
			float WidthScale = 792 / (float) this.getLayoutParams().width;
			float HeightScale = 95 / (float) bottomMargin;
			// Resetting the shared Paint drops the stroke style and width set for the pulses
			// before the text is drawn with fill style.
			gridPaint.reset();
			kindPaint.setTextSize(20);
			kindPaint.setColor(Color.BLACK);
			kindPaint.setStyle(Paint.Style.FILL);
			// The footer row holds fixed paper speed, sensitivity and sampling rate, plus the
			// filter and version values from printInfo, at fractions of the width. Its baseline is
			// 16 px (0.4 of 40) above the bottom; the version is drawn 20 px above it.
			canvas.drawText("纸速: 25mm/s", 0,
					this.getLayoutParams().height - footerHeight * 0.4f, kindPaint);
			canvas.drawText("灵敏度: 10mm/mv", this.getLayoutParams().width * 0.1f,
					this.getLayoutParams().height - footerHeight * 0.4f, kindPaint);
			canvas.drawText("滤波: " + printInfo.getFilterData(),
					this.getLayoutParams().width * 0.2f, this.getLayoutParams().height
							- footerHeight * 0.4f, kindPaint);
			canvas.drawText("采样频率: 500Hz", this.getLayoutParams().width * 0.5f,
					this.getLayoutParams().height - footerHeight * 0.4f, kindPaint);
			canvas.drawText("" + printInfo.getVersionData(),
					this.getLayoutParams().width * 0.8f, this.getLayoutParams().height
							- footerHeight / 2, kindPaint);
			kindPaint.setTextSize(32);
			kindPaint.setColor(Color.BLACK);
			// The title is drawn at 40% of the width. Header rows sit at headerOffset plus a
			// fraction of bottomMargin, e.g. 20 + 246 * 4 / 19 ≈ 71.8 px.
			canvas.drawText("" + printInfo.getPrintTitle(),
					this.getLayoutParams().width * 0.4f, headerOffset
							+ bottomMargin * 4 / 19, kindPaint);

			kindPaint.setTextSize(26);
			canvas.drawText("采集机构", 0, headerOffset + bottomMargin * 4 / 19,
					kindPaint);
			
			// White filled rectangles match the background, so they blank a field's area before
			// its value is painted over it. The colour is switched back to black before each text
			// draw.
			kindPaint.setColor(Color.parseColor("#FFFFFFFF"));
			kindPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0.025252525f * this.getLayoutParams().width, headerOffset + bottomMargin * 6 / 19,
					0.08838384f * this.getLayoutParams().width, bottomMargin * 8 / 19, kindPaint);
			kindPaint.setColor(Color.BLACK);
			// The organisation name starts where the label plus a space ends, measured at the
			// current 26 px text size.
			canvas.drawText("" + printInfo.getOrganizationName(), kindPaint.measureText("采集机构 "),
					headerOffset + bottomMargin * 4 / 19,
					kindPaint);
			kindPaint.setTextSize(26);
			String infoTemp = "采集时间 :  " + printInfo.getCheckTime();
			Rect bounds = new Rect();
			kindPaint.getTextBounds(infoTemp, 0, infoTemp.length(), bounds);
			// Right-aligns the check time 20 px from the right edge, using the width of its
			// measured bounds.
			canvas.drawText(infoTemp, this.getLayoutParams().width - (bounds.right - bounds.left) - 20, headerOffset + bottomMargin * 14 / 38, kindPaint);

			kindPaint.setTextSize(26);
			canvas.drawText("姓名", 0, headerOffset + bottomMargin * 41 / 95,
					kindPaint);
			
			kindPaint.setColor(Color.parseColor("#FFFFFFFF"));
			kindPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(0.025252525f * this.getLayoutParams().width, headerOffset + bottomMargin * 6 / 19,
					0.08838384f * this.getLayoutParams().width, bottomMargin * 8 / 19, kindPaint);
			kindPaint.setColor(Color.BLACK);
			canvas.drawText("" + printInfo.getName(), this.getLayoutParams().width * 0.029040404f,
					headerOffset + bottomMargin * 41 / 95,
					kindPaint);
			canvas.drawText("性别", this.getLayoutParams().width * 0.09469697f, headerOffset
					+ bottomMargin * 41 / 95, kindPaint);
			
			kindPaint.setColor(Color.parseColor("#FFFFFFFF"));
			canvas.drawRect(0.11742424f * this.getLayoutParams().width, headerOffset + bottomMargin * 6 / 19,
					0.14520203f * this.getLayoutParams().width, bottomMargin * 8 / 19, kindPaint);
			kindPaint.setColor(Color.BLACK);
			// getSex() is dereferenced without a null check, unlike the optional fields below.
			// "1", in any letter case, prints 男, and any other value prints 女.
			canvas.drawText(printInfo.getSex().equalsIgnoreCase("1") ? "男"
					: "女", this.getLayoutParams().width * 0.121212125f,
					headerOffset + bottomMargin * 41 / 95, kindPaint);
			kindPaint.setColor(Color.BLACK);
			canvas.drawText("年龄", this.getLayoutParams().width * 0.15151516f, headerOffset
					+ bottomMargin * 41 / 95, kindPaint);

			
			kindPaint.setColor(Color.parseColor("#FFFFFFFF"));
			canvas.drawRect(138 / WidthScale, headerOffset + 30 / HeightScale,
					160 / WidthScale, 40 / HeightScale, kindPaint);
			kindPaint.setColor(Color.BLACK);
			canvas.drawText("" + printInfo.getAge(), 141 / WidthScale, headerOffset
					+ 41 / HeightScale, kindPaint);
			kindPaint.setColor(Color.BLACK);
			canvas.drawText("平均心率", 190 / WidthScale, headerOffset + 41 / HeightScale,
					kindPaint);
			
			kindPaint.setColor(Color.parseColor("#FFFFFFFF"));
			canvas.drawRect(228 / WidthScale, headerOffset + 30 / HeightScale,
					290 / WidthScale, 40 / HeightScale, kindPaint);
			kindPaint.setColor(Color.BLACK);
			// Optional fields are drawn only when they are non-null and non-empty; otherwise only
			// the label and the blank box remain.
			if (printInfo.getAverageHeartRate() != null
					&& printInfo.getAverageHeartRate().length() != 0) {
				canvas.drawText("" + printInfo.getAverageHeartRate() + "bpm",
						231 / WidthScale, headerOffset + 41 / HeightScale, kindPaint);
			}
			
			kindPaint.setColor(Color.BLACK);
			canvas.drawText("QT/QTc", 290 / WidthScale, headerOffset + bottomMargin * 41 / 95, kindPaint);
			
			kindPaint.setColor(Color.parseColor("#FFFFFFFF"));
			canvas.drawRect(330 / WidthScale, headerOffset + 30 / HeightScale,
					360 / WidthScale, 40 / HeightScale, kindPaint);
			kindPaint.setColor(Color.BLACK);
			if (printInfo.getQT_QTc() != null
					&& printInfo.getQT_QTc().length() != 0) {
				canvas.drawText("" + printInfo.getQT_QTc() + " ", 335 / WidthScale,
						headerOffset + 41 / HeightScale, kindPaint);
			}
			kindPaint.setColor(Color.BLACK);
			canvas.drawText("参考意见", this.getLayoutParams().width * 0.5f, headerOffset
					+ 41 / HeightScale, kindPaint);
			
			kindPaint.setColor(Color.parseColor("#FFFFFFFF"));
			canvas.drawRect(this.getLayoutParams().width * 0.55f, headerOffset + 30 / HeightScale,
					this.getLayoutParams().width * 0.85f, 64 / HeightScale, kindPaint);
			kindPaint.setColor(Color.BLACK);
			// Because kindPaint is gridPaint, this sets the check-result text to 32 px.
			gridPaint.setTextSize(32.f);
			String resultInfo = printInfo.getCheckResult();
			if (resultInfo != null
					&& resultInfo.length() != 0) {
				// 每行42个字符
				for (int j = 0; j < resultInfo.length() / 42 + 1; j++) {
					canvas.drawText(resultInfo.substring(
							j * 42,// start
							(j + 1) * 42 >= resultInfo.length() ? resultInfo // end
									.length()
									: (j + 1) * 42),
							this.getLayoutParams().width * 0.415f, headerOffset + (37 + 12 * j)
									/ HeightScale, kindPaint);
				}
			}

			kindPaint.setColor(Color.BLACK);
			kindPaint.setTextSize(26);
			canvas.drawText("注册ID", 0, headerOffset + 53 / HeightScale,
					kindPaint);
			kindPaint.setColor(Color.parseColor("#FFFFFFFF"));
			canvas.drawRect(33 / WidthScale, headerOffset + 42 / HeightScale,
					160 / WidthScale, 52 / HeightScale, kindPaint);
			kindPaint.setColor(Color.BLACK);
			if (printInfo.getPhoneNumber() != null
					&& printInfo.getPhoneNumber().length() != 0) {
				canvas.drawText("" + printInfo.getPhoneNumber(), 36 / WidthScale,
						headerOffset + 53 / HeightScale, kindPaint);
			}
			kindPaint.setColor(Color.BLACK);
			canvas.drawText("QRS宽度", 190 / WidthScale, headerOffset + 53 / HeightScale,
					kindPaint);
			
			kindPaint.setColor(Color.parseColor("#FFFFFFFF"));
			canvas.drawRect(228 / WidthScale, headerOffset + 42 / HeightScale,
					290 / WidthScale, 52 / HeightScale, kindPaint);
			kindPaint.setColor(Color.BLACK);
			if (printInfo.getQRSWaveWidth() != null
					&& printInfo.getQRSWaveWidth().length() != 0) {
				canvas.drawText("" + printInfo.getQRSWaveWidth(),
						231 / WidthScale, headerOffset + 53 / HeightScale, kindPaint);
			}
			kindPaint.setColor(Color.BLACK);
			canvas.drawText("QTcd", 290 / WidthScale, headerOffset + 53 / HeightScale, kindPaint);
			
			kindPaint.setColor(Color.parseColor("#FFFFFFFF"));
			canvas.drawRect(330 / WidthScale, headerOffset + 42 / HeightScale,
					360 / WidthScale, 52 / HeightScale, kindPaint);
			kindPaint.setColor(Color.BLACK);
			if (printInfo.getQTcd() != null
					&& printInfo.getQTcd().length() != 0) {
				canvas.drawText("" + printInfo.getQTcd(), 335 / WidthScale,
						headerOffset + 53 / HeightScale, kindPaint);
			}
			kindPaint.setColor(Color.BLACK);
			canvas.drawText("检查单号", 0, headerOffset + 65 / HeightScale, kindPaint);
			kindPaint.setColor(Color.parseColor("#FFFFFFFF"));
			canvas.drawRect(33 / WidthScale, headerOffset + 54 / HeightScale,
					160 / WidthScale, 64 / HeightScale, kindPaint);
			kindPaint.setColor(Color.BLACK);
			if (printInfo.getCheckListNumber() != null
					&& printInfo.getCheckListNumber().length() != 0) {
				canvas.drawText("" + printInfo.getCheckListNumber(),
						36 / WidthScale, headerOffset + 65 / HeightScale, kindPaint);
			}

			kindPaint.setColor(Color.BLACK);
			canvas.drawText("P-R-T电轴", 189 / WidthScale, headerOffset + 65 / HeightScale,
					kindPaint);
			
			kindPaint.setColor(Color.parseColor("#FFFFFFFF"));
			canvas.drawRect(228 / WidthScale, headerOffset + 54 / HeightScale,
					290 / WidthScale, 64 / HeightScale, kindPaint);
			kindPaint.setColor(Color.BLACK);
			if (printInfo.getP_R_T_Electric_Axis() != null
					&& printInfo.getP_R_T_Electric_Axis().length() != 0) {
				canvas.drawText("" + printInfo.getP_R_T_Electric_Axis() + " ",
						231 / WidthScale, headerOffset + 65 / HeightScale, kindPaint);
			}
			kindPaint.setColor(Color.BLACK);
			canvas.drawText("RV5/SV1", 290 / WidthScale, headerOffset + 65 / HeightScale,
					kindPaint);
			
			kindPaint.setColor(Color.parseColor("#FFFFFFFF"));
			canvas.drawRect(330 / WidthScale, headerOffset + 54 / HeightScale,
					360 / WidthScale, 64 / HeightScale, kindPaint);
			kindPaint.setColor(Color.BLACK);
			if (printInfo.getRV5orSV1() != null
					&& printInfo.getRV5orSV1().length() != 0) {
				canvas.drawText("" + printInfo.getRV5orSV1() + " ", 335 / WidthScale,
						headerOffset + 65 / HeightScale, kindPaint);
			}
			kindPaint.setColor(Color.BLACK);
			canvas.drawText("检查前状况", 0, headerOffset + 77 / HeightScale, kindPaint);
			kindPaint.setColor(Color.parseColor("#FFFFFFFF"));
			canvas.drawRect(46 / WidthScale, headerOffset + 66 / HeightScale,
					160 / WidthScale, 76 / HeightScale, kindPaint);
			canvas.drawRect(46 / WidthScale, headerOffset + 78 / HeightScale,
					160 / WidthScale, 88 / HeightScale, kindPaint);
			kindPaint.setColor(Color.BLACK);
			String preCondition = printInfo.getStatusBeforeTest();
			if (preCondition != null
					&& preCondition.length() != 0) {
				// 每行16个字符
				for (int j = 0; j < preCondition.length() / 16 + 1; j++) {
					canvas.drawText(preCondition.substring(
							j * 16,// start
							(j + 1) * 16 >= preCondition.length() ? preCondition // end
									.length()
									: (j + 1) * 16),
							38 / WidthScale, headerOffset + (73 + 12 * j)
									/ HeightScale, kindPaint);
				}
			}
			kindPaint.setColor(Color.BLACK);
			canvas.drawText("PR间期", 190 / WidthScale, headerOffset + 77 / HeightScale,
					kindPaint);
			
			kindPaint.setColor(Color.parseColor("#FFFFFFFF"));
			canvas.drawRect(228 / WidthScale, headerOffset + 66 / HeightScale,
					290 / WidthScale, 76 / HeightScale, kindPaint);
			kindPaint.setColor(Color.BLACK);
			if (printInfo.getPRInterval() != null
					&& printInfo.getPRInterval().length() != 0) {
				canvas.drawText("" + printInfo.getPRInterval() + " ",
						231 / WidthScale, headerOffset + 77 / HeightScale, kindPaint);
			}
			kindPaint.setColor(Color.BLACK);
			canvas.drawText("RV5+SV1", 290 / WidthScale, headerOffset + 77 / HeightScale,
					kindPaint);

			
			kindPaint.setColor(Color.parseColor("#FFFFFFFF"));
			canvas.drawRect(330 / WidthScale, headerOffset + 66 / HeightScale,
					360 / WidthScale, 76 / HeightScale, kindPaint);
			kindPaint.setColor(Color.BLACK);
			if (printInfo.getRV5andSV1() != null
					&& printInfo.getRV5andSV1().length() != 0) {
				canvas.drawText("" + printInfo.getRV5andSV1() + " ",
						335 / WidthScale, headerOffset + 77 / HeightScale, kindPaint);
			}
			kindPaint.setTextSize(20);
			canvas.drawText("(以上内容仅适用于本次心电图，请结合临床)", this.getLayoutParams().width * 0.65f,
					headerOffset + 73 / HeightScale, kindPaint);

			// Restores 26 px text after the 20 px disclaimer, for the reporting-physician label.
			kindPaint.setTextSize(26);
			canvas.drawText("报告医师: ", this.getLayoutParams().width * 0.8f, headerOffset + 89
					/ HeightScale, kindPaint);

		}

		gridPaint.setColor(Color.BLACK);
		gridPaint.setStrokeWidth(1.5f);

		// The logo is drawn on every pass, whether or not setData has run, with inSampleSize 1,
		// which means no downsampling.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;

		Bitmap b = null;
		try {
			b = decodeAsset("ble_pring_logo.png", options);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// Right-aligns the logo 20 px from the right edge, with its top at headerOffset + 34 = 54
		// px.
		int width = b.getWidth();
		canvas.drawBitmap(b, this.getLayoutParams().width - width - 20, headerOffset + 34, gridPaint);
	}

	/**
	 * 绘制定标脉冲
	 */
	private void drawCalibration(float top, float leadScale, Canvas canvas,
			Paint kindPaint) {
		// Draws a square calibration pulse as one path: 1 grid flat at the baseline, a rise of 10
		// grids times the scale, 2 grids across, the fall, and 1 grid flat. At scale 1 and
		// gridSize 8 the rise is 80 px (10 mm), and the pulse spans x 24 to 56. top is the
		// baseline y, and the Paint's current style decides how the path is stroked.
		Path path = new Path();

		path.moveTo(0 + gridSize * 3, top);
		path.lineTo(0 + gridSize * 4, top);
		path.lineTo(0 + gridSize * 4, top - gridSize * 10 * leadScale);
		path.lineTo(0 + gridSize * 6, top - gridSize * 10 * leadScale);
		path.lineTo(0 + gridSize * 6, top);
		path.lineTo(0 + gridSize * 7, top);
		canvas.drawPath(path, kindPaint);
	}
}
