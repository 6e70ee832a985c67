/*
 * Filters interleaved 16-bit multi-channel sample arrays in place, one channel at a time.
 * applyBand runs a high-pass FIR whose taps sit 8 samples apart, and applyNotch subtracts a
 * sinusoid that it tracks at 50 cycles per 250 samples. Both methods copy a channel into a scratch
 * buffer, mirror its edges so the filter has data before the first frame and after the last,
 * filter it, and write the time-aligned result back to the same slots. The filter methods keep
 * their state in locals, so calls are independent of reset and of one another. The enable and
 * disable methods store mode values, which applyModes turns into a bandwidth value.
 */
package heartrate.tools;

public final class FilterBank250 {
    private final int bufferLength;
    private final int initialA;
    private final int initialB;
    private final int initialC;
    private final int bandLow;
    private final int bandMid;
    private final int bandHigh;
    private final int bandSpan;
    private short[][] stageBuffer1;
    private short[][] stageBuffer2;
    private short[][] stageBuffer3;
    private short[][] stageBuffer4;
    private short[][] stageBuffer5;
    private short[][] stageBuffer6;
    private long[][] filterState;
    private int smoothMode;
    private int bandMode;
    private int notchMode;
    private int counter;
    public int sampleIndex;
    public int bandwidth;
    double pi;
    double coefficient;

    public FilterBank250() {
        this.bufferLength = 400;
        this.initialA = 0;
        this.initialB = 0;
        this.initialC = 0;
        this.bandLow = 9;
        this.bandMid = 10;
        this.bandHigh = 12;
        this.bandSpan = 8;
        this.pi = 3.141592653589793D;
        // 65536·cos(0.4π) ≈ 20252; after the >>15 in applyNotch this multiplies by about
        // 0.618, which makes an oscillator of 50 cycles per 250 samples.
        this.coefficient = 65536.0D * Math.cos(this.pi * 100.0D / 250.0D);
    }


    /**
     * Picks bandwidth by precedence: notch (420) beats band (120), which beats smooth (50),
     * because each later test overwrites the earlier one. With smooth and notch both on, the
     * result is 420. With all three modes at zero, bandwidth keeps its previous value.
     */
    private void applyModes() {
        this.sampleIndex = 0;
        if (this.smoothMode != 0) {
            this.bandwidth = 50;
        }

        if (this.bandMode != 0) {
            this.bandwidth = 120;
        }

        if (this.notchMode != 0) {
            this.bandwidth = 420;
        }

    }

    public final void enableNotch() {
        this.notchMode = 8;
        this.applyModes();
    }

    public final void disableNotch() {
        this.notchMode = 0;
        this.applyModes();
    }

    public final void enableSmooth() {
        this.smoothMode = 12;
        this.applyModes();
    }

    public final void setSmoothMedium() {
        this.smoothMode = 10;
        this.applyModes();
    }

    public final void disableSmooth() {
        this.smoothMode = 0;
        this.applyModes();
    }

    public final void enableBand() {
        this.bandMode = 9;
        this.applyModes();
    }

    public final void disableBand() {
        this.bandMode = 0;
        this.applyModes();
    }

    /**
     * Clears the modes, then allocates six 400×18 buffers and a 3×18 state table, so these arrays
     * hold at most 18 channels.
     */
    public final void reset() {
        this.counter = 0;
        this.sampleIndex = 0;
        this.disableNotch();
        this.disableBand();
        this.disableSmooth();
        this.stageBuffer1 = new short[this.bufferLength][18];
        this.stageBuffer2 = new short[this.bufferLength][18];
        this.stageBuffer3 = new short[this.bufferLength][18];
        this.stageBuffer4 = new short[this.bufferLength][18];
        this.stageBuffer5 = new short[this.bufferLength][18];
        this.stageBuffer6 = new short[this.bufferLength][18];
        this.filterState = new long[3][18];

        for(short channel = 0; channel < 18; channel = (short)(channel + 1)) {
            // These are the same seed values as the local state in applyNotch.
            this.filterState[0][channel] = 1L;
            this.filterState[1][channel] = 40L;
            this.filterState[2][channel] = 60L;
            for(short row = 0; row < this.bufferLength; row = (short)(row + 1)) {
                this.stageBuffer1[row][channel] = 0;
                this.stageBuffer2[row][channel] = 0;
                this.stageBuffer3[row][channel] = 0;
                this.stageBuffer4[row][channel] = 0;
                this.stageBuffer5[row][channel] = 0;
                this.stageBuffer6[row][channel] = 0;
            }
        }

    }

