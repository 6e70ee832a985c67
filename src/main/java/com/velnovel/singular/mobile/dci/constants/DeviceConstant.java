/*
 * Gathers the constants for talking to a device. These include key strings for device
 * notifications and responses, numeric status and result codes, expected message sizes, device
 * type ids, capability strings, and three pairing code pairs built in a static block. The scalar
 * fields are compile-time constants copied into the classes that read them, while the Pair fields
 * are set once when the class initializes. The nested enum classifies a device by whether it has
 * flat support.
 */
package com.velnovel.singular.mobile.dci.constants;

import android.util.Pair;

public class DeviceConstant {

    public static final String STATUS_PARAM = "status";

    public static final String ERROR_CODE_PARAM = "errorCode";

    public static final String DEVICE_STATUS_PARAM = "deviceStatus";

    public static final String TIME_AND_DATE_PARAM = "timeAndDate";

    public static final String TEMPERATURE_PARAM = "temperature";

    public static final String TEMPERATURE_LEVEL_TYPE_PARAM = "temperatureLevelType";

    public static final String LED_RESULTS_PARAM = "ledResults";

    public static final String MED_LIB_ERROR_TYPE_PARAM = "medLibErrorType";

    public static final String SYSTEM_ERROR_TYPE_PARAM = "systemErrorType";

    public static final String THREE_ARC_TEST_ERROR_RESULTS_PARAM = "threeArcTestErrorResults";

    public static final String THREE_ARC_TEST_SUCCESS_RESULTS_ARC_R_VALUE_PARAM = "threeArcTestSuccessResultsArcRValue";

    public static final String THREE_ARC_TEST_SUCCESS_RESULTS_ARC_G_VALUE_PARAM = "threeArcTestSuccessResultsArcGValue";

    public static final String THREE_ARC_TEST_SUCCESS_RESULTS_ARC_B_VALUE_PARAM = "threeArcTestSuccessResultsArcBValue";

    public static final String THREE_ARC_TEST_STAGES_PARAM = "threeArcTestStages";

    public static final String NEXT_STAGE_STATUS_PARAM = "nextStageStatus";

    public static final String TEST_STATUS_PARAM = "testStatus";

    public static final String TEST_ERROR_RESULTS_PARAM = "testErrorResults";

    public static final int BLE_SCANRESULT_COMPLETE = 1;

    /**
     * The connection states 1001 to 1004 do not overlap the pairing states 1700 to 1702, so one
     * int can hold a value from either set without collision.
     */
    public static final int DEVICE_STATUS_CONNECTED = 1001;

    public static final int DEVICE_STATUS_DISCONNECTED = 1002;

    public static final int DEVICE_STATUS_CONNECT_FAIL =  1003;

    public static final int DEVICE_VERSION_NO_CAPABILITIES = 1004;

    /**
     * The type ids 1, 2 and 5 are distinct, and DEVICE_TYPE_UNKNOWN (2457) matches none of them.
     */
    public static final int DEVICE_TYPE_VSM = 1;

    public static final int DEVICE_TYPE_MTX = 5;

    public static final int DEVICE_TYPE_COG = 2;

    public static final int DEVICE_TYPE_UNKNOWN = 2457;

    public static final int DEVICE_VSM_NUMBER = 258;

    /**
     * This is declared as a byte. 0x0C is 12 and positive, so widening it to int for a comparison
     * leaves it unchanged.
     */
    public static final byte DEVICE_TYPE_FLAT = 0x0C;

    //for handle device inserted VSM
    public static final int HISTORICAL_DEVICE_TYPE_VSM = 0x0302;

    //for handle device inserted MTX
    public static final int HISTORICAL_DEVICE_TYPE_MTX = 0x0502;

    /**
     * Both fields equal 964, so code that reads either one gets the same length.
     */
    public static final int MEASUREMENT_RESULT_MSG_CONTENT = 964;

    public static final int MEASUREMENT_RESULT_MSG_SIZE = 964;

    /**
     * MEASUREMENT_CAPABILITIES_SIZE (32) is 12 less than MEASUREMENT_CAPABILITIES_MSG_SIZE (44).
     * Likewise, DEVICE_STATUS_RESPONSE_MSG_SIZE (22) is 4 more than DEVICE_STATUS_MSG_SIZE (18).
     */
    public static final int MEASUREMENT_CAPABILITIES_SIZE = 32;

    public static final int MEASUREMENT_CAPABILITIES_MSG_SIZE = 44;

    public static final int DEVICE_STATUS_MSG_SIZE = 18;

    public static final int DEVICE_STATUS_RESPONSE_MSG_SIZE = 22;

