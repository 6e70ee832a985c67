/*
 * Holds fixed values for chart display and for slicing wave and result data, and maps an index to
 * a result-list slot through getDevicePosition. The result-list positions from HR_POSITION through
 * SVO2_POSITION cover 0 to 29, each exactly once. getDevicePosition returns each of 1 to 29 for
 * exactly one input and gives 0 for any input without a case. There is no state, and every field
 * is a compile-time constant inlined into its callers.
 */
package com.velnovel.singular.mobile.sdk.constants;

public class LineChartConstant {

    // wave information
    public static final String ZIP_SUFFIX = ".zip";
    public static final String CM_SUFFIX = ".cm";
    public static final String HISTORY_FILE_PATH = "historyFilePath";
    public static final String HISTORY_BEAN = "historyBean";
    public static final String IS_REPLAY = "isReplay";

    // line chart
    public static final int LINE_X_COUNT = 50;
    /**
     * A 34 ms step gives about 1000 / 34 ≈ 29.4 refreshes per second.
     */
    public static final int REFRESH_MILLISECONDS = 34;
    public static final String IS_PAUSE = "isPause";
    public static final String BP_DATA = "bpData";
    public static final String IS_MEASURING = "isMeasuring";
    public static final String ECG_DATA = "ecgData";
    public static final String PPW_DATA = "ppwData";

    public static final String PROGRESS = "progress";
    /**
     * Chart types 1001–1003 share their values with DeviceConstant's connection codes (1001 is
     * also DEVICE_STATUS_CONNECTED), so an int must be read as only one of these kinds.
     */
    public static final int CHART_TYPE_ECG = 1001;
    public static final int CHART_TYPE_BP = 1002;
    public static final int CHART_TYPE_PPW = 1003;

    public static final int VELOCITY_ADJUST = 6;

    // values for transform wave data
    public static final int RESULT_END = 954;
    public static final int RESULT_LENGTH = 384;
    /**
     * Derived: 954 − 384 = 570, so changing either RESULT_END or RESULT_LENGTH moves the start.
     */
    public static final int RESULT_START = RESULT_END - RESULT_LENGTH;
    /**
     * BPWF starts at the value where CLCA ends (310), so the two spans adjoin: CLCA runs 144–310
     * and BPWF runs 310–442.
     */
    public static final int BPWF_END = 442;
    public static final int BPWF_START = 310;
    public static final int CLCA_END = 310;
    public static final int CLCA_START = 144;
    public static final int WAVE_X_COUNT = 300;
    public static final int WAVE_X_DISTANCE = 30;
    public static final int DEFAULT_SEGMENTS = 4;
    public static final int WAVE_DATA_START = 0;
    /**
     * 2 * 64 = 128, twice DATA_BUFFER_SIZE in value, but written as a literal, so changing
     * DATA_BUFFER_SIZE does not move it.
     */
    public static final int WAVE_DATA_END = 2 * 64;

    public static final int DIA_POSITION = 3;

    // wave old changes
    public static final int RESULT_END_OLD_1 = 694;
    public static final int RESULT_LENGTH_OLD_1 = 252;
    /**
     * Derived: 694 − 252 = 442, the same value as BPWF_END.
     */
    public static final int RESULT_START_OLD_1 = RESULT_END_OLD_1 - RESULT_LENGTH_OLD_1;
    // axis
    public static final int WBC_POSITION = 18;
    public static final int PLT_POSITION = 19;
    public static final int ALB_POSITION = 25;
    public static final int BLVCT_POSITION = 27;
    public static final int HPI_POSITION = 26;
    public static final int SVO2_POSITION = 29;

