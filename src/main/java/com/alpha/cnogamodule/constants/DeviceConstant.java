/*
 * Holds the app's fixed device codes: result codes, temperature and self-test values, battery
 * thresholds, the labels for measured parameters, and the requests a user can send, each tied to a
 * string resource. Nothing here holds state, and values are used by comparison or by position.
 */
package com.alpha.cnogamodule.constants;

import com.alpha.cnogamodule.R;

public class DeviceConstant {

    public static final int DEVICE_CODE_SUCCESS = 0;
    public static final int DEVICE_CODE_ERROR = 1010;

    public static final int TISSUE_TEMPERATURE_NORMAL = 0;
    public static final int TISSUE_TEMPERATURE_COLD = 1;
    public static final int TISSUE_TEMPERATURE_HOT = 2;

    public static final int CHAMBER_TEMPERATURE_NORMAl = 0;
    public static final int CHAMBER_TEMPERATURE_HIGH = 1;
    public static final int CHAMBER_TEMPERATURE_EXTREMELY_HIGH = 2;
    public static final int CHAMBER_TEMPERATURE_UNKNOWN = 3;

    public static final int DEVICE_TEMPERATURE_NORMAL = 0;
    public static final int DEVICE_RESET_SUCCESS = 2;

    // Self Test types
    public static final int SELF_TEST_TYPE_CLASSIC = 1;
    public static final int SELF_TEST_TYPE_SKIP = 2;
    public static final int SELF_TEST_TYPE_LATER = 3;

    /**
     * Self-test status codes are a separate range from the self-test types above and reuse the
     * same numbers, so 2 is SELF_TEST_TYPE_SKIP as a type but SELF_TEST_CONNECT_CHARGER as a
     * status; compare a value only against the group it came from.
     */
    public static final int SELF_TEST_INSERT_ARC = 0;
    public static final int SELF_TEST_REMOVE_FINGER = 1;
    public static final int SELF_TEST_CONNECT_CHARGER = 2;
    public static final int SELF_TEST_RUNNING = 3;
    public static final int SELF_TEST_ALREADY_RUNNING = 4;
    public static final int SELF_TEST_SKIPPED = 5;
    public static final int SELF_TEST_LATER = 6;


    public static final int VSM_BATTERY_HIGH_LEVEL = 80;
    public static final int VSM_BATTERY_LOW_LEVEL = 30;

    /**
     * String resource ids for parameter labels, 33 in all, read by position: index 0 is the
     * heart-rate label and index 32 the blood-pressure label, so inserting or reordering an entry
     * shifts every label after it.
     */
    public static final int[] PARAM_NAME = {
            R.string.heart_rate, R.string.spo2, R.string.sis, R.string.dia,
            R.string.cbg, R.string.hgb, R.string.po2,R.string.pco2,
            R.string.hct, R.string.bv, R.string.co, R.string.map,
            R.string.ph, R.string.co2, R.string.rbc, R.string.sv,
            R.string.hba1c, R.string.o2, R.string.wbc, R.string.plt,
            R.string.k, R.string.na, R.string.ca, R.string.cl,
            R.string.tBili, R.string.alb, R.string.hpi, R.string.blvct,
            R.string.hco3, R.string.svo2, R.string.param4, R.string.param5,
            R.string.blood_pressure
    };

    /**
     * Device commands offered to the user; each constant carries the string resource id of its
     * label, which getResourceId returns.
     */
    public enum Requests {
        GET_DEVICE_STATUS(R.string.device_get_device_status),
        GET_DEVICE_INFO(R.string.device_get_device_info),
        SET_TIME_AND_DATE(R.string.device_set_time_and_date),
        GET_TIME_AND_DATE(R.string.device_get_time_and_date),
        GET_CHAMBER_TEMPERATURE(R.string.device_get_chamber_temperature),
        GET_DEVICE_TEMPERATURE(R.string.device_get_device_temperature),
        GET_TISSUE_TEMPERATURE(R.string.device_get_tissue_temperature),
        SHOW_CAPABILITIES(R.string.device_show_capabilities),
        START_SELF_TEST(R.string.device_start_self_test),
        RESET(R.string.device_reset),
        RESTORE_DEFAULTS(R.string.device_restore_factory_defaults);


        private int resourceId;

        Requests(int resourceId) {
            this.resourceId = resourceId;
        }

        public int getResourceId() {
            return this.resourceId;
        }
    }

}
