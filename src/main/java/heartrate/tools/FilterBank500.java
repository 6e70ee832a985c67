/*
 * Filters interleaved 16-bit multi-channel sample arrays in place, one channel at a time.
 * applyBand is a high-pass FIR with taps 8 samples apart, applyNotch removes a tone it tracks at
 * 50 cycles per 500 samples, and two static methods apply 4-sample and 8-sample running-sum
 * smoothing. Each method mirror-pads a scratch copy of one channel, filters it, and writes the
 * result back aligned to the original frames. All filter state lives in locals, so the filter
 * calls need no particular order and ignore what reset builds. The mode setters only feed
 * applyModes, which chooses bandwidth and zeroes sampleIndex.
 */
package heartrate.tools;

public final class FilterBank500 {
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

    public FilterBank500() {
        this.bufferLength = 400;
        this.initialA = 0;
        this.initialB = 0;
        this.initialC = 0;
        this.bandLow = 9;
        this.bandMid = 10;
        this.bandHigh = 12;
        this.bandSpan = 8;
        this.pi = 3.141592653589793D;
        // 65536·cos(0.2π) ≈ 53020; after the >>15 in applyNotch this multiplies by about
        // 2·cos(0.2π) ≈ 1.618, which makes an oscillator of 50 cycles per 500 samples.
        this.coefficient = 65536.0D * Math.cos(this.pi * 100.0D / 500.0D);
    }


    /**
     * Later tests overwrite earlier ones, so notch (420) outranks band (120), which outranks
     * smooth (50). When every mode is zero, bandwidth keeps its previous value.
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
     * Zeroes the modes, then rebuilds six 400×18 buffers and the 3×18 seed table, which caps these
     * arrays at 18 channels.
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
     * Needs length > 360, since the leading mirror reads frame 360. The scratch buffer holds 360
     * mirrored frames, the data and 180 trailing mirrored frames.
     */
    public final void applyBand(short[] samples, int length, int channels) {
        long[] coefficients = new long[25];
        int bufferSize = length + 270 * 2;
        short[] outputBuffer = new short[bufferSize];
        short[] inputBuffer = new short[bufferSize];

        for(int tap = 1; tap < 23; tap += 1) {
            // Scaled ideal high-pass sinc, cutoff 0.014 of the tap rate. Index 22 − tap holds
            // distance tap.
            coefficients[22 - tap] = (long)(-Math.sin(2.0D * (double)tap * this.pi * 0.7D / 50.0D) / ((double)tap * this.pi) * 100000.0D);
        }

        // Centre weight 1 − 2·0.014 = 0.972 ×100000.
        coefficients[22] = 97200L;

        for(int channel = 0; channel < channels; ++channel) {
            int idx;
            for(idx = 0; idx < 180 * 2; ++idx) {
                inputBuffer[idx] = (short)samples[(180 * 2 - idx) * channels + channel];
            }

            for(idx = 0; idx < length; ++idx) {
                inputBuffer[idx + 180 * 2] = (short)samples[idx * channels + channel];
            }

            for(idx = length; idx < length + 90 * 2; ++idx) {
                // Reverses the last 180 frames, filling the buffer through index length + 539.
                inputBuffer[idx + 180 * 2] = (short)samples[(length - 1 - (idx - length)) * channels + channel];
            }

            for(idx = 180 * 2; idx < bufferSize; ++idx) {
                long acc = 0L;

                int tap;
                for(tap = 0; tap < 22; ++tap) {
                    // Taps are spaced by tap << 3. For idx = 360 the pairs span index 192 down to
                    // index 1.
                    acc += coefficients[tap] * (long)(inputBuffer[idx - (tap << 3)] + inputBuffer[idx + (tap << 3) - 180 * 2 + 1]);
                }

                // Dividing by 100000 undoes the coefficient scale. The short cast wraps any
                // overflow.
                outputBuffer[idx] = (short)(int)((acc + coefficients[22] * (long)inputBuffer[idx - 88 * 2]) / 100000L);
            }

            for(idx = 0; idx < length; ++idx) {
                // The centre tap of outputBuffer[536 + i] reads inputBuffer[360 + i], which is
                // frame i, giving zero delay.
                samples[idx * channels + channel] = outputBuffer[268 * 2 + idx];
            }
        }

    }

