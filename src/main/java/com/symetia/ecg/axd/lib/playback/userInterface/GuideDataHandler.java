/*
 * Handles message code 7 by merging the segment data in the EcgAnalyzer's effectivePoints list
 * into twelve point lists, one per lead, and passing each list to its matching guide view. All
 * drawing parameters (gain, sweep speed, baseline, pixel scales, grid flag, text size, lead
 * settings) are read from the same analyzer when the message is handled, so they must be set
 * before the message is sent. Only the lead-I view gets a sensitivity callback. After all twelve
 * views are updated, it calls EcgAnalyzer.access$20600 on the analyzer.
 */
package com.symetia.ecg.axd.lib.playback.userInterface;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.symetia.ecg.axd.lib.R;
import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;
import heartrate.tools.EcgPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * The implicit super() is the no-argument Handler constructor, so messages run on the Looper of
 * the thread that builds this object.
 */
final class GuideDataHandler extends Handler {
    /**
     * Supplies both the input segments and the target views; Sensitivity341Listener also reaches
     * the analyzer through this field.
     */
    final EcgAnalyzer panel;

    GuideDataHandler(EcgAnalyzer analyzer) {
        this.panel = analyzer;
    }

    @Override  // android.os.Handler
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any other what code is ignored.
        if(msg.what == 7) {
            // New lists are built for each message, so points from an earlier message never carry
            // over, and no two views share a list.
            List<EcgPoint> guideIPoints = new ArrayList<>();
            List<EcgPoint> guideIIPoints = new ArrayList<>();
            List<EcgPoint> guideIIIPoints = new ArrayList<>();
            List<EcgPoint> guideAVRPoints = new ArrayList<>();
            List<EcgPoint> guideAVLPoints = new ArrayList<>();
            List<EcgPoint> guideAVFPoints = new ArrayList<>();
            List<EcgPoint> guideV1Points = new ArrayList<>();
            List<EcgPoint> guideV2Points = new ArrayList<>();
            List<EcgPoint> guideV3Points = new ArrayList<>();
            List<EcgPoint> guideV4Points = new ArrayList<>();
            List<EcgPoint> guideV5Points = new ArrayList<>();
            List<EcgPoint> guideV6Points = new ArrayList<>();
            // Concatenates segments in list order: for segments A then B, guideIPoints holds all
            // of A's lead-I points followed by all of B's. An empty effectivePoints gives twelve
            // empty lists, and the views are still updated with them.
            for(int index = 0; index < this.panel.effectivePoints.size(); ++index) {
                // The cast assumes every element is an EffectivePointData; any other element type
                // throws ClassCastException inside handleMessage.
                EffectivePointData effectivePointData = (EffectivePointData)this.panel.effectivePoints.get(index);
                guideIPoints.addAll(effectivePointData.getOneGuideData());
                guideIIPoints.addAll(effectivePointData.getTwoGuideData());
                guideIIIPoints.addAll(effectivePointData.getThreeGuideData());
                guideAVRPoints.addAll(effectivePointData.getAVRGuideData());
                guideAVLPoints.addAll(effectivePointData.getAVLGuideData());
                guideAVFPoints.addAll(effectivePointData.getAVFGuideData());
                guideV1Points.addAll(effectivePointData.getV1GuideData());
                guideV2Points.addAll(effectivePointData.getV2GuideData());
                guideV3Points.addAll(effectivePointData.getV3GuideData());
                guideV4Points.addAll(effectivePointData.getV4GuideData());
                guideV5Points.addAll(effectivePointData.getV5GuideData());
                guideV6Points.addAll(effectivePointData.getV6GuideData());
            }
            // Lead indices 0 to 11 follow the same order as the rows of leadSettings, whose column
            // 2 is cast to int for each lead. Of the three resource ids, only the last differs
            // between calls, giving each view its own background. A new listener is built each
            // time, but only while the sensitivity bar is VISIBLE; INVISIBLE or GONE passes null.
            this.panel.guideViewI.update(guideIPoints, this.panel.gain, 0, this.panel.sweepSpeed, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view3411BG, this.panel.baseline, this.panel.pixelsPerMm, this.panel.pixelsPerMv, ((int)this.panel.leadSettings[0][2]), this.panel.showGrid, this.panel.sensitivityBar.getVisibility() == View.VISIBLE ? new Sensitivity341Listener(this) : null, this.panel.baseTextSize);
            this.panel.guideViewII.update(guideIIPoints, this.panel.gain, 1, this.panel.sweepSpeed, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view3412BG, this.panel.baseline, this.panel.pixelsPerMm, this.panel.pixelsPerMv, ((int)this.panel.leadSettings[1][2]), this.panel.showGrid, null, this.panel.baseTextSize);
            this.panel.guideViewIII.update(guideIIIPoints, this.panel.gain, 2, this.panel.sweepSpeed, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view3413BG, this.panel.baseline, this.panel.pixelsPerMm, this.panel.pixelsPerMv, ((int)this.panel.leadSettings[2][2]), this.panel.showGrid, null, this.panel.baseTextSize);
            this.panel.guideViewAVR.update(guideAVRPoints, this.panel.gain, 3, this.panel.sweepSpeed, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341AVRBG, this.panel.baseline, this.panel.pixelsPerMm, this.panel.pixelsPerMv, ((int)this.panel.leadSettings[3][2]), this.panel.showGrid, null, this.panel.baseTextSize);
            this.panel.guideViewAVL.update(guideAVLPoints, this.panel.gain, 4, this.panel.sweepSpeed, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341AVLBG, this.panel.baseline, this.panel.pixelsPerMm, this.panel.pixelsPerMv, ((int)this.panel.leadSettings[4][2]), this.panel.showGrid, null, this.panel.baseTextSize);
            this.panel.guideViewAVF.update(guideAVFPoints, this.panel.gain, 5, this.panel.sweepSpeed, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341AVFBG, this.panel.baseline, this.panel.pixelsPerMm, this.panel.pixelsPerMv, ((int)this.panel.leadSettings[5][2]), this.panel.showGrid, null, this.panel.baseTextSize);
            this.panel.guideViewV1.update(guideV1Points, this.panel.gain, 6, this.panel.sweepSpeed, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341V1BG, this.panel.baseline, this.panel.pixelsPerMm, this.panel.pixelsPerMv, ((int)this.panel.leadSettings[6][2]), this.panel.showGrid, null, this.panel.baseTextSize);
            this.panel.guideViewV2.update(guideV2Points, this.panel.gain, 7, this.panel.sweepSpeed, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341V2BG, this.panel.baseline, this.panel.pixelsPerMm, this.panel.pixelsPerMv, ((int)this.panel.leadSettings[7][2]), this.panel.showGrid, null, this.panel.baseTextSize);
            this.panel.guideViewV3.update(guideV3Points, this.panel.gain, 8, this.panel.sweepSpeed, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341V3BG, this.panel.baseline, this.panel.pixelsPerMm, this.panel.pixelsPerMv, ((int)this.panel.leadSettings[8][2]), this.panel.showGrid, null, this.panel.baseTextSize);
            this.panel.guideViewV4.update(guideV4Points, this.panel.gain, 9, this.panel.sweepSpeed, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341V4BG, this.panel.baseline, this.panel.pixelsPerMm, this.panel.pixelsPerMv, ((int)this.panel.leadSettings[9][2]), this.panel.showGrid, null, this.panel.baseTextSize);
            this.panel.guideViewV5.update(guideV5Points, this.panel.gain, 10, this.panel.sweepSpeed, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341V5BG, this.panel.baseline, this.panel.pixelsPerMm, this.panel.pixelsPerMv, ((int)this.panel.leadSettings[10][2]), this.panel.showGrid, null, this.panel.baseTextSize);
            this.panel.guideViewV6.update(guideV6Points, this.panel.gain, 11, this.panel.sweepSpeed, R.id.static341ViewSelected, R.id.view341SelectedBG, R.id.view341V6BG, this.panel.baseline, this.panel.pixelsPerMm, this.panel.pixelsPerMv, ((int)this.panel.leadSettings[11][2]), this.panel.showGrid, null, this.panel.baseTextSize);
            // Runs only after all twelve views have been given their data.
            EcgAnalyzer.access$20600(this.panel);
        }
    }
}
