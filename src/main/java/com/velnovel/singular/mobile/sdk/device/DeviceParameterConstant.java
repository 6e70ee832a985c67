/*
 * Holds the string keys for measured blood and vital-sign parameters, two integer device type
 * codes, and the two key arrays that VelnovelDeviceManager.getParamByDeviceType returns for those
 * codes.
 */
package com.velnovel.singular.mobile.sdk.device;

public class DeviceParameterConstant {

    //parameters
    public final static String SYSTOLIC_BP = "sis";
    public final static String DIASTOLIC_BP = "dia";

    /**
     * This key is in STATS_MTX_ALL but not in STATS_VSM.
     */
    public static final String MEAN_ARTERIAL_P = "map";

    public final static String OXYGEN_SATURATION = "spo2";
    public final static String HEART_RATE = "heart_rate";

    /**
     * This is a second spelling of the heart rate key, separate from HEART_RATE. Both arrays below
     * use HEART_RATE, not this key.
     */
    public final static String HEART_RATE_SERVER = "heartRate";

    public final static String CARDIAC_OUTPUT = "co";
    public final static String STROKE_VOLUME = "sv";
    public final static String BLOOD_VISCOSITY = "bv";
    public final static String BLOOD_PH = "ph";
    public final static String PCO2 = "pco2";
    public final static String PO2 = "po2";
    public final static String O2 = "o2";
    public final static String CO2 = "co2";
    public final static String HEMOGLOBIN = "hgb";
    public final static String HEMATOCRIT = "hct";
    public final static String RED_BLOOD_CELLS = "rbc";
    public final static String GLYCOSYLATE_HEMOGLOBIN = "hba1c";
    public final static String BLOOD_GLUCOSE_LEVEL = "cbg";

    // device types
    public static final int DEVICE_TYPE_VSM = 0x302;
    /**
     * getParamByDeviceType compares against only these two codes. Any other type value makes it
     * return null.
     */
    public static final int DEVICE_TYPE_MTX = 0x502;

    /**
     * These are the parameter keys returned for DEVICE_TYPE_VSM, four in all.
     */
    public static final String[] STATS_VSM = {OXYGEN_SATURATION, SYSTOLIC_BP,
                                              DIASTOLIC_BP, HEART_RATE};

    /**
     * These are the keys returned for DEVICE_TYPE_MTX: the four VSM keys plus thirteen more, 17 in
     * all. The trailing comma after the last element is legal in a Java array initializer.
     */
    public static final String[]  STATS_MTX_ALL = {OXYGEN_SATURATION,
                                                   SYSTOLIC_BP,
                                                   DIASTOLIC_BP,
                                                   MEAN_ARTERIAL_P,
                                                   HEART_RATE,
                                                   CARDIAC_OUTPUT,
                                                   STROKE_VOLUME,
                                                   BLOOD_VISCOSITY,
                                                   BLOOD_PH,
                                                   PCO2,
                                                   PO2,
                                                   O2,
                                                   CO2,
                                                   HEMOGLOBIN, HEMATOCRIT,
                                                   RED_BLOOD_CELLS,
                                                   GLYCOSYLATE_HEMOGLOBIN,
    };
}
