/*
 * Reads an ECG recording stored as little-endian 16-bit samples interleaved over 12 leads, passes
 * it through a configurable chain of filter stages, and cuts it into 384-short packages wrapped as
 * EffectivePointData with rising x positions. The three load methods share one path: read all
 * bytes, convert to shorts, optional band filter, optional notch, one numbered filter mode,
 * optional second band stage, then packaging, with each package's per-lead rows copied into a
 * per-lead array that the getters expose. The stage flags live on the one shared instance and are
 * changed through the setters, but any load run with the band filter on clears the other flags.
 * The static helpers turn a package list into per-lead maxima, minima and point counts, which
 * findMaxDifference reduces to one span.
 */
package com.symetia.ecg.axd.lib.playback.others;

import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.EffectivePointData;
import com.symetia.ecg.axd.lib.playback.algorithm.BaselineFilter;
import com.symetia.ecg.axd.lib.playback.algorithm.WaveFilters;
import com.symetia.ecg.axd.lib.playback.bean.MaxMinDigestEveryTime;

import heartrate.tools.EcgPoint;
import heartrate.tools.FilterBank250;
import heartrate.tools.FilterBank500;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton whose fields are shared by every load, so the channel arrays and ratios the getters
 * return always belong to the most recent load that writes them.
 */
public final class EcgPlaybackLoader {
    /**
     * Notch and second band stage for loadFileWithMarkers and loadFileWithLongOffset; the setters
     * switch this bank and smoothFilter together so both carry the same settings.
     */
    private FilterBank500 digitalFilter;
    /**
     * Notch and second band stage for loadFileByLead only; its numbered modes 1 and 2 still call
     * the static FilterBank500 methods.
     */
    private FilterBank250 smoothFilter;
    private WaveFilters waveFilters;
    private BaselineFilter baselineFilter;

    /**
     * Selected filter stage, 0 meaning none; loads act on values 1 to 7, and any other value falls
     * to the default branch and leaves the samples as they are.
     */
    private int filterMode;
    /**
     * While true, every load runs its band filter and then clears smoothEnabled, filterMode and
     * secondFilterEnabled, so those stages stay off for that load and for later ones until their
     * setters are called again.
     */
    private boolean bandFilterEnabled;
    /**
     * Read by each load to decide whether to call applyNotch; the bank's own notch switch is set
     * only by setSmoothEnabled.
     */
    private boolean smoothEnabled;
    /**
     * Enables a band stage run after the filter mode and before packaging.
     */
    private boolean secondFilterEnabled;

    /**
     * Per-lead samples from loadFileWithMarkers, shaped [leadCount][total shorts / leadCount];
     * null before the first such load and whenever a load fails before allocating it.
     */
    private short[][] channelDataA;
    /**
     * Per-lead samples written by both loadFileByLead and loadFileWithLongOffset; whichever of the
     * two ran last owns the contents.
     */
    private short[][] channelDataB;
    private int leadCount;
    private int bufferSize;
    /**
     * Shorts per package: 12 leads times 32 samples = 384, so each package adds 32 samples to
     * every lead.
     */
    private int packageLength;
    /**
     * Horizontal distance per sample, written by loadFileWithMarkers and loadFileWithLongOffset;
     * loadFileByLead keeps its stride local and leaves this field unchanged.
     */
    float axisStride;
    /**
     * Last x position of a marker load in sample units, 32 times the package count minus one; 0
     * until such a load completes.
     */
    private float ratioFirst;
    /**
     * The same measure for the most recent loadFileByLead or loadFileWithLongOffset call.
     */
    private float ratioSecond;

    /**
     * Defaults give band filter on and every other stage off, with both filter banks reset before
     * any setter touches them.
     */
    private EcgPlaybackLoader() {
        filterMode = 0;
        bandFilterEnabled = true;
        leadCount = 12;
        bufferSize = 8;
        packageLength = leadCount * 32;
        digitalFilter = new FilterBank500();
        digitalFilter.reset();
        smoothFilter = new FilterBank250();
        smoothFilter.reset();
        waveFilters = new WaveFilters();
        baselineFilter = new BaselineFilter();
    }

    private static EcgPlaybackLoader instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later one, so
     * all callers share one set of filter settings and loaded data.
     */
    public static EcgPlaybackLoader getInstance() {
        if (null == instance) {
            instance = new EcgPlaybackLoader();
        }

        return instance;
    }

    /**
     * Meaningful only after loadFileWithMarkers has packaged at least one package; with none it is
     * -1.
     */
    public final float getRatioFirst() {
        return ratioFirst;
    }

    public final float getRatioSecond() {
        return ratioSecond;
    }

    /**
     * Throws NullPointerException while channelDataA is null, and ArrayIndexOutOfBoundsException
     * for a leadIndex outside 0 to 11.
     */
    public final short[] getChannelDataA(int leadIndex) {
        return channelDataA[leadIndex];
    }

    /**
     * Same preconditions as getChannelDataA, applied to the array filled by loadFileByLead or
     * loadFileWithLongOffset.
     */
    public final short[] getChannelDataB(int leadIndex) {
        return channelDataB[leadIndex];
    }

