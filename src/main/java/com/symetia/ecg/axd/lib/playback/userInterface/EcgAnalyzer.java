package com.symetia.ecg.axd.lib.playback.userInterface;

import android.view.View;

import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;
import com.symetia.ecg.axd.lib.playback.others.EcgPlaybackLoader;
import com.symetia.ecg.axd.lib.playback.views.Cardiograph12ViewStatic;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the playback screen's recordings through EcgPlaybackLoader with the screen's filter
 * settings and lays them out on its 12-lead views: a 500 Hz recording (a second one beside it to
 * compare), or a 250 Hz one. unit is the paper speed in mm/s, calibrationScale the gain (0 picks
 * one that fits), initialScale the mm per sample unit.
 */
final class EcgAnalyzer {
    final EcgPlaybackLoader loader = EcgPlaybackLoader.getInstance();

    void analyze(String path1, String path2, boolean compare, float unit, float calibrationScale,
                 boolean baseFilter, boolean freFilter, int muscleFilter, boolean bandPassFilter,
                 EcgPlaybackActivity activity, float initialScale, int leadTransposition) {
        if (activity.mDeviceFrequencyFlag) {
            loadEcgFiles(path1, path2, compare, unit, calibrationScale, baseFilter, freFilter, muscleFilter,
                    bandPassFilter, activity, initialScale, leadTransposition);
        } else {
            loadEcgFile(path1, unit, calibrationScale, baseFilter, freFilter, muscleFilter, bandPassFilter,
                    activity, leadTransposition);
        }
    }

    /**
     * A 250 Hz recording; its leads are kept as the loader's second channel data.
     */
    void loadEcgFile(String path, float unit, float calibrationScale, boolean baseFilter, boolean freFilter,
                     int muscleFilter, boolean bandPassFilter, EcgPlaybackActivity activity, int leadTransposition) {
        setFilters(baseFilter, freFilter, muscleFilter, bandPassFilter);
        List<EffectivePointData> points = loader.loadFileByLead(path, EcgPlaybackActivity.GRID_SIZE, unit, leadTransposition);
        draw(activity.mMainEcgView, activity.mMainLeadIds, points, new ArrayList<Integer>(), loader.getRatioSecond() + 1,
                250, 2, unit, calibrationScale, activity.initialScale);
        activity.mCompareEcgView.setVisibility(View.GONE);
    }

    /**
     * A 500 Hz recording with its marker frames, and with compare a second one from path2.
     */
    void loadEcgFiles(String path1, String path2, boolean compare, float unit, float calibrationScale,
                      boolean baseFilter, boolean freFilter, int muscleFilter, boolean bandPassFilter,
                      EcgPlaybackActivity activity, float initialScale, int leadTransposition) {
        setFilters(baseFilter, freFilter, muscleFilter, bandPassFilter);
        List<Integer> markers = new ArrayList<>();
        List<EffectivePointData> points = loader.loadFileWithMarkers(path1, EcgPlaybackActivity.GRID_SIZE, unit, markers);
        draw(activity.mMainEcgView, activity.mMainLeadIds, points, markers, loader.getRatioFirst() + 1,
                500, 1, unit, calibrationScale, initialScale);
        boolean second = compare && path2 != null;
        activity.mCompareEcgView.setVisibility(second ? View.VISIBLE : View.GONE);
        if (second) {
            points = loader.loadFileWithLongOffset(path2, unit, EcgPlaybackActivity.GRID_SIZE, leadTransposition);
            draw(activity.mCompareEcgView, activity.mCompareLeadIds, points, new ArrayList<Integer>(),
                    loader.getRatioSecond() + 1, 500, 2, unit, calibrationScale, initialScale);
        }
    }

    /**
     * Band-pass runs alone; otherwise the power-line notch, the muscle smoothing (25 Hz the
     * stronger, 35 Hz the lighter) and the baseline filter.
     */
    private void setFilters(boolean baseFilter, boolean freFilter, int muscleFilter, boolean bandPassFilter) {
        loader.setBandFilterEnabled(bandPassFilter);
        loader.setSmoothEnabled(freFilter);
        loader.setFilterMode(muscleFilter == 1 ? 2 : muscleFilter == 2 ? 1 : 0);
        loader.setSecondFilterEnabled(baseFilter);
    }

    private static void draw(Cardiograph12ViewStatic view, int[] leadIds, List<EffectivePointData> points,
                             List<Integer> markers, float samples, float sampleRate, int displayMode, float unit,
                             float calibrationScale, float initialScale) {
        if (points.isEmpty()) return;
        view.setupLayout(points, markers, (View) view.getParent(), samples,
                EcgPlaybackLoader.computeLeadExtremes(points), leadIds, displayMode, unit, calibrationScale,
                EcgPlaybackActivity.GRID_SIZE, sampleRate, initialScale);
    }
}
