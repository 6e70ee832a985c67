/*
 * On its own thread, reads the firmware update address from ApiUrls, parses it as a URL and starts
 * a FirmwareInfoThread with the tool and its deviceVersion, which the status-01 path in
 * UpgradeTool has just forced to 2.11; a malformed address only prints a stack trace.
 */
package com.symetia.ecg.axd.lib.upgrade.tools;

import com.symetia.ecg.axd.lib.settings.ApiUrls;

import java.net.MalformedURLException;
import java.net.URL;

final class FirmwareUrlRetryThread extends Thread {
    final UpgradeTool tool;

    FirmwareUrlRetryThread(UpgradeTool tool) {
        this.tool = tool;
    }

    @Override
    public final void run() {
        super.run();
        final UpgradeTool tool = this.tool;
        String path = ApiUrls.getFirmwareUpdateUrl();
        try {
            URL url = new URL(path);
            new FirmwareInfoThread(tool, url, tool.deviceVersion).start();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
}
