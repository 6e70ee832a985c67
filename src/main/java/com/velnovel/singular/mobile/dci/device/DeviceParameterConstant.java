/*
 * Defines string keys for measured parameters, two fixed lists of those keys, and two numeric
 * device type codes.
 */
package com.velnovel.singular.mobile.dci.device;

public class DeviceParameterConstant {
    public static final String OXYGEN_SATURATION = "spo2";
    public static final String SYSTOLIC_BP = "sis";
    public static final String DIASTOLIC_BP = "dia";
    public static final String MEAN_ARTERIAL_P = "map";
    public static final String HEART_RATE = "heart_rate";
    /**
     * A camel-case heart rate key alongside heart_rate; neither list below includes it.
     */
    public static final String HEART_RATE_SERVER = "heartRate";
    public static final String CARDIAC_OUTPUT = "co";
    public static final String STROKE_VOLUME = "sv";
    public static final String BLOOD_VISCOSITY = "bv";
    public static final String BLOOD_PH = "ph";
    public static final String PCO2 = "pco2";
    public static final String PO2 = "po2";
    public static final String O2 = "o2";
    public static final String CO2 = "co2";
    public static final String HEMOGLOBIN = "hgb";
    public static final String HEMATOCRIT = "hct";
    public static final String RED_BLOOD_CELLS = "rbc";
    public static final String GLYCOSYLATE_HEMOGLOBIN = "hba1c";
    /**
     * Listed in neither array below.
     */
    public static final String BLOOD_GLUCOSE_LEVEL = "cbg";
    /**
     * Four keys: spo2, sis, dia and heart_rate.
     */
    public static final String[] STATS_VSM = {OXYGEN_SATURATION, SYSTOLIC_BP, DIASTOLIC_BP, HEART_RATE};
    /**
     * Seventeen keys in a fixed order, including every key of STATS_VSM.
     */
    public static final String[] STATS_MTX_ALL = {
            OXYGEN_SATURATION, SYSTOLIC_BP, DIASTOLIC_BP, MEAN_ARTERIAL_P,
            HEART_RATE, CARDIAC_OUTPUT, STROKE_VOLUME, BLOOD_VISCOSITY,
            BLOOD_PH, PCO2, PO2, O2, CO2,
            HEMOGLOBIN, HEMATOCRIT, RED_BLOOD_CELLS,
            GLYCOSYLATE_HEMOGLOBIN};
    public static final int DEVICE_TYPE_VSM = 0x0302;
    public static final int DEVICE_TYPE_MTX = 0x0502;
}
