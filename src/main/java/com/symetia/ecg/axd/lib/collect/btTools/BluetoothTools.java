/*
 * Turns raw multi-lead ECG packages into 12-lead, sample-interleaved, little-endian .bin files,
 * and wraps one shared EcgFilterTools for real-time filtering. getBluetoothToolsInstance builds
 * the single instance, and its constructor sets the static work directory and initialises the
 * filter, so that call must come before the static save methods, which read the same directory. A
 * save method opens one file under the directory and converts each package into a 12-row short
 * matrix. It can double that matrix from 250 Hz to 500 Hz, then interleaves it into bytes and
 * writes it, returning the absolute path even if writing failed. The filter setters turn switch
 * values into on/off calls on the wrapped filter.
 */
package com.symetia.ecg.axd.lib.collect.btTools;

import android.content.Context;
import android.util.Log;

import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageData250Hz2;
import com.symetia.ecg.axd.lib.collect.bean.CompletePackageOffestData2;
import com.symetia.ecg.axd.lib.playback.bean.EffectivePackageData;

import heartrate.tools.EcgFilterTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.util.List;

/**
 * 蓝牙数据工具类：导联数据转换、滤波及保存文件
 */
public class BluetoothTools {
    /**
     * Read by every save method, static ones included; the only write shown is in the constructor,
     * so a static save made before the first getBluetoothToolsInstance call uses the initial
     * value.
     */
    public static String mEcgWorkDirectory = "";
    /**
     * 滤波开关 分三档 0档为不滤波 1档为25Hz  2档为35Hz
     */
    private int MuscleFilterSwitch;


    private float mScreenWidthParam;
    /**
     * 导联数
     */
    private int LEAD_COUNT = 8, LEAD_COUNT_TARGET = 12;
    /**
     * Set to 12 × 32 = 384 in the constructor.
     */
    private int AnalysisLength;
    /**
     * One filter object for the singleton; settings made through the setters stay in it across
     * later filterRealTime calls.
     */
    private EcgFilterTools mEcgFilterTools;
    /**
     * Only records the last value passed to setBaseFilter; the filter object holds the setting
     * that takes effect.
     */
    private boolean BaseFilterSwitch;
    private boolean FreFilter;
    private Context context;
    private static BluetoothTools bluetoothTools;

    /**
     * Defaults are muscle level 2, 8 source leads and 12 target leads. Being private, the
     * constructor runs only through getBluetoothToolsInstance.
     */
    private BluetoothTools(Context context) {
        MuscleFilterSwitch = 2;
        LEAD_COUNT = 8;
        LEAD_COUNT_TARGET = 12;
        AnalysisLength = LEAD_COUNT_TARGET * 32;
        // Writes the static field through the instance, so a new instance would overwrite the
        // directory for every static method.
        this.mEcgWorkDirectory = AppBluetoothMsg.getEcgWorkDirectory(context);
        mEcgFilterTools = new EcgFilterTools();
        mEcgFilterTools.initFilter();
    }

    /**
     * Lazy creation: the context of the first call fixes the work directory, and later calls
     * ignore their context and return the same object.
     */
    public static BluetoothTools getBluetoothToolsInstance(Context context) {
        if (bluetoothTools == null) {
            bluetoothTools = new BluetoothTools(context);
        }
        return bluetoothTools;
    }
    /**
     * 将源数据变为12导数据用于保存文件
     */
    public static short[][] get12LeadsDataFromSourceArray(short[][] array) {
        /**
         * 通道数目
         */
        int leadCount = 12;
        /**
         * 数据长度
         */
        int dataCount = array[0].length;
        // The output has 12 rows, each as long as array[0]. The input needs at least 8 rows that
        // long, because the default branch reads rows 2–7.
        short[][] allArray12 = new short[leadCount][dataCount];
        int len = array[0].length;
        for (int k = 0; k < leadCount; k++) {
            switch (k) {
                case 0:
                case 1:
                    for (int i = 0; i < len; i++) {
                        allArray12[k][i] = array[k][i];
                    }
                    break;
                case 2:
                    for (int i = 0; i < len; i++) {
                        short m = (short) (array[1][i] - array[0][i]);
                        allArray12[k][i] = m;
                    }
                    break;
                case 3:
                    for (int i = 0; i < len; i++) {
                        // The double result is cast to short with truncation toward zero, so a sum
                        // of 3 gives -1.5 and stores -1.
                        short m = (short) (-0.5d * (array[1][i] + array[0][i]));
                        allArray12[k][i] = m;
                    }
                    break;
                case 4:
                    for (int i = 0; i < len; i++) {
                        short m = (short) (array[0][i] - 0.5d * array[1][i]);
                        allArray12[k][i] = m;
                    }
                    break;
                case 5:
                    for (int i = 0; i < len; i++) {
                        short m = (short) (array[1][i] - 0.5d * array[0][i]);
                        allArray12[k][i] = m;
                    }
                    break;
                // Rows 6–11 copy source rows 2–7 one to one.
                default:
                    for (int i = 0; i < len; i++) {
                        allArray12[k][i] = array[k - 4][i];
                    }
                    break;
            }
        }
        return allArray12;
    }

