/*
 * Detects beats in four parallel sample streams, fed one sample per channel per processSamples
 * call, and reports the latest merged beat position with a beats-per-minute figure. Each channel
 * passes through a chain: a cascaded moving-sum low-pass, a 64-sample high-pass, a 15-tap weighted
 * sum, rectification and a 10-sample energy sum. The held peaks of that energy are tested against
 * adaptive thresholds, while a five-point difference ring checks the waveform's shape. A crossing
 * starts a search of the raw-sample history for the exact extremum, and positions from two or more
 * channels are merged. All state is carried in fields between calls, so samples must arrive in
 * order on one instance.
 */
package heartrate.tools;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class PulseDetector {
    /**
     * Number of accepted beats-per-minute values; it grows together with bpmHistory, so it always
     * equals that list's size and picks its newest entry.
     */
    int bpmCount = 0;
    /**
     * Per-channel rate from that channel's own pulse spacing (sampleRate * 60 / ageCount). It is
     * used only to decide when the fallback to a stored candidate peak may run; the reported rate
     * comes from the merged beat times instead.
     */
    int[] bpmChannel = new int[4];
    int histPos = 0;
    /**
     * Taken as samples per second: the rate formulas multiply it by 60. Fields declared below
     * derive their windows from it at construction in declaration order, giving maxPeakDist 75,
     * ageLimit 95, ringSize 166 and searchMargin 40.
     */
    int sampleRate = 500;
    /**
     * Number of calls a maximum of the energy level must stand without being exceeded before it is
     * reported as a held peak.
     */
    int holdLimit = 48;
    /**
     * 500 * 3 / 20 = 75 samples: the farthest apart the largest rise and the largest fall of the
     * difference signal may lie for a channel to count as valid.
     */
    int maxPeakDist = (sampleRate * 3 / 20);
    /**
     * 500 / 5 - 5 = 95: refractory length in calls, loaded into holdCount after each pulse, during
     * which a channel cannot fire again.
     */
    int ageLimit = ((sampleRate / 5) - 5);
    int windowLen = 15;
    /**
     * Symmetric 15-tap weights for the band sum; they add up to 15, so a constant input would come
     * out scaled by 15.
     */
    int[] filterCoeffs = { -3, -4, -4, -3, 1, 5, 10, 11, 10, 5, 1, -3, -4, -4, -3 };
    int[] windowA = new int[windowLen];
    int[] windowB = new int[windowLen];
    int[] windowC = new int[windowLen];
    int[] windowD = new int[windowLen];
    int windowPos = 0;
    int smoothPos = 0;
    int[] smooth0 = new int[10];
    int[] smooth1 = new int[10];
    int[] smooth2 = new int[10];
    int[] smooth3 = new int[10];
    /**
     * Energy level of each channel from the previous call; the peak hold needs it to see whether
     * the level is still rising.
     */
    int[] prevLevel = new int[4];
    int levelUnit = 150;
    /**
     * levelUnit << 2 = 600, so bufSize1 is 200, minLevel is 400 and maxLevel is (600 * 5) << 1 =
     * 6000, because multiplication binds before the shift.
     */
    int bufSize0 = levelUnit << 2;
    int bufSize1 = bufSize0 / 3;
    int minLevel = bufSize1 << 1;
    int maxLevel = bufSize0 * 5 << 1;
    /**
     * 166 entries per channel. Each call overwrites the oldest entry, so the slot at ringIndex
     * always holds the difference value from 166 calls back.
     */
    int ringSize = (sampleRate / 3);
    int peakCapacity = 15;
    int spare = 0;
    /**
     * Zero here, so every warm-up point keyed on it (the peakLevel seed, the first threshold
     * update, the start of pulse detection) lands at its plain sampleRate multiple.
     */
    int startOffset = 0;
    /**
     * Set to 1 when a channel has located a beat extremum. It stays set across calls until the
     * merge step either uses or drops it, so one channel's detection can wait for another channel
     * to fire.
     */
    int[] started = { 0, 0, 0, 0 };
    /**
     * Absolute sample number (counting from 0 at the first call) of the extremum each channel
     * located most recently; read by the merge step together with started.
     */
    int[] intervalsPerChannel = new int[4];
    /**
     * Sample number of the last accepted merged beat. New channel positions within 49 samples of
     * it are discarded, and a new beat must lie more than 80 samples after it.
     */
    int lastBeat = 0;
    boolean[] validChannel = { false, false, false, false };
    int windowLen2 = 15;
    /**
     * Percentage of highThresh used as the firing threshold: highThresh / 10 * scale / 10 is about
     * highThresh * scale / 100. It is kept between 40 and 70.
     */
    int[] thresholdScale = new int[4];
    /**
     * Running sum of the last ten rate values of each channel, updated by subtracting the value
     * that leaves smooth0..smooth3 and adding the new one.
     */
    int[] filterState = new int[8];
    /**
     * Last four raw inputs of a channel, index 0 newest, consumed by the five-point difference
     * written into the sample rings.
     */
    int[] stepHist0 = new int[4];
    int[] stepHist1 = new int[4];
    int[] stepHist2 = new int[4];
    int[] stepHist3 = new int[4];
    /**
     * Starts at -1 so the first pre-increment writes raw capture slot 0; afterwards it always
     * points at the newest raw sample.
     */
    int rawPos = -1;
    int bufLen = 2100;
    int smoothLen = 90;
    /**
     * (500 << 1) / 25 = 40 samples on each side of the search centre used when locating the beat
     * extremum.
     */
    int searchMargin = (sampleRate << 1) / 25;
    /**
     * Best sub-threshold held peak seen since the last pulse (peakCand) and the ageCount when it
     * was seen (peakAge); the fallback rebases a channel's timing on it.
     */
    int[] peakCand = new int[4];
    int[] peakAge = new int[4];
    /**
     * Shift windows of the 15 most recent held peaks that did not fire a pulse, newest at index
     * 14; peakSorted copies are sorted to pick the third-largest for the threshold scale.
     */
    int[] peakHist0 = new int[15];
    int[] peakSorted0 = new int[15];
    int[] peakHist1 = new int[15];
    int[] peakSorted1 = new int[15];
    int[] peakHist2 = new int[15];
    int[] peakSorted2 = new int[15];
    int[] peakHist3 = new int[15];
    int[] peakSorted3 = new int[15];
    /**
     * Refractory countdown. While it is above zero the channel is held active and no threshold
     * test runs.
     */
    int[] holdCount = new int[4];
    /**
     * Stays true between calls. It drops to false only inside a call, when a held peak crosses the
     * threshold, and is set back to true once the pulse is handled.
     */
    boolean[] active = new boolean[4];
    /**
     * Calls since the channel's last pulse. It counts only after the channel has pulsed at least
     * once, so it divides sampleRate * 60 into the per-channel rate.
     */
    int[] ageCount = new int[4];
    /**
     * Held peak reported on this call, capped at maxLevel, or 0 on the many calls where no peak is
     * released.
     */
    int[] channelLevel = new int[4];
    int[] lowThresh = new int[4];
    int[] highThresh = new int[4];
    /**
     * Largest valid held peak since the last threshold update. It is reset to minLevel after every
     * update and seeds highThresh during the first two updates.
     */
    int[] peakLevel = new int[4];
    int[] pulseCount = new int[4];
    int[] sampleRing0 = new int[ringSize];
    int[] sampleRing1 = new int[ringSize];
    int[] sampleRing2 = new int[ringSize];
    int[] sampleRing3 = new int[ringSize];
    /**
     * One write position shared by all four sample rings, so moving it affects every channel's
     * ring at once.
     */
    int ringIndex;
    int[] startFlag = new int[4];
    int[] curSample = new int[4];
    /**
     * Last 20 raw inputs per channel, index 0 newest. The comb filter reads slots 9 and 19 as the
     * samples from 10 and 20 calls back.
     */
    int[] rawHist0 = new int[20];
    int[] rawHist1 = new int[20];
    int[] rawHist2 = new int[20];
    int[] rawHist3 = new int[20];
    /**
     * Last two comb-filter outputs per channel, index 0 newest, feeding the recursive part of that
     * filter.
     */
    int[] prevRaw0 = new int[2];
    int[] prevRaw1 = new int[2];
    int[] prevRaw2 = new int[2];
    int[] prevRaw3 = new int[2];
    int ch0Filtered;
    int ch1Filtered;
    int ch2Filtered;
    int ch3Filtered;
    int ch0Scaled;
    int ch1Scaled;
    int ch2Scaled;
    int ch3Scaled;
    /**
     * Last 64 scaled low-pass values of channel 0. runSum0 holds their sum, and avg0 is the
     * high-passed output; the other three groups below repeat this per channel.
     */
    int[] hist0 = new int[64];
    int lagged0 = 0;
    int runSum0 = 0;
    int avg0 = 0;
    int[] hist1 = new int[64];
    int lagged1 = 0;
    int runSum1 = 0;
    int avg1 = 0;
    int[] hist2 = new int[64];
    int lagged2 = 0;
    int runSum2 = 0;
    int avg2 = 0;
    int[] hist3 = new int[64];
    int lagged3 = 0;
    int runSum3 = 0;
    int avg3 = 0;
    int lagIndex;
    int bandSum0;
    int bandSum1;
    int bandSum2;
    int bandSum3;
    int windowHead;
    int rate0;
    int rate1;
    int rate2;
    int rate3;
    int level0;
    int level1;
    int level2;
    int level3;
    int[] lastPeak = new int[4];
    int[] peakMax = new int[4];
    int[] sinceLast = new int[4];
    int maxSample = 0;
    int minSample = 0;
    int maxIdx = 0;
    int minIdx = 0;
    int scratch = 0;
    int lastSample = 0;
    int readPos;
    int topPeak0;
    int thresh0;
    int topPeak1;
    int thresh1;
    int topPeak2;
    int thresh2;
    int topPeak3;
    int thresh3;
    int extraOffset = 0;
    int thresholdLimit = 0;
    int offsetDelta = 0;
    /**
     * Copies of the raw rings unrolled into time order, oldest at index 0 and newest at 2099,
     * rebuilt only when a channel fires; rawCapture0..3 are the rings written every call.
     */
    int[] buf0 = new int[2100];
    int[] buf1 = new int[2100];
    int[] buf2 = new int[2100];
    int[] buf3 = new int[2100];
    int[] rawCapture0 = new int[2100];
    int[] rawCapture1 = new int[2100];
    int[] rawCapture2 = new int[2100];
    int[] rawCapture3 = new int[2100];
    int beatCount = 0;
    int searchStart;
    int bestValue;
    int bestIdx;
    int meanValue;
    int maxValueIdx;
    int minValueIdx;
    boolean inverted;
    int maxValue;
    int minValue;
    int slope;
    int validCount = 0;
    int validIntervals = 0;
    int intervalSum = 0;
    int[] intervals = new int[4];
    int minInterval = 10000;
    int maxInterval = 0;
    int minChannel = 1;
    int maxChannel = 1;
    int intervalCount = 1;
    int ch2Index;
    List<Integer> beatTimes = new ArrayList<>();
    List<Integer> bpmHistory = new ArrayList<>();
    /**
     * Reset to 0 on the first call and incremented at the end of each call, so during a call it
     * equals frameCount - 1, the current sample number in the same numbering as beat positions.
     */
    int sampleCounter;
    /**
     * Set when a new rate value is accepted and cleared on every return, so a result is handed out
     * only once per accepted beat.
     */
    private boolean ready = false;
    private int minIndex;
    private int maxIndex;
    int frameCount;

    /**
     * Starts every threshold scale at 40 percent so firing works before the first scale update;
     * everything else waits for the first processSamples call.
     */
    public PulseDetector() {
        for (int i = 0; i < thresholdScale.length; i++) {
            thresholdScale[i] = 40;
        }
        frameCount = 0;
    }

    /**
     * Runs only once, on the first call, because frameCount is never reset. Its main effect is to
     * set the non-zero starting values: every channel active, and all level and threshold fields
     * at minLevel (400).
     */
    private void resetBuffers() {
        for (int i = 0; i < active.length; i++) {
            active[i] = true;
        }
        for (int i = 0; i < ageCount.length; i++) {
            ageCount[i] = 0;
        }
        for (int i = 0; i < channelLevel.length; i++) {
            channelLevel[i] = minLevel;
        }
        for (int i = 0; i < lowThresh.length; i++) {
            lowThresh[i] = minLevel;
            highThresh[i] = minLevel;
            peakLevel[i] = minLevel;
        }
        for (int i = 0; i < pulseCount.length; i++) {
            pulseCount[i] = 0;
        }
        for (int i = 0; i < sampleRing0.length; i++) {
            sampleRing0[i] = 0;
            sampleRing1[i] = 0;
            sampleRing2[i] = 0;
            sampleRing3[i] = 0;
        }
        ringIndex = 0;
        for (int i = 0; i < startFlag.length; i++) {
            startFlag[i] = 0;
        }
        for (int i = 0; i < 20; i++) {
            rawHist0[i] = 0;
            rawHist1[i] = 0;
            rawHist2[i] = 0;
            rawHist3[i] = 0;
        }
        for (int i = 0; i < 2; i++) {
            prevRaw0[i] = 0;
            prevRaw1[i] = 0;
            prevRaw2[i] = 0;
            prevRaw3[i] = 0;
        }
        for (int i = 0; i < 64; i++) {
            hist0[i] = 0;
            hist1[i] = 0;
            hist2[i] = 0;
            hist3[i] = 0;
        }
        lagged0 = 0;
        runSum0 = 0;
        avg0 = 0;
        lagged1 = 0;
        runSum1 = 0;
        avg1 = 0;
        lagged2 = 0;
        runSum2 = 0;
        avg2 = 0;
        lagged3 = 0;
        runSum3 = 0;
        avg3 = 0;
        for (int i = 0; i < bufLen; i++) {
            buf0[i] = 0;
            buf1[i] = 0;
            buf2[i] = 0;
            buf3[i] = 0;
            rawCapture0[i] = 0;
            rawCapture1[i] = 0;
            rawCapture2[i] = 0;
            rawCapture3[i] = 0;
        }
        beatCount = 0;
        sampleCounter = 0;
        bpmCount = 0;
    }

    /**
     * Takes one new sample per channel from element 0 of each of the first four rows, so
     * channelSamples needs at least four non-empty rows. It returns null, or a new two-element
     * array of the last beat's sample number and the rate in beats per minute.
     */
    public final int[] processSamples(short[][] channelSamples) {
        this.frameCount++;
        // The first call initialises state before any sample is used, so the filters start from
        // zeroed history.
        if (this.frameCount == 1) {
            this.resetBuffers();
        }
        this.curSample[0] = channelSamples[0][0];
        this.curSample[1] = channelSamples[1][0];
        this.curSample[2] = channelSamples[2][0];
        this.curSample[3] = channelSamples[3][0];
        // startFlag marks only channels that fire on this call; clearing it first keeps an older
        // firing from starting the extremum search again.
        for (int i = 0; i < this.startFlag.length; i++) {
            this.startFlag[i] = 0;
        }
        int ringPos = this.ringIndex;
        // Five-point difference 2x[n] + x[n-1] - x[n-3] - 2x[n-4], read from stepHist before it is
        // shifted. A constant input gives 2 + 1 - 1 - 2 = 0; an input rising by 1 per sample gives
        // 8 + 3 - 1 - 0 = 10 at n = 4.
        this.sampleRing0[ringPos] = this.curSample[0] * 2 + this.stepHist0[0] - this.stepHist0[2] - this.stepHist0[3] * 2;
        this.sampleRing1[ringPos] = this.curSample[1] * 2 + this.stepHist1[0] - this.stepHist1[2] - this.stepHist1[3] * 2;
        this.sampleRing2[ringPos] = this.curSample[2] * 2 + this.stepHist2[0] - this.stepHist2[2] - this.stepHist2[3] * 2;
        this.sampleRing3[ringPos] = this.curSample[3] * 2 + this.stepHist3[0] - this.stepHist3[2] - this.stepHist3[3] * 2;
        // Shifts from the top index down so each slot takes its neighbour's value before that
        // neighbour is overwritten.
        for (int k = 3; k > 0; k--) {
            this.stepHist0[k] = this.stepHist0[k - 1];
            this.stepHist1[k] = this.stepHist1[k - 1];
            this.stepHist2[k] = this.stepHist2[k - 1];
            this.stepHist3[k] = this.stepHist3[k - 1];
        }
        this.stepHist0[0] = this.curSample[0];
        this.stepHist1[0] = this.curSample[1];
        this.stepHist2[0] = this.curSample[2];
        this.stepHist3[0] = this.curSample[3];
        this.ringIndex++;
        if (this.ringIndex == this.ringSize) {
            this.ringIndex = 0;
        }

        // recursive comb filter over the last 20 raw samples
        this.ch0Filtered = this.prevRaw0[0] * 2 - this.prevRaw0[1] + this.curSample[0] - this.rawHist0[9] * 2 + this.rawHist0[19];
        // This expands to two cascaded 10-sample moving sums: y[n] = 2y[n-1] - y[n-2] + x[n] -
        // 2x[n-10] + x[n-20]. rawHist is read before it is shifted further down, so slot 9 is
        // x[n-10] and slot 19 is x[n-20].
        this.ch1Filtered = this.prevRaw1[0] * 2 - this.prevRaw1[1] + this.curSample[1] - this.rawHist1[9] * 2 + this.rawHist1[19];
        this.ch2Filtered = this.prevRaw2[0] * 2 - this.prevRaw2[1] + this.curSample[2] - this.rawHist2[9] * 2 + this.rawHist2[19];
        this.ch3Filtered = this.prevRaw3[0] * 2 - this.prevRaw3[1] + this.curSample[3] - this.rawHist3[9] * 2 + this.rawHist3[19];

        this.prevRaw0[1] = this.prevRaw0[0];
        this.prevRaw0[0] = this.ch0Filtered;
        // Each moving sum multiplies a constant by 10, so the cascade's gain at zero frequency is
        // 100. Dividing by 100 brings the value back to input units, truncating toward zero; the
        // unscaled value stays in prevRaw for the recursion.
        this.ch0Scaled = this.ch0Filtered / 100;

        this.prevRaw1[1] = this.prevRaw1[0];
        this.prevRaw1[0] = this.ch1Filtered;
        this.ch1Scaled = this.ch1Filtered / 100;

        this.prevRaw2[1] = this.prevRaw2[0];
        this.prevRaw2[0] = this.ch2Filtered;
        this.ch2Scaled = this.ch2Filtered / 100;

        this.prevRaw3[1] = this.prevRaw3[0];
        this.prevRaw3[0] = this.ch3Filtered;
        this.ch3Scaled = this.ch3Filtered / 100;

        // Runs from slot 18 down so values move one place older without being overwritten; the new
        // raw input then goes to slot 0.
        for (int k = 18; k >= 0; k--) {
            this.rawHist0[k + 1] = this.rawHist0[k];
            this.rawHist1[k + 1] = this.rawHist1[k];
            this.rawHist2[k + 1] = this.rawHist2[k];
            this.rawHist3[k + 1] = this.rawHist3[k];
        }
        this.rawHist0[0] = this.curSample[0];
        this.rawHist1[0] = this.curSample[1];
        this.rawHist2[0] = this.curSample[2];
        this.rawHist3[0] = this.curSample[3];

        // high-pass: delayed sample minus the 64-sample moving average
        this.runSum0 = this.runSum0 + this.ch0Scaled - this.hist0[this.histPos];
        // hist[histPos] is still the value written 64 calls ago, because the new value is stored
        // only after this read. Subtracting it keeps runSum equal to the sum of the latest 64
        // values.
        this.runSum1 = this.runSum1 + this.ch1Scaled - this.hist1[this.histPos];
        this.runSum2 = this.runSum2 + this.ch2Scaled - this.hist2[this.histPos];
        this.runSum3 = this.runSum3 + this.ch3Scaled - this.hist3[this.histPos];

        // histPos holds the oldest of the 64 values, so the slot 32 further on holds the value
        // from 32 calls back, the middle of the window. For example, histPos 10 gives lagIndex 42.
        this.lagIndex = (this.histPos + 32) % 64;
        this.lagged0 = this.hist0[this.lagIndex];
        this.lagged1 = this.hist1[this.lagIndex];
        this.lagged2 = this.hist2[this.lagIndex];
        this.lagged3 = this.hist3[this.lagIndex];

        // High-pass output: the middle sample minus the 64-sample mean. A constant input c gives
        // runSum 64c and lagged c once the window is full, so avg is 0.
        this.avg0 = this.lagged0 - this.runSum0 / 64;
        this.avg1 = this.lagged1 - this.runSum1 / 64;
        this.avg2 = this.lagged2 - this.runSum2 / 64;
        this.avg3 = this.lagged3 - this.runSum3 / 64;

        // Written only after runSum and lagged have been read; storing earlier would erase the
        // value the running sum still has to subtract.
        this.hist0[this.histPos] = this.ch0Scaled;
        this.hist1[this.histPos] = this.ch1Scaled;
        this.hist2[this.histPos] = this.ch2Scaled;
        this.hist3[this.histPos] = this.ch3Scaled;

        this.histPos++;
        // Wraps 64 back to 0; the index never exceeds 64 because it grows by one per call.
        if (this.histPos > 63) {
            this.histPos %= 64;
        }

        this.bandSum0 = 0;
        this.bandSum1 = 0;
        this.bandSum2 = 0;
        this.bandSum3 = 0;
        // Each window keeps the last 15 high-passed values of its channel, with windowPos as the
        // next slot to overwrite.
        this.windowA[this.windowPos] = this.avg0;
        this.windowB[this.windowPos] = this.avg1;
        this.windowC[this.windowPos] = this.avg2;
        this.windowD[this.windowPos] = this.avg3;

        this.windowPos++;
        if (this.windowPos >= this.windowLen) {
            this.windowPos = 0;
        }

        // After the increment, windowHead points at the oldest stored value, the reference point
        // for pairing slots with weights.
        this.windowHead = this.windowPos;

        // Coefficient k is paired with slot (windowHead - k) modulo 15, so k = 0 takes the oldest
        // slot, k = 1 the newest and later k move back in time.
        for (int k = 0; k < this.windowLen; k++) {
            this.bandSum0 += this.windowA[((this.windowLen - k) + this.windowHead) % this.windowLen] * this.filterCoeffs[k];
            this.bandSum1 += this.windowB[((this.windowLen - k) + this.windowHead) % this.windowLen] * this.filterCoeffs[k];
            this.bandSum2 += this.windowC[((this.windowLen - k) + this.windowHead) % this.windowLen] * this.filterCoeffs[k];
            this.bandSum3 += this.windowD[((this.windowLen - k) + this.windowHead) % this.windowLen] * this.filterCoeffs[k];
        }

        // Rectifies the band sums so positive and negative swings both add energy to the level
        // below.
        if (this.bandSum0 < 0) {
            this.bandSum0 = -this.bandSum0;
        }

        if (this.bandSum1 < 0) {
            this.bandSum1 = -this.bandSum1;
        }

        if (this.bandSum2 < 0) {
            this.bandSum2 = -this.bandSum2;
        }

        if (this.bandSum3 < 0) {
            this.bandSum3 = -this.bandSum3;
        }

        // Scales the rectified sum down by 8, then caps it at 512 and zeroes anything under 4. For
        // example, a sum of 30 gives 3 and becomes 0, a sum of 2000 gives 250, and 8000 gives
        // 1000, capped to 512.
        this.rate0 = this.bandSum0 / 8;
        this.rate1 = this.bandSum1 / 8;
        this.rate2 = this.bandSum2 / 8;
        this.rate3 = this.bandSum3 / 8;

        if (this.rate0 > 512) {
            this.rate0 = 512;
        }

        if (this.rate0 < 4) {
            this.rate0 = 0;
        }

        if (this.rate1 > 512) {
            this.rate1 = 512;
        }

        if (this.rate1 < 4) {
            this.rate1 = 0;
        }

        if (this.rate2 > 512) {
            this.rate2 = 512;
        }

        if (this.rate2 < 4) {
            this.rate2 = 0;
        }

        if (this.rate3 > 512) {
            this.rate3 = 512;
        }

        if (this.rate3 < 4) {
            this.rate3 = 0;
        }

        // smoothPos moves before use, so the slot about to be replaced holds the rate from 10
        // calls back, which the running sum removes.
        this.smoothPos++;
        if (this.smoothPos >= 10) {
            this.smoothPos = 0;
        }

        // 10-sample moving sums of the band energy
        int smoothIdx = this.smoothPos;
        // filterState keeps the sum of the last ten rates, and the level is half of it, capped at
        // maxLevel. Ten rates of 100 give a sum of 1000 and a level of 500; the largest possible
        // sum, 10 * 512, gives 2560.
        this.filterState[0] += -this.smooth0[smoothIdx] + this.rate0;
        this.smooth0[smoothIdx] = this.rate0;
        this.level0 = this.filterState[0] / 2 > this.maxLevel ? this.maxLevel : this.filterState[0] / 2;
        this.filterState[1] += -this.smooth1[smoothIdx] + this.rate1;
        this.smooth1[smoothIdx] = this.rate1;
        this.level1 = this.filterState[1] / 2 > this.maxLevel ? this.maxLevel : this.filterState[1] / 2;
        this.filterState[2] += -this.smooth2[smoothIdx] + this.rate2;
        this.smooth2[smoothIdx] = this.rate2;
        this.level2 = this.filterState[2] / 2 > this.maxLevel ? this.maxLevel : this.filterState[2] / 2;
        this.filterState[3] += -this.smooth3[smoothIdx] + this.rate3;
        this.smooth3[smoothIdx] = this.rate3;
        this.level3 = this.filterState[3] / 2 > this.maxLevel ? this.maxLevel : this.filterState[3] / 2;

        // lastPeak is non-zero only on the call that releases a held peak, so channelLevel is 0 on
        // all other calls.
        for (int i = 0; i < this.lastPeak.length; i++) {
            this.lastPeak[i] = 0;
        }

        if (this.frameCount == 1) {
            for (int i = 0; i < 4; i++) {
                this.peakMax[i] = 0;
                this.sinceLast[i] = 0;
            }
        }

        // peak hold: a peak is reported once it was not exceeded for holdLimit samples
        if (this.sinceLast[0] > 0) {
            this.sinceLast[0]++;
        }

        // A new maximum restarts the count at 1. Once the level stops beating both its previous
        // value and the held maximum, the count keeps rising until it passes holdLimit. For
        // example, a maximum at call t is released at call t + 48, when the count reaches 49, and
        // the hold then restarts from zero.
        if (this.level0 <= this.prevLevel[0] || this.level0 <= this.peakMax[0]) {
            if (this.sinceLast[0] > this.holdLimit) {
                this.lastPeak[0] = this.peakMax[0];
                this.peakMax[0] = 0;
                this.sinceLast[0] = 0;
            }
        } else {
            // Any rise records a new maximum, but only a level above 2 starts the count. Smaller
            // maxima are released only if a count is already running from an earlier, larger rise.
            this.peakMax[0] = this.level0;
            if (this.level0 > 2) {
                this.sinceLast[0] = 1;
            }
        }

        this.prevLevel[0] = this.level0;
        if (this.sinceLast[1] > 0) {
            this.sinceLast[1]++;
        }

        if (this.level1 <= this.prevLevel[1] || this.level1 <= this.peakMax[1]) {
            if (this.sinceLast[1] > this.holdLimit) {
                this.lastPeak[1] = this.peakMax[1];
                this.peakMax[1] = 0;
                this.sinceLast[1] = 0;
            }
        } else {
            this.peakMax[1] = this.level1;
            if (this.level1 > 2) {
                this.sinceLast[1] = 1;
            }
        }

        this.prevLevel[1] = this.level1;
        if (this.sinceLast[2] > 0) {
            this.sinceLast[2]++;
        }

        if (this.level2 <= this.prevLevel[2] || this.level2 <= this.peakMax[2]) {
            if (this.sinceLast[2] > this.holdLimit) {
                this.lastPeak[2] = this.peakMax[2];
                this.peakMax[2] = 0;
                this.sinceLast[2] = 0;
            }
        } else {
            this.peakMax[2] = this.level2;
            if (this.level2 > 2) {
                this.sinceLast[2] = 1;
            }
        }

        this.prevLevel[2] = this.level2;
        if (this.sinceLast[3] > 0) {
            this.sinceLast[3]++;
        }

        if (this.level3 <= this.prevLevel[3] || this.level3 <= this.peakMax[3]) {
            if (this.sinceLast[3] > this.holdLimit) {
                this.lastPeak[3] = this.peakMax[3];
                this.peakMax[3] = 0;
                this.sinceLast[3] = 0;
            }
        } else {
            this.peakMax[3] = this.level3;
            if (this.level3 > 2) {
                this.sinceLast[3] = 1;
            }
        }

        this.prevLevel[3] = this.level3;

        for (int i0 = 0; i0 < 4; i0++) {
            // Copies the released peak (or 0) and caps it, so all later tests on this call use the
            // capped value.
            this.channelLevel[i0] = this.lastPeak[i0];
            if (this.channelLevel[i0] > this.maxLevel) {
                this.channelLevel[i0] = this.maxLevel;
            }

            this.maxSample = 0;
            this.minSample = 0;
            this.maxIdx = 0;
            this.minIdx = 0;
            this.scratch = 0;
            this.lastSample = 0;
            // Starts at the oldest ring entry and reads the 80 oldest values, covering the
            // difference signal from 166 down to 87 calls back.
            this.readPos = this.ringIndex;
            if (i0 == 0) {
                for (int k = 0; k < 80; k++) {
                    this.lastSample = this.sampleRing0[this.readPos];
                    // Both extremes start at 0, so only a positive maximum and a negative minimum
                    // are recorded. Because of the else-if, one value can update only one of them.
                    if (this.lastSample > this.maxSample) {
                        this.maxSample = this.lastSample;
                        this.maxIdx = k;
                    } else if (this.lastSample < this.minSample) {
                        this.minSample = this.lastSample;
                        this.minIdx = k;
                    }

                    this.readPos++;
                    if (this.readPos == this.ringSize) {
                        this.readPos = 0;
                    }
                }
            }

            if (i0 == 1) {
                for (int k = 0; k < 80; k++) {
                    this.lastSample = this.sampleRing1[this.readPos];
                    if (this.lastSample > this.maxSample) {
                        this.maxSample = this.lastSample;
                        this.maxIdx = k;
                    } else if (this.lastSample < this.minSample) {
                        this.minSample = this.lastSample;
                        this.minIdx = k;
                    }

                    this.readPos++;
                    if (this.readPos == this.ringSize) {
                        this.readPos = 0;
                    }
                }
            }

            if (i0 == 2) {
                for (int k = 0; k < 80; k++) {
                    this.lastSample = this.sampleRing2[this.readPos];
                    if (this.lastSample > this.maxSample) {
                        this.maxSample = this.lastSample;
                        this.maxIdx = k;
                    } else if (this.lastSample < this.minSample) {
                        this.minSample = this.lastSample;
                        this.minIdx = k;
                    }

                    this.readPos++;
                    if (this.readPos == this.ringSize) {
                        this.readPos = 0;
                    }
                }
            }

            if (i0 == 3) {
                for (int k = 0; k < 80; k++) {
                    this.lastSample = this.sampleRing3[this.readPos];
                    if (this.lastSample > this.maxSample) {
                        this.maxSample = this.lastSample;
                        this.maxIdx = k;
                    } else if (this.lastSample < this.minSample) {
                        this.minSample = this.lastSample;
                        this.minIdx = k;
                    }

                    this.readPos++;
                    if (this.readPos == this.ringSize) {
                        this.readPos = 0;
                    }
                }
            }

            // a channel is valid when both swings are comparable and close together
            this.minSample = -this.minSample;
            // The minimum is negated first, so both swings are compared as magnitudes. With a
            // maximum of 800 and a minimum of -90: 800 > 90 / 8 holds, but 90 > 800 / 8 = 100
            // fails, so the channel is invalid. The two extreme positions must also lie fewer than
            // 75 entries apart.
            if (this.maxSample > this.minSample / 8 && this.minSample > this.maxSample / 8 && Math.abs(this.maxIdx - this.minIdx) < this.maxPeakDist) {
                this.validChannel[i0] = true;
            } else {
                this.validChannel[i0] = false;
            }

            // peakLevel only rises, only after the first 500 calls, and only from valid channels;
            // between threshold updates it keeps the largest valid held peak.
            if (this.peakLevel[i0] < this.channelLevel[i0] && this.frameCount > this.sampleRate && this.validChannel[i0]) {
                this.peakLevel[i0] = this.channelLevel[i0];
            }
        }

        // Runs on the first call because startOffset is 0, seeding every peakLevel with 17 before
        // any peak has been released.
        if (this.frameCount == this.startOffset + 1) {
            for (int i0 = 0; i0 < 4; i0++) {
                this.peakLevel[i0] = 17;
            }
        }

        // every two seconds adapt the detection thresholds
        if (this.frameCount % (this.sampleRate * 2) == 0 && this.frameCount >= this.sampleRate + this.startOffset) {
            // Updates run on calls that are multiples of 1000 from 500 onward, so calls 1000 and
            // 2000 copy peakLevel straight into both thresholds. From call 3000 on, highThresh is
            // blended with peakLevel. For example, high 900 with peak 400 (800 < 900) gives 400 *
            // 5 / 3 = 666; peak 600 gives (600 + 900) / 2 = 750.
            if (this.frameCount <= this.sampleRate * 3 + this.sampleRate + this.startOffset) {
                for (int i0 = 0; i0 < 4; i0++) {
                    this.lowThresh[i0] = this.peakLevel[i0];
                    this.highThresh[i0] = this.peakLevel[i0];
                }
            } else {
                for (int i0 = 0; i0 < 4; i0++) {
                    this.lowThresh[i0] = this.highThresh[i0];
                    if (this.peakLevel[i0] < this.highThresh[i0]) {
                        if (this.peakLevel[i0] * 2 < this.highThresh[i0]) {
                            this.highThresh[i0] = this.peakLevel[i0] * 5 / 3;
                        } else {
                            this.highThresh[i0] = (this.peakLevel[i0] + this.highThresh[i0]) / 2;
                        }
                    } else if (this.peakLevel[i0] > this.highThresh[i0] * 3) {
                        this.highThresh[i0] = this.highThresh[i0] * 2;
                    } else {
                        this.highThresh[i0] = (this.peakLevel[i0] + this.highThresh[i0] * 2) / 3;
                    }
                }
            }

            for (int i0 = 0; i0 < 4; i0++) {
                if (this.pulseCount[i0] > 0) {
                    // A channel that pulsed before but has gone more than 2000 calls without
                    // firing, while still seeing strong valid peaks, takes its threshold straight
                    // from peakLevel so it can fire again.
                    if (this.ageCount[i0] > this.sampleRate * 4 && this.peakLevel[i0] > this.minLevel) {
                        this.highThresh[i0] = this.peakLevel[i0];
                    } else if (this.ageCount[i0] > this.sampleRate * 6 && this.peakLevel[i0] > this.minLevel) {
                        this.highThresh[i0] = this.peakLevel[i0];
                        this.peakCand[i0] = 0;
                        this.peakAge[i0] = 0;
                        if (i0 == 0) {
                            for (int k = 0; k < this.peakCapacity; k++) {
                                this.peakHist0[k] = 0;
                                this.peakSorted0[k] = 0;
                                this.sampleRing0[k] = 0;
                            }
                        }

                        if (i0 == 1) {
                            for (int k = 0; k < this.peakCapacity; k++) {
                                this.peakHist1[k] = 0;
                                this.peakSorted1[k] = 0;
                                this.sampleRing1[k] = 0;
                            }
                        }

                        if (i0 == 2) {
                            for (int k = 0; k < this.peakCapacity; k++) {
                                this.peakHist2[k] = 0;
                                this.peakSorted2[k] = 0;
                                this.sampleRing2[k] = 0;
                            }
                        }

                        if (i0 == 3) {
                            for (int k = 0; k < this.peakCapacity; k++) {
                                this.peakHist3[k] = 0;
                                this.peakSorted3[k] = 0;
                                this.sampleRing3[k] = 0;
                            }
                        }

                        this.holdCount[i0] = 0;
                        this.active[i0] = true;
                        this.ageCount[i0] = 0;
                        this.channelLevel[i0] = this.minLevel;
                        this.lowThresh[i0] = this.minLevel;
                        this.highThresh[i0] = this.minLevel;
                        this.peakLevel[i0] = this.minLevel;
                        this.pulseCount[i0] = 0;
                        this.ringIndex = 0;
                        this.startFlag[i0] = 0;
                    } else if (this.ageCount[i0] > this.sampleRate * 10) {
                        this.highThresh[i0] = this.peakLevel[i0];
                        this.peakCand[i0] = 0;
                        this.peakAge[i0] = 0;
                        if (i0 == 0) {
                            for (int k = 0; k < this.peakCapacity; k++) {
                                this.peakHist0[k] = 0;
                                this.peakSorted0[k] = 0;
                                this.sampleRing0[k] = 0;
                            }
                        }

                        if (i0 == 1) {
                            for (int k = 0; k < this.peakCapacity; k++) {
                                this.peakHist1[k] = 0;
                                this.peakSorted1[k] = 0;
                                this.sampleRing1[k] = 0;
                            }
                        }

                        if (i0 == 2) {
                            for (int k = 0; k < this.peakCapacity; k++) {
                                this.peakHist2[k] = 0;
                                this.peakSorted2[k] = 0;
                                this.sampleRing2[k] = 0;
                            }
                        }

                        if (i0 == 3) {
                            for (int k = 0; k < this.peakCapacity; k++) {
                                this.peakHist3[k] = 0;
                                this.peakSorted3[k] = 0;
                                this.sampleRing3[k] = 0;
                            }
                        }

                        this.holdCount[i0] = 0;
                        this.active[i0] = true;
                        this.ageCount[i0] = 0;
                        this.channelLevel[i0] = this.minLevel;
                        this.lowThresh[i0] = this.minLevel;
                        this.highThresh[i0] = this.minLevel;
                        this.peakLevel[i0] = this.minLevel;
                        this.pulseCount[i0] = 0;
                        this.ringIndex = 0;
                        this.startFlag[i0] = 0;
                    }
                }

                // peakLevel restarts at minLevel for the next 1000-call period. highThresh is
                // floored at 400, and it is capped at 6000 only for channels silent for more than
                // 1000 calls.
                this.peakLevel[i0] = this.minLevel;
                if (this.highThresh[i0] < this.minLevel) {
                    this.highThresh[i0] = this.minLevel;
                }

                if (this.ageCount[i0] > this.sampleRate * 2 && this.highThresh[i0] > this.maxLevel) {
                    this.highThresh[i0] = this.maxLevel;
                }
            }

            // Sorting works on the copies, so peakHist keeps its arrival order for the shifting
            // done when new peaks arrive.
            for (int k = 0; k < this.windowLen2; k++) {
                this.peakSorted0[k] = this.peakHist0[k];
                this.peakSorted1[k] = this.peakHist1[k];
                this.peakSorted2[k] = this.peakHist2[k];
                this.peakSorted3[k] = this.peakHist3[k];
            }

            this.peakSorted0 = sortAscending(this.peakSorted0);
            this.peakSorted1 = sortAscending(this.peakSorted1);
            this.peakSorted2 = sortAscending(this.peakSorted2);
            this.peakSorted3 = sortAscending(this.peakSorted3);
            // After an ascending sort of 15 values, index 12 holds the third-largest recent peak.
            this.topPeak0 = this.peakSorted0[this.windowLen2 - 3];
            this.thresh0 = this.highThresh[0];
            this.topPeak1 = this.peakSorted1[this.windowLen2 - 3];
            this.thresh1 = this.highThresh[1];
            this.topPeak2 = this.peakSorted2[this.windowLen2 - 3];
            this.thresh2 = this.highThresh[2];
            this.topPeak3 = this.peakSorted3[this.windowLen2 - 3];
            this.thresh3 = this.highThresh[3];
            // scale factor in the range 40..70 from the third-largest recent peak
            this.thresholdScale[0] = this.topPeak0 * 7 / larger(this.thresh0 / 25, 1);
            this.thresholdScale[0] = larger(smaller(70, this.thresholdScale[0]), 40);
            this.thresholdScale[1] = this.topPeak1 * 7 / larger(this.thresh1 / 25, 1);
            this.thresholdScale[1] = larger(smaller(70, this.thresholdScale[1]), 40);
            this.thresholdScale[2] = this.topPeak2 * 7 / larger(this.thresh2 / 25, 1);
            this.thresholdScale[2] = larger(smaller(70, this.thresholdScale[2]), 40);
            this.thresholdScale[3] = this.topPeak3 * 7 / larger(this.thresh3 / 25, 1);
            this.thresholdScale[3] = larger(smaller(70, this.thresholdScale[3]), 40);
        }

        // Pulse detection starts at call 1000, after the first threshold update, so no beat can be
        // reported before then.
        if (this.frameCount >= this.sampleRate * 2 + this.startOffset) {
            for (int i0 = 0; i0 < 4; i0++) {
                if (this.pulseCount[i0] > 0) {
                    // Ages only channels that have pulsed, and before the refractory check, so
                    // refractory calls count toward the interval.
                    this.ageCount[i0]++;
                }

                // During the 95-call refractory period the threshold test is skipped and the
                // channel cannot fire.
                if (this.holdCount[i0] > 0) {
                    this.active[i0] = true;
                    this.holdCount[i0]--;
                } else {
                    if (this.active[i0]) {
                        this.extraOffset = 0;
                        this.thresholdLimit = 0;
                        this.offsetDelta = 0;
                        // Right after a pulse the threshold is raised. (250 - age) * 10 / 500
                        // gives a whole step from 0 to 5, which is multiplied by highThresh / 10
                        // and clamped to [0, highThresh / 3]. For example, high 1000 at age 100
                        // gives 3 * 100 = 300, under the cap of 333; at age 201 and above the step
                        // is 0.
                        if (this.ageCount[i0] < this.sampleRate / 2 && this.pulseCount[i0] > 1) {
                            this.offsetDelta = (this.sampleRate / 2 - this.ageCount[i0]) * 10 / this.sampleRate;
                            this.offsetDelta *= this.highThresh[i0] / 10;
                            this.extraOffset = this.offsetDelta;
                            if (this.extraOffset < 0) {
                                this.extraOffset = 0;
                            } else if (this.extraOffset > this.highThresh[i0] / 3) {
                                this.extraOffset = this.highThresh[i0] / 3;
                            }
                        }

                        // The threshold is scale percent of highThresh plus the offset, kept
                        // between 30 and 50 percent of it. High 1000 with scale 40 gives 400; with
                        // a 300 offset, 700 is cut back to 500.
                        this.thresholdLimit = this.highThresh[i0] / 10 * this.thresholdScale[i0] / 10 + this.extraOffset;
                        if (this.thresholdLimit < this.highThresh[i0] / 10 * 3) {
                            this.thresholdLimit = this.highThresh[i0] / 10 * 3;
                        } else if (this.thresholdLimit > this.highThresh[i0] / 10 * 5) {
                            this.thresholdLimit = this.highThresh[i0] / 10 * 5;
                        }

                        // A peak at or below the threshold, or from an invalid channel, cannot
                        // fire. It may still become the fallback candidate if it is valid, above a
                        // quarter of highThresh plus the offset, above 200, and larger than the
                        // stored candidate. A valid peak above the threshold clears active and so
                        // fires below.
                        if (this.channelLevel[i0] <= this.thresholdLimit || !this.validChannel[i0]) {
                            if (this.channelLevel[i0] > this.highThresh[i0] / 4 + this.extraOffset && this.channelLevel[i0] > this.minLevel / 2 && this.validChannel[i0] && this.peakCand[i0] < this.channelLevel[i0]) {
                                this.peakCand[i0] = this.channelLevel[i0];
                                this.peakAge[i0] = this.ageCount[i0];
                            }
                        } else {
                            this.active[i0] = false;
                        }

                        // Only released peaks that did not fire are shifted into the history,
                        // dropping the oldest at index 0, so the threshold scale follows the
                        // sub-threshold peaks.
                        if (i0 == 0 && this.channelLevel[i0] > 0 && this.active[i0]) {
                            for (int k = 0; k < smaller(this.windowLen2, this.peakCapacity) - 1; k++) {
                                this.peakHist0[k] = this.peakHist0[k + 1];
                            }

                            this.peakHist0[this.windowLen2 - 1] = this.channelLevel[i0];
                        }

                        if (i0 == 1 && this.channelLevel[i0] > 0 && this.active[i0]) {
                            for (int k = 0; k < smaller(this.windowLen2, this.peakCapacity) - 1; k++) {
                                this.peakHist1[k] = this.peakHist1[k + 1];
                            }

                            this.peakHist1[this.windowLen2 - 1] = this.channelLevel[i0];
                        }

                        if (i0 == 2 && this.channelLevel[i0] > 0 && this.active[i0]) {
                            for (int k = 0; k < smaller(this.windowLen2, this.peakCapacity) - 1; k++) {
                                this.peakHist2[k] = this.peakHist2[k + 1];
                            }

                            this.peakHist2[this.windowLen2 - 1] = this.channelLevel[i0];
                        }

                        if (i0 == 3 && this.channelLevel[i0] > 0 && this.active[i0]) {
                            for (int k = 0; k < smaller(this.windowLen2, this.peakCapacity) - 1; k++) {
                                this.peakHist3[k] = this.peakHist3[k + 1];
                            }

                            this.peakHist3[this.windowLen2 - 1] = this.channelLevel[i0];
                        }

                        // no beat for too long: fall back to the best candidate seen meanwhile
                        if (this.frameCount > this.sampleRate * 10 && this.bpmChannel[i0] > 30 && this.bpmChannel[i0] < 200 && this.ageCount[i0] > (15000 / this.bpmChannel[i0] / 5 << 3) && this.ageCount[i0] > this.sampleRate && this.peakCand[i0] > 0) {
                            // Rebases the age to the calls since the candidate was seen, and
                            // blocks firing for whatever part of the 95-call refractory period has
                            // not yet passed since then.
                            this.ageCount[i0] -= this.peakAge[i0];
                            this.holdCount[i0] = larger(this.sampleRate / 5 - 5 - this.ageCount[i0], 0);
                            this.peakAge[i0] = 0;
                            this.peakCand[i0] = 0;
                        }
                    }

                    // Firing requires a non-zero, valid peak. It counts the pulse, starts the
                    // 95-call refractory period and restarts the age, and it raises startFlag so
                    // the extremum search below runs on this same call.
                    if (!this.active[i0]) {
                        if (this.channelLevel[i0] > 0 && this.validChannel[i0]) {
                            this.startFlag[i0] = 1;
                            this.pulseCount[i0]++;
                            this.holdCount[i0] = this.ageLimit;
                            if (this.pulseCount[i0] > 1) {
                                // Needs two pulses so the age spans a whole interval. For example,
                                // an age of 400 calls gives 30000 / 400 = 75.
                                this.bpmChannel[i0] = this.sampleRate * 60 / this.ageCount[i0];
                            }

                            this.ageCount[i0] = 0;
                        }

                        this.active[i0] = true;
                    }
                }
            }
        }

        // Stores every raw input in a 2100-sample ring; rawPos always points at the newest entry.
        this.rawPos++;
        if (this.rawPos >= this.bufLen) {
            this.rawPos = 0;
        }

        this.rawCapture0[this.rawPos] = channelSamples[0][0];
        this.rawCapture1[this.rawPos] = channelSamples[1][0];
        this.rawCapture2[this.rawPos] = channelSamples[2][0];
        this.rawCapture3[this.rawPos] = channelSamples[3][0];

        if (this.startFlag[0] == 1) {
            Log.i("blb", "start index 0");
            this.started[0] = 1;
            // unroll the raw ring so that the newest sample is last
            for (int k = 0; k < this.bufLen; k++) {
                // Slots up to rawPos hold the newest part and go to the end of buf0, with rawPos
                // itself landing at 2099. Slot rawPos + 1, the oldest, lands at 0. With rawPos 5,
                // slot 5 goes to 2099 and slot 6 to 0.
                if (k <= this.rawPos) {
                    this.buf0[this.bufLen - this.rawPos - 1 + k] = this.rawCapture0[k];
                } else {
                    this.buf0[k - this.rawPos - 1] = this.rawCapture0[k];
                }
            }
            // The windows work out to a mean over indexes 1924 to 2093 (170 samples) and a search
            // over 1969 to 2048 (80 samples). Index 2099 is the current sample, so the search
            // covers raw samples from 130 to 51 calls back, centred near index 2010.
            int meanFrom = this.bufLen - this.smoothLen - this.searchMargin - this.smoothLen / 2 - 1;
            int meanTo = this.bufLen - this.smoothLen + this.searchMargin + this.smoothLen / 2 - 1;
            int searchFrom = this.bufLen - this.smoothLen - this.searchMargin - 1;
            int searchTo = this.bufLen - this.smoothLen + this.searchMargin - 1;
            this.searchStart = this.bufLen - this.smoothLen;
            this.bestValue = 0;
            this.bestIdx = 0;
            this.meanValue = 0;

            // The mean spans the search window plus 45 samples on each side and gives the baseline
            // for the polarity test.
            for (int k = meanFrom; k < meanTo; k++) {
                this.meanValue += this.buf0[k];
            }

            this.meanValue /= meanTo - meanFrom;
            // The running index of the maximum starts at 1970 while the loop begins at 1969, so
            // index 1969 replaces it only if strictly larger.
            this.maxValueIdx = this.bufLen - this.smoothLen - this.searchMargin;

            for (int k = searchFrom; k < searchTo; k++) {
                if (this.buf0[k] > this.buf0[this.maxValueIdx]) {
                    this.maxValueIdx = k;
                }
            }

            this.minValueIdx = this.bufLen - this.smoothLen - this.searchMargin;

            for (int k = searchFrom; k < searchTo; k++) {
                if (this.buf0[k] < this.buf0[this.minValueIdx]) {
                    this.minValueIdx = k;
                }
            }

            this.inverted = false;
            this.maxValue = this.buf0[this.maxValueIdx];
            this.minValue = this.buf0[this.minValueIdx];

            // The beat is treated as upward when the maximum lies at least as far above the mean
            // as the minimum lies below it, or when it is over 25 above the mean and over two
            // thirds of twice the downward swing. For example, mean 100, max 160, min 10: 170 <
            // 200, and 60 > 25 but not 60 > 180 / 3 = 60, so the beat is treated as downward.
            if (this.maxValue + this.minValue >= this.meanValue * 2) {
                this.inverted = false;
            } else if (this.maxValue - this.meanValue > 25 && this.maxValue - this.meanValue > (this.meanValue - this.minValue << 1) / 3) {
                this.inverted = false;
            } else {
                this.inverted = true;
            }

            if (!this.inverted) {
                // The search starts from the sample at index 2010, so a point must exceed that
                // value and pass the shape test to be chosen; if none does, index 2010 itself is
                // used.
                this.bestValue = this.buf0[this.searchStart];
                this.bestIdx = this.searchStart;

                // highest local maximum in the search window
                for (int k = searchFrom; k < searchTo; k++) {
                    this.slope = 0;

                    // The sum over m = 1..5 of 2x[k] - x[k+m] - x[k-m] is positive when x[k] lies
                    // above the mean of its ten neighbours, which marks a crest. The reads stay
                    // within indexes 1964 to 2053.
                    for (int m = 1; m <= 5; m++) {
                        this.slope += this.buf0[k] * 2 - this.buf0[k + m] - this.buf0[k - m];
                    }

                    if (this.slope > 0) {
                        this.slope = 1;
                    } else {
                        this.slope = 0;
                    }

                    if (this.bestValue < this.buf0[k] && this.slope == 1) {
                        this.bestValue = this.buf0[k];
                        this.bestIdx = k;
                    }
                }
            } else {
                this.bestValue = this.buf0[this.searchStart];
                this.bestIdx = this.searchStart;

                // lowest local minimum in the search window
                for (int k = searchFrom; k < searchTo; k++) {
                    this.slope = 0;

                    for (int m = 1; m <= 5; m++) {
                        this.slope += this.buf0[k] * 2 - this.buf0[k + m] - this.buf0[k - m];
                    }

                    if (this.slope > 0) {
                        this.slope = 1;
                    } else {
                        this.slope = 0;
                    }

                    // For a downward beat, the point chosen is the lowest sample that is not above
                    // its neighbours' mean, and below the value at index 2010.
                    if (this.bestValue > this.buf0[k] && this.slope == 0) {
                        this.bestValue = this.buf0[k];
                        this.bestIdx = k;
                    }
                }
            }

            // Converts the buffer index to an absolute sample number: the current sample at index
            // 2099 maps to frameCount - 1, the same numbering sampleCounter uses.
            this.intervalsPerChannel[0] = this.bestIdx + this.frameCount - 2100;
        }

        // Channel 1 repeats the same unroll, polarity test and extremum search on its own buffers.
        if (this.startFlag[1] == 1) {
            Log.i("blb", "start index 1");
            this.started[1] = 1;

            for (int k = 0; k < this.bufLen; k++) {
                if (k <= this.rawPos) {
                    this.buf1[this.bufLen - this.rawPos - 1 + k] = this.rawCapture1[k];
                } else {
                    this.buf1[k - this.rawPos - 1] = this.rawCapture1[k];
                }
            }
            int meanFrom = this.bufLen - this.smoothLen - this.searchMargin - this.smoothLen / 2 - 1;
            int meanTo = this.bufLen - this.smoothLen + this.searchMargin + this.smoothLen / 2 - 1;
            int searchFrom = this.bufLen - this.smoothLen - this.searchMargin - 1;
            int searchTo = this.bufLen - this.smoothLen + this.searchMargin - 1;
            this.searchStart = this.bufLen - this.smoothLen;
            this.bestValue = 0;
            this.bestIdx = 0;
            this.meanValue = 0;

            for (int k = meanFrom; k < meanTo; k++) {
                this.meanValue += this.buf1[k];
            }

            this.meanValue /= meanTo - meanFrom;
            this.maxValueIdx = this.bufLen - this.smoothLen - this.searchMargin;

            for (int k = searchFrom; k < searchTo; k++) {
                if (this.buf1[k] > this.buf1[this.maxValueIdx]) {
                    this.maxValueIdx = k;
                }
            }

            this.minValueIdx = this.bufLen - this.smoothLen - this.searchMargin;

            for (int k = searchFrom; k < searchTo; k++) {
                if (this.buf1[k] < this.buf1[this.minValueIdx]) {
                    this.minValueIdx = k;
                }
            }

            this.inverted = false;
            this.maxValue = this.buf1[this.maxValueIdx];
            this.minValue = this.buf1[this.minValueIdx];
            if (this.maxValue + this.minValue >= this.meanValue * 2) {
                this.inverted = false;
            } else if (this.maxValue - this.meanValue > 25 && this.maxValue - this.meanValue > (this.meanValue - this.minValue << 1) / 3) {
                this.inverted = false;
            } else {
                this.inverted = true;
            }

            if (!this.inverted) {
                this.bestValue = this.buf1[this.searchStart];
                this.bestIdx = this.searchStart;

                for (int k = searchFrom; k < searchTo; k++) {
                    this.slope = 0;

                    for (int m = 1; m <= 5; m++) {
                        this.slope += this.buf1[k] * 2 - this.buf1[k + m] - this.buf1[k - m];
                    }

                    if (this.slope > 0) {
                        this.slope = 1;
                    } else {
                        this.slope = 0;
                    }

                    if (this.bestValue < this.buf1[k] && this.slope == 1) {
                        this.bestValue = this.buf1[k];
                        this.bestIdx = k;
                    }
                }
            } else {
                this.bestValue = this.buf1[this.searchStart];
                this.bestIdx = this.searchStart;

                for (int k = searchFrom; k < searchTo; k++) {
                    this.slope = 0;

                    for (int m = 1; m <= 5; m++) {
                        this.slope += this.buf1[k] * 2 - this.buf1[k + m] - this.buf1[k - m];
                    }

                    if (this.slope > 0) {
                        this.slope = 1;
                    } else {
                        this.slope = 0;
                    }

                    if (this.bestValue > this.buf1[k] && this.slope == 0) {
                        this.bestValue = this.buf1[k];
                        this.bestIdx = k;
                    }
                }
            }

            this.intervalsPerChannel[1] = this.bestIdx + this.frameCount - 2100;
        }

        // Channel 2 repeats the same unroll, polarity test and extremum search on its own buffers.
        if (this.startFlag[2] == 1) {
            Log.i("blb", "start index 2");
            this.started[2] = 1;

            for (int k = 0; k < this.bufLen; k++) {
                if (k <= this.rawPos) {
                    this.buf2[this.bufLen - this.rawPos - 1 + k] = this.rawCapture2[k];
                } else {
                    this.buf2[k - this.rawPos - 1] = this.rawCapture2[k];
                }
            }

            int meanFrom = this.bufLen - this.smoothLen - this.searchMargin - this.smoothLen / 2 - 1;
            int meanTo = this.bufLen - this.smoothLen + this.searchMargin + this.smoothLen / 2 - 1;
            int searchFrom = this.bufLen - this.smoothLen - this.searchMargin - 1;
            int searchTo = this.bufLen - this.smoothLen + this.searchMargin - 1;
            this.searchStart = this.bufLen - this.smoothLen;
            this.bestValue = 0;
            this.bestIdx = 0;
            this.meanValue = 0;

            for (int k = meanFrom; k < meanTo; k++) {
                this.meanValue += this.buf2[k];
            }

            this.meanValue /= meanTo - meanFrom;
            this.maxValueIdx = this.bufLen - this.smoothLen - this.searchMargin;

            for (int k = searchFrom; k < searchTo; k++) {
                if (this.buf2[k] > this.buf2[this.maxValueIdx]) {
                    this.maxValueIdx = k;
                }
            }

            this.minValueIdx = this.bufLen - this.smoothLen - this.searchMargin;

            for (int k = searchFrom; k < searchTo; k++) {
                if (this.buf2[k] < this.buf2[this.minValueIdx]) {
                    this.minValueIdx = k;
                }
            }

            this.inverted = false;
            this.maxValue = this.buf2[this.maxValueIdx];
            this.minValue = this.buf2[this.minValueIdx];
            if (this.maxValue + this.minValue >= this.meanValue * 2) {
                this.inverted = false;
            } else if (this.maxValue - this.meanValue > 25 && this.maxValue - this.meanValue > (this.meanValue - this.minValue << 1) / 3) {
                this.inverted = false;
            } else {
                this.inverted = true;
            }

            if (!this.inverted) {
                this.bestValue = this.buf2[this.searchStart];
                this.bestIdx = this.searchStart;

                for (int k = searchFrom; k < searchTo; k++) {
                    this.slope = 0;

                    for (int m = 1; m <= 5; m++) {
                        this.slope += this.buf2[k] * 2 - this.buf2[k + m] - this.buf2[k - m];
                    }

                    if (this.slope > 0) {
                        this.slope = 1;
                    } else {
                        this.slope = 0;
                    }

                    if (this.bestValue < this.buf2[k] && this.slope == 1) {
                        this.bestValue = this.buf2[k];
                        this.bestIdx = k;
                    }
                }
            } else {
                this.bestValue = this.buf2[this.searchStart];
                this.bestIdx = this.searchStart;

                for (int k = searchFrom; k < searchTo; k++) {
                    this.slope = 0;

                    for (int m = 1; m <= 5; m++) {
                        this.slope += this.buf2[k] * 2 - this.buf2[k + m] - this.buf2[k - m];
                    }

                    if (this.slope > 0) {
                        this.slope = 1;
                    } else {
                        this.slope = 0;
                    }

                    if (this.bestValue > this.buf2[k] && this.slope == 0) {
                        this.bestValue = this.buf2[k];
                        this.bestIdx = k;
                    }
                }
            }

            this.intervalsPerChannel[2] = this.bestIdx + this.frameCount - 2100;
        }

        // Channel 3 repeats the same unroll, polarity test and extremum search on its own buffers.
        if (this.startFlag[3] == 1) {
            Log.i("blb", "start index 3");
            this.started[3] = 1;

            for (int k = 0; k < this.bufLen; k++) {
                if (k <= this.rawPos) {
                    this.buf3[this.bufLen - this.rawPos - 1 + k] = this.rawCapture3[k];
                } else {
                    this.buf3[k - this.rawPos - 1] = this.rawCapture3[k];
                }
            }

            int meanFrom = this.bufLen - this.smoothLen - this.searchMargin - this.smoothLen / 2 - 1;
            int meanTo = this.bufLen - this.smoothLen + this.searchMargin + this.smoothLen / 2 - 1;
            int searchFrom = this.bufLen - this.smoothLen - this.searchMargin - 1;
            int searchTo = this.bufLen - this.smoothLen + this.searchMargin - 1;
            this.searchStart = this.bufLen - this.smoothLen;
            this.bestValue = 0;
            this.bestIdx = 0;
            this.meanValue = 0;

            for (int k = meanFrom; k < meanTo; k++) {
                this.meanValue += this.buf3[k];
            }

            this.meanValue /= meanTo - meanFrom;
            this.maxValueIdx = this.bufLen - this.smoothLen - this.searchMargin;

            for (int k = searchFrom; k < searchTo; k++) {
                if (this.buf3[k] > this.buf3[this.maxValueIdx]) {
                    this.maxValueIdx = k;
                }
            }

            this.minValueIdx = this.bufLen - this.smoothLen - this.searchMargin;

            for (int k = searchFrom; k < searchTo; k++) {
                if (this.buf3[k] < this.buf3[this.minValueIdx]) {
                    this.minValueIdx = k;
                }
            }

            this.inverted = false;
            this.maxValue = this.buf3[this.maxValueIdx];
            this.minValue = this.buf3[this.minValueIdx];
            if (this.maxValue + this.minValue >= this.meanValue * 2) {
                this.inverted = false;
            } else if (this.maxValue - this.meanValue > 25 && this.maxValue - this.meanValue > (this.meanValue - this.minValue << 1) / 3) {
                this.inverted = false;
            } else {
                this.inverted = true;
            }

            if (!this.inverted) {
                this.bestValue = this.buf3[this.searchStart];
                this.bestIdx = this.searchStart;

                for (int k = searchFrom; k < searchTo; k++) {
                    this.slope = 0;

                    for (int m = 1; m <= 5; m++) {
                        this.slope += this.buf3[k] * 2 - this.buf3[k + m] - this.buf3[k - m];
                    }

                    if (this.slope > 0) {
                        this.slope = 1;
                    } else {
                        this.slope = 0;
                    }

                    if (this.bestValue < this.buf3[k] && this.slope == 1) {
                        this.bestValue = this.buf3[k];
                        this.bestIdx = k;
                    }
                }
            } else {
                this.bestValue = this.buf3[this.searchStart];
                this.bestIdx = this.searchStart;

                for (int k = searchFrom; k < searchTo; k++) {
                    this.slope = 0;

                    for (int m = 1; m <= 5; m++) {
                        this.slope += this.buf3[k] * 2 - this.buf3[k + m] - this.buf3[k - m];
                    }

                    if (this.slope > 0) {
                        this.slope = 1;
                    } else {
                        this.slope = 0;
                    }

                    if (this.bestValue > this.buf3[k] && this.slope == 0) {
                        this.bestValue = this.buf3[k];
                        this.bestIdx = k;
                    }
                }
            }

            this.intervalsPerChannel[3] = this.bestIdx + this.frameCount - 2100;
        }

        // These are per-call tallies for merging; started and intervalsPerChannel carry over from
        // earlier calls.
        this.validCount = 0;
        this.validIntervals = 0;
        this.intervalSum = 0;

        for (int i0 = 0; i0 < this.intervals.length; i0++) {
            this.intervals[i0] = 0;
        }

        this.minInterval = Integer.MAX_VALUE;
        this.maxInterval = 0;
        this.minChannel = 0;
        this.maxChannel = 0;
        this.intervalCount = 0;

        // drop channel detections that repeat the previous beat
        for (int i0 = 0; i0 < 4; i0++) {
            // A channel position within 49 samples of the last accepted beat belongs to that beat,
            // so its flag is cleared and it is not counted.
            if (this.started[i0] == 1) {
                if (Math.abs(this.intervalsPerChannel[i0] - this.lastBeat) <= 49) {
                    this.started[i0] = 0;
                } else {
                    this.validCount++;
                }
            }
        }

        this.minIndex = 0;
        this.maxIndex = 0;
        // Gathers the pending positions in channel order and notes which channels hold the
        // earliest and the latest one.
        for (int i0 = 0; i0 < 4; i0++) {
            if (this.started[i0] == 1) {
                this.intervals[this.intervalCount] = this.intervalsPerChannel[i0];
                if (i0 == 2) {
                    this.ch2Index = this.intervalCount;
                }

                if (this.intervalsPerChannel[i0] < this.minInterval) {
                    this.minInterval = this.intervalsPerChannel[i0];
                    this.minChannel = i0;
                    this.minIndex = this.intervalCount;
                }

                if (this.intervalsPerChannel[i0] > this.maxInterval) {
                    this.maxInterval = this.intervalsPerChannel[i0];
                    this.maxChannel = i0;
                    this.maxIndex = this.intervalCount;
                }

                this.intervalCount++;
            }
        }

        // A merged beat needs pending detections from at least two channels; a lone detection
        // waits in started for another channel.
        if (this.validCount >= 2) {
            // If the pending positions spread over more than 50 samples, the earliest one is
            // dropped. For example, positions 1000 and 1060 keep only 1060.
            if (this.intervalsPerChannel[this.maxChannel] - this.intervalsPerChannel[this.minChannel] > 50) {
                this.started[this.minChannel] = 0;
            }

            for (int i0 = 0; i0 < 4; i0++) {
                if (this.started[i0] == 1) {
                    this.validIntervals++;
                    this.intervalSum += this.intervalsPerChannel[i0];
                }
            }

            // The merged position must lie more than 125 samples before the current sample and
            // more than 80 after the last beat. At 500 samples per second these are 250 ms and 160
            // ms.
            if (this.sampleCounter > this.intervalSum / this.validIntervals + 125 && this.intervalSum / this.validIntervals > this.lastBeat + 80) {
                // When channel 1 is among the pending detections its position alone becomes the
                // beat time; otherwise the average of the kept positions is used.
                if (this.started[1] == 1) {
                    this.beatCount++;
                    this.beatTimes.add(this.intervalsPerChannel[1]);

                    if (this.beatCount > 1) {
                        Log.i("blb", "start index 4");

                        // The rate is sampleRate * 60 divided by the gap between the last two beat
                        // times, in whole numbers. A gap of 400 gives 75. A gap of 96 gives 312
                        // and is rejected by the 310 limit, while 97 gives 309 and is kept.
                        if (this.bpmCount == 0 && Math.floor(this.sampleRate * 60 / (this.beatTimes.get(this.beatCount - 1) - this.beatTimes.get(this.beatCount - 2))) <= 310.0) {
                            this.bpmHistory.add(this.sampleRate * 60 / (this.beatTimes.get(this.beatCount - 1) - this.beatTimes.get(this.beatCount - 2)));
                            this.bpmCount++;
                            this.ready = true;
                        } else if (this.bpmCount > 0) {
                            if (Math.floor(this.sampleRate * 60 / (this.beatTimes.get(this.beatCount - 1) - this.beatTimes.get(this.beatCount - 2))) <= 310.0) {
                                this.bpmHistory.add(this.sampleRate * 60 / (this.beatTimes.get(this.beatCount - 1) - this.beatTimes.get(this.beatCount - 2)));
                                this.bpmCount++;
                                this.ready = true;
                            }
                        }
                    }

                    // All pending detections are consumed by this beat, so no channel's position
                    // can count toward the next one.
                    for (int i0 = 0; i0 < 4; i0++) {
                        this.started[i0] = 0;
                    }

                    // The beat time becomes lastBeat even when its rate was rejected, so the next
                    // gap is measured from it.
                    this.lastBeat = this.beatTimes.get(this.beatCount - 1);
                } else {
                    // Averaged beat time: the sum of the kept positions divided by their count,
                    // with integer truncation.
                    this.beatCount++;
                    this.beatTimes.add(this.intervalSum / this.validIntervals);

                    if (this.beatCount > 1) {
                        Log.i("blb", "start index 5");
                        if (this.bpmCount == 0 && Math.floor(this.sampleRate * 60 / (this.beatTimes.get(this.beatCount - 1) - this.beatTimes.get(this.beatCount - 2))) <= 310.0) {
                            this.bpmHistory.add(this.sampleRate * 60 / (this.beatTimes.get(this.beatCount - 1) - this.beatTimes.get(this.beatCount - 2)));
                            this.bpmCount++;
                            this.ready = true;
                        } else if (this.bpmCount > 0) {
                            if (Math.floor(this.sampleRate * 60 / (this.beatTimes.get(this.beatCount - 1) - this.beatTimes.get(this.beatCount - 2))) <= 310.0) {
                                this.bpmHistory.add(this.sampleRate * 60 / (this.beatTimes.get(this.beatCount - 1) - this.beatTimes.get(this.beatCount - 2)));
                                this.bpmCount++;
                                this.ready = true;
                            }
                        }
                    }

                    for (int i0 = 0; i0 < 4; i0++) {
                        this.started[i0] = 0;
                    }

                    this.lastBeat = this.beatTimes.get(this.beatCount - 1);
                }
            }
        }

        // Incremented after the merge so that during the next call it again equals that call's
        // sample number.
        this.sampleCounter++;
        // returns the last beat position and the bpm averaged over the last five values
        if (this.ready && this.bpmCount > 0) {
            // Returns a fresh pair only on a call that accepted a new rate value.
            int[] bpmBeatPair = new int[2];
            bpmBeatPair[0] = this.lastBeat;
            if (this.bpmHistory.size() >= 5) {
                int idx = this.bpmHistory.size() - 1;
                int sum = 0;

                // Counts idx down from size - 1 while it is above size - 6, which adds exactly the
                // newest five values. For example, 70, 72, 74, 76 and 78 give 370 / 5 = 74.
                for (; idx > this.bpmHistory.size() - 6; idx--) {
                    sum += this.bpmHistory.get(idx);
                }

                bpmBeatPair[1] = sum / 5;
            } else {
                // With fewer than five values the newest one is reported alone; bpmCount - 1 is
                // its index because bpmCount equals the list size.
                bpmBeatPair[1] = this.bpmHistory.get(this.bpmCount - 1);
            }

            // Cleared so the same pair is not returned again on later calls.
            this.ready = false;
            return bpmBeatPair;
        } else {
            this.ready = false;
            return null;
        }
    }

    /**
     * Bubble sort in place: each outer pass moves the largest remaining value to the end. The
     * returned array is the argument itself, so the caller's array is reordered.
     */
    private static int[] sortAscending(int[] array) {
        for (int i = 1; i < array.length; i++) {
            for (int n = 0; n < array.length - i; n++) {
                if (array[n] > array[n + 1]) {
                    int temp = array[n];
                    array[n] = array[n + 1];
                    array[n + 1] = temp;
                }
            }
        }
        return array;
    }

    private static int larger(int a1, int a2) {
        return a1 > a2 ? a1 : a2;
    }

    private static int smaller(int a1, int a2) {
        return a1 > a2 ? a2 : a1;
    }

}
