/*
 * Holds the shared constants for talking to the cradle: integer message ids for each direction of
 * the link, status codes with a -1 invalid value, and the string keys used in JSON objects that
 * describe the cradle, the ring and stored files. Phone-to-cradle ids (P_) and cradle-to-phone ids
 * (C_) are two separate numberings that both start at 0, so an id only has meaning together with
 * its direction. Every field is a compile-time constant, so Java copies its value into each class
 * that reads it, and changing a value means rebuilding those classes too.
 */
package com.talvivio.cradlesdk.cradle;

public class belunring_const {


    /**
     * A sender and a receiver must use the same text, so renaming these fields is harmless but
     * editing a value breaks matching with any code that still holds the old text.
     */
    public static final String ACTION_DEVICE_READY ="ACTION_DEVICE_READY";
    public static final String EXTRA="EXTRA_DATA";
    /**
     * If data is cut into frames of this size, 5000 units take three frames: 2048, 2048 and 904.
     */
    public static final int DATA_FRAME_SIZE	=2048;
    /**
     * -1 marks the battery level as invalid, the same value the charging status uses below for its
     * invalid case.
     */
    public static final int Battery_LEVEL_INVALID=-1;

    /**
     * Invalid is -1 and the three real statuses take 0, 1 and 2, so each value maps to exactly one
     * state and these four cover every defined case.
     */
    public static final int CHARGING_STATUS_INVALID=-1;
    public static final int CHARGING_STATUS_CHARGING=0;
    public static final int CHARGING_STATUS_FULLY_CHARGED=1;
    public static final int CHARGING_STATUS_NOT_CHARGING=2;

    //phone -> cradle

    public static final int P_NO_MSG	= 0;
    /**
     * Phone-to-cradle ids run from 0 to 52 without duplicates; no P_ constant takes 8. The
     * numbering is independent of the C_ ids: P_ERASE_FLASH_REQ is 5 while C_ACK_ERASE_FLASH_REQ
     * is 4, and 5 in the other direction is C_ERASE_FLASH_DONE, so ids cannot be mapped across
     * directions by a fixed offset.
     */
    public static final int P_CHAP_CHALLENGE	= 1;
    public static final int P_CHAP_SUCCESS	= 2;
    public static final int P_CHAP_FAIL	= 3;
    public static final int P_PING	= 4;
    public static final int P_ERASE_FLASH_REQ	= 5;
    public static final int P_ACK_ERASE_FLASH_DONE= 6;
    public static final int P_GET_FILE_HEADER_REQ	= 7;
    public static final int P_ACK_FILE_HEADER	= 9;
    public static final int P_ACK_END_FILE_HEADER	= 10;
    public static final int P_DATA_EXPORT_REQ	= 11;
    public static final int P_ACK_START_EXPORT_DATA	= 12;
    public static final int P_ACK_FRAME_DATA	= 13;
    public static final int P_ACK_STOP_DATA_EXPORT	= 14;
    public static final int P_ACK_RTM_START_REQ	= 15;
    public static final int P_RTM_FORCE_START	= 16;
    public static final int P_ACK_RTM_STOP	= 17;
    public static final int P_RETRIEVE_REQ	= 18;
    public static final int P_ACK_RETRIEVE_RING_INFO	= 19;
    public static final int P_ACK_RETRIEVE_RING_CONFIG	= 20;
    public static final int P_ACK_RETRIEVE_CRADLE_INFO	= 21;
    public static final int P_ACK_END_RETRIEVE	= 22;
    public static final int P_UPDATE_REQ	= 23;
    public static final int P_UPDATE_RING_INFO		= 24;
    public static final int P_UPDATE_RING_CONFIG	= 25;
    public static final int P_UPDATE_CRADLE_INFO	= 26;
    public static final int P_END_UPDATE	= 27;
    public static final int P_MISC_STOP_FREEZE_IWDG	= 28;
    public static final int P_MISC_RING_SHUTDOWN	= 29;
    public static final int P_MISC_CRADLE_SHUTDOWN	= 30;
    public static final int P_MISC_GET_CRADLE_IAP_VERSION = 31;
    public static final int P_MISC_GET_CRADLE_APP_VERSION = 32;
    public static final int P_MISC_5V_CONTROL		= 33;
    public static final int P_MISC_15V_CONTROL		= 34;
    public static final int P_DUMMY	= 35;
    public static final int P_DELETE_RECORD_REQ		= 36;
    public static final int P_ACK_DELETE_RECORD_DONE	= 37;
    /**
     * There are four distinct upgrade request ids, 42 to 45, while the C_ side declares a single
     * C_ACK_UPGRADE_REQ and C_NACK_UPGRADE_REQ. The frame, key and end ids here are each one less
     * than the C_ACK_ id of the same name, for example 46 against 47.
     */
    public static final int P_UPGRADE_SURF_APP_REQ = 42;
    public static final int P_UPGRADE_SURF_IAP_REQ = 43;
    public static final int P_UPGRADE_ANTLER_APP_REQ = 44;
    public static final int P_UPGRADE_ANTLER_IAP_REQ = 45;
    public static final int P_UPGRADE_FRAME_DATA	= 46;
    public static final int P_UPGRADE_KEY	= 47;
    public static final int P_UPGRADE_END	= 48;
    public static final int P_MISC_GET_REAL_TIME = 49;
    public static final int P_MISC_START_DRAIN_BATTERY_REQ = 50;
    public static final int P_MISC_ACK_DRAIN_BATTERY_DUMMY = 51;
    public static final int P_MISC_STOP_DRAIN_BATTERY_REQ = 52;