    /**
     * 将多导数据按采样点交错转为小端字节数组
     */
    public static byte[] get12LeadDataByteArray(short[][] shorts) {
        ByteOrder.nativeOrder();
        // Lead count as a short; it is the stride, in samples, between one time point and the next
        // in the output.
        short leads = (short) shorts.length;
        // Assumes every row is as long as row 0; a longer row would write past the buffer.
        int len = shorts.length * shorts[0].length;
        byte[] target = new byte[len << 1];
        for (int i = 0; i < shorts.length; i++) {
            for (int j = 0; j < shorts[i].length; j++) {
                short value = shorts[i][j];
                // (j * leads) << 1 picks the time point and i << 1 the lead inside it. With 12
                // leads, sample 1 of lead 2 starts at 24 + 4 = 28.
                int offset = (j * leads << 1) + (i << 1);
                // Low byte first, giving little-endian shorts regardless of platform order.
                target[offset + 0] = (byte) (value >> 0 & 0xff);
                target[offset + 1] = (byte) (value >> 8 & 0xff);
            }
        }
        return target;
    }

    /**
     * Static variant with no null check on entries. It does not clear tempList, and it relies on
     * mEcgWorkDirectory having been set by the singleton.
     */
    public static String saveToFile12Leads(String name, List<CompletePackageData> tempList) {

        File directory = new File(mEcgWorkDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // The file name is the given name plus .bin, so saving twice with one name replaces the
        // earlier file.
        File file = new File(directory, name + ".bin");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileOutputStream without append truncates an existing file, so the file holds only
            // this list's packages.
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            for (int i = 0; i < tempList.size(); i++) {
                CompletePackageData data = tempList.get(i);
                // Uses the package's own conversion methods, not the static ones of this class.
                byte[] temp12 = data.get12LeadDataByteArray(data.get12LeadsDataFromSourceArray(data.getDataFromPackage()));
                fileOutputStream.write(temp12);
                fileOutputStream.flush();
            }
            Log.i("ecglog", "---------size before save:" + tempList.size());
            fileOutputStream.close();
            }
        } catch (IOException e) {
            // Errors are only printed and the path is still returned; callers tell success apart
            // by checking that the file exists and is non-empty.
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * 基线过滤开关
     *
     * @param baseFilterSwitch
     */
    public void setBaseFilter(boolean baseFilterSwitch) {
        this.BaseFilterSwitch = baseFilterSwitch;

        if (baseFilterSwitch) {
            mEcgFilterTools.setFilterBaseOn();
        } else {
            mEcgFilterTools.setFilterBaseOff();
        }
    }

    /**
     * 肌电过滤开关
     *
     * @param muscleFilterSwitch
     */
    public void setMuscleFilter(int muscleFilterSwitch) {
        // Values other than 0, 1 or 2 are stored but no filter call is made, so the previous
        // filter setting stays in effect.
        this.MuscleFilterSwitch = muscleFilterSwitch;

        if (muscleFilterSwitch == 0) {
            mEcgFilterTools.setFilterMuscleOff();
        } else if (muscleFilterSwitch == 1) {
            mEcgFilterTools.setFilter25HzOn();
        } else if (muscleFilterSwitch == 2) {
            mEcgFilterTools.setFilter35HzOn();
        }
    }

    /**
     * Returns the last stored level, which is 2 from the constructor until setMuscleFilter is
     * called.
     */
    public int getMuscleFilterSwitch() {
        return MuscleFilterSwitch;
    }

    /**
     * 工频过滤开关
     *
     * @param freFilter
     */
    public void setFreFilter(boolean freFilter) {
        this.FreFilter = freFilter;

        if (freFilter) {
            mEcgFilterTools.setFilter50HzOn();
        } else {
            mEcgFilterTools.setFilter50HzOff();
        }
    }

    /**
     * Filters in place and returns the same array. The count passed is the length divided by 8
     * with integer division, so 800 values give 100.
     */
    public short[] filterRealTime(short[] dataSource, int needChange) {
        mEcgFilterTools.filterRealTime(dataSource, dataSource.length / LEAD_COUNT, needChange);
        return dataSource;
    }

    /**
     * Same as the short[] overload, but for int samples, through the filter's int-array entry
     * point.
     */
    public int[] filterRealTime(int[] dataSource, int needChange) {
        mEcgFilterTools.filterRealTimeIntArray(dataSource, dataSource.length / LEAD_COUNT, needChange);
        return dataSource;
    }


    /**
     * Decodes little-endian pairs, so bytes 0x34, 0x12 give 0x1234 = 4660. length >> 1 rounds
     * down, so an odd trailing byte is ignored.
     */
    private short[] changeByteArrayToShort12Leads(byte[] array) {
        byte[] array_8leads = array;
        short[] data = new short[array.length >> 1];
        ByteBuffer bb = ByteBuffer.wrap(array_8leads);
        //通过order方法指定字节顺序
        bb.order(ByteOrder.LITTLE_ENDIAN);
        ShortBuffer sb = bb.asShortBuffer();
        short[] ecg = new short[array.length >> 1];
        sb.get(ecg);
        System.arraycopy(ecg, 0, data, 0, array.length >> 1);
        return data;
    }

    /**
     * Skips null entries and writes packages at their own rate. It empties the caller's list after
     * all are written; an IOException before that point leaves the list intact.
     */
    public String saveCompletePackageData250Hz2(List<CompletePackageData250Hz2> mCompletePackageDataList250Hz, String name) {

        File directory = new File(mEcgWorkDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, name + ".bin");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            Log.i("ecgtool", "data source size:" + mCompletePackageDataList250Hz.size());
            for (int i = 0; i < mCompletePackageDataList250Hz.size(); i++) {
                CompletePackageData250Hz2 data = mCompletePackageDataList250Hz.get(i);
                if (data != null) {
                    byte[] temp12Array8Bits = data.get12LeadDataByteArray(data.get12LeadsDataFromSourceArray(data.getDataFromPackage()));
                    Log.i("ecgtool", "temp 12 byte array:" + i + ", ");
                    fileOutputStream.write(temp12Array8Bits);
                    fileOutputStream.flush();
                } else {
                    Log.i("ecgtool", "temp 12 byte array list save no data:");
                }
            }
            Log.i("ecglog", "---------size before save:" + mCompletePackageDataList250Hz.size());
            // The clear runs before the stream closes, so it counts as done even if closing then
            // fails.
            mCompletePackageDataList250Hz.clear();
            fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("ecgtool", "write bytes to file error:" + e.getMessage());
        }
        return file.getAbsolutePath();
    }

