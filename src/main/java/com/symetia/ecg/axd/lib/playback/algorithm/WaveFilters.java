package com.symetia.ecg.axd.lib.playback.algorithm;

/**
 * The band filter and the muscle (low-pass) filters of the playback, modes 3 to 7 of
 * EcgPlaybackLoader: a mean over a window whose half-power point lies near 25, 35, 45, 75 and
 * 100 Hz.
 */
public class WaveFilters {

    public static short[] bandFilter(short[] data) {
        return BaselineFilter.bandFilter(data);
    }

    public static short[] filterModeThree(short[] data) {
        return BaselineFilter.movingMean(data, 9);
    }

    public static short[] filterModeFour(short[] data) {
        return BaselineFilter.movingMean(data, 6);
    }

    public static short[] filterModeFive(short[] data) {
        return BaselineFilter.movingMean(data, 5);
    }

    public static short[] filterModeSix(short[] data) {
        return BaselineFilter.movingMean(data, 3);
    }

    public static short[] filterModeSeven(short[] data) {
        return BaselineFilter.movingMean(data, 2);
    }
}