    /**
     * Declared after 52 but valued 38 to 41, filling the range between P_ACK_DELETE_RECORD_DONE 37
     * and P_UPGRADE_SURF_APP_REQ 42. A new id has to be checked against this block as well as the
     * one above.
     */
    public static final int P_PREVIEW_DATA_EXPORT_REQ	= 38;
    public static final int P_ACK_START_EXPORT_PREVIEW_DATA	= 39;
    public static final int P_ACK_FRAME_PREVIEW_DATA	= 40;
    public static final int P_ACK_STOP_PREVIEW_DATA_EXPORT	= 41;

    // cradle-> phone

    public static final int C_NO_MSG	= 0;
    /**
     * Cradle-to-phone ids run without gaps or duplicates from 0 to 57, in declaration order.
     */
    public static final int C_CHAP_RESPONSE	= 1;
    public static final int C_DEVICE_STATUS	= 2;
    public static final int C_PING	= 3;
    public static final int C_ACK_ERASE_FLASH_REQ	= 4;
    public static final int C_ERASE_FLASH_DONE	= 5;
    public static final int C_ACK_GET_FILE_HEADER_REQ	= 6;

    public static final int C_FILE_HEADER_DEV_INFO	= 7;
    public static final int C_FILE_HEADER_MEAS_INFO	= 8;
    public static final int C_END_FILE_HEADER	= 9;
    public static final int C_START_EXPORT_DATA	= 10;
    public static final int C_FRAME_DATA = 11;
    public static final int C_STOP_DATA_EXPORT	= 12;
    public static final int C_RTM_START_REQ	= 13;
    public static final int C_ACK_RTM_FORCE_START	= 14;
    /**
     * The C_RTM_ ids 15 to 20 sit between C_ACK_RTM_FORCE_START 14 and C_RTM_STOP 21, so a range
     * test of 15 to 20 picks out exactly those six.
     */
    public static final int C_RTM_RAW_PPG = 15;
    public static final int C_RTM_MEAS_DATA = 16;
    public static final int C_RTM_ACC_DATA = 17;
    public static final int C_RTM_RR_DATA = 18;
    public static final int C_RTM_AC_PPG	= 19;
    public static final int C_RTM_AUTOTUNE_EVENT	= 20;
    public static final int C_RTM_STOP	= 21;
    public static final int C_ACK_RETRIEVE_REQ	= 22;
    public static final int C_RETRIEVE_RING_INFO		= 23;
    public static final int C_RETRIEVE_RING_CONFIG	= 24;
    public static final int C_RETRIEVE_CRADLE_INFO	= 25;
    public static final int C_END_RETRIEVE	= 26;
    public static final int C_ACK_UPDATE_REQ	= 27;
    public static final int C_ACK_UPDATE_RING_INFO		= 28;
    public static final int C_ACK_UPDATE_RING_CONFIG	= 29;
    public static final int C_ACK_UPDATE_CRADLE_INFO	= 30;
    public static final int C_ACK_END_UPDATE	= 31;
    public static final int C_ACK_MISC_STOP_FREEZE_IWDG	= 32;
    public static final int C_ACK_MISC_RING_SHUTDOWN		= 33;
    public static final int C_ACK_MISC_CRADLE_SHUTDOWN	= 34;
    public static final int C_ACK_MISC_GET_CRADLE_IAP_VERSION = 35;
    public static final int C_ACK_MISC_GET_CRADLE_APP_VERSION = 36;
    public static final int C_ACK_MISC_5V_CONTROL		= 37;
    public static final int C_ACK_MISC_15V_CONTROL		= 38;
    public static final int C_DUMMY = 39;
    public static final int C_ACK_DELETE_RECORD_REQ		= 40;
    public static final int C_DELETE_RECORD_DONE		= 41;
    public static final int C_START_EXPORT_PREVIEW_DATA	= 42;
    public static final int C_FRAME_PREVIEW_DATA	= 43;
    public static final int C_STOP_PREVIEW_DATA_EXPORT	= 44;
    public static final int C_ACK_UPGRADE_REQ = 45;
    public static final int C_NACK_UPGRADE_REQ = 46;
    public static final int C_ACK_UPGRADE_FRAME_DATA	= 47;
    public static final int C_ACK_UPGRADE_KEY	= 48;
    public static final int C_ACK_UPGRADE_END	= 49;
    public static final int C_ACK_FLASH_ERASING	= 50;
    public static final int C_ACK_UPGRADING	= 51;
    public static final int C_ACK_FLASH_WRITTEN		= 52;
    public static final int C_ACK_MISC_GET_REAL_TIME = 53;
    public static final int C_ACK_START_DRAIN_BATTERY = 54;
    public static final int C_MISC_DRAIN_BATTERY_DUMMY = 55;
    public static final int C_ACK_STOP_DRAIN_BATTERY = 56;
    public static final int C_USER_READY = 57;

