/*
 * Lists the device ids counted as VSM, MTX or flat MTX, the minimum versions for capabilities, and
 * the key strings for the arm cuff, hemoglobin sensitivity and HGB unit messages.
 */
package com.velnovel.singular.mobile.dci.constants;

public class DeviceMtxConstant {

    //Possible VSM device id
    public final static Integer[] VSM_POSSIBLE_DEVICES = new Integer[]{1, 161, 163, 166, 167, 168};
    /**
     * The three id lists are disjoint, so any id appears in at most one of them. Final fixes only
     * the array references, so any caller can still replace elements.
     */
    public final static Integer[] MTX_POSSIBLE_DEVICES = new Integer[]{165, 3, 5, 6, 7, 8};
    public final static Integer[] FLAT_MTX_POSSIBLE_DEVICES = new Integer[]{197};

    // VSM and MTX Versions to know capabilities of device ( in case of older versions )
    public final static int VSM_CAPABILITIES_MIN_VERSION = 1111000;
    public final static int MTX_CAPABILITIES_MIN_VERSION = 3971900;

    public static final String VIRTUAL_ARM_CUFF_NOTIFICATION = "virtualArmCuffNotification";
    public static final String HEMOGLOBIN_SENSITIVITY_NOTIFICATION = "hemoglobinSensitivityNotification";

    public static final String GET_VIRTUAL_ARM_CUFF_RESPONSE = "getDeviceVirtualArmCuffResponse";
    public static final String SET_VIRTUAL_ARM_CUFF_RESPONSE = "setDeviceVirtualArmCuffResponse";
    public static final String GET_HEMOGLOBIN_SENSITIVITY_RESPONSE = "getDeviceHemoglobinSensitivityResponse";
    public static final String SET_HEMOGLOBIN_SENSITIVITY_RESPONSE = "setDeviceHemoglobinSensitivityResponse";
    public static final String GET_HGB_UNITS_RESPONSE = "getHGBUnitsResponse";
    public static final String SET_HGB_UNITS_RESPONSE = "setHGBUnitsResponse";

    /**
     * This has the same text as DeviceConstant.ERROR_CODE_PARAM, so both constants name one key.
     */
    public static final String ERROR_CODE_PARAM = "errorCode";
    public static final String VIRTUAL_ARM_CUFF_PARAM = "virtualArmCuff";
    public static final String HEMOGLOBIN_SENSITIVITY_PARAM = "hemoglobinSensitivity";
    public static final String HGB_UNITS_PARAM = "HGBUnits";
}
