/*
 * Draws one static ECG strip: a minor and major grid, an optional ruler, the trace as line
 * segments, and translucent marker bands. bindWaveform is the entry point: it sets grid size and
 * sensitivity, resizes the view from the page's sample count, looks up sibling window and
 * background views through the parent, turns the EcgPoint list into a segment array with
 * buildGuideLines, and invalidates so onDraw renders that stored state. The view must already be
 * measured, because its height sets the centre line and the automatic sensitivity. Redraw and
 * selection are sent as messages to two handlers instead of being done inline.
 */
package com.symetia.ecg.axd.lib.playback.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.symetia.ecg.axd.lib.playback.others.SensitivityInfoCallBack;
import heartrate.tools.EcgPoint;

import java.util.ArrayList;
import java.util.List;

public class Cardiograph341ViewStatic extends View {

    /**
     * Stays -1 until a binding with a flag outside 0 to 11 stores its indexOfCurrentBGView here;
     * bindWaveform reads it from the view found as selectedView to decide whether to post a
     * selection message.
     */
    public int getSelectedViewIndex() {
        return selectedViewIndex;
    }

    protected int colorLabel = Color.parseColor( "#D3D3D3" );
    protected int colorTrace = Color.parseColor( "#76f112" );
    protected int colorMajorGrid = Color.parseColor( "#1b4200" );
    protected int colorMinorGrid = Color.parseColor( "#092100" );
    protected int colorAccent = Color.parseColor( "#5b4200" );
    private int colorDefault = Color.parseColor( "#D3D3D3" );
    private int guideIndexCount;
    long timeWindow;
    float maxDistance;
    float scale;
    protected int colorBackground = Color.BLACK;
    protected float gridSize = 10;
    protected float majorGridSize = gridSize * 5;
    private Paint paint = new Paint();
    private float startX;
    private float originX;
    private float yZero;
    float measuredWidthPx;
    private float gridHeight;
    float sampleRate;
    private float extraSpace;
    private float[] sampleValues;
    /**
     * The automatic search in bindWaveform starts at index 1, so it chooses among 1.0, 0.5 and
     * 0.2, and the later floor lifts 0.2 to 0.5.
     */
    private float[] scaleSteps = {2.0f, 1.0f, 0.5f, 0.2f};
    /**
     * Equals gridScale (1/32): an amplitude of 320 at gridSize 10 and scale 1 sits 320 × 0.03125 ×
     * 10 = 100 px above yZero.
     */
    private float leadScale = 0.03125f;// 导联的波形图的缩小倍数
    Context context;
    String[] Leads = {"I", "II", "III", "aVR", "aVL", "aVF", "v1", "v2", "v3", "v4", "v5", "v6"};
    int selectedLead = -1;
    private int decimation = 8;
    private float sampleRateHz = 500f;
    private int bufferSize = 59000;
    private float gridScale = 0.03125f;
    float secondsPerPage = 25f;
    Cardiograph341ViewStaticBG bgView;
    private int selectedViewIndex = -1;
    private float[] guideLines;
    Cardiograph341ViewStaticBG currentBgView;
    List<EcgPoint> ecgPoints;
    int guideLength;
    Cardiograph341ViewStatic selectedView;
    View parentView;

    private Handler redrawHandler = new RedrawHandler( Cardiograph341ViewStatic.this );

    Handler selectionHandler = new SelectionHandler( Cardiograph341ViewStatic.this );

    private float markerScale = 0.5f;
    List<Integer> markedIndexes = new ArrayList<>(  );

    public Cardiograph341ViewStatic(Context context) {
        super( context );
    }

    public Cardiograph341ViewStatic (Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        this.context = context;
        guideLines = new float[3];
        ecgPoints = new ArrayList<>(  );
    }

    public Cardiograph341ViewStatic (Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
        measuredWidthPx = getMeasuredWidth();

    }