    /**
     * 3972200 is 300 above DeviceMtxConstant.MTX_CAPABILITIES_MIN_VERSION (3971900), so a value
     * can reach that threshold and still fall below this one.
     */
    public static final int MTX_FINAL_PAIRING_REQUEST_MIN = 3972200;

    public static final int DEVICE_INFO_MSG_SIZE = 448;

    public static final int MSG_TYPE_GET_DEVICE_INFO = 1;

    /**
     * This is the FLAT_SUPPORTED alternative to MSG_TYPE_GET_DEVICE_INFO (1). The same suffix
     * marks one of the pairing pairs below and a value of deviceSupportType.
     */
    public static final int MSG_TYPE_GET_DEVICE_INFO_FLAT_SUPPORTED = 30;

    /**
     * MEASURE_SUCCESS is 1 while MEASURE_SUCCESS_TEMP is 0, so the two success values differ. The
     * start-measure codes 3 to 10 and MEASURE_INCOMPATIBLE_STATE (11) run on from 3 with no gap.
     */
    public static final int MEASURE_SUCCESS = 1;

    public static final int MEASURE_INCOMPATIBLE_STATE = 11;

    public static final int MEASURE_SUCCESS_TEMP = 0;

    public static final int START_MEASURE_ERROR = 3;

    public static final int START_MEASURE_INSERT_FINGER = 4;

    public static final int START_MEASURE_LOW_BATTERY_CONNECT_CHARGER = 5;

    public static final int START_MEASURE_TIME_NEEDS_TO_BE_SET = 6;

    public static final int START_MEASURE_DATA_NEEDS_TO_BE_SET = 7;

    public static final int START_MEASURE_LANGUAGE_NEEDS_TO_BE_SET = 8;

    public static final int START_MEASURE_TEMPERATURE_IS_TOO_HIGH = 9;

    public static final int START_MEASURE_SELF_TEST_REQUIRED = 10;

    /**
     * These are fixed digit strings. The MTX value repeats the VSM value's first eight characters,
     * then carries further 1 digits where the VSM value has only zeros.
     */
    public static final String TYPE_VSM_CAPABILITIES = "0101010100000000000000000000000000000000000000000000000000000000";

    public static final String TYPE_MTX_CAPABILITIES = "0101010100010101010101010101010101010000000000000000000000000000";

    public static final int AUTHENTICATION_CHALLENGE_MSG_SIZE = 12;

    public static final int PAIRING_INFO_MSG_SIZE = 16;

    /**
     * 65533 is 0xfffd, two below BLE_REQUEST_STATUS_TIMEOUT (0xffff).
     */
    public static final int DEVICE_FINAL_PAIRING_RESPONSE = 65533;

    /**
     * These are blank finals that get their values in the static block at the end of the class,
     * which runs when the class initializes. Unlike the int and String fields, reading them uses
     * the loaded class rather than an inlined copy.
     */
    public static final Pair<Integer, Integer> GET_PAIRING_CODE;

    public static final Pair<Integer, Integer> GET_PAIRING_CODE_FLAT_SUPPORTED;

    public static final Pair<Integer, Integer> FINAL_PAIRING_REQUEST;

    public static final int DEVICE_PAIRING_DONE = 1700;

    public static final int DEVICE_PAIRING_CODE_ARRIVED = 1701;

    public static final int DEVICE_PAIRING_NOT_PAIRED = 1702;

    /**
     * The request statuses are 1 to 5, plus 0xffff (65535) for a timeout. The value 1 here is also
     * MEASURE_SUCCESS and DEVICE_TYPE_VSM, so only the context of a field says which set applies.
     */
    public static final int BLE_REQUEST_STATUS_SUCCESS = 1;

    public static final int BLE_REQUEST_STATUS_REJECTED = 2;

    public static final int BLE_REQUEST_STATUS_DENIED = 3;

    public static final int BLE_REQUEST_STATUS_NOT_SUPPORTED = 4;

    public final static int BLE_REQUEST_STATUS_INVALID_ID = 5;

    public final static int BLE_REQUEST_STATUS_TIMEOUT = 0xffff;  // request timed out with no response

    //constatnts which are required for set/get HBG feature
    public final static int MSG_TYPE_GET_ARM_CUFF_SIZE = 14;
    public final static int MSG_TYPE_GET_HEMOGLOBIN_SENSITIVITY_SIZE = 14;
    public final static int MSG_TYPE_SET_ARM_CUFF_SIZE = 14;
    public final static int MSG_TYPE_SET_HEMOGLOBIN_SENSITIVITY_SIZE = 14;
    /**
     * The two notification sizes are 10, four less than the 14 of each get and set message above.
     */
    public final static int NOTIFICATION_HEMOGLOBIN_SENSITIVITY_SIZE = 10;
    public final static int NOTIFICATION_ARM_CUFF_SIZE = 10;