    /**
     * Maps an index to a result-list position with a switch, so 19 gives WBC_POSITION (18) and 28
     * gives ALB_POSITION (25). Index 4, negative values and anything above 29 match no case and
     * return the initial 0, the same value as HR_POSITION, so a 0 result can't tell those inputs
     * apart. The position constants declared further down resolve here because they are
     * compile-time constants.
     */
    public static int getDevicePosition(int position) {
        int result = 0;
        switch (position) {
            case 0:
                result = SPO2_POSITION;
                break;
            case 1:
                result = SYS_POSITION;
                break;
            case 2:
                result = DIA_POSITION;
                break;
            case 3:
                result = MAP_POSITION;
                break;
            case 5:
                result = CO_POSITION;
                break;
            case 6:
                result = SV_POSITION;
                break;
            case 7:
                result = BV_POSITION;
                break;
            case 8:
                result = HPI_POSITION;
                break;
            case 9:
                result = BLVCT_POSITION;
                break;
            case 10:
                result = PH_POSITION;
                break;
            case 11:
                result = PCO2_POSITION;
                break;
            case 12:
                result = PO2_POSITION;
                break;
            case 13:
                result = O2_POSITION;
                break;
            case 14:
                result = CO2_POSITION;
                break;
            case 15:
                result = SVO2_POSITION;
                break;
            case 16:
                result = HGB_POSITION;
                break;
            case 17:
                result = HCT_POSITION;
                break;
            case 18:
                result = RBC_POSITION;
                break;
            case 19:
                result = WBC_POSITION;
                break;
            case 20:
                result = PLT_POSITION;
                break;
            case 21:
                result = HGBA1C_POSITION;
                break;
            case 22:
                result = CBG_POSITION;
                break;
            case 23:
                result = K_POSITION;
                break;
            case 24:
                result = NA_POSITION;
                break;
            case 25:
                result = CA_POSITION;
                break;
            case 26:
                result = CL_POSITION;
                break;
            case 27:
                result = TBILI_POSITION;
                break;
            case 28:
                result = ALB_POSITION;
                break;
            case 29:
                result = HCO3_POSITION;
                break;
        }
        return result;
    }

    // data access
    public static final String RESULT_DATA = "resultData";

    // result list
    public static final int HR_POSITION = 0; //HeartRate;
    public static final int HGBA1C_POSITION = 16; //hgba1c
    public static final int SV_POSITION = 15; //StrokeVolume
    public static final int CO_POSITION = 10; //CardiacOutput
    public static final int HCT_POSITION = 8; //Hct
    public static final int HGB_POSITION = 5; //Hgb
    public static final int CO2_POSITION = 13; //CarbonDioxideContent
    public static final int O2_POSITION = 17; //OxygenContent
    public static final int PO2_POSITION = 6;
    public static final int PCO2_POSITION = 7;
    public static final int PH_POSITION = 12;
    public static final int BV_POSITION = 9;
    public static final int CBG_POSITION = 4;
    public static final int MAP_POSITION = 11;
    public static final int SYS_POSITION = 2;
    public static final int SPO2_POSITION = 1;
    public static final int RBC_POSITION = 14;
    public static final int K_POSITION = 20;
    public static final int NA_POSITION = 21;
    public static final int CA_POSITION = 22;
    public static final int CL_POSITION = 23;
    public static final int TBILI_POSITION = 24;
    public static final int HCO3_POSITION = 28;

    // history data
    public static final int PARAMETER_OFFSET = 12;
    public static final int PARAMETER_START = 0;
    /**
     * Derived: 0 + 12 = 12, so moving PARAMETER_START shifts the end with it.
     */
    public static final int PARAMETER_END = PARAMETER_START + PARAMETER_OFFSET;
    public static final int DATA_BUFFER_SIZE = 64;
    public static final int TYPE_PARAM_UNKNOWN = -1;
    /**
     * 29 equals SVO2_POSITION, the largest result-list position. TYPE_PARAM_UNKNOWN (−1) lies
     * below the 0–29 range and TYPE_PARAM_BP (32) lies above it.
     */
    public static final int TYPE_PARAM_MAX = 29;
    public static final int TYPE_PARAM_BP = 32;
    /**
     * These hold the same values as RESULT_END (954) and RESULT_END_OLD_1 (694) but are separate
     * constants, so each pair has to be changed together to stay equal.
     */
    public static final int DATA_BYTE_LENGTH = 954;
    public static final int DATA_BYTE_LENGTH_OLD_1 = 694;

}
