/*
 * initFilter must run before any filtering, because it creates the history and position arrays;
 * the setters only flip the flags read on the next sample. filterOne applies the enabled stages in
 * a fixed order: baseline, then mains, then muscle. Both averaging stages share the per-channel
 * ring position, which advance moves once every channel of a sample is done.
 */
package heartrate.tools;

/**
 * 实时滤波：数据按采样点交错（第 n 点第 c 导联在 n*channels+c），原地改写，各导联的历史跨调用保留。
 * 基线滤波为一阶高通（减去缓慢跟随的均值）；工频滤波为 10 点（500Hz 下一个 50Hz 周期）滑动平均；
 * 肌电滤波为 20 点（25Hz）或 14 点（35Hz）滑动平均。
 */
public class EcgFilterTools {
    private static final int CHANNELS = 18;
    /**
     * Ring size per channel; it must be at least the largest window used by average, which is 20.
     */
    private static final int HISTORY = 32;
    private boolean baseOn;
    private boolean notchOn;
    private int muscleWindow;
    /**
     * Per-channel baseline scaled by 256. It stays null until the first sample after the baseline
     * stage turns on, and turning the stage off resets it, so the next run starts again from the
     * current value.
     */
    private long[] baseline;
    private int[][] notchHistory;
    private int[][] muscleHistory;
    private int[] position;

    public void initFilter() {
        baseOn = false;
        notchOn = false;
        muscleWindow = 0;
        baseline = null;
        notchHistory = new int[CHANNELS][HISTORY];
        muscleHistory = new int[CHANNELS][HISTORY];
        position = new int[CHANNELS];
    }

    public void setFilterBaseOn() {
        baseOn = true;
    }

    public void setFilterBaseOff() {
        baseOn = false;
        baseline = null;
    }

    public void setFilter50HzOn() {
        notchOn = true;
    }

    public void setFilter50HzOff() {
        notchOn = false;
    }

    public void setFilter25HzOn() {
        muscleWindow = 20;
    }

    public void setFilter35HzOn() {
        muscleWindow = 14;
    }

    public void setFilterMuscleOff() {
        muscleWindow = 0;
    }

    public void filterRealTime(short[] data, int length, int channels) {
        for (int n = 0; n < length; n++) {
            for (int c = 0; c < channels; c++) {
                data[n * channels + c] = (short) filterOne(data[n * channels + c], c);
            }
            advance(channels);
        }
    }

    public void filterRealTimeIntArray(int[] data, int length, int channels) {
        for (int n = 0; n < length; n++) {
            for (int c = 0; c < channels; c++) {
                data[n * channels + c] = filterOne(data[n * channels + c], c);
            }
            advance(channels);
        }
    }

    private int filterOne(int value, int c) {
        if (baseOn) {
            if (baseline == null) {
                baseline = new long[CHANNELS];
                for (int i = 0; i < CHANNELS; i++) {
                    baseline[i] = Long.MIN_VALUE;
                }
            }
            if (baseline[c] == Long.MIN_VALUE) {
                // The first sample seeds the baseline with its own value, so the output starts
                // near zero instead of jumping by the whole offset.
                baseline[c] = (long) value << 8;
            }
            // Moves the baseline by 1/256 of the gap. With a baseline of 1000 and a sample of
            // 1256, the scaled value grows by 256, the baseline becomes 1001, and the output is
            // 255.
            baseline[c] += value - (baseline[c] >> 8);
            value -= (int) (baseline[c] >> 8);
        }
        // Both averaging stages write to slot p of their own ring; p moves only in advance.
        int p = position[c];
        if (notchOn) {
            value = average(notchHistory[c], p, value, 10);
        }
        if (muscleWindow > 0) {
            value = average(muscleHistory[c], p, value, muscleWindow);
        }
        return value;
    }

    private static int average(int[] history, int p, int value, int window) {
        // The window covers this value plus the window-1 values before it. Until it fills after
        // initFilter or after a stage is re-enabled, zeros or stale values pull the average.
        history[p % HISTORY] = value;
        long sum = 0;
        for (int i = 0; i < window; i++) {
            // Adding HISTORY keeps the index non-negative: with p at 3 and i at 5, (3-5+32)%32
            // gives slot 30.
            sum += history[(p - i + HISTORY) % HISTORY];
        }
        return (int) (sum / window);
    }

    private void advance(int channels) {
        for (int c = 0; c < channels; c++) {
            // channels must not exceed CHANNELS, which is 18, the size of every per-channel array.
            position[c] = (position[c] + 1) % HISTORY;
        }
    }
}
