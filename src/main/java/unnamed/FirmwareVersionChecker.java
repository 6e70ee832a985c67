/*
 * Reads the default device's firmware version, checks it against the device type with DeviceUtil,
 * and posts a device-type code to the manager. Supported firmware also stores the manager's auth
 * bytes in the static CommonDeviceManager.authBytes. Every path that posts 1003 or 1004
 * disconnects first.
 */
package unnamed;

import android.text.TextUtils;

import com.velnovel.singular.mobile.dci.common.utils.DeviceUtil;
import com.velnovel.singular.mobile.dci.common.utils.Loglog;
import com.velnovel.singular.mobile.dci.device.CommonDeviceManager;
import com.velnovel.singular.mobile.dci.device.DeviceInfo;

public class FirmwareVersionChecker implements Runnable {
    public final CommonDeviceManager mCommonDeviceManager;

    public FirmwareVersionChecker(CommonDeviceManager manager) {
        this.mCommonDeviceManager = manager;
    }

    @Override
    public void run() {
        String firmwareVersion = null;
        DeviceInfo deviceInfo = CommonDeviceManager.getDefaultDeviceInfo();
        boolean hasDeviceInfo;
        if (deviceInfo != null) {
            firmwareVersion = deviceInfo.getFirmwarelVersion();
            hasDeviceInfo = true;
        } else {
            hasDeviceInfo = false;
        }

        if (!TextUtils.isEmpty(firmwareVersion)) {
            // The dot is escaped because split takes a regular expression; an unescaped dot would
            // match every character.
            String[] versionParts = firmwareVersion.split("\\.");
            int deviceType = this.mCommonDeviceManager.getDeviceType();
            Loglog.i("BluetoothLeManager", "Device Version: " + firmwareVersion + " Device Type: " + deviceType);
            if (DeviceUtil.isCapabilitiesSupported(versionParts, deviceType)) {
                CommonDeviceManager.authBytes = this.mCommonDeviceManager.getDeviceAuthBytes();
                // Posts 1001 when auth bytes were obtained or the link is already down; only a
                // connected device without auth bytes falls through.
                if (CommonDeviceManager.authBytes != null || !this.mCommonDeviceManager.isConnected()) {
                    this.mCommonDeviceManager.postSetDeviceType(1001);
                    return;
                }

                // deviceInfo must have been non-null to reach this branch, so the disconnect
                // always runs here.
                if (hasDeviceInfo) {
                    this.mCommonDeviceManager.disconnect();
                }

                this.mCommonDeviceManager.postSetDeviceType(1003);
            } else {
                this.mCommonDeviceManager.disconnect();
                this.mCommonDeviceManager.postSetDeviceType(1004);
            }
        } else {
            this.mCommonDeviceManager.disconnect();
            this.mCommonDeviceManager.postSetDeviceType(1003);
        }

    }
}