    /**
     * Precondition: length must exceed 360, because the leading mirror reads frame 360. samples
     * holds length frames, interleaved by channel.
     */
    public final void applyBand(short[] samples, int length, int channels) {
        long[] coefficients = new long[25];
        int bufferSize = length + 180*3;
        short[] outputBuffer = new short[bufferSize];
        short[] inputBuffer = new short[bufferSize];

        int filterLenHalf = 180;
        for(int tap = 1; tap < 23; tap += 1) {
            // Ideal high-pass sinc with a cutoff of 0.7/50 = 0.014 of the tap rate, scaled by
            // 100000. Distance tap is stored at index 22 − tap, so index 0 is the outermost tap.
            coefficients[22 - tap] = (long)(-Math.sin(2.0D * (double)tap * this.pi * 0.7D / 50.0D) / ((double)tap * this.pi) * 100000.0D);
        }

        // Centre tap 1 − 2·0.014 = 0.972, on the same 100000 scale.
        coefficients[22] = 97200L;

        for(int channel = 0; channel < channels; ++channel) {
            int idx;
            for(idx = 0; idx < filterLenHalf*2; ++idx) {
                // inputBuffer[0..359] takes frames 360 down to 1.
                inputBuffer[idx] = (short)samples[(filterLenHalf*2 - idx) * channels + channel];
            }

            for(idx = 0; idx < length; ++idx) {
                inputBuffer[idx + filterLenHalf*2] = (short)samples[idx * channels + channel];
            }

            for(idx = length; idx < length + filterLenHalf; ++idx) {
                inputBuffer[idx + filterLenHalf*2] = (short)samples[(length - 1 - (idx - length)) * channels + channel];
            }

            for(idx = filterLenHalf*2; idx < bufferSize; ++idx) {
                long acc = 0L;

                int tap;
                for(tap = 0; tap < 22; ++tap) {
                    // Coefficient tap weights the samples at idx − 8·tap and idx + 8·tap − 359.
                    // The lowest index reached is idx − 359, which is at least 1.
                    acc += coefficients[tap] * (long)(inputBuffer[idx - (tap << 3)] + inputBuffer[idx + (tap << 3) - filterLenHalf*2 + 1]);
                }

                // Removes the 100000 scale. The short cast wraps any result outside −32768..32767.
                outputBuffer[idx] = (short)(int)((acc + coefficients[22] * (long)inputBuffer[idx - 176]) / 100000L);
            }

            for(idx = 0; idx < length; ++idx) {
                // outputBuffer[536 + i] is centred on inputBuffer[360 + i], which is frame i, so
                // the output is not shifted in time.
                samples[idx * channels + channel] = outputBuffer[536 + idx];
            }
        }

    }

    /**
     * The state is seeded 1, 40, 60 for each channel. nChannels above 18 overruns it, and arrayLen
     * must exceed 150 for the leading mirror.
     */
    public final void applyNotch(short[] array, int arrayLen, int nChannels) {
        long[][] state = new long[3][18];
        int bufferLen = arrayLen + 100*2;
        short[] targetData = new short[bufferLen];
        short[] inData = new short[bufferLen];
        int halfLen = 75*2;

        int i;

        for(i = 0; i < 18; i += 1) {
            state[0][i] = 1L;
            state[1][i] = 40L;
            state[2][i] = 60L;
        }

        for(int jj = 0; jj < nChannels; jj += 1) {
            // Mirror padding 150 samples
            for(i = 0; i < halfLen; ++i) {
                inData[i] = array[(halfLen - i) * nChannels + jj];
            }

            // 原始数据
            for(i = 0; i < arrayLen; ++i) {
                inData[i + halfLen] = array[i * nChannels + jj];
            }

            for(i = arrayLen; i < arrayLen + 25*2; ++i) {
                inData[i + halfLen] = array[(arrayLen - 1 - (i - arrayLen)) * nChannels + jj];
            }

            for(i = 4; i < bufferLen; ++i) {
                // The recurrence s0 = 2cos(ω)·s1 − s2 keeps a sinusoid running at the notch
                // frequency.
                state[0][jj] = ((long)(state[1][jj] * coefficient) >> 15) - state[2][jj];
                // Shift binds looser than minus, so the whole change in residual since the
                // previous sample, divided by 256, pulls the oscillator toward the tone that is
                // present.
                state[0][jj] += (inData[i] - state[0][jj] - (inData[i - 1] - state[1][jj]) >> 8);
                targetData[i - 4] = (short)(inData[i] - (short)state[0][jj]);
                state[2][jj] = state[1][jj];
                state[1][jj] = state[0][jj];
            }

            for(i = 0; i < arrayLen; ++i) {
                // target[i + 146] came from inData[i + 150], which is frame i.
                array[i * nChannels + jj] = targetData[i + 73 * 2];
            }
        }

    }


}