    public String saveCompletePackageData2(List<CompletePackageData2> mCompletePackageDataList, String name) {

        File directory = new File(mEcgWorkDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, name + ".bin");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            Log.i("ecgtool", "data source size:" + mCompletePackageDataList.size());
            for (int i = 0; i < mCompletePackageDataList.size(); i++) {
                CompletePackageData2 data = mCompletePackageDataList.get(i);
                if (data != null) {
                    byte[] temp12Array8Bits = data.get12LeadDataByteArray(data.get12LeadsDataFromSourceArray(data.getDataFromPackage()));
                    Log.i("ecgtool", "temp 12 byte array:" + i + ", ");
                    fileOutputStream.write(temp12Array8Bits);
                    fileOutputStream.flush();
                } else {
                    Log.i("ecgtool", "temp 12 byte array list save no data:");
                }
            }
            Log.i("ecglog", "---------size before save:" + mCompletePackageDataList.size());
            mCompletePackageDataList.clear();
            fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("ecgtool", "write bytes to file error:" + e.getMessage());
        }
        return file.getAbsolutePath();
    }

    /**
     * Only an isRate250 of exactly 0x01 doubles each package to 500 Hz; any other value writes it
     * unchanged. The list is emptied on success.
     */
    public String saveCompletePackageData3(List<CompletePackageOffestData2> mCompletePackageDataList, String name, byte isRate250) {
        File directory = new File(mEcgWorkDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, name + ".bin");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            Log.i("ecgtool", "data source size:" + mCompletePackageDataList.size());
            for (int i = 0; i < mCompletePackageDataList.size(); i++) {
                CompletePackageOffestData2 data = mCompletePackageDataList.get(i);
                if (data != null) {
                    short[][] source12LeadArray = data.get12LeadsDataFromSourceArray(data.getDataFromPackage());
                    if (isRate250 == 0x01) {
                        source12LeadArray = get12leadsFrom250Hzto500Hz(source12LeadArray);
                    }
                    byte[] temp12Array8Bits = data.get12LeadDataByteArray(source12LeadArray);
                    Log.i("ecgtool", "temp 12 byte array:" + i + ", ");
                    fileOutputStream.write(temp12Array8Bits);
                    fileOutputStream.flush();
                } else {
                    Log.i("ecgtool", "temp 12 byte array list save no data:");
                }
            }
            Log.i("ecglog", "---------size before save:" + mCompletePackageDataList.size());
            mCompletePackageDataList.clear();
            fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("ecgtool", "write bytes to file error:" + e.getMessage());
        }
        return file.getAbsolutePath();
    }

    /**
     * Always doubles each package from 250 Hz to 500 Hz before interleaving, then clears the list
     * like the other instance save methods.
     */
    public String saveCompletePackageData2_250hz(List<CompletePackageData250Hz2> mCompletePackageDataList, String name) {

        File directory = new File(mEcgWorkDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, name + ".bin");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            Log.i("ecgtool", "data source size:" + mCompletePackageDataList.size());
            for (int i = 0; i < mCompletePackageDataList.size(); i++) {
                CompletePackageData250Hz2 data = mCompletePackageDataList.get(i);
                if (data != null) {
                    byte[] temp12Array8Bits = data.get12LeadDataByteArray(get12leadsFrom250Hzto500Hz(data.get12LeadsDataFromSourceArray(data.getDataFromPackage())));
                    Log.i("ecgtool", "temp 12 byte array:" + i + ", ");
                    fileOutputStream.write(temp12Array8Bits);
                    fileOutputStream.flush();
                } else {
                    Log.i("ecgtool", "temp 12 byte array list save no data:");
                }
            }
            Log.i("ecglog", "---------size before save:" + mCompletePackageDataList.size());
            mCompletePackageDataList.clear();
            fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("ecgtool", "write bytes to file error:" + e.getMessage());
        }
        return file.getAbsolutePath();
    }

    public String saveCompletePackageData(List<CompletePackageData> tempList, String name) {
        // Sized from the first package, so tempList must be non-empty. Example: 10 packages with
        // 25 samples each give (10 × 25 << 1) × 12 = 6000 bytes.
        byte[] allArrayFromTempList = new byte[(tempList.size() * tempList.get(0).getOneGuideDataSet().length << 1) * 12];
        int count = 12;

        File directory = new File(mEcgWorkDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, name + ".bin");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            for (int i = 0; i < tempList.size(); i++) {
                CompletePackageData data = tempList.get(i);
                byte[] temp12Array8Bits = data.get12LeadDataByteArray(data.get12LeadsDataFromSourceArray(data.getDataFromPackage()));
                // Places each package's bytes at length × i, which assumes every package yields
                // the same byte count as the first.
                System.arraycopy(temp12Array8Bits, 0, allArrayFromTempList, temp12Array8Bits.length * i, temp12Array8Bits.length);
                fileOutputStream.write(temp12Array8Bits);
                fileOutputStream.flush();
            }
            Log.i("ecglog", "---------size before save:" + tempList.size());
            fileOutputStream.close();
            }
            // The list is cleared only after the stream has closed without an IOException.
            tempList.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The rebuilt shorts only feed the log line below; the file content does not depend on
        // them.
        short[] temp = changeByteArrayToShort12Leads(allArrayFromTempList);
        // Dividing by 12 gives the samples per lead, e.g. 6000 bytes → 3000 shorts → 250.
        Log.i("ecglog", "all array's length:" + temp.length / count + ", original length:" + temp.length);
        return file.getAbsolutePath();
    }

    /**
     * Static variant that skips null entries but leaves tempList as it was.
     */
    public static String saveToFile12Leads2(String name, List<CompletePackageData2> tempList) {

        File directory = new File(mEcgWorkDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, name + ".bin");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            for (int i = 0; i < tempList.size(); i++) {
                CompletePackageData2 data = tempList.get(i);
                if (data != null) {
                    byte[] temp12 = data.get12LeadDataByteArray(data.get12LeadsDataFromSourceArray(data.getDataFromPackage()));
                    fileOutputStream.write(temp12);
                    fileOutputStream.flush();
                }
            }
            Log.i("ecglog", "---------size before save:" + tempList.size());
            fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Static variant that always doubles each package to 500 Hz and leaves tempList as it was.
     */
    public static String saveToFile12Leads2_250hz(String name, List<CompletePackageData250Hz2> tempList) {

        File directory = new File(mEcgWorkDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, name + ".bin");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            for (int i = 0; i < tempList.size(); i++) {
                CompletePackageData250Hz2 data = tempList.get(i);
                if (data != null) {
                    byte[] temp12 = data.get12LeadDataByteArray(get12leadsFrom250Hzto500Hz(data.get12LeadsDataFromSourceArray(data.getDataFromPackage())));
                    fileOutputStream.write(temp12);
                    fileOutputStream.flush();
                }
            }
            Log.i("ecglog", "---------size before save:" + tempList.size());
            fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Static variant: only isRate250 == 0x01 triggers upsampling, null entries are skipped and
     * tempList is not cleared.
     */
    public static String saveToFile12Leads3(String name, List<CompletePackageOffestData2> tempList,byte isRate250) {

        File directory = new File(mEcgWorkDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, name + ".bin");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            for (int i = 0; i < tempList.size(); i++) {
                CompletePackageOffestData2 data = tempList.get(i);
                if (data != null) {
                    short[][] source12LeadArray = data.get12LeadsDataFromSourceArray(data.getDataFromPackage());
                    if (isRate250 == 0x01) {
                        source12LeadArray = get12leadsFrom250Hzto500Hz(source12LeadArray);
                    }
                    byte[] temp12 = data.get12LeadDataByteArray(source12LeadArray);
                    fileOutputStream.write(temp12);
                    fileOutputStream.flush();
                }
            }
            Log.i("ecglog", "---------size before save:" + tempList.size());
            fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * 将250Hz的所有导联数据转为500Hz的数据（按照规则就是直接平均点）
     */
    public static short[][] get12leadsFrom250Hzto500Hz(short[][] source250Hz) {
        // Every row of the output is twice as long as row 0 of the input.
        short[][] target500Hz = new short[source250Hz.length][source250Hz[0].length << 1];
        for (int i = 0; i < source250Hz.length; i++) {
            for (int j = 0; j < source250Hz[i].length; j++) {
                // Example row [10, 20, 31] becomes [10, 15, 20, 25, 31, 31]. Each even slot keeps
                // the original sample and each odd slot averages it with the next one; the last
                // sample is repeated because it has no next.
                if ((j + 1) < source250Hz[i].length) {
                    target500Hz[i][j << 1] = source250Hz[i][j];
                    // The sum is computed in int, so 30000 + 30000 does not overflow before
                    // halving. Integer division truncates toward zero, so (20 + 31) / 2 = 25.
                    target500Hz[i][(j << 1) + 1] = (short) ((source250Hz[i][j] + source250Hz[i][j + 1]) / 2);
                } else {
                    target500Hz[i][j << 1] = source250Hz[i][j];
                    target500Hz[i][(j << 1) + 1] = source250Hz[i][j];
                }
            }
        }
        return target500Hz;
    }

    /**
     * Uses this class's static conversions, so each package's data must have at least 8 rows.
     */
    public static String saveToFile12LeadsSimulation(List<EffectivePackageData> tempList, String name) {

        File directory = new File(mEcgWorkDirectory);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(directory, name + ".bin");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            for (int i = 0; i < tempList.size(); i++) {
                EffectivePackageData data = tempList.get(i);
                byte[] temp12 = get12LeadDataByteArray(get12LeadsDataFromSourceArray(data.getDataFromPackage()));
                fileOutputStream.write(temp12);
                fileOutputStream.flush();
            }
            fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so tempList is emptied even when writing failed.
            tempList.clear();
        }
        return file.getAbsolutePath();
    }
}
