/*
 * Groups device-protocol constants: request statuses, pairing and connection event codes, fixed
 * message sizes, string names and keys for responses and notifications, device type ids,
 * capability strings and measurement start codes. There are no methods and no mutable state, and
 * every field is fixed when the class initializes. The int, byte and String values are
 * compile-time constants inlined into callers, so changing one needs the code that reads it
 * rebuilt. The Pair constants are single objects, created when the class loads and shared by every
 * reader.
 */
package com.velnovel.singular.mobile.sdk.constants;

import android.util.Pair;

/**
 * Constant class for all the basic information for a device like the device type, size of certain messages, and all
 * native sdk responses messages.
 */
public class DeviceConstant {

    // Generic request response codes
    public static final int BLE_REQUEST_STATUS_SUCCESS = 0x0001;
    /**
     * The statuses run from 1 to 5 and then jump to the timeout at 0xFFFF (65535), so a range
     * check such as status <= 5 leaves the timeout out.
     */
    public static final int BLE_REQUEST_STATUS_REJECTED = 0x0002;
    public static final int BLE_REQUEST_STATUS_DENIED = 0x0003;
    public static final int BLE_REQUEST_STATUS_NOT_SUPPORTED = 0x0004;
    public static final int BLE_REQUEST_STATUS_INVALID_ID = 0x0005;
    public static final int BLE_REQUEST_STATUS_TIMEOUT = 0xffff;


    // Authentication Pairing Responses
    public static final int DEVICE_PAIRING_CODE_ARRIVED = 1701;
    /**
     * The pairing codes 1700–1702 and the connection codes 1001–1004 below use separate ranges, so
     * one int field can carry either kind without a clash.
     */
    public static final int DEVICE_PAIRING_DONE = 1700;
    public static final int DEVICE_PAIRING_NOT_PAIRED = 1702;

    // Device connection status
    public static final int DEVICE_STATUS_CONNECTED = 1001;
    public static final int DEVICE_STATUS_DISCONNECTED = 1002;
    public static final int DEVICE_STATUS_CONNECT_FAIL = 1003;
    public static final int DEVICE_VERSION_NO_CAPABILITIES = 1004;

    // Message/Packet Structure Sizes
    public static final int DEVICE_INFO_MSG_SIZE = 448;
    public static final int MEASUREMENT_CAPABILITIES_SIZE = 32;
    public static final int DEVICE_STATUS_MSG_SIZE = 18;
    public static final int PAIRING_INFO_MSG_SIZE = 16;
    public static final int AUTHENTICATION_CHALLENGE_MSG_SIZE = 12;
    /**
     * Derived from the capability size: 32 + 12 = 44, so changing MEASUREMENT_CAPABILITIES_SIZE
     * changes this value too.
     */
    public static final int MEASUREMENT_CAPABILITIES_MSG_SIZE = MEASUREMENT_CAPABILITIES_SIZE + 12;
    public static final int MEASUREMENT_RESULT_MSG_SIZE = 964;
    /**
     * This has the same value as MEASUREMENT_RESULT_MSG_SIZE (964) but is a separate constant, so
     * changing one leaves the other as it is.
     */
    public static final int MEASUREMENT_RESULT_MSG_CONTENT = 964;

    public static final int DEVICE_STATUS_RESPONSE_MSG_SIZE = 22;
    public static final int NOTIFICATION_ARM_CUFF_SIZE = 10;
    public static final int MSG_TYPE_SET_ARM_CUFF_SIZE = 14;
    public static final int MSG_TYPE_GET_ARM_CUFF_SIZE = 14;
    public static final int MSG_TYPE_GET_HEMOGLOBIN_SENSITIVITY_SIZE = 14;
    public static final int MSG_TYPE_SET_HEMOGLOBIN_SENSITIVITY_SIZE = 14;
    public static final int NOTIFICATION_HEMOGLOBIN_SENSITIVITY_SIZE = 10;
    
