/*
 * Turns notification data maps from the device into alert dialogs through
 * DeviceRequests.showAlertDialog, each with a title string and a body built from the map. The
 * temperature handlers turn the level code into a message with CommonMsgUtil, and the error
 * handlers show the raw code.
 */
package com.alpha.cnogamodule.utils;

import android.app.Activity;

import com.alpha.cnogamodule.R;
import com.alpha.cnogamodule.device.DeviceRequests;

import java.util.HashMap;

/**
 * Shows the notifications the device sends on its own, each in a dialog.
 */
public class CommonDeviceNotifications {
    public static void tissueNotificationArrived(Activity activity, HashMap<String, Object> data) {
        // The cast unboxes, so the map must hold an Integer under this key: a missing key throws
        // NullPointerException and another type throws ClassCastException. The tissue dialog shows
        // only the level message and no temperature.
        int type = (int) data.get("temperatureLevelType");
        DeviceRequests.showAlertDialog(activity, activity.getString(R.string.device_get_tissue_temperature),
                activity.getString(CommonMsgUtil.getTissueTemperatureMsg(type)));
    }

    public static void chamberNotificationArrived(Activity activity, HashMap<String, Object> data) {
        int type = (int) data.get("temperatureLevelType");
        // The body is the level message, a line break, then the temperature followed by °C; a
        // missing temperature prints as null.
        DeviceRequests.showAlertDialog(activity, activity.getString(R.string.device_get_chamber_temperature),
                activity.getString(CommonMsgUtil.getChamberTemperatureMsg(type)) + "\n" + data.get("temperature") + "\u00B0C");
    }

    public static void deviceTemperatureNotificationArrived(Activity activity, HashMap<String, Object> data) {
        int type = (int) data.get("temperatureLevelType");
        DeviceRequests.showAlertDialog(activity, activity.getString(R.string.device_get_device_temperature),
                activity.getString(CommonMsgUtil.getDeviceTemperatureMsg(type)) + "\n" + data.get("temperature") + "\u00B0C");
    }

    public static void systemErrorNotificationArrived(Activity activity, HashMap<String, Object> data) {
        // The code is shown as stored, and prints null when the key is absent.
        DeviceRequests.showAlertDialog(activity, activity.getString(R.string.device_system_error),
                "systemErrorType : " + data.get("systemErrorType"));
    }

    public static void medLibErrorNotificationArrived(Activity activity, HashMap<String, Object> data) {
        DeviceRequests.showAlertDialog(activity, activity.getString(R.string.device_med_lib_error),
                "medLibErrorType : " + data.get("medLibErrorType"));
    }
}