    /**
     * Local state seeded 1, 40, 60 for each channel. It limits nChannels to 18, and arrayLen must
     * exceed 150 for the 150-frame leading mirror.
     */
    public final void applyNotch(short[] array, int arrayLen, int nChannels) {
        long[][] state = new long[3][18];
        int bufferLen = arrayLen + 100*2;
        short[] targetData = new short[bufferLen];
        short[] inData = new short[bufferLen];
        int append = 75*2;

        int i;
        for(i = 0; i < 18; i += 1) {
            state[0][i] = 1L;
            state[1][i] = 40L;
            state[2][i] = 60L;
        }

        for(int jj = 0; jj < nChannels; jj += 1) {
            // Mirror padding 150 samples
            for(i = 0; i < append; ++i) {
                inData[i] = array[(append - i) * nChannels + jj];
            }

            // 原始数据
            for(i = 0; i < arrayLen; ++i) {
                inData[i + append] = array[i * nChannels + jj];
            }

            for(i = arrayLen; i < arrayLen + 25*2; ++i) {
                // A 50-frame trailing mirror fills inData to index arrayLen + 199.
                inData[i + append] = array[(arrayLen - 1 - (i - arrayLen)) * nChannels + jj];
            }

            for(i = 4; i < bufferLen; ++i) {
                // coefficient >> 15 scales by about 1.618 = 2cos(0.2π), so s0 = 2cos(ω)·s1 − s2
                // continues a sinusoid at that frequency.
                state[0][jj] = ((long)(state[1][jj] * coefficient) >> 15) - state[2][jj];
                // The whole residual difference is shifted, because >> binds after minus, so the
                // oscillator is corrected by 1/256 of it per sample.
                state[0][jj] += (inData[i] - state[0][jj] - (inData[i - 1] - state[1][jj]) >> 8);
                // Input minus the tracked tone, written 4 slots earlier than its input index.
                targetData[i - 4] = (short)(inData[i] - (short)state[0][jj]);
                state[2][jj] = state[1][jj];
                state[1][jj] = state[0][jj];
            }

            for(i = 0; i < arrayLen; ++i) {
                // target[i + 146] holds inData[i + 150] minus the tone, and inData[i + 150] is
                // frame i.
                array[i * nChannels + jj] = targetData[i + 73 * 2];
            }
        }

    }

    /**
     * y[n] = y[n-1] + x[n] - x[n-4]
     */
    public static void applySmoothMedium(short[] array, int arrayLen, int nChannels) {
        // Needs arrayLen > 20 for the 20-frame mirror, and at most 18 channels for the state
        // table.
        int[][] state = new int[2][18];
        int bufferLen = arrayLen + 10*4;
        short[] targetData = new short[bufferLen];
        short[] inData = new short[bufferLen];
        int append = 5*4;

        int i;

        for(i = 0; i < 18; i += 1) {
            state[0][i] = 0;
            state[1][i] = 0;
        }

        for(int jj = 0; jj < nChannels; jj += 1) {
            // Mirror padding 20 samples
            for(i = 0; i < append; ++i) {
                inData[i] = array[(append - i) * nChannels + jj];
            }

            // 原始数据
            for(i = 0; i < arrayLen; ++i) {
                inData[i + append] = array[i * nChannels + jj];
            }

            for(i = arrayLen; i < arrayLen + 5*4; ++i) {
                inData[i + append] = array[(arrayLen - 1 - (i - arrayLen)) * nChannels + jj];
            }

            for(i = 5; i < bufferLen; ++i) {
                // The running total changes by the newest sample minus the one four places back.
                state[1][jj] = (inData[i] - inData[i-4]) + state[0][jj];
                state[0][jj] = state[1][jj];
                // >> 2 divides by 4, rounding toward negative infinity.
                targetData[i - 5] = (short)(state[1][jj]>>2);
            }

            for(i = 0; i < arrayLen; ++i) {
                // target[i + 16] was written at inData index i + 21, which is frame i + 1.
                array[i * nChannels + jj] = targetData[i + 4*4];
            }
        }

    }
    /**
     * Same padding and limits as applySmoothMedium, but the running total drops the sample eight
     * places back and >> 3 divides by 8.
     */
    public static void applySmooth(short[] array, int arrayLen, int nChannels) {
        int[][] state = new int[2][18];
        int bufferLen = arrayLen + 10*4;

        short[] targetData = new short[bufferLen];
        short[] inData = new short[bufferLen];
        int append = 5*4;

        int i;
        for(i = 0; i < 18; i += 1) {
            state[0][i] = 0;
            state[1][i] = 0;
        }

        for(int jj = 0; jj < nChannels; jj += 1) {
            // Mirror padding 20 samples
            for(i = 0; i < append; ++i) {
                inData[i] = array[(append - i) * nChannels + jj];
            }

            // 原始数据
            for(i = 0; i < arrayLen; ++i) {
                inData[i + append] = array[i * nChannels + jj];
            }

            for(i = arrayLen; i < arrayLen + 5*4; ++i) {
                inData[i + append] = array[(arrayLen - 1 - (i - arrayLen)) * nChannels + jj];
            }

            for(i = 8 + 1; i < bufferLen; ++i) {
                state[1][jj] = (inData[i] - inData[i-8]) + state[0][jj];
                state[0][jj] = state[1][jj];
                targetData[i - 9] = (short)(state[1][jj]>>3);
            }

            for(i = 0; i < arrayLen; ++i) {
                // target[i + 14] was written at inData index i + 23, which is frame i + 3.
                array[i * nChannels + jj] = targetData[i + 7 * 2];
            }
        }

    }


}
