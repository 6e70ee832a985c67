/*
 * Static helpers for an Android plugin: Android version checks, a runtime permission check that
 * starts the system request when needed, and conversion of a fastjson options object into a TTLock
 * ValidityInfo. The helpers share no state and can be called in any order.
 */
package uni.ainuo.uniplugin_ttlock;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ttlock.bl.sdk.entity.CyclicConfig;
import com.ttlock.bl.sdk.entity.ValidityInfo;

import java.util.ArrayList;

public class AppUtil {

    public static final int REQUEST_PERMISSION_REQ_CODE = 1;

    public static boolean isAndroid12OrOver() {
        // API level 31 is Android 12, so level 30 and below return false.
        return getAndroidSDKVersion() >= 31;
    }

    public static int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK_INT);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return version;
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it starts the system
     * permission request with REQUEST_PERMISSION_REQ_CODE and returns false at once, so the user's
     * answer arrives later in the activity's permission callback.
     */
    public static boolean checkPermission(Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{permission}, REQUEST_PERMISSION_REQ_CODE);
            return false;
        }
        return true;
    }

    /**
     * Missing numeric keys read as 0 through fastjson's getLongValue and getIntValue. Only
     * modeType 4 reads cyclicConfigs. In that case the key must hold an array of JSON objects, and
     * each one becomes a CyclicConfig with weekDay, startTime and endTime.
     */
    public static ValidityInfo options2ValidityInfo(JSONObject options) {
        ValidityInfo validityInfo = new ValidityInfo();
        validityInfo.setStartDate(options.getLongValue("startDate"));
        validityInfo.setEndDate(options.getLongValue("endDate"));
        validityInfo.setModeType(options.getIntValue("modeType"));

        if(options.getIntValue("modeType") == 4) {
            ArrayList<CyclicConfig> cyclicConfigList = new ArrayList<>();
            JSONArray cyclicConfigs = options.getJSONArray("cyclicConfigs");
            for (int i=0; i<cyclicConfigs.size(); i++) {
                JSONObject cyclicConfigOption = (JSONObject) cyclicConfigs.get(i);
                CyclicConfig cyclicConfig = new CyclicConfig();
                cyclicConfig.setWeekDay(cyclicConfigOption.getIntValue("weekDay"));
                cyclicConfig.setStartTime(cyclicConfigOption.getIntValue("startTime"));
                cyclicConfig.setEndTime(cyclicConfigOption.getIntValue("endTime"));
                cyclicConfigList.add(cyclicConfig);
            }

            validityInfo.setCyclicConfigs(cyclicConfigList);
        }
        return validityInfo;
    }
}