    public static final String MED_LIB_ERROR_TYPE_PARAM = "medLibErrorType";
    public static final String SELF_TEST_RESULT_NOTIFICATION = "selfTesResultsNotification";
    public static final String TEST_ERROR_RESULTS_PARAM = "testErrorResults";

    // Generic Response parameters
    public static final String ERROR_CODE_PARAM = "errorCode";
    public static final String STATUS_PARAM = "status";
    public static final String TEST_STATUS_PARAM = "testStatus";
    public static final String TEMPERATURE_PARAM = "temperature";
    public static final String DEVICE_STATUS_PARAM = "deviceStatus";

    // Specific Response param
    public static final String RESET_STATUS_PARAM = "resetStatus";
    public static final String RESTORE_FACTORY_DEFAULTS_STATUS_PARAM = "restoreFactoryDefaultsStatus";
    public static final String TEMPERATURE_LEVEL_TYPE_PARAM = "temperatureLevelType";
    public static final String SYSTEM_ERROR_TYPE_PARAM = "systemErrorType";
    public static final String LED_RESULTS_PARAM = "ledResults";

    // Generic Response messages Names
    public static final String START_SELF_TEST_RESPONSE = "startSelfTestResponse";
    public static final String RESET_RESPONSE = "resetResponse";
    public static final String START_MEASUREMENT_RESPONSE = "startMeasurementResponse";
    public static final String STOP_MEASUREMENT_RESPONSE = "stopMeasurementResponse";
    public static final String RESTORE_FACTORY_DEFAULTS_RESPONSE = "restoreFactoryDefaultsResponse";
    public static final String VIRTUAL_ARM_CUFF_PARAM = "virtualArmCuff";

    //Temperature messages names
    public static final String CHAMBER_TEMPERATURE_NOTIFICATION = "chamberTemperatureNotification";
    public static final String DEVICE_TEMPERATURE_NOTIFICATION = "deviceTemperatureNotification";
    public static final String TISSUE_TEMPERATURE_LEVEL_NOTIFICATION = "tissueTemperatureLevelNotification";
    public static final String BATTERY_STATUS_NOTIFICATION = "batteryStatusNotification";
    public static final String SELF_TEST_IS_REQUIRED_NOTIFICATION = "selfTestIsRequiredNotification";
    public static final String START_SELF_TEST_NOTIFICATION = "startSelfTestNotification";
    public static final String BATTERY_STATUS_RESPONSE = "batteryStatusResponse";

    public static final String SYSTEM_ERROR_NOTIFICATION = "systemErrorNotification";
    public static final String MED_LIB_ERROR_NOTIFICATION = "medLibErrorNotification";
    public static final String VIRTUAL_ARM_CUFF_NOTIFICATION = "virtualArmCuffNotification";
    public static final String SET_VIRTUAL_ARM_CUFF_RESPONSE = "setDeviceVirtualArmCuffResponse";
    public static final String GET_VIRTUAL_ARM_CUFF_RSPONSE = "getDeviceVirtualArmCuffResponse";
    public static final String HEMOGLOBIN_SENSITIVITY_PARAM = "hemoglobinSensitivity";

