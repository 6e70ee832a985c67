/*
 * Maps numeric codes from the device and from BLE request replies to string resource ids used in
 * dialogs.
 */
package com.alpha.cnogamodule.utils;

import com.alpha.cnogamodule.R;
import com.alpha.cnogamodule.constants.DeviceConstant;

/**
 * String resources for the codes the device reports.
 */
public class CommonMsgUtil {
    /**
     * 0 is what MessageManager delivers when a request got no reply; any other code is a refusal.
     */
    public static int getBleRequestStatusMsg(int status) {
        // Example: status 0 gives ble_request_no_response, and status 3 or -1 gives
        // ble_request_failed.
        return status == 0 ? R.string.ble_request_no_response : R.string.ble_request_failed;
    }

    public static int getTissueTemperatureMsg(int type) {
        // Any code not listed, here and in the chamber method below, maps to temperature_unknown.
        switch (type) {
            case DeviceConstant.TISSUE_TEMPERATURE_NORMAL:
                return R.string.temperature_normal;
            case DeviceConstant.TISSUE_TEMPERATURE_COLD:
                return R.string.temperature_cold;
            case DeviceConstant.TISSUE_TEMPERATURE_HOT:
                return R.string.temperature_hot;
            default:
                return R.string.temperature_unknown;
        }
    }

    public static int getChamberTemperatureMsg(int type) {
        switch (type) {
            case DeviceConstant.CHAMBER_TEMPERATURE_NORMAl:
                return R.string.temperature_normal;
            case DeviceConstant.CHAMBER_TEMPERATURE_HIGH:
                return R.string.temperature_high;
            case DeviceConstant.CHAMBER_TEMPERATURE_EXTREMELY_HIGH:
                return R.string.temperature_extremely_high;
            default:
                return R.string.temperature_unknown;
        }
    }

    public static int getDeviceTemperatureMsg(int type) {
        // Unlike the two methods above, this one has no unknown case: every code other than
        // DEVICE_TEMPERATURE_NORMAL, unknown codes included, maps to temperature_high.
        return type == DeviceConstant.DEVICE_TEMPERATURE_NORMAL ? R.string.temperature_normal : R.string.temperature_high;
    }
}