    /**
     * Loads the whole file, records marker frame indexes into frameLocations, filters the samples,
     * and packages them. Stride is ratio * frequency / 500 and each package starts 32 strides
     * after the previous one; for example, ratio 2 with frequency 250 gives stride 1, so packages
     * start at 0, 32 and 64. If the file cannot be opened it returns an empty list; an IOException
     * after that returns the packages built so far.
     */
    public final List<EffectivePointData> loadFileWithMarkers(final String fileName, final float ratio, final float frequency, final List<Integer> frameLocations) {
        // Cleared first so that a failed load leaves no array from an earlier file behind for
        // getChannelDataA.
        channelDataA = null;
        // A zero ratio or frequency makes the stride 0, so every package gets position 0 and
        // ratioFirst becomes NaN from 0 / 0.
        float stride = ratio * frequency / 500.0F;
        axisStride = stride;
        List<EffectivePointData> newData = new ArrayList<>();
        File myfile = new File(fileName);
        // The existence check only logs; a missing file is caught as FileNotFoundException when
        // the stream opens just below.
        if (myfile.exists()) {
            Log.i("lyj", "----------exist");
        } else {
            Log.i("lyj", "----------not exist");
        }

        FileInputStream fin = null;

        try {
            fin = new FileInputStream(myfile);
        } catch (FileNotFoundException e) {
            Log.i("lyj", "---------exception: " + e);
            return newData;
        }

        try {
            // The file length is cast to int, so the whole file must fit one array, and a single
            // read call fills the buffer.
            int length = (int)myfile.length();
            byte[] buffer = new byte[length];
            Log.i("lyj", "--------buffer's length:" + length + ", myfile's length:" + myfile.length());
            fin.read(buffer, 0, length);
            // Pairs of bytes become shorts; an odd trailing byte is dropped.
            short[] readData = toShortArray(buffer);
            List<Integer> locationList;
            // A caller's list is cleared and refilled in place, which is the only way the marker
            // positions reach the caller; with null the markers go into a local list that is then
            // discarded.
            if (frameLocations == null) {
                locationList = new ArrayList<>();
            } else {
                locationList = frameLocations;
            }

            locationList.clear();
            // Counts whole 192-short frames, each made of 16 groups of 12 shorts; a remainder
            // shorter than 192 is not scanned. For example, 1000 shorts give 5 frames with 40 left
            // over.
            int channelCount = readData.length / 192;

            for (int i = 0; i < channelCount; ++i) {
                int index = i * 192;
                // The first test requires the first short of each 12-short group to count up from
                // 1 to 16, at offsets 12k for k = 0 to 15.
                if (readData[index] == 1 && readData[index + 12] == 2 && readData[index + 24] == 3 &&
                        readData[index + 36] == 4 && readData[index + 48] == 5 && readData[index + 60] == 6 &&
                        readData[index + 72] == 7 && readData[index + 84] == 8 && readData[index + 96] == 9 &&
                        readData[index + 108] == 10 && readData[index + 120] == 11 && readData[index + 132] == 12 &&
                        readData[index + 144] == 13 && readData[index + 156] == 14 && readData[index + 168] == 15 &&
                        readData[index + 180] == 16) {

                    // The second test requires the last short of each group, at offset 12k + 11,
                    // to count from 1 to 15, with the 16th checked separately at offset 191. Only
                    // when all 32 values match is the frame index i recorded, not a short offset;
                    // i = 3 means the frame beginning at short 576.
                    if (readData[index + 11] == 1 && readData[index + 23] == 2 && readData[index + 35] == 3 &&
                            readData[index + 47] == 4 && readData[index + 59] == 5 && readData[index + 71] == 6 &&
                            readData[index + 83] == 7 && readData[index + 95] == 8 && readData[index + 107] == 9 &&
                            readData[index + 119] == 10 && readData[index + 131] == 11 && readData[index + 143] == 12 &&
                            readData[index + 155] == 13 && readData[index + 167] == 14 && readData[index + 179] == 15) {
                        short mark = readData[index + 191];
                        if (mark == 16) {
                            locationList.add(i);
                        }
                    }
                }
            }

            // The scan above runs on the raw samples, so markers are found before any filter
            // changes the values.
            if (bandFilterEnabled) {
                smoothEnabled = false;
                filterMode = 0;
                secondFilterEnabled = false;
                // The returned array replaces readData, so its length decides the package and
                // lead-array sizes below.
                short[] filtered = WaveFilters.bandFilter(readData);
                readData = filtered;
                Log.i("blb", "blb band filter test-----");
            }

            // Reached only with the band filter off, because the band branch has just cleared this
            // flag.
            if (smoothEnabled) {
                digitalFilter.applyNotch(readData, readData.length / leadCount, leadCount);
            }

            // Modes 1 and 2 are called with samples per lead and lead count and their result is
            // not assigned, so only changes made inside readData carry forward; modes 3 to 7
            // replace readData with the array they return.
            switch (filterMode) {
                case 1:
                    FilterBank500.applySmoothMedium(readData, readData.length / leadCount, leadCount);
                    break;
                case 2:
                    FilterBank500.applySmooth(readData, readData.length / leadCount, leadCount);
                    break;
                case 3:
                    short[] arr2 = WaveFilters.filterModeThree(readData);
                    readData = arr2;
                    break;
                case 4:
                    short[] arr3 = WaveFilters.filterModeFour(readData);
                    readData = arr3;
                    break;
                case 5:
                    short[] arr4 = WaveFilters.filterModeFive(readData);
                    readData = arr4;
                    break;
                case 6:
                    short[] arr5 = WaveFilters.filterModeSix(readData);
                    readData = arr5;
                    break;
                case 7:
                    short[] arr6 = WaveFilters.filterModeSeven(readData);
                    readData = arr6;
                    break;
                default:
                    break;
            }

            // Runs after the filter mode, so it sees that stage's output.
            if (secondFilterEnabled) {
                digitalFilter.applyBand(readData, readData.length / leadCount, leadCount);
            }

            // Sized from the filtered length, and columns past the last whole package stay 0. For
            // example, 1000 shorts give 83 columns per lead, of which 64 are filled by the two
            // whole packages.
            channelDataA = new short[leadCount][readData.length / leadCount];
            Log.i("lyj", "all array's length:" + readData.length / leadCount + ", original length:" + readData.length);
            float tempPosition = 0.0F;

            // Only whole 384-short packages are built; a shorter tail is left out of the returned
            // list.
            for (int j = 0; j < readData.length / packageLength; ++j) {
                short[] data = new short[packageLength];
                for(int i = 0; i < packageLength; ++i) {
                    data[i] = readData[i + j * packageLength];
                }
                // Passes a fixed 1 in the last argument where loadFileByLead passes its leadIndex.
                EffectivePointData onePoint = new EffectivePointData(data, tempPosition, axisStride, 1);
                // The advance per package is 384 * stride / 12, which is 32 strides.
                tempPosition += packageLength * axisStride / leadCount;
                newData.add(onePoint);
                short[][] multiData = onePoint.getDataFromPackage();
                Log.i("lyj", "------one guide.length:" + multiData[0].length);
                // Copies package j's rows into columns from 32 * j on; that offset relies on each
                // row holding 32 samples.
                for (int t2 = 0; t2 < multiData.length; ++t2) {
                    for (int i = 0; i < multiData[t2].length; ++i) {
                        channelDataA[t2][i + packageLength * j / leadCount] = multiData[t2][i];
                    }
                }
            }

            // Converts the end position back to sample units. For example, 10 packages give
            // tempPosition = 320 * stride, so ratioFirst = 319; with no packages it is -1.
            ratioFirst = tempPosition / axisStride - 1.0F;
            // Reached only without an exception; the catch blocks below print the error and do not
            // close the stream.
            fin.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.i("lyj", "--------size:" + newData.size());
        return newData;
    }

    /**
     * Follows the same read, filter and package path as loadFileWithMarkers, with no marker scan.
     * Stride is ratio * frequency / 250, kept local, so ratio 1 with frequency 500 gives stride 2
     * and packages start at 0, 64 and 128. This load uses BaselineFilter.bandFilter and the
     * smoothFilter bank, trims 4500 shorts after any later stage, hands leadIndex to every
     * package, and writes channelDataB and ratioSecond.
     */
    public final List<EffectivePointData> loadFileByLead(final String fileName, final float ratio, final float frequency, final int leadIndex) {
        // Cleared first so that a failed load leaves no array behind; loadFileWithLongOffset uses
        // the same field.
        channelDataB = null;
        float stride = ratio * frequency / 250.0F;
        List<EffectivePointData> newData = new ArrayList<>();
        File myfile = new File(fileName);
        if (myfile.exists()) {
            Log.i("lyj", "----------exist");
        } else {
            Log.i("lyj", "----------not exist");
        }

        FileInputStream fin = null;

        try {
            fin = new FileInputStream(myfile);
        } catch (FileNotFoundException e) {
            Log.i("lyj", "---------exception: " + e);
            return newData;
        }

        try {
            int length = (int)myfile.length();
            byte[] buffer = new byte[length];
            Log.i("lyj", "--------buffer's length:" + length + ", myfile's length:" + myfile.length());
            fin.read(buffer, 0, length);
            short[] readData = toShortArray(buffer);

            if (bandFilterEnabled) {
                smoothEnabled = false;
                filterMode = 0;
                secondFilterEnabled = false;
                // Unlike the other two loads, the band stage here comes from BaselineFilter.
                short[] filtered = BaselineFilter.bandFilter(readData);
                readData = filtered;
                Log.i("blb", "blb band filter test-----");
            }

            if (smoothEnabled) {
                // This load takes the notch from the smoothFilter bank, whose switch
                // setSmoothEnabled sets together with digitalFilter's.
                smoothFilter.applyNotch(readData, readData.length / leadCount, leadCount);
            }

            switch (filterMode) {
                case 1:
                    FilterBank500.applySmoothMedium(readData, readData.length / leadCount, leadCount);
                    break;
                case 2:
                    FilterBank500.applySmooth(readData, readData.length / leadCount, leadCount);
                    break;
                case 3:
                    short[] arr2 = WaveFilters.filterModeThree(readData);
                    readData = arr2;
                    break;
                case 4:
                    short[] arr3 = WaveFilters.filterModeFour(readData);
                    readData = arr3;
                    break;
                case 5:
                    short[] arr4 = WaveFilters.filterModeFive(readData);
                    readData = arr4;
                    break;
                case 6:
                    short[] arr5 = WaveFilters.filterModeSix(readData);
                    readData = arr5;
                    break;
                case 7:
                    short[] arr6 = WaveFilters.filterModeSeven(readData);
                    readData = arr6;
                    break;
                default:
                    break;
            }

            if (secondFilterEnabled) {
                smoothFilter.applyBand(readData, readData.length / leadCount, leadCount);
            }

            // The condition reads the flags after the band branch, so with the band filter on they
            // are all false and no trimming happens.
            if ((smoothEnabled || secondFilterEnabled || filterMode != 0) && readData.length >= 4500) {
                // Drops the first 4500 shorts whenever any stage other than the band filter ran.
                // 4500 is a multiple of 12, so 375 samples per lead are removed and the lead
                // interleaving is kept. A shorter recording is kept whole.
                short[] tempReading = new short[(int)(readData.length - 4500.0)];
                System.arraycopy(readData, 4500, tempReading, 0, tempReading.length);
                readData = new short[tempReading.length];
                System.arraycopy(tempReading, 0, readData, 0, readData.length);
            }

            // Sized from the trimmed length, so the dropped 375 samples per lead are not in
            // channelDataB.
            channelDataB = new short[leadCount][readData.length / leadCount];
            Log.i("lyj", "all array's length:" + readData.length / leadCount + ", original length:" + readData.length);
            float startPosition = 0.0F;

            for (int j = 0; j < readData.length / packageLength; ++j) {
                short[] data = new short[packageLength];
                for(int i = 0; i < packageLength; ++i) {
                    data[i] = readData[i + j * packageLength];
                }
                // Every package receives the same leadIndex; the package still holds all 12 leads,
                // as multiData below shows.
                EffectivePointData onePoint = new EffectivePointData(data, startPosition, stride, leadIndex);
                // The advance per package is 32 * stride; with stride 2 that is 64.
                startPosition += packageLength * stride / leadCount;
                newData.add(onePoint);
                short[][] multiData = onePoint.getDataFromPackage();
                Log.i("lyj", "------one guide.length:" + multiData[0].length);
                for (int i = 0; i < multiData.length; ++i) {
                    for(int i2 = 0; i2 < multiData[i].length; ++i2) {
                        channelDataB[i][i2 + packageLength * j / leadCount] = multiData[i][i2];
                    }
                }
            }

            // Uses the local stride, giving 32 times the package count minus one, so ratioSecond
            // ends up the same as ratioFirst would for an equal number of packages.
            ratioSecond = startPosition / stride - 1.0F;
            fin.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.i("lyj", "--------size:" + newData.size());
        return newData;
    }

    /**
     * Stride is unit * width / 500 and is stored in axisStride; unit 10 with width 25 gives 0.5,
     * so packages start at 0, 16 and 32. The filters are chosen as in loadFileWithMarkers, with
     * WaveFilters.bandFilter and the digitalFilter bank. Samples are trimmed by 9000 shorts after
     * any later stage, flag goes to every package, and the results go to channelDataB and
     * ratioSecond, the same fields loadFileByLead writes.
     */
    public final List<EffectivePointData> loadFileWithLongOffset(final String fileName, final float unit, final float width, final int flag) {
        // Shared with loadFileByLead; it is cleared before the file is opened, so a failed open
        // also leaves it null.
        channelDataB = null;
        float tempAxisStride = 500.0F;
        // tempLength is the span of 500 samples; dividing by the fixed 500 gives the per-sample
        // stride.
        float tempLength = unit * width;
        float tempPerRatio = tempLength / tempAxisStride;
        axisStride = tempPerRatio;
        Log.e("unit * mSmallGridWidth", "unit-->" + unit + "mSmallGridWidth-->" + width + "--tempAxisStride-->" + tempPerRatio);
        List<EffectivePointData> newData = new ArrayList<>();
        File myfile = new File(fileName);
        if (myfile.exists()) {
            Log.i("lyj", "----------exist");
        } else {
            Log.i("lyj", "----------not exist");
        }

        FileInputStream fin = null;

        try {
            fin = new FileInputStream(myfile);
        } catch (FileNotFoundException e) {
            Log.i("lyj", "---------exception: " + e);
            return newData;
        }

        try {
            int length = (int)myfile.length();
            byte[] buffer = new byte[length];
            Log.i("lyj", "--------buffer's length:" + length + ", myfile's length:" + myfile.length());
            fin.read(buffer, 0, length);
            short[] readData = toShortArray(buffer);

            if (bandFilterEnabled) {
                smoothEnabled = false;
                filterMode = 0;
                secondFilterEnabled = false;
                // Logging around the band filter only reports the stride and thread name and does
                // not change state.
                Log.e("--tempAxisStride2-->", "--tempAxisStride-->" + axisStride + "Thread.currentThread()" + Thread.currentThread().getName());
                short[] filtered = WaveFilters.bandFilter(readData);
                readData = filtered;
                Log.e("--tempAxisStride3-->", "--tempAxisStride-->" + axisStride + "Thread.currentThread()" + Thread.currentThread().getName());
                Log.i("blb", "blb band filter test-----");
            }

            if (smoothEnabled) {
                Log.e("--tempAxisStride5-->", "--tempAxisStride-->" + axisStride + "Thread.currentThread()" + Thread.currentThread().getName());
                // The same digitalFilter bank as loadFileWithMarkers, so a notch setting affects
                // both loads alike.
                digitalFilter.applyNotch(readData, readData.length / leadCount, leadCount);
                Log.e("--tempAxisStride6-->", "--tempAxisStride-->" + axisStride + "Thread.currentThread()" + Thread.currentThread().getName());
            }

            Log.e("--tempAxisStride-->", "--tempAxisStride-->" + axisStride);
            switch (filterMode) {
                case 1:
                    FilterBank500.applySmoothMedium(readData, readData.length / leadCount, leadCount);
                    break;
                case 2:
                    FilterBank500.applySmooth(readData, readData.length / leadCount, leadCount);
                    break;
                case 3:
                    short[] arr2 = WaveFilters.filterModeThree(readData);
                    readData = arr2;
                    break;
                case 4:
                    short[] arr3 = WaveFilters.filterModeFour(readData);
                    readData = arr3;
                    break;
                case 5:
                    short[] arr4 = WaveFilters.filterModeFive(readData);
                    readData = arr4;
                    break;
                case 6:
                    short[] arr5 = WaveFilters.filterModeSix(readData);
                    readData = arr5;
                    break;
                case 7:
                    short[] arr6 = WaveFilters.filterModeSeven(readData);
                    readData = arr6;
                    break;
                default:
                    break;
            }

            if (secondFilterEnabled) {
                digitalFilter.applyBand(readData, readData.length / leadCount, leadCount);
            }

            if ((smoothEnabled || secondFilterEnabled || filterMode != 0) && readData.length >= 9000) {
                // Same trim as in loadFileByLead but with 9000 shorts, i.e. 750 samples per lead.
                // A shorter recording is kept whole.
                short[] tempReading = new short[(int)(readData.length - 9000.0)];
                System.arraycopy(readData, 9000, tempReading, 0, tempReading.length);
                readData = new short[tempReading.length];
                System.arraycopy(tempReading, 0, readData, 0, readData.length);
            }

            // Column count follows the trimmed length, so 750 samples per lead fewer than the file
            // holds whenever the trim ran.
            channelDataB = new short[leadCount][readData.length / leadCount];
            Log.i("lyj", "all array's length:" + readData.length / leadCount + ", original length:" + readData.length);
            float startPosition = 0.0F;

            for (int j = 0; j < readData.length / packageLength; ++j) {
                short[] data = new short[packageLength];
                for(int i = 0; i < packageLength; ++i) {
                    data[i] = readData[i + j * packageLength];
                }
                // flag is passed where the other loads pass 1 or leadIndex.
                EffectivePointData onePoint = new EffectivePointData(data, startPosition, axisStride, flag);
                // Advances by 32 * axisStride; the field is also used by loadFileWithMarkers, so a
                // later marker load changes the stride the getters relate to.
                startPosition += packageLength * axisStride / leadCount;
                newData.add(onePoint);
                short[][] multiData = onePoint.getDataFromPackage();
                Log.i("lyj", "------one guide.length:" + multiData[0].length);
                for (int i = 0; i < multiData.length; ++i) {
                    for(int i2 = 0; i2 < multiData[i].length; ++i2) {
                        channelDataB[i][i2 + packageLength * j / leadCount] = multiData[i][i2];
                    }
                }
            }

            Log.e("mScreenWidthParam", "--axisXStart-->" + startPosition + "--tempAxisStride-->" + axisStride);
            // With axisStride 0.5 and 10 packages, startPosition is 160 and ratioSecond is 160 /
            // 0.5 - 1 = 319.
            ratioSecond = startPosition / axisStride - 1.0F;
            Log.e("mScreenWidthParam", "mScreenWidthParam-->" + ratioSecond + "--axisXStart-->" + startPosition + "--tempAxisStride-->" + axisStride);
            fin.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Log.i("lyj", "--------size:" + newData.size());
        return newData;
    }

    /**
     * Returns the largest column 0 minus column 1 over all rows, meant for the [max, min, count]
     * rows that the compute methods return. It starts from 0, so empty input or rows whose
     * differences are all negative give 0. For example, {{5, -3}, {2, 1}} gives 8. Every row needs
     * at least two entries.
     */
    public static float findMaxDifference(float[][] input) {
        float max = 0.0F;

        for(int i = 0; i < input.length; ++i) {
            float tempResult = input[i][0] - input[i][1];
            Log.i("lyj", "----------tempResult:" + tempResult);
            if (tempResult > max) {
                max = tempResult;
            }
        }

        return max;
    }

    /**
     * Returns one row per lead in getter order One, Two, Three, AVR, AVL, AVF, V1 to V6, holding
     * the max, the min, and the count of points whose index is not -1. The list must not be empty,
     * since get(0) throws on an empty one. Both extremes start from the first point of the first
     * package, whatever that point's index, so that value stays in the range even if the point
     * itself is skipped later.
     */
    public static float[][] computeLeadExtremes(final List<EffectivePointData> data) {
        float[][] result = new float[12][3];
        EffectivePointData first = data.get(0);

        int i;
        for(i = 0; i < result.length; ++i) {
            // Fills columns 0 and 1 with the same seed value; column 2 stays for the count.
            for(int j = 0; j < 2; ++j) {
                switch (i) {
                    case 0:
                        result[i][j] = first.getOneGuideData().get(0).getValue();
                        break;
                    case 1:
                        result[i][j] = first.getTwoGuideData().get(0).getValue();
                        break;
                    case 2:
                        result[i][j] = first.getThreeGuideData().get(0).getValue();
                        break;
                    case 3:
                        result[i][j] = first.getAVRGuideData().get(0).getValue();
                        break;
                    case 4:
                        result[i][j] = first.getAVLGuideData().get(0).getValue();
                        break;
                    case 5:
                        result[i][j] = first.getAVFGuideData().get(0).getValue();
                        break;
                    case 6:
                        result[i][j] = first.getV1GuideData().get(0).getValue();
                        break;
                    case 7:
                        result[i][j] = first.getV2GuideData().get(0).getValue();
                        break;
                    case 8:
                        result[i][j] = first.getV3GuideData().get(0).getValue();
                        break;
                    case 9:
                        result[i][j] = first.getV4GuideData().get(0).getValue();
                        break;
                    case 10:
                        result[i][j] = first.getV5GuideData().get(0).getValue();
                        break;
                    case 11:
                        result[i][j] = first.getV6GuideData().get(0).getValue();
                        break;
                }
            }
        }

        // Count column reset to 0 before accumulating over every package.
        for(i = 0; i < result.length; ++i) {
            result[i][2] = 0.0F;
        }

        // For each package and lead, points with index -1 are skipped for both count and extremes.
        // For example, with seed 3 and points 3, 7 and an index -1 point of value -4, the row
        // becomes max 7, min 3, count 2.
        for(i = 0; i < data.size(); ++i) {
            EffectivePointData pointData = data.get(i);
            List<EcgPoint> guideData = pointData.getOneGuideData();

            int j;
            EcgPoint egPoint;
            for(j = 0; j < guideData.size(); ++j) {
                egPoint = guideData.get(j);
                if (egPoint.getIndex() != -1) {
                    ++result[0][2];
                    if (egPoint.getValue() > result[0][0]) {
                        result[0][0] = guideData.get(j).getValue();
                    }

                    if (egPoint.getValue() < result[0][1]) {
                        result[0][1] = guideData.get(j).getValue();
                    }
                }
            }

            guideData = pointData.getTwoGuideData();

            for(j = 0; j < guideData.size(); ++j) {
                egPoint = guideData.get(j);
                if (egPoint.getIndex() != -1) {
                    ++result[1][2];
                    if (egPoint.getValue() > result[1][0]) {
                        result[1][0] = guideData.get(j).getValue();
                    }

                    if (egPoint.getValue() < result[1][1]) {
                        result[1][1] = guideData.get(j).getValue();
                    }
                }
            }

            guideData = pointData.getThreeGuideData();

            for(j = 0; j < guideData.size(); ++j) {
                egPoint = guideData.get(j);
                if (egPoint.getIndex() != -1) {
                    ++result[2][2];
                    if (egPoint.getValue() > result[2][0]) {
                        result[2][0] = guideData.get(j).getValue();
                    }

                    if (egPoint.getValue() < result[2][1]) {
                        result[2][1] = guideData.get(j).getValue();
                    }
                }
            }

            guideData = pointData.getAVRGuideData();

            for(j = 0; j < guideData.size(); ++j) {
                egPoint = guideData.get(j);
                if (egPoint.getIndex() != -1) {
                    ++result[3][2];
                    if (egPoint.getValue() > result[3][0]) {
                        result[3][0] = guideData.get(j).getValue();
                    }

                    if (egPoint.getValue() < result[3][1]) {
                        result[3][1] = guideData.get(j).getValue();
                    }
                }
            }

            guideData = pointData.getAVLGuideData();

            for(j = 0; j < guideData.size(); ++j) {
                egPoint = guideData.get(j);
                if (egPoint.getIndex() != -1) {
                    ++result[4][2];
                    if (egPoint.getValue() > result[4][0]) {
                        result[4][0] = guideData.get(j).getValue();
                    }

                    if (egPoint.getValue() < result[4][1]) {
                        result[4][1] = guideData.get(j).getValue();
                    }
                }
            }

            guideData = pointData.getAVFGuideData();

            for(j = 0; j < guideData.size(); ++j) {
                egPoint = guideData.get(j);
                if (egPoint.getIndex() != -1) {
                    ++result[5][2];
                    if (egPoint.getValue() > result[5][0]) {
                        result[5][0] = guideData.get(j).getValue();
                    }

                    if (egPoint.getValue() < result[5][1]) {
                        result[5][1] = guideData.get(j).getValue();
                    }
                }
            }

            guideData = pointData.getV1GuideData();

            for(j = 0; j < guideData.size(); ++j) {
                egPoint = guideData.get(j);
                if (egPoint.getIndex() != -1) {
                    ++result[6][2];
                    if (egPoint.getValue() > result[6][0]) {
                        result[6][0] = guideData.get(j).getValue();
                    }

                    if (egPoint.getValue() < result[6][1]) {
                        result[6][1] = guideData.get(j).getValue();
                    }
                }
            }

            guideData = pointData.getV2GuideData();

            for(j = 0; j < guideData.size(); ++j) {
                egPoint = guideData.get(j);
                if (egPoint.getIndex() != -1) {
                    ++result[7][2];
                    if (egPoint.getValue() > result[7][0]) {
                        result[7][0] = guideData.get(j).getValue();
                    }

                    if (egPoint.getValue() < result[7][1]) {
                        result[7][1] = guideData.get(j).getValue();
                    }
                }
            }

            guideData = pointData.getV3GuideData();

            for(j = 0; j < guideData.size(); ++j) {
                egPoint = guideData.get(j);
                if (egPoint.getIndex() != -1) {
                    ++result[8][2];
                    if (egPoint.getValue() > result[8][0]) {
                        result[8][0] = guideData.get(j).getValue();
                    }

                    if (egPoint.getValue() < result[8][1]) {
                        result[8][1] = guideData.get(j).getValue();
                    }
                }
            }

            guideData = pointData.getV4GuideData();

            for(j = 0; j < guideData.size(); ++j) {
                egPoint = guideData.get(j);
                if (egPoint.getIndex() != -1) {
                    ++result[9][2];
                    if (egPoint.getValue() > result[9][0]) {
                        result[9][0] = guideData.get(j).getValue();
                    }

                    if (egPoint.getValue() < result[9][1]) {
                        result[9][1] = guideData.get(j).getValue();
                    }
                }
            }

            guideData = pointData.getV5GuideData();

            for(j = 0; j < guideData.size(); ++j) {
                egPoint = guideData.get(j);
                if (egPoint.getIndex() != -1) {
                    ++result[10][2];
                    if (egPoint.getValue() > result[10][0]) {
                        result[10][0] = guideData.get(j).getValue();
                    }

                    if (egPoint.getValue() < result[10][1]) {
                        result[10][1] = guideData.get(j).getValue();
                    }
                }
            }

            guideData = pointData.getV6GuideData();

            for(j = 0; j < guideData.size(); ++j) {
                egPoint = guideData.get(j);
                if (egPoint.getIndex() != -1) {
                    ++result[11][2];
                    if (egPoint.getValue() > result[11][0]) {
                        result[11][0] = guideData.get(j).getValue();
                    }

                    if (egPoint.getValue() < result[11][1]) {
                        result[11][1] = guideData.get(j).getValue();
                    }
                }
            }
        }

        return result;
    }

    /**
     * Each result row gets the trimmed average of its lead's group maxima and minima from
     * selectAverageExtremes, while column 2 counts points with index not -1 over all packages. A
     * group is recorded only when the package starting the next group arrives, so packages after
     * the last multiple of 25 form no group. With 80 packages, the groups from packages 0 to 24,
     * 25 to 49 and 50 to 74 are recorded and 75 to 79 are not. Fewer than 76 packages give fewer
     * than 3 groups, and columns 0 and 1 are then 0.
     */
    public static float[][] computeDigestExtremes(final List<EffectivePointData> data) { // 每25个数据包算一组，记录每组各导联的最大值和最小值
        float[][] result = new float[12][3];
        // The twelve lists line up with result rows 0 to 11 in declaration order, whatever their
        // names.
        List<MaxMinDigestEveryTime> firstDigest = new ArrayList<>();
        List<MaxMinDigestEveryTime> secondDigest = new ArrayList<>();
        List<MaxMinDigestEveryTime> thirdDigest = new ArrayList<>();
        List<MaxMinDigestEveryTime> v1Digest = new ArrayList<>();
        List<MaxMinDigestEveryTime> v2Digest = new ArrayList<>();
        List<MaxMinDigestEveryTime> v3Digest = new ArrayList<>();
        List<MaxMinDigestEveryTime> v4Digest = new ArrayList<>();
        List<MaxMinDigestEveryTime> v5Digest = new ArrayList<>();
        List<MaxMinDigestEveryTime> v6Digest = new ArrayList<>();
        List<MaxMinDigestEveryTime> v7Digest = new ArrayList<>();
        List<MaxMinDigestEveryTime> v8Digest = new ArrayList<>();
        List<MaxMinDigestEveryTime> v9Digest = new ArrayList<>();
        int i;

        for(i = 0; i < result.length; ++i) {
            result[i][2] = 0.0F;
        }

        // Running extremes of the current group for each lead; they are reseeded at every group
        // start, so values from one group never carry into the next.
        float oneMax = 0.0F;
        float oneMin = 0.0F;
        float twoMax = 0.0F;
        float twoMin = 0.0F;
        float threeMax = 0.0F;
        float threeMin = 0.0F;
        float avrMax = 0.0F;
        float avrMin = 0.0F;
        float avlMax = 0.0F;
        float avlMin = 0.0F;
        float avfMax = 0.0F;
        float avfMin = 0.0F;
        float v1Max = 0.0F;
        float v1Min = 0.0F;
        float v2Max = 0.0F;
        float v2Min = 0.0F;
        float v3Max = 0.0F;
        float v3Min = 0.0F;
        float v4Max = 0.0F;
        float v4Min = 0.0F;
        float v5Max = 0.0F;
        float v5Min = 0.0F;
        float v6Max = 0.0F;
        float v6Min = 0.0F;

        for(i = 0; i < data.size(); ++i) {
            EffectivePointData pointData = data.get(i);
            List<EcgPoint> guideData = pointData.getOneGuideData();
            int magnification = 25;
            // groupIndex > 0 excludes package 0, where there is no finished group to record yet.
            int groupIndex = i / magnification;
            if (groupIndex > 0 && i % magnification == 0) {
                // Records the finished group before the reseed below overwrites oneMax and oneMin;
                // swapping these two steps would record the new group's seed instead.
                MaxMinDigestEveryTime digest = new MaxMinDigestEveryTime(oneMax, oneMin);
                firstDigest.add(digest);
            }

            if (i % magnification == 0) {
                // The seed is the group's first point, whatever its index, as in
                // computeLeadExtremes.
                oneMax = guideData.get(0).getValue();
                oneMin = guideData.get(0).getValue();
            }

            int index;
            EcgPoint point;
            for(index = 0; index < guideData.size(); ++index) {
                point = guideData.get(index);
                if (point.getIndex() != -1) {
                    ++result[0][2];
                    if (point.getValue() > oneMax) {
                        oneMax = point.getValue();
                    }

                    if (point.getValue() < oneMin) {
                        oneMin = point.getValue();
                    }
                }
            }

            // Each lead below repeats the pattern: record the finished group, then reseed, then
            // scan the package.
            guideData = pointData.getTwoGuideData();
            if (i % magnification == 0) {
                if (groupIndex > 0) {
                    MaxMinDigestEveryTime digest = new MaxMinDigestEveryTime(twoMax, twoMin);
                    secondDigest.add(digest);
                }

                twoMax = guideData.get(0).getValue();
                twoMin = guideData.get(0).getValue();
            }

            for(index = 0; index < guideData.size(); ++index) {
                point = guideData.get(index);
                if (point.getIndex() != -1) {
                    ++result[1][2];
                    if (point.getValue() > twoMax) {
                        twoMax = point.getValue();
                    }

                    if (point.getValue() < twoMin) {
                        twoMin = point.getValue();
                    }
                }
            }

            guideData = pointData.getThreeGuideData();
            if (i % magnification == 0) {
                if (groupIndex > 0) {
                    MaxMinDigestEveryTime digest = new MaxMinDigestEveryTime(threeMax, threeMin);
                    thirdDigest.add(digest);
                }

                threeMax = guideData.get(0).getValue();
                threeMin = guideData.get(0).getValue();
            }

            for(index = 0; index < guideData.size(); ++index) {
                point = guideData.get(index);
                if (point.getIndex() != -1) {
                    ++result[2][2];
                    if (point.getValue() > threeMax) {
                        threeMax = point.getValue();
                    }

                    if (point.getValue() < threeMin) {
                        threeMin = point.getValue();
                    }
                }
            }

            guideData = pointData.getAVRGuideData();
            if (i % magnification == 0) {
                if (groupIndex > 0) {
                    MaxMinDigestEveryTime digest = new MaxMinDigestEveryTime(avrMax, avrMin);
                    v1Digest.add(digest);
                }

                avrMax = guideData.get(0).getValue();
                avrMin = guideData.get(0).getValue();
            }

            for(index = 0; index < guideData.size(); ++index) {
                point = guideData.get(index);
                if (point.getIndex() != -1) {
                    ++result[3][2];
                    if (point.getValue() > avrMax) {
                        avrMax = point.getValue();
                    }

                    if (point.getValue() < avrMin) {
                        avrMin = point.getValue();
                    }
                }
            }

            guideData = pointData.getAVLGuideData();
            if (i % magnification == 0) {
                if (groupIndex > 0) {
                    MaxMinDigestEveryTime digest = new MaxMinDigestEveryTime(avlMax, avlMin);
                    v2Digest.add(digest);
                }

                avlMax = guideData.get(0).getValue();
                avlMin = guideData.get(0).getValue();
            }

            for(index = 0; index < guideData.size(); ++index) {
                point = guideData.get(index);
                if (point.getIndex() != -1) {
                    ++result[4][2];
                    if (point.getValue() > avlMax) {
                        avlMax = point.getValue();
                    }

                    if (point.getValue() < avlMin) {
                        avlMin = point.getValue();
                    }
                }
            }

            guideData = pointData.getAVFGuideData();
            if (i % magnification == 0) {
                if (groupIndex > 0) {
                    MaxMinDigestEveryTime digest = new MaxMinDigestEveryTime(avfMax, avfMin);
                    v3Digest.add(digest);
                }
                avfMax = guideData.get(0).getValue();
                avfMin = guideData.get(0).getValue();
            }

            for(index = 0; index < guideData.size(); ++index) {
                point = guideData.get(index);
                if (point.getIndex() != -1) {
                    ++result[5][2];
                    if (point.getValue() > avfMax) {
                        avfMax = point.getValue();
                    }

                    if (point.getValue() < avfMin) {
                        avfMin = point.getValue();
                    }
                }
            }

            guideData = pointData.getV1GuideData();
            if (i % magnification == 0) {
                if (groupIndex > 0) {
                    MaxMinDigestEveryTime digest = new MaxMinDigestEveryTime(v1Max, v1Min);
                    v4Digest.add(digest);
                }

                v1Max = guideData.get(0).getValue();
                v1Min = guideData.get(0).getValue();
            }

            for(index = 0; index < guideData.size(); ++index) {
                point = guideData.get(index);
                if (point.getIndex() != -1) {
                    ++result[6][2];
                    if (point.getValue() > v1Max) {
                        v1Max = point.getValue();
                    }

                    if (point.getValue() < v1Min) {
                        v1Min = point.getValue();
                    }
                }
            }

            guideData = pointData.getV2GuideData();
            if (i % magnification == 0) {
                if (groupIndex > 0) {
                    MaxMinDigestEveryTime digest = new MaxMinDigestEveryTime(v2Max, v2Min);
                    v5Digest.add(digest);
                }

                v2Max = guideData.get(0).getValue();
                v2Min = guideData.get(0).getValue();
            }

            for(index = 0; index < guideData.size(); ++index) {
                point = guideData.get(index);
                if (point.getIndex() != -1) {
                    ++result[7][2];
                    if (point.getValue() > v2Max) {
                        v2Max = point.getValue();
                    }

                    if (point.getValue() < v2Min) {
                        v2Min = point.getValue();
                    }
                }
            }

            guideData = pointData.getV3GuideData();
            if (i % magnification == 0) {
                if (groupIndex > 0) {
                    MaxMinDigestEveryTime digest = new MaxMinDigestEveryTime(v3Max, v3Min);
                    v6Digest.add(digest);
                }

                v3Max = guideData.get(0).getValue();
                v3Min = guideData.get(0).getValue();
            }

            for(index = 0; index < guideData.size(); ++index) {
                point = guideData.get(index);
                if (point.getIndex() != -1) {
                    ++result[8][2];
                    if (point.getValue() > v3Max) {
                        v3Max = point.getValue();
                    }

                    if (point.getValue() < v3Min) {
                        v3Min = point.getValue();
                    }
                }
            }

            guideData = pointData.getV4GuideData();
            if (i % magnification == 0) {
                if (groupIndex > 0) {
                    MaxMinDigestEveryTime digest = new MaxMinDigestEveryTime(v4Max, v4Min);
                    v7Digest.add(digest);
                }

                v4Max = guideData.get(0).getValue();
                v4Min = guideData.get(0).getValue();
            }

            for(index = 0; index < guideData.size(); ++index) {
                point = guideData.get(index);
                if (point.getIndex() != -1) {
                    ++result[9][2];
                    if (point.getValue() > v4Max) {
                        v4Max = point.getValue();
                    }

                    if (point.getValue() < v4Min) {
                        v4Min = point.getValue();
                    }
                }
            }

            guideData = pointData.getV5GuideData();
            if (i % magnification == 0) {
                if (groupIndex > 0) {
                    MaxMinDigestEveryTime digest = new MaxMinDigestEveryTime(v5Max, v5Min);
                    v8Digest.add(digest);
                }

                v5Max = guideData.get(0).getValue();
                v5Min = guideData.get(0).getValue();
            }

            for(index = 0; index < guideData.size(); ++index) {
                point = guideData.get(index);
                if (point.getIndex() != -1) {
                    ++result[10][2];
                    if (point.getValue() > v5Max) {
                        v5Max = point.getValue();
                    }

                    if (point.getValue() < v5Min) {
                        v5Min = point.getValue();
                    }
                }
            }

            guideData = pointData.getV6GuideData();
            if (i % magnification == 0) {
                if (groupIndex > 0) {
                    MaxMinDigestEveryTime digest = new MaxMinDigestEveryTime(v6Max, v6Min);
                    v9Digest.add(digest);
                }

                v6Max = guideData.get(0).getValue();
                v6Min = guideData.get(0).getValue();
            }

            for(index = 0; index < guideData.size(); ++index) {
                point = guideData.get(index);
                if (point.getIndex() != -1) {
                    ++result[11][2];
                    if (point.getValue() > v6Max) {
                        v6Max = point.getValue();
                    }

                    if (point.getValue() < v6Min) {
                        v6Min = point.getValue();
                    }
                }
            }
        }

        // Only columns 0 and 1 are replaced; column 2 keeps the counts gathered in the loop.
        float[] tempResult = selectAverageExtremes(firstDigest);
        result[0][0] = tempResult[0];
        result[0][1] = tempResult[1];
        tempResult = selectAverageExtremes(secondDigest);
        result[1][0] = tempResult[0];
        result[1][1] = tempResult[1];
        tempResult = selectAverageExtremes(thirdDigest);
        result[2][0] = tempResult[0];
        result[2][1] = tempResult[1];
        tempResult = selectAverageExtremes(v1Digest);
        result[3][0] = tempResult[0];
        result[3][1] = tempResult[1];
        tempResult = selectAverageExtremes(v2Digest);
        result[4][0] = tempResult[0];
        result[4][1] = tempResult[1];
        tempResult = selectAverageExtremes(v3Digest);
        result[5][0] = tempResult[0];
        result[5][1] = tempResult[1];
        tempResult = selectAverageExtremes(v4Digest);
        result[6][0] = tempResult[0];
        result[6][1] = tempResult[1];
        tempResult = selectAverageExtremes(v5Digest);
        result[7][0] = tempResult[0];
        result[7][1] = tempResult[1];
        tempResult = selectAverageExtremes(v6Digest);
        result[8][0] = tempResult[0];
        result[8][1] = tempResult[1];
        tempResult = selectAverageExtremes(v7Digest);
        result[9][0] = tempResult[0];
        result[9][1] = tempResult[1];
        tempResult = selectAverageExtremes(v8Digest);
        result[10][0] = tempResult[0];
        result[10][1] = tempResult[1];
        tempResult = selectAverageExtremes(v9Digest);
        result[11][0] = tempResult[0];
        result[11][1] = tempResult[1];
        return result;
    }

    /**
     * Averages a list of per-group extremes after dropping outliers. The maxima and minima are
     * sorted as two separate columns, so a group's max and min no longer stay paired. Returns
     * {average of maxima without the two largest, average of minima without the two smallest}.
     * With fewer than three entries none is left to average, and it returns {0, 0}, as
     * findMaxDifference gives 0 for no data.
     */
    private static float[] selectAverageExtremes(final List<MaxMinDigestEveryTime> minMaxList) {
        // Also keeps the divisor size - 2 below positive; with two entries it would be zero.
        if (minMaxList.size() < 3) {
            return new float[2];
        }
        float first = 0.0F;
        float second = 0.0F;
        // Column 0 holds the maxima and column 1 the minima, one row per group, before sorting.
        float[][] tempConmbine = new float[minMaxList.size()][2];

        int i;
        for(i = 0; i < minMaxList.size(); ++i) {
            tempConmbine[i][0] = minMaxList.get(i).getMaxData();
            tempConmbine[i][1] = minMaxList.get(i).getMinData();
        }

        // Bubble sort over both columns at once, ascending, with each column compared and swapped
        // independently.
        for(i = 1; i < minMaxList.size(); ++i) {
            for(int j = 0; j < minMaxList.size() - i; ++j) {
                float tempMax = tempConmbine[j][0];
                float tempFirst = tempConmbine[j + 1][0];
                if (tempMax > tempFirst) {
                    tempConmbine[j][0] = tempFirst;
                    tempConmbine[j + 1][0] = tempMax;
                }

                float tempMin = tempConmbine[j][1];
                float tempSecond = tempConmbine[j + 1][1];
                if (tempMin > tempSecond) {
                    tempConmbine[j][1] = tempSecond;
                    tempConmbine[j + 1][1] = tempMin;
                }
            }
        }

        // drop the two largest maxima and the two smallest minima before averaging
        for(i = 0; i < minMaxList.size(); ++i) {
            if (i < minMaxList.size() - 2) {
                first += tempConmbine[i][0];
            }

            if (i > 1) {
                second += tempConmbine[i][1];
            }
        }

        // Worked example: maxima 4, 9, 1, 7 sort to 1, 4, 7, 9, and dropping the top two gives (1
        // + 4) / 2 = 2.5; minima -2, -8, -1, -5 sort to -8, -5, -2, -1, and dropping the bottom
        // two gives (-2 + -1) / 2 = -1.5.
        first /= minMaxList.size() - 2.0F;
        second /= minMaxList.size() - 2.0F;
        float[] the = new float[]{first, second};
        // Logging only; the indexes size - 2 and 1 are valid because the guard ensures at least
        // three entries.
        Log.i("lyj", "-------source data size:" + minMaxList.size() + ", after selected max:" + first + ", min:" + second + ", first max:" + tempConmbine[minMaxList.size() - 1][0] + ", second max:" + tempConmbine[minMaxList.size() - 2][0] + ", first min:" + tempConmbine[0][1] + ", second min:" + tempConmbine[1][1] + ", after select, " + second);

        for(i = 0; i < minMaxList.size(); ++i) {
            Log.i("lyj", "-----source min data:" + tempConmbine[i][1]);
        }

        return the;
    }

    /**
     * Must be set false before the other stage settings can take effect, since any load with it
     * true clears them.
     */
    public final void setBandFilterEnabled(boolean enable) {
        bandFilterEnabled = enable;
    }

    /**
     * Sets the flag the loads check and switches the notch on both banks, so the marker,
     * long-offset and by-lead loads stay consistent.
     */
    public final void setSmoothEnabled(boolean enable) {
        smoothEnabled = enable;
        if (enable) {
            digitalFilter.enableNotch();
            smoothFilter.enableNotch();
        } else {
            digitalFilter.disableNotch();
            smoothFilter.disableNotch();
        }
    }

    /**
     * Modes 0 and 3 to 7 turn bank smoothing off, 1 selects the medium setting and 2 turns it on.
     * Any other value is stored but changes neither bank, and the loads' switches then skip every
     * numbered stage.
     */
    public final void setFilterMode(int checkedId) {
        filterMode = checkedId;
        switch (checkedId) {
            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                digitalFilter.disableSmooth();
                smoothFilter.disableSmooth();
                break;
            case 1:
                digitalFilter.setSmoothMedium();
                smoothFilter.setSmoothMedium();
                break;
            case 2:
                digitalFilter.enableSmooth();
                smoothFilter.enableSmooth();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the flag the loads check and the band switch on both banks together.
     */
    public final void setSecondFilterEnabled(boolean enable) {
        secondFilterEnabled = enable;
        if (enable) {
            digitalFilter.enableBand();
            smoothFilter.enableBand();
        } else {
            digitalFilter.disableBand();
            smoothFilter.disableBand();
        }
    }

    /**
     * Converts bytes to shorts in little-endian order, so bytes 0x34 then 0x12 give 0x1234, that
     * is 4660. The count is length / 2, which drops an odd final byte; 5 bytes give 2 shorts. The
     * buffer view reads into a temporary array that is then copied into the returned one.
     */
    private static short[] toShortArray(byte[] src) {
        int count = src.length / 2;
        ShortBuffer tempBuff = ByteBuffer.wrap(src).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        short[] dest = new short[src.length / 2];
        short[] tempDst = new short[src.length / 2];
        tempBuff.get(tempDst);
        System.arraycopy(tempDst, 0, dest, 0, count);
        return dest;
    }
}