    public static final String GET_HEMOGLOBIN_SENSITIVITY_RESPONSE = "getDeviceHemoglobinSensitivityResponse";
    public static final String SET_HEMOGLOBIN_SENSITIVITY_RESPONSE = "setDeviceHemoglobinSensitivityResponse";
    public static final String HEMOGLOBIN_SENSITIVITY_NOTIFICATION = "hemoglobinSensitivityNotification";
    /**
     * One declaration makes two public static final ints: MSG_TYPE_GET_DEVICE_INFO = 1 and
     * MSG_TYPE_GET_DEVICE_INFO_FLAT_SUPPORTED = 30.
     */
    public static final int MSG_TYPE_GET_DEVICE_INFO = 1
            , MSG_TYPE_GET_DEVICE_INFO_FLAT_SUPPORTED = 30;
    /**
     * 0xFFFD is 65533, two below the 0xFFFF timeout status.
     */
    public static final int DEVICE_FINAL_PAIRING_RESPONSE = 0xFFFD ;
    //4369
    public static final Pair<Integer,Integer> GET_PAIRING_CODE = new Pair<Integer,Integer>(0x1111,0x2222);
    /**
     * The Pair is built from int literals autoboxed to Integer and holds them in its final fields
     * first and second, so compare pairs with equals rather than ==. This pair differs from
     * GET_PAIRING_CODE only in its second value, 0x3333 in place of 0x2222, and 0x3333 is also the
     * first value of FINAL_PAIRING_REQUEST.
     */
    public static final Pair<Integer,Integer> GET_PAIRING_CODE_FLAT_SUPPORTED = new Pair<Integer,Integer>(0x1111,0x3333);
    //17476
    public static final Pair<Integer,Integer>  FINAL_PAIRING_REQUEST = new Pair<Integer,Integer>(0x3333,0x4444);

    // BLE Device types
    public static final int DEVICE_TYPE_VSM = 0x0001;
    public static final int DEVICE_TYPE_COG = 0x0002;
    /**
     * 0x999 is hexadecimal and equals 2457 in decimal, not 999, so it sits well apart from the
     * type ids 1, 2 and 5.
     */
    public static final int DEVICE_TYPE_UNKNOWN = 0x999;
    public static final int DEVICE_TYPE_MTX = 0x0005;

    public static final int DEVICE_VSM_NUMBER = 0x0102;

    /**
     * The historical values differ from the DEVICE_TYPE_* ids (VSM is 0x0302, or 770, here but
     * 0x0001 above), so a value from one set will not match the other.
     */
    public static final int HISTORICAL_DEVICE_TYPE_VSM = 0x0302;
    public static final int HISTORICAL_DEVICE_TYPE_MTX = 0x0502;

    /**
     * Declared as a byte, so it compares with a byte taken from an array without a cast. 0x0C is
     * 12.
     */
    public static final byte DEVICE_TYPE_FLAT = 0x0C;

    /**
     * A nested enum is already static, so the static modifier adds nothing here.
     */
    public static enum deviceSupportType {
        FLAT_SUPPORTED,
        FLAT_NOT_SUPPORTED,
        UNKNOWN;
    }

    //Device Capabilities
    /** Device Capability List for VSM */
    public static final String TYPE_VSM_CAPABILITIES = "0101010100000000000000000000000000000000000000000000000000000000";
    /** Device Capability List for MTX */
    public static final String TYPE_MTX_CAPABILITIES = "0101010100010101010101010101010101010000000000000000000000000000";

    /**
     * These codes are 1 and then 3 through 11. They overlap the request statuses 1–5 above, so the
     * kind of code must be known before its value is read.
     */
    public static final int MEASURE_SUCCESS = 1;
    public static final int START_MEASURE_ERROR = 3;
    public static final int START_MEASURE_INSERT_FINGER = 4;
    public static final int START_MEASURE_LOW_BATTERY_CONNECT_CHARGER = 5;
    public static final int START_MEASURE_TIME_NEEDS_TO_BE_SET = 6;
    public static final int START_MEASURE_DATA_NEEDS_TO_BE_SET = 7;
    public static final int START_MEASURE_LANGUAGE_NEEDS_TO_BE_SET = 8;
    public static final int START_MEASURE_TEMPERATURE_IS_TOO_HIGH = 9;
    public static final int START_MEASURE_SELF_TEST_REQUIRED = 10;
    public static final int MEASURE_INCOMPATIBLE_STATE = 11;

    /**
     * This is a plain decimal int, far above the 16-bit values such as 0xFFFF used elsewhere in
     * this class.
     */
    public static final int MTX_FINAL_PAIRING_REQUEST_MIN = 3972200;
}
