/*
 * Decides from a device code and an app version whether a feature is supported. Dotted versions
 * are packed into one decimal number by buildVersionNumber and compared with thresholds. The
 * device id is taken from the byte above the lowest one.
 */
package com.velnovel.singular.mobile.dci.common.utils;

import unnamed.DeviceCapabilities;

public class DeviceUtil {
    public final static int VSM_CAPABILITIES_MIN_VERSION = 1111000;
    public final static int MTX_CAPABILITIES_MIN_VERSION = 3971900;

    public final static int[] VSM_POSSIBLE_DEVICES = {
            0x01, 0xA1, 0xA3, 0xA6, 0xA7, 0xA8
    };

    public final static int[] MTX_POSSIBLE_DEVICES = {
            0xA5 ,0x03, 0x05, 0x06, 0x07, 0x08
    };

    public final static int[] FLAT_MTX_POSSIBLE_DEVICES = {
            0xC5
    };

    /**
     * Example: deviceCode 0xA301 gives id 0xA3, and the version check runs only if that id is
     * listed.
     */
    public static boolean isCapabilitiesSupported(String[] versionNumbers, int deviceCode) {
        // The device id is kept above the lowest byte
        if (!isContain(deviceCode >> 8, DeviceCapabilities.getPossibleDevices())) {
            return false;
        }
        return DeviceCapabilities.isSupportedVersion(buildVersionNumber(versionNumbers), deviceCode);
    }

    public static boolean isFlatSupported(String appVersion, int deviceCode, int boardCode) {
        int versionNumber = buildVersionNumber(appVersion.split("\\."));
        // Because >> binds tighter than & and && tighter than ||, this holds when bits 8 to 11 of
        // deviceCode equal 5 with a high enough version, or when boardCode >> 12 is 12, e.g.
        // 0xC123.
        return (deviceCode >> 8 & 0xf) == 5 && versionNumber >= 3972200 || boardCode >> 12 == 12;
    }

    public static boolean isContain(int deviceId, int[] possibleDevice) {
        for (int id : possibleDevice) {
            if (id == deviceId) {
                return true;
            }
        }
        return false;
    }

    public static boolean isContain(int deviceId, Integer[] possibleDevice) {
        for (int id : possibleDevice) {
            if (id == deviceId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Combines the version parts into one number, two decimal digits per part.
     */
    public static int buildVersionNumber(String[] versionNumbers) {
        // Example: ["1","2","3"] gives (1*100+2)*100+3 = 10203; an empty array gives 0, and a
        // non-numeric part throws NumberFormatException.
        int ver = 0;
        int[] nums = new int[versionNumbers.length];
        for (int i = 0; i < versionNumbers.length; i++) {
            nums[i] = Integer.parseInt(versionNumbers[i]);
        }

        for (int subVer : nums) {
            ver *= 100;
            ver += subVer;
        }
        return ver;
    }
}