    /**
     * The string values, not the field names, are what appear in the JSON. For example,
     * JSON_FILE_CRAETED_DATE_TIME reads and writes "F_CREATE". Cradle keys start with C_.
     */
    public static final String JSON_CRADLE_SERIAL_NUMBER="C_SERI_N";
    public static final String JSON_CRADLE_TIMEZONE_OFFSET="C_TMZN";
    public static final String JSON_CRADLE_BATTERY_LEVEL="C_BAT";
    public static final String JSON_CRADLE_CHARGING_STATUS="C_CHARGE";
    public static final String JSON_CRADLE_ERROR_CODE="C_ERROR";
    public static final String JSON_CRADLE_HW_ERROR="C_HW_ERR";

    public static final String JSON_CRADLE_FIRMWARE_VERSION="C_FIRM_V";
    public static final String JSON_CRADLE_NORDIC_FIRMWARE_VERSION="C_NFIRM_V";

    //Json Tag
    public static final String JSON_RING_PRESENT="R_PRESENT";

    /**
     * Ring keys start with R_. R_SIZE here differs from F_R_SIZE, which belongs to the file keys
     * further down.
     */
    public static final String JSON_RING_SERIAL_NUMBER="R_SERI_N";
    public static final String JSON_RING_BATTERY_LEVEL="R_BAT";
    public static final String JSON_RING_CHARGING_STATUS="R_CHARGE";
    public static final String JSON_RING_ERROR_CODE="R_ERROR";
    public static final String JSON_RING_HW_ERROR="R_HW_ERR";
    public static final String JSON_RING_FIRMWARE_VERSION="R_FIRM_V";
    public static final String JSON_RING_DATAFORMAT_VERSION="R_DATA_V";
    public static final String JSON_RING_SAMPLING_RATE="R_SAMP_R";
    public static final String JSON_RING_OPERATION_MODE="R_MODE";
    public static final String JSON_RING_THRESHOLD="R_THRES";
    public static final String JSON_RING_SIZE = "R_SIZE";
    public static final String JSON_RING_USER_ID="R_USER_ID";
    /**
     * SCP_V carries neither the C_ nor the R_ prefix.
     */
    public static final String JSON_SCP_VERSION = "SCP_V";

    /**
     * These three keys share the C_ prefix with the cradle fields above.
     */
    public static final String JSON_CRADLE_LOW_BATTERY = "C_LOW_BATTERY";
    public static final String JSON_MEMORY_FULL = "C_MEMORY_FULL";
    public static final String JSON_TIME_NOT_SYNC = "C_TIME_NOT_SYNC";


    /**
     * C_TIME and C_TIMEZONE are separate keys from C_TMZN, the key behind
     * JSON_CRADLE_TIMEZONE_OFFSET, so reading one never returns the others.
     */
    public static final String JSONG_CRADLE_TIME="C_TIME";
    public static final String JSONG_CRADLE_TIMEZONE="C_TIMEZONE";

    //Json-file info
    public static final String JSON_FILE_ARRAY="F_ARRAY";
    /**
     * Every key in the file group starts with F_, and none repeats another key in this class.
     */
    public static final String JSON_FILE_ID="F_FILE_ID";
    public static final String JSON_FILE_CRAETED_DATE_TIME="F_CREATE";
    public static final String JSON_FILE_DATASIZE="F_SIZE";
    public static final String JSON_FILE_USER_ID="F_USER_ID";

    public static final String JSON_FILE__TIMEZONE_OFFSET="F_TMZN";
    /**
     * The start time is F_SRT_T and the end time is F_ST_T. The two differ by one letter, so
     * mixing them up reads the wrong field.
     */
    public static final String JSON_FILE_MEASUREMENT_START_TIME="F_SRT_T";
    public static final String JSON_FILE_MEASUREMENT_END_TIME="F_ST_T";
    public static final String JSON_FILE_MEASUREMENT_DURATION="F_DUR";
    public static final String JSON_FILE_RING_SIZE="F_R_SIZE";
    public static final String JSON_FILE_RING_FW_V="F_R_FW_V";
    public static final String JSON_FILE_DATA_VERSION="F_DATA_V";
    public static final String JSON_FILE_NUMBER_OF_SEGEMENT="F_SEG";
    public static final String JSON_FILE_RING_ID="F_R_ID";
    public static final String JSON_TOTAL_FILES="F_TOTAL";

    //TEST INFO


    public static final String JSON_DOWNLOADING_DATA="R_DOWNLOADING_DATA";
}