    public Cardiograph341ViewStatic (Context context, AttributeSet attrs,int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Log.e( "onDraw", "Cardiograph341" );
        canvas.drawColor( colorBackground );
        paint.setColor( colorMinorGrid );
        paint.setStrokeWidth( 2 );
        for (int i = 0; i <= Math.floor( getMeasuredWidth() / gridSize ); i++) {
            canvas.drawLine( i * gridSize, 0, i * gridSize, getMeasuredHeight(), paint );
        }
        for (int i = 0; i <= Math.floor( getMeasuredHeight() / gridSize ); i++) {
            canvas.drawLine( 0, i * gridSize, getMeasuredWidth(), i * gridSize, paint );
        }

        majorGridSize = gridSize * 5;
        paint.setColor( colorMajorGrid );
        paint.setStrokeWidth( 2 );
        for (int i = 0; i <= Math.floor( getMeasuredWidth() / majorGridSize ); i++) {
            canvas.drawLine( i * majorGridSize, 0, i * majorGridSize, getMeasuredHeight(), paint );
        }
        for (int i = 0; i <= Math.floor( getMeasuredHeight() / majorGridSize ); i++) {
            canvas.drawLine( 0, i * majorGridSize, getMeasuredWidth(), i * majorGridSize, paint );
        }

        // gridMode is only set in the non-lead branch of bindWaveform, so leads 0 to 11 never get
        // the ruler. Ticks are secondsPerPage × gridSize px apart, e.g. 25 × 10 = 250 px, each
        // labelled with its count i and the seconds character; none are drawn if the view is
        // narrower than one interval.
        if( gridMode >= 12) {
            paint.setColor( Color.parseColor( "#1baa00" ) );
            paint.setTextSize( gridSize * 2.2f );
            paint.setTextAlign( Paint.Align.LEFT );
            canvas.drawLine( 0, 0, getMeasuredWidth(), 0, paint );
            float interval = secondsPerPage * gridSize;
            int max = (int) (getMeasuredWidth() / interval);
            if (max > 0) {
                for (int i = 0; i <= max; i++) {
                    paint.setColor( Color.WHITE );
                    canvas.drawText( i + "秒", interval * i + gridSize / 2, gridSize*3, paint );
                    paint.setColor( Color.parseColor( "#1baa00" ) );
                    canvas.drawLine( interval * i, 0, interval * i, gridSize * 2, paint );
                }
            }
        }

        super.onDraw( canvas );

        paint.setColor( colorTrace );
        Log.i( "lyj", "--------effective guide index:" + guideIndexCount );
        // Each point after the first is stored twice, so dropping the final pair leaves whole
        // segments: three points give guideIndexCount 10 and 8 floats drawn, i.e. two segments. At
        // least two points are needed.
        if (guideIndexCount >= 6)
            canvas.drawLines( guideLines, 0, guideIndexCount - 2, paint );
        drawMarkers( canvas );
    }

    /**
     * Looks the background view up by id in parentView, so parentView must already be set, and
     * posts an empty message 0 to redrawHandler rather than drawing inline.
     */
    private void setCurrentViewBG(int indexOfBGView) {
        currentBgView = (Cardiograph341ViewStaticBG) parentView.findViewById( indexOfBGView );
        redrawHandler.sendEmptyMessage( 0 );
    }