    /**
     * Key lookups must use this constant, because its text does not follow the field name letter
     * for letter.
     */
    public static final String SELF_TEST_RESULT_NOTIFICATION = "selfTesResultsNotification";
    public static final String THREE_ARC_TEST_RESULTS_NOTIFICATION = "threeArcTestResultsNotification";
    public static final String MEASUREMENT_RESULTS_NOTIFICATION = "measurementResultsNotification";
    public static final String SYSTEM_ERROR_NOTIFICATION = "systemErrorNotification";
    public static final String SELF_TEST_IS_REQUIRED_NOTIFICATION = "selfTestIsRequiredNotification";
    public static final String BATTERY_STATUS_NOTIFICATION = "batteryStatusNotification";
    public static final String THREE_ARC_TEST_STAGES_NOTIFICATION = "threeArcTestStagesNotification";
    public static final String DEVICE_TEMPERATURE_NOTIFICATION = "deviceTemperatureNotification";
    public static final String CHAMBER_TEMPERATURE_NOTIFICATION = "chamberTemperatureNotification";
    public static final String TISSUE_TEMPERATURE_LEVEL_NOTIFICATION = "tissueTemperatureLevelNotification";
    public static final String MED_LIB_ERROR_NOTIFICATION = "medLibErrorNotification";
    public static final String START_SELF_TEST_NOTIFICATION = "startSelfTestNotification";

    /**
     * The response keys follow the same pattern. GET_CHAMBER_TEMPERATURE_RESPONSE and
     * GET_TISSUE_TEMPERATURE_RESPONSE carry "...LevelResponse" text that is not in their field
     * names.
     */
    public static final String GET_TIME_AND_DATE_RESPONSE = "getTimeAndDateResponse";
    public static final String SET_TIME_AND_DATE_RESPONSE = "setTimeAndDateResponse";
    public static final String START_MEASUREMENT_RESPONSE = "startMeasurementResponse";
    public static final String STOP_MEASUREMENT_RESPONSE = "stopMeasurementResponse";
    public static final String GET_DEVICE_TEMPERATURE_RESPONSE = "getDeviceTemperatureResponse";
    public static final String GET_CHAMBER_TEMPERATURE_RESPONSE = "getChamberTemperatureLevelResponse";
    public static final String GET_TISSUE_TEMPERATURE_RESPONSE = "getTissueTemperatureLevelResponse";
    public static final String BATTERY_STATUS_RESPONSE = "batteryStatusResponse";
    public static final String START_SELF_TEST_RESPONSE = "startSelfTestResponse";
    public static final String RESET_RESPONSE = "resetResponse";
    public static final String RESTORE_FACTORY_DEFAULTS_RESPONSE = "restoreFactoryDefaultsResponse";
    public static final String GO_TO_NEXT_STAGE_IN_3_ARC_TEST_RESPONSE = "goToTheNextStageIn3ArcTestResponse";

    public static final String RESET_STATUS_PARAM = "resetStatus";
    public static final String RESTORE_FACTORY_DEFAULTS_STATUS_PARAM = "restoreFactoryDefaultsStatus";

    /**
     * The declaration order fixes ordinal(): FLAT_SUPPORTED is 0, FLAT_NOT_SUPPORTED is 1 and
     * UNKNOWN is 2. Inserting or reordering values changes any ordinal that has been stored or
     * compared.
     */
    public enum deviceSupportType {
        FLAT_SUPPORTED,
        FLAT_NOT_SUPPORTED,
        UNKNOWN
    }

    // pairing message codes: (request, expected response)
    static {
        // Each Pair holds the request in first and the expected response in second. The
        // flat-supported variant keeps the request 0x1111 but expects 0x3333 instead of 0x2222,
        // and 0x3333 is also FINAL_PAIRING_REQUEST's request.
        GET_PAIRING_CODE = new Pair<>(0x1111, 0x2222);
        GET_PAIRING_CODE_FLAT_SUPPORTED = new Pair<>(0x1111, 0x3333);
        // The boxed values start at 4369 (0x1111), outside Integer's guaranteed cache of -128 to
        // 127. Two boxes of the same value need not be the same object, so compare them with
        // equals or after unboxing.
        FINAL_PAIRING_REQUEST = new Pair<>(0x3333, 0x4444);
    }
}
