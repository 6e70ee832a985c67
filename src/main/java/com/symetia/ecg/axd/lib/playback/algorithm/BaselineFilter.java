package com.symetia.ecg.axd.lib.playback.algorithm;

/**
 * Filters for the playback of 12-lead recordings: samples of the 12 leads are interleaved, 500 per
 * second. Each call returns a new array of the same length.
 */
public class BaselineFilter {
    static final int LEADS = 12;

    /**
     * Band filter: each sample less the mean of the 0.4 s around it, which takes the baseline
     * wander away, then the mean of 4 samples against the noise, which leaves about 1 to 50 Hz.
     */
    public static short[] bandFilter(short[] data) {
        short[] mean = movingMean(data, 200);
        short[] highPassed = new short[data.length];
        for (int i = 0; i < data.length; i++) {
            highPassed[i] = (short) (data[i] - mean[i]);
        }
        return movingMean(highPassed, 4);
    }

    /**
     * Per lead, the mean of the window samples centred on each sample; at the ends the window
     * holds what there is.
     */
    static short[] movingMean(short[] data, int window) {
        short[] result = new short[data.length];
        int count = data.length / LEADS;
        for (int lead = 0; lead < LEADS; lead++) {
            long sum = 0;
            int from = 0;
            int to = 0;
            for (int i = 0; i < count; i++) {
                while (to < count && to <= i + window / 2) {
                    sum += data[to++ * LEADS + lead];
                }
                while (from < i - (window - 1) / 2) {
                    sum -= data[from++ * LEADS + lead];
                }
                result[i * LEADS + lead] = (short) (sum / (to - from));
            }
        }
        for (int i = count * LEADS; i < data.length; i++) {
            result[i] = data[i];
        }
        return result;
    }
}