    public final void bindWaveform(List<EcgPoint> ecgPoints,//波形图数据源
                                   List<Integer> markedIndexes,
                                   int indexOfFlag,
                                   float distance,
                                   int indexOfWindow,
                                   int indexOfBGView,
                                   int indexOfCurrentBGView,
                                   View parentViewIn,
                                   float sampleRateIn,
                                   float secondsPerPage,
                                   int guideLength,
                                   float initialSensitivity,
                                   SensitivityInfoCallBack callBack,
                                   float targetGridSize
    ) {
        // gridHeight comes from getMeasuredHeight, so binding before measurement makes the
        // sensitivity search and centre line work from a height of 0.
        gridSize = targetGridSize;
        this.ecgPoints = ecgPoints;
        gridHeight = getMeasuredHeight();
        dataReady = true;
        this.secondsPerPage = secondsPerPage;

        // Caps distance at 30 / gridScale = 960, so delta never exceeds 30 grid squares.
        if (distance > 30 / gridScale)
            distance = 30 / gridScale;
        maxDistance = distance;
        // Grid squares the trace spans: distance 500 gives ceil(500) × 0.03125 = 15.625, truncated
        // to 15.
        int delta = (int) (Math.ceil( distance ) * gridScale);

        if (initialSensitivity == 0) {
            //自动调整敏感度
            for (int i = 1; i < scaleSteps.length; i++) {
                // Takes the first step whose scaled span fits the height in squares: delta 30 with
                // 20 squares skips 1.0 and picks 0.5. If none fits, scale keeps its previous
                // value.
                if (delta * scaleSteps[i] <= gridHeight / gridSize) {
                    scale = scaleSteps[i];
                    break;
                }
            }
        } else {
            //重用敏感度
            scale = initialSensitivity;
        }

        // Also lifts a scale left at 0 when nothing fit on a first binding, or an
        // initialSensitivity below 0.5.
        if (scale < 0.5f)
            scale = 0.5f;

        extraSpace = (gridHeight - scale * delta * gridSize) / 2f;

        Log.i( "lyj", "-------scale:" + scale + "max distance:" + maxDistance + ", extraSpace:" + extraSpace + " gridCount:" + delta );
        if (callBack != null) {
            // Reported in tenths: 0.5 becomes 5 and 1.0 becomes 10.
            callBack.sensitivityInfoReady( (int) (scale * 10) );
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        float time = sampleRateIn * secondsPerPage;

        //根据实际数据量设置图形宽度
        measuredWidthPx = (float) Math.ceil( gridSize * time / sampleRateHz );
        params.width = (int) Math.ceil( time * gridSize / sampleRateHz );
        setLayoutParams( params );
        this.sampleRate = sampleRateIn;
        //原点设定为波形显示区域的左侧
        originX = 0;
        float mediumHeight = midpointOf( scratchValues ) * gridScale * scale * gridSize;
        // Must be set before buildGuideLines at the end, which places every amplitude against it.
        yZero = (float) (getMeasuredHeight() / 2f);
        Log.i( "lyj", "--------yzero:" + yZero + ", mediumHeight:" + mediumHeight );
        startX = originX;
        parentView = parentViewIn;
        selectedView = null;
        // The selection check below calls getSelectedViewIndex on this, so indexOfWindow must
        // resolve to a view of this class.
        selectedView = (Cardiograph341ViewStatic) parentViewIn.findViewById( indexOfWindow );

        bgView = null;
        bgView = (Cardiograph341ViewStaticBG) parentView.findViewById( indexOfBGView );

        // Flags 0 to 11 are leads and get the background lookup and a fresh double-tap listener;
        // other flags set gridMode and store indexOfCurrentBGView as this view's selected index.
        if (indexOfFlag >= 0 && indexOfFlag <= 11) {
            this.selectedLead = indexOfFlag;
            setCurrentViewBG( indexOfCurrentBGView );
            setOnClickListener( null );
            setOnClickListener( new Cardiograph341DoubleTapEnlargeClickListener( Cardiograph341ViewStatic.this, indexOfWindow, indexOfBGView ) );
        } else {
            //无导联
            gridMode = indexOfFlag;
            selectedViewIndex = indexOfCurrentBGView;
        }
        this.guideLength = guideLength;
        buildGuideLines( ecgPoints, guideLength );

        // With nothing selected, lead 0 claims the selection; otherwise only the view whose flag
        // equals the stored index posts. arg1 carries the window id and arg2 the background id.
        if (selectedView.getSelectedViewIndex() == -1)//如果未选情况下，将0导联设置为选中状态
        {
            if (this.selectedLead == 0) {
                Message message = selectionHandler.obtainMessage();
                message.arg1 = indexOfWindow;
                message.arg2 = indexOfBGView;
                selectionHandler.sendMessage( message );
            }
        } else {
            if (indexOfFlag == selectedView.getSelectedViewIndex()) {
                Message message = selectionHandler.obtainMessage();
                message.arg1 = indexOfWindow;
                message.arg2 = indexOfBGView;
                selectionHandler.sendMessage( message );
                Log.i( "blb", "cardiograph341ViewStaticSelected.getSelectedViewIndex() == indexOfFlag" );
            }
            Log.i( "blb", "cardiograph341ViewStaticSelected.getSelectedViewIndex() != -1" );
        }

        this.markedIndexes.clear();
        this.markedIndexes.addAll( markedIndexes );
        // gridSize 10 and 25 seconds per page give 10 × 25 / 500 = 0.5 px per marker unit.
        markerScale = gridSize * secondsPerPage / sampleRateHz;
        invalidate();
    }

    /**
     * Turns points into a flat x,y array for Canvas.drawLines, using each point's own x and y =
     * yZero − amplitude × leadScale × gridSize × scale.
     */
    private void buildGuideLines(List<EcgPoint> points, int guideLength) {
        guideIndexCount = 0;//index for guideLines array
        guideLines = null;
        // Room for guideLength + 500 points: n valid points need 4n − 2 floats.
        guideLines = new float[(guideLength << 2) + 2000];
        Log.i( "blb", "---------mGuideLine length:" + guideLength );

        int startIndex = 0;

        for (int i = startIndex; i < points.size(); i++) {
            EcgPoint eiInthePoint = points.get( i );
            // Points with index -1 are left out, and the trace joins the points on either side of
            // them.
            if (eiInthePoint.getIndex() != -1) {
                if (guideIndexCount == 0) {
                    guideLines[guideIndexCount] = eiInthePoint.getX();
                    guideLines[guideIndexCount + 1] = yZero - eiInthePoint.getAmplitude() * leadScale * gridSize * scale;
                    guideIndexCount += 2;
                } else {
                    // Written twice: once to end the previous segment, once to start the next.
                    guideLines[guideIndexCount] = eiInthePoint.getX();
                    guideLines[guideIndexCount + 1] = yZero - eiInthePoint.getAmplitude() * leadScale * gridSize * scale;
                    guideLines[guideIndexCount + 2] = eiInthePoint.getX();
                    guideLines[guideIndexCount + 3] = yZero - eiInthePoint.getAmplitude() * leadScale * gridSize * scale;
                    guideIndexCount += 4;
                }
            }
        }

    }

    public float[] scratchValues = new float[1];

    /**
     * Returns the centre of the value range, e.g. 1.2 and −0.4 give 0.4; with the ±200 seeds an
     * empty array yields 0.
     */
    private static float midpointOf(float[] samples) {
        float max = -200f;
        float min = 200f;
        for (int i = 0; i < samples.length; i++) {
            if (max < samples[i])
                max = samples[i];
            if (min > samples[i])
                min = samples[i];
        }
        Log.i( "lyj", "-------maxData:" + max + ", minData:" + min );
        return (max + min) / 2;
    }

    private void setViewWidth(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        Log.i( "lyj", "--------width" + width );
        setLayoutParams( params );
    }

    int gridMode;
    private boolean dataReady;

    // 标记区域：每个标记索引对应 16 个采样单位
    private void drawMarkers(Canvas canvas) {
        float width = 16;
        paint.setColor( Color.parseColor( "#88ff0000" ) );
        for (int i = 0; i < markedIndexes.size(); i++) {
            canvas.drawRect( markedIndexes.get( i ) * width * markerScale, 0, markedIndexes.get( i ) * width * markerScale + markerScale * 15, getMeasuredHeight(), paint );
        }
    }

    /**
     * Writes one segment per neighbouring pair of sampleValues into guideLines, advancing x by a
     * fixed step (25 × 10 × 8 / 500 = 4 px); guideIndexCount is not updated.
     */
    private void getLinesArrayFromDataSource() {
        float lines[] = guideLines;
        float centerY = yZero;
        float scale = this.scale;
        float baseX = startX;
        float step = secondsPerPage * gridSize * decimation / sampleRateHz;
        int index = 0;
        for (int i = 0; i < sampleValues.length - 1; i++) {
            lines[index++] = baseX;
            lines[index++] = centerY - (sampleValues[i] * leadScale * gridSize * scale);
            baseX = baseX + step;
            lines[index++] = baseX;
            lines[index++] = centerY - (sampleValues[i + 1] * leadScale * gridSize * scale);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged( w, h, oldw, oldh );
    }
}
